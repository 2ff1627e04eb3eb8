/*
 * Paints a two-pixel divider as a light line above a dark one, across its own width.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** A horizontal divider line across a window. */
public final class Separator extends Event {

    public Separator() {
        // By default it sits at y 0 and spans the whole canvas width.
        this(0, ScreenSize.screen.width);
    }

    public Separator(int y, int width) {
        this.y = y;
        this.width = width;
        this.height = 2;
    }

    protected void paint(Graphics g, Panel panel) {
        g.setColor(0x8C9CB4);
        g.drawLine(0, 0, width, 0);
        g.setColor(0x101828);
        g.drawLine(0, 1, width, 1);
    }
}
