package unnamed;

/** The player's team. */
public final class Team {

    private final Player[] members;

    public Team(Player[] members) {
        this.members = members;
    }

    public Player[] getMembers() {
        return members;
    }

    public boolean contains(int playerId) {
        for (int i = 0; i < members.length; i++) {
            if (members[i].getId() == playerId) {
                return true;
            }
        }
        return false;
    }
}
