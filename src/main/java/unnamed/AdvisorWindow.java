package unnamed;

/** The player's master and apprentices. */
public final class AdvisorWindow extends Window {

    public AdvisorWindow(ClientConnection connection, Player player) {
        super("C\u00f4\u0301 v\u00e2\u0300n mqh");
        addButton(-7, new ButtonEvent("", this, 55));
        build();
    }
}
