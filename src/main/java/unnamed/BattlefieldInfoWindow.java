package unnamed;

/** The battlefield the player is in. */
public final class BattlefieldInfoWindow extends Window {

    public BattlefieldInfoWindow(ClientConnection connection, Player player) {
        super("Th\u00f4ng tin chi\u1ebfn tr\u01b0\u1eddng");
        addButton(-7, new ButtonEvent("", this, 55));
        build();
    }
}
