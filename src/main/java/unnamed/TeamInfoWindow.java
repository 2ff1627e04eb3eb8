package unnamed;

/** The player's team: its members, the captain first. */
public final class TeamInfoWindow extends Window {

    private final Team team;

    public TeamInfoWindow(Team team, Player player, ClientConnection connection) {
        super("Th\u00f4ng tin nho\u0301m");
        this.team = team;
        ItemMenu members = new ItemMenu(8, 40, getContentWidth(), getContentHeight() - titleHeight, this);
        members.setModel(this);
        members.emptyText = "B\u1ea1n k tham gia \u0111\u1ed9i pt!";
        members.refresh();
        add(members);
        addButton(-7, new ButtonEvent("", this, 55));
        build();
    }

    public Object[] getItems(Object tag) {
        return team == null ? null : team.getMembers();
    }

    public String getItemText(Object item) {
        return ((Player) item).getName();
    }
}
