package unnamed;

import javax.microedition.lcdui.Graphics;

/** A screen that the canvas runs: it gets the keys, the paints and the idle ticks. */
public interface ScreenListener {

    void onShow();

    void onHide();

    void onKeyDown(int keyCode);

    void onKeyUp(int keyCode);

    void onKeyRepeat(int keyCode);

    void paintScreen(Graphics g);

    void onIdleTick(long ticks);

    void setScreen(Panel screen);

    void clearScreen();
}
