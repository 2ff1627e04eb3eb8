package unnamed;

/** One reputation row: a faction, the player's standing and the points to the next. */
public class ReputeEntry {

    public String name = "";
    public int level;
    public int count;
    public int limit;

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public int getCount() {
        return count;
    }

    /** The points of the next standing; below 0 at the top. */
    public int getLimit() {
        return limit;
    }
}
