package unnamed;

/** One player of the friend list, the black list or the enemies. */
public final class FriendEntry {

    public int id;
    public String name = "";
    public boolean online;
    /** The friendship points. */
    public int benefit;
}
