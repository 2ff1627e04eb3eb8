package unnamed;

import java.util.Vector;

/** A list of bag rows (Entry): the bag, or the rows attached to a mail. */
public final class ItemList {

    private final Vector entries = new Vector();
    private int capacity = 30;

    public Entry[] getItems() {
        Entry[] result = new Entry[entries.size()];
        entries.copyInto(result);
        return result;
    }

    public int count() {
        return entries.size();
    }

    /** The number of rows in use, as the bag's title shows it. */
    public int getUsedCount() {
        return entries.size();
    }

    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public void add(Entry entry) {
        entries.addElement(entry);
    }

    /** Row index now holds count of the article: a count of 0 takes the row out, an index past the last row adds one. */
    public void set(int index, long articleId, int count) {
        if (count == 0) {
            removeAt(index);
            return;
        }
        if (index >= entries.size()) {
            add(new Entry());
        }
        Entry e = (Entry) entries.elementAt(index);
        e.id = articleId;
        e.count = count;
    }

    /** The first row of the article with the name, or -1. */
    public short findRowByName(String name) {
        for (int i = 0; i < entries.size(); i++) {
            Article a = ArticleStore.instance.get(((Entry) entries.elementAt(i)).id);
            if (a != null && a.getName().equals(name)) {
                return (short) i;
            }
        }
        return -1;
    }

    /** The article of the row, or null (row -1, or past the last). */
    public Article getArticleAt(short row) {
        return row >= 0 && row < entries.size() ? ArticleStore.instance.get(((Entry) entries.elementAt(row)).id) : null;
    }

    public void removeAt(int index) {
        entries.removeElementAt(index);
    }

    public void clear() {
        entries.removeAllElements();
    }

    /** How many of the article with the cooldown key itemId the rows hold. */
    public int getCount(String itemId) {
        int count = 0;
        for (int i = 0; i < entries.size(); i++) {
            Entry e = (Entry) entries.elementAt(i);
            Article a = ArticleStore.instance.get(e.id);
            if (a instanceof Consumable && itemId.equals(((Consumable) a).getCooldownGroup())) {
                count += e.count;
            }
        }
        return count;
    }
}
