/*
 * Paints the player's name and level on the first line and the coins on the second. It sizes
 * itself to 80 pixels wide and two font lines high.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** The player's level and coins, as the bag shows them. */
public final class Status extends Event {

    private final Player player;

    public Status(Player player) {
        this.player = player;
        width = 80;
        height = 2 * Fonts.lineHeight;
    }

    protected void paint(Graphics g, Panel panel) {
        g.setColor(0xFFFFFF);
        g.setFont(Fonts.font);
        g.drawString(player.getName() + " Lv" + player.getLevel(), 0, 0, Graphics.LEFT | Graphics.TOP);
        g.drawString("V\u00e0ng: " + player.getCoins(), 0, Fonts.lineHeight, Graphics.LEFT | Graphics.TOP);
    }
}
