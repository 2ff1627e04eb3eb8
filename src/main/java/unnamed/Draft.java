/*
 * Holds a mail's addresses, text, coin amounts and attachments; setAttachment copies a bag row
 * into attachments and appends the row's article id to attachmentIds.
 */
package unnamed;

/** The mail being written or read. */
public final class Draft {

    public String to;
    public String from;
    public String subject;
    public String body;
    public final ItemList attachments = new ItemList();
    public long[] attachmentIds = new long[0];
    public int extraCoins;
    public int collectCoins;
    public int postage;

    /** Attaches count of the bag's row index. */
    public void setAttachment(ItemList bag, int index, int count) {
        Entry row = bag.getItems()[index];
        Entry attached = new Entry();
        attached.id = row.id;
        attached.slot = index;
        attached.count = count;
        attachments.add(attached);
        // Grows the array by one on each call, so ids keep the attach order; attaching the same
        // row twice lists its id twice.
        long[] ids = new long[attachmentIds.length + 1];
        System.arraycopy(attachmentIds, 0, ids, 0, attachmentIds.length);
        ids[attachmentIds.length] = row.id;
        attachmentIds = ids;
    }
}
