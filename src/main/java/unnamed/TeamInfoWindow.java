package unnamed;

/** The player's team: how its loot is shared, and its members with the captain marked. */
public final class TeamInfoWindow extends Window {

    /** How a team shares its loot, by its rule (the rank its loot articles get). */
    static final String[] RULES = {"T\u1ef1 do", "Ai nh\u1eb7t \u0111\u01b0\u1ee3c", "\u0110\u1ed9i tr\u01b0\u1edfng ph\u00e2n"};
    private final Player player;
    private final ItemMenu members;
    private final Label rule = new Label("", 8, 40, 0, 0);

    public TeamInfoWindow(Team team, Player player, ClientConnection connection) {
        super("Th\u00f4ng tin nho\u0301m");
        this.player = player;
        add(rule);
        int top = 40 + Fonts.lineHeight + 4;
        members = new ItemMenu(8, top, getContentWidth(), getContentHeight() - softKeyHeight - top + 40, this);
        members.setModel(this);
        members.emptyText = "B\u1ea1n k tham gia \u0111\u1ed9i pt!";
        add(members);
        refresh();
        addButton(-7, new ButtonEvent("", this, 55));
        build();
    }

    /** Shows the player's team as it is now. */
    public void refresh() {
        Team team = player.getTeam();
        rule.setText(team == null ? "" : "Ph\u00e2n ph\u1ed1i: " + RULES[team.assignRule]);
        members.refresh();
    }

    public Object[] getItems(Object tag) {
        return player.getTeam() == null ? null : player.getTeam().getMembers();
    }

    public String getItemText(Object item) {
        Player member = (Player) item;
        return member.getName() + (member.getId() == player.getTeam().captainId ? " (\u0110\u1ed9i tr\u01b0\u1edfng)" : "");
    }
}
