package unnamed;

/** The game-data tables. */
public final class ByteReader {

    public static final ByteReader instance = new ByteReader();

    private final Table[] tables = {new Table(), new Table(), new Table(), new Table(), new Table()};

    /** A table of the game data: numbers by index. */
    public static final class Table {

        int[] values = new int[0];

        public int getEntry(int index) {
            return index < values.length ? values[index] : 0;
        }
    }

    public Table getTable(int index) {
        return tables[index];
    }

    /** The value of a table entry. */
    public int readValue(int entry) {
        return entry;
    }

    /** The default-weapon mapping of a career; careers number their weapons in hundreds. */
    public ByteMapping lookupMapping(byte careerId) {
        return new ByteMapping((short) (careerId * 100));
    }

    /** The item of the given id, for a character wearing the given items. */
    public Item2 resolveItem(short id, short[] worn, ImageLoader loader) {
        return new Item2(id);
    }
}
