package module;

import javax.microedition.lcdui.Graphics;

import unnamed.ClientConnection;
import unnamed.DefaultProtocolHandler;
import unnamed.ItemTimer;
import unnamed.Panel;
import unnamed.Player;
import unnamed.ScreenListener;

/** The in-game screen, and the start-up settings that GameApp reads from the app properties. */
public final class UpdateScreen extends DefaultProtocolHandler implements ScreenListener {

    public static String serverAddress;
    public static int serverId;
    public static String versionName;
    public static int productId;
    public static int routeId;
    public static String extraInfo;
    public static String smsNumber;
    public static String smsPrefix;

    public UpdateScreen(ClientConnection display, Player player, ItemTimer[] timers) {
    }

    /** Hands a server text to the in-game screen; false when no in-game screen takes it. */
    public static boolean dispatch(Panel screen, String message) {
        return false;
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onKeyDown(int keyCode) {
    }

    public void onKeyUp(int keyCode) {
    }

    public void onKeyRepeat(int keyCode) {
    }

    public void paintScreen(Graphics g) {
    }

    public void onIdleTick(long ticks) {
    }

    public void setScreen(Panel screen) {
    }

    public void clearScreen() {
    }
}
