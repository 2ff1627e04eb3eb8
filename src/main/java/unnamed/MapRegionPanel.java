package unnamed;

import javax.microedition.lcdui.Graphics;

/** The area map: the arrows move a cursor, FIRE hands the panel (and the cursor's place) to its window. */
public final class MapRegionPanel extends Event {

    private final Player player;
    private final EventHandler owner;
    private int cursorX;
    private int cursorY;

    public MapRegionPanel(int x, int y, int width, int height, Player player, EventHandler owner) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.player = player;
        this.owner = owner;
        this.focusable = true;
        cursorX = width / 2;
        cursorY = height / 2;
    }

    /** The cursor's place on the map. */
    public int getSelectedX() {
        return cursorX;
    }

    public int getSelectedY() {
        return cursorY;
    }

    protected boolean handleKey(long keys, int gameAction) {
        boolean pressed = (keys >> 32) != 0;
        if (gameAction == 8) {
            return fire(keys, owner);
        }
        if (!pressed) {
            return gameAction == 1 || gameAction == 2 || gameAction == 5 || gameAction == 6;
        }
        if (gameAction == 1 || gameAction == 6) {
            cursorY = Math.max(0, Math.min(height - 1, cursorY + (gameAction == 6 ? 4 : -4)));
            return true;
        }
        if (gameAction == 2 || gameAction == 5) {
            cursorX = Math.max(0, Math.min(width - 1, cursorX + (gameAction == 5 ? 4 : -4)));
            return true;
        }
        return false;
    }

    protected void paint(Graphics g, Panel panel) {
        g.setColor(0x2E4A2E);
        g.fillRect(0, 0, width, height);
        g.setColor(0xFFE080);
        g.drawLine(cursorX - 4, cursorY, cursorX + 4, cursorY);
        g.drawLine(cursorX, cursorY - 4, cursorX, cursorY + 4);
    }
}
