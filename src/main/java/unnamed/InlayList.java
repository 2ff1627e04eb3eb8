package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** The sockets of an equipment and the gems inlaid in them, as a list under its title; the lines come with the server's answer. */
public final class InlayList extends Event {

    private final Vector gems;
    private final String title;
    /** The bag row of the equipment. */
    public int slotIndex;

    public InlayList(Vector gems, String title, ClientConnection connection) {
        this.gems = gems;
        this.title = title;
        this.x = 8;
        this.y = 40;
        this.width = ScreenSize.screen.width - 16;
        this.height = 6 * Fonts.lineHeight;
    }

    protected void paint(Graphics g, Panel panel) {
        g.setColor(0x101828);
        g.fillRect(0, 0, width, height);
        g.setFont(Fonts.font);
        g.setColor(0xFFE080);
        g.drawString(title, 0, 0, Graphics.LEFT | Graphics.TOP);
        g.setColor(0xFFFFFF);
        for (int i = 0; i < gems.size(); i++) {
            g.drawString((String) gems.elementAt(i), 4, (i + 1) * Fonts.lineHeight, Graphics.LEFT | Graphics.TOP);
        }
    }
}
