package unnamed;

/** One row of the bag or a shop. */
public class Entry {

    /** The article's id. */
    public long id;
    public int slot;
}
