package unnamed;

import javax.microedition.lcdui.Graphics;

/** The gems that can be inlaid into an equipment, as a list under its title. */
public final class RepairDialog extends Event {

    private final Article[] gems;
    private final String title;
    /** The bag row of the equipment. */
    public int slotIndex;

    public RepairDialog(Article[] gems, String title, ClientConnection connection) {
        this.gems = gems;
        this.title = title;
        this.x = 8;
        this.y = 40;
        this.width = ScreenSize.screen.width - 16;
        this.height = (gems.length + 1) * Fonts.lineHeight;
    }

    protected void paint(Graphics g, Panel panel) {
        g.setFont(Fonts.font);
        g.setColor(0xFFE080);
        g.drawString(title, 0, 0, Graphics.LEFT | Graphics.TOP);
        g.setColor(0xFFFFFF);
        for (int i = 0; i < gems.length; i++) {
            g.drawString(gems[i].getName(), 4, (i + 1) * Fonts.lineHeight, Graphics.LEFT | Graphics.TOP);
        }
    }
}
