package unnamed;

/** One player of the friend list, the black list or the enemies. */
public final class FriendEntry {

    public int id;
    public String name = "";
    public boolean online;
    /** The number after "Thuận lợi:" in the row: the level, the one number the list of the server gives. */
    public int benefit;
}
