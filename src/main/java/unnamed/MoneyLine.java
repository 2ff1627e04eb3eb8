package unnamed;

import javax.microedition.lcdui.Graphics;

/** The bottom line of a window that lists articles: the player's money. */
public final class MoneyLine extends Event {

    private final Player player;

    public MoneyLine(Player player, boolean gold, boolean silver, boolean third) {
        this.player = player;
        width = ScreenSize.screen.width - 16;
        height = Fonts.lineHeight;
    }

    protected void paint(Graphics g, Panel panel) {
        g.setColor(0xFFE080);
        g.setFont(Fonts.font);
        g.drawString("V\u00e0ng: " + player.getCoins(), 0, 0, Graphics.LEFT | Graphics.TOP);
    }
}
