/*
 * One row of the character sheet. Its text is fetched from the owning window at every paint, so it
 * follows the player's current values.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** One line of the character sheet; its owner gives its text. */
public final class CellItem extends Event {

    private final int index;
    private final Player player;
    private final PlayerInfoWindow owner;

    public CellItem(int index, boolean bold, Player player, PlayerInfoWindow owner) {
        this.index = index;
        this.player = player;
        this.owner = owner;
        // Rows stack by index: with a line height of 12, row 3 sits at y 36.
        this.y = index * Fonts.lineHeight;
        this.height = Fonts.lineHeight;
    }

    /** The line's height. */
    public void setSize(int size) {
        height = size;
        // Row 3 at size 16 moves to y 48.
        y = index * size;
    }

    protected void paint(Graphics g, Panel panel) {
        g.setColor(0xFFFFFF);
        g.setFont(Fonts.font);
        g.drawString(owner.getTabText(player, index), 0, 0, Graphics.LEFT | Graphics.TOP);
    }
}
