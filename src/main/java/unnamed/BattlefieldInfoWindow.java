/*
 * Shows the battlefield the player is in as one wrapped text pane: the name, the description, then
 * one line per fighter with the score. setInfo rebuilds the whole text on each call.
 */
package unnamed;

/** The battlefield the player is in: its name, its description and its fighters. */
public final class BattlefieldInfoWindow extends Window {

    private final TextPane text;

    public BattlefieldInfoWindow(ClientConnection connection, Player player) {
        super("Th\u00f4ng tin chi\u1ebfn tr\u01b0\u1eddng");
        // The pane's height leaves room for the soft-key bar under it.
        text = new TextPane(getContentWidth(), getContentHeight() - softKeyHeight);
        text.setWrap(true);
        text.setX(8);
        text.setY(40);
        add(text);
        // The right soft key (-7) hands this window a button with id 55.
        addButton(-7, new ButtonEvent("", this, 55));
        build();
    }

    public void setInfo(String name, String description, BattlefieldEntry[] entries) {
        StringBuffer lines = new StringBuffer(name).append('\n').append(description);
        for (int i = 0; i < entries.length; i++) {
            // A fighter named "A" with score 12 adds the line "A: 12".
            lines.append('\n').append(entries[i].name).append(": ").append(entries[i].score);
        }
        text.setText(lines.toString());
    }
}
