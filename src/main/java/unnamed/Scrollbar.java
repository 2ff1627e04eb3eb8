package unnamed;

import javax.microedition.lcdui.Graphics;

/** The scroll bar of a panel whose content is taller than the panel. */
public final class Scrollbar {

    /** A bar over total rows, moved step rows at a time; its length follows the content's height. */
    public Scrollbar(int total, int step) {
    }

    void paint(Graphics g, int x, int height, int offset, int contentHeight) {
        g.setColor(0x606080);
        g.fillRect(x, 0, 3, height);
        g.setColor(0xC8B48C);
        g.fillRect(x, offset * height / contentHeight, 3, height * height / contentHeight);
    }
}
