package unnamed;

/** Path-finding: walking to a place of the world. */
public final class AutoPathWindow extends Window {

    public AutoPathWindow(int mode, ClientConnection connection) {
        super("T\u1ef1 t\u00ecm \u0111\u01b0\u1eddng");
        addButton(-7, new ButtonEvent("", this, 55));
        build();
    }
}
