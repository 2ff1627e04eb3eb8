package unnamed;

/** The player's team: its members, its captain and how its loot is shared (as Article.getRank()). */
public final class Team {

    public final int id;
    public int captainId;
    public byte assignRule;
    private Player[] members;

    public Team(int id, int captainId, Player[] members, byte assignRule) {
        this.id = id;
        this.captainId = captainId;
        this.members = members;
        this.assignRule = assignRule;
    }

    public Player[] getMembers() {
        return members;
    }

    public void setMembers(Player[] members) {
        this.members = members;
    }

    /** The member with the id, or null. */
    public Player find(int playerId) {
        for (int i = 0; i < members.length; i++) {
            if (members[i].getId() == playerId) {
                return members[i];
            }
        }
        return null;
    }

    public boolean contains(int playerId) {
        return find(playerId) != null;
    }

    /** Adds the member, or takes out the one with its id when member is null. */
    public void change(int playerId, Player member) {
        java.util.Vector rest = new java.util.Vector();
        for (int i = 0; i < members.length; i++) {
            if (members[i].getId() != playerId) {
                rest.addElement(members[i]);
            }
        }
        if (member != null) {
            rest.addElement(member);
        }
        members = new Player[rest.size()];
        rest.copyInto(members);
    }
}
