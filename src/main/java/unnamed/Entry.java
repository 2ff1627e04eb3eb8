package unnamed;

/** One row of the bag or a shop. */
public class Entry {

    /** The article's id. */
    public long id;
    public int slot;
    public int count;
    /** Taken by the window that shows the row (attached to a mail, offered ...). */
    public boolean marked;
}
