package module;

import javax.microedition.lcdui.Graphics;

import unnamed.ClientConnection;
import unnamed.Panel;
import unnamed.ScreenListener;

/** Shown when the player leaves: it closes the link, after writing what is queued if asked, and ends the MIDlet. */
public final class ExitScreen implements ScreenListener {

    private final ClientConnection connection;
    private final boolean flushFirst;

    public ExitScreen(ClientConnection connection, boolean flushFirst) {
        this.connection = connection;
        this.flushFirst = flushFirst;
    }

    public void onShow() {
        if (flushFirst) {
            connection.flush();
        }
        connection.close();
        GameApp.instance.notifyDestroyed();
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
