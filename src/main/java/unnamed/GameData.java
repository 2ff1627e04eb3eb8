package unnamed;

/** The game-data tables. */
public final class GameData {

    public static final GameData instance = new GameData();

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
    public DefaultEquipment lookupMapping(byte careerId) {
        return new DefaultEquipment((short) (careerId * 100));
    }

    /** The item of the given id, for a character wearing the given items. */
    public WornItem resolveItem(short id, short[] worn, ImageLoader loader) {
        return new WornItem(id);
    }
}
