/*
 * Drives the current screen. A daemon thread wakes every 100 ms and queues a tick onto the serial
 * thread, where the screen's onIdleTick runs before a repaint, so ticks, key events and paints
 * reach the screen one at a time. setScreen swaps screens, calling onHide on the old one before
 * onShow on the new one. The key and paint callbacks forward to whichever screen is set and do
 * nothing while none is.
 */
package module;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import unnamed.ClientConnection;
import unnamed.ScreenListener;
import unnamed.ScreenManager;
import unnamed.ScreenSize;

/**
 * The phone's one canvas: it runs the current screen (keys, paints, an idle tick every tenth of a
 * second, all on the display's serial thread) and is the connection to the game server.
 */
public final class GameCanvas extends ClientConnection implements Runnable {

    public static String versionTag = "";
    public static String buildTag = "";
    /** The canvas whose queued messages flush() writes out. */
    public static GameCanvas instance;

    ScreenListener screen;
    private long ticks;
    private final Runnable tick = new Runnable() {
        public ScreenManager getScreens() {
        return screen instanceof ScreenManager ? (ScreenManager) screen : null;
    }

    public void run() {
            if (screen != null) {
                // ticks counts from 0, one per tick, and its value is passed before the increment.
                screen.onIdleTick(ticks++);
            }
            repaint();
        }
    };

    GameCanvas(Display display) {
        super(display);
        setFullScreenMode(true);
        // Read after full-screen mode is set, so the size covers the whole display.
        ScreenSize.screen = new ScreenSize(getWidth(), getHeight());
        instance = this;
        game.network = this;
        Thread idle = new Thread(this);
        idle.setDaemon(true);
        idle.start();
    }

    public void setScreen(ScreenListener next) {
        if (screen != null) {
            screen.onHide();
        }
        screen = next;
        // next must not be null, because onShow is called on it directly.
        next.onShow();
        repaint();
    }

    public ScreenManager getScreens() {
        return screen instanceof ScreenManager ? (ScreenManager) screen : null;
    }

    public void run() {
        while (true) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt ends the loop and stops the ticks for good.
                return;
            }
            callSerially(tick);
        }
    }

    protected void paint(Graphics g) {
        // Clears to black first, so a screen that paints nothing leaves a black canvas.
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (screen != null) {
            screen.paintScreen(g);
        }
    }

    protected void keyPressed(int keyCode) {
        if (screen != null) {
            screen.onKeyDown(keyCode);
        }
        repaint();
    }

    protected void keyReleased(int keyCode) {
        if (screen != null) {
            screen.onKeyUp(keyCode);
        }
        repaint();
    }

    protected void keyRepeated(int keyCode) {
        if (screen != null) {
            screen.onKeyRepeat(keyCode);
        }
    }
}
