package unnamed;

/** One mail of the mailbox. */
public final class MailItem {

    public long id;
    public int attachmentCount;
    public String sender;
    public String title;
    /** When it was sent, in milliseconds. */
    public long time;
    public boolean read;
}
