package unnamed;

/** The game-data tables. */
public final class ByteReader {

    public static final ByteReader instance = new ByteReader();

    /** The default-weapon mapping of a career; careers number their weapons in hundreds. */
    public ByteMapping lookupMapping(byte careerId) {
        return new ByteMapping((short) (careerId * 100));
    }

    /** The item of the given id, for a character wearing the given items. */
    public Item2 resolveItem(short id, short[] worn, ImageLoader loader) {
        return new Item2(id);
    }
}
