package unnamed;

/** The player's master and apprentices, as the server lists them. */
public final class AdvisorWindow extends Window {

    /** The rows of the master (relation 0) and of the apprentices (1). */
    private final String[][] rows = {{}, {}};
    private final ItemMenu list;

    public AdvisorWindow(ClientConnection connection, Player player) {
        super("C\u00f4\u0301 v\u00e2\u0300n mqh");
        list = new ItemMenu(8, 40, getContentWidth(), getContentHeight() - softKeyHeight, this);
        list.setModel(this);
        list.emptyText = "K c\u00f3 s\u01b0 ph\u1ee5, k c\u00f3 \u0111\u1ed3 \u0111\u1ec7";
        add(list);
        addButton(-7, new ButtonEvent("", this, 55));
        build();
    }

    /** The players of the relation: 0 the master, 1 the apprentices. */
    public void setRelations(byte relation, String[] names, int[] levels, byte[] careers, String[] descriptions) {
        rows[relation] = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            rows[relation][i] = (relation == 0 ? "S\u01b0 ph\u1ee5: " : "\u0110\u1ed3 \u0111\u1ec7: ") + names[i] + " C\u1ea5p " + levels[i] + " "
                    + Fonts.roles[careers[i]] + " " + descriptions[i];
        }
        list.refresh();
    }

    public Object[] getItems(Object tag) {
        String[] all = new String[rows[0].length + rows[1].length];
        System.arraycopy(rows[0], 0, all, 0, rows[0].length);
        System.arraycopy(rows[1], 0, all, rows[0].length, rows[1].length);
        return all;
    }
}
