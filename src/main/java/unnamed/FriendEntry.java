package unnamed;

/** One player of the friend list, the black list or the enemies. */
public final class FriendEntry {

    public int id;
    public String name = "";
    public boolean online;
    /** The level, the one number the list of the server gives; the row shows it after "Thuận lợi:". */
    public int level;
}
