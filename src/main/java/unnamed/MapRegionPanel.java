/*
 * Draws the current map scaled to fit the panel, with a square for each link that leaves that map,
 * a dot for the player and a cross for a cursor. Every conversion between map and panel pixels
 * goes through scale, which is recomputed from the current map on each call, so a map change
 * rescales drawing and key moves at once. The cursor is kept in panel pixels and is turned back
 * into map pixels only when the owner reads getSelectedX or getSelectedY after FIRE.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The area map: the current map drawn to fit the panel, with its ways to other maps and the
 * player; the arrows move a cursor, FIRE hands the panel (and the cursor's place) to its window.
 */
public final class MapRegionPanel extends Event {

    private final Player player;
    private final EventHandler owner;
    /**
     * The cursor is in panel pixels, measured from the panel's own origin.
     */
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
        // width and height must already be set above, because toPanel divides by them through
        // scale.
        cursorX = toPanel(player.getX());
        cursorY = toPanel(player.getY());
    }

    /** The map's width and height in pixels. */
    private static int[] mapSize() {
        MapStore world = Account.getInstance().getWorld();
        MapStore.Map map = world.getMap(world.getCurrent());
        // The {1, 1} fallback keeps the divisions in scale non-zero when the current map is not in
        // the store; scale then becomes the smaller of width and height times 1000.
        return map == null ? new int[] {1, 1} : new int[] {map.width * world.getTileWidth(), map.height * world.getTileHeight()};
    }

    /** Panel pixels a thousand map pixels take. */
    private int scale() {
        int[] size = mapSize();
        // The smaller ratio wins so the whole map fits. Example: a 160x120 panel and a 40x30-tile
        // map of 16-pixel tiles (640x480) give 160000/640 = 250 and 120000/480 = 250, so 1000 map
        // pixels take 250 panel pixels.
        return Math.min(width * 1000 / size[0], height * 1000 / size[1]);
    }

    private int toPanel(int mapPixels) {
        // At scale 250, toPanel(320) = 80; integer division truncates toward zero.
        return mapPixels * scale() / 1000;
    }

    /** The cursor's place on the map. */
    public int getSelectedX() {
        // Inverse of toPanel, so at scale 250 a cursor at 81 reads as 324; a place given by
        // toPanel can come back up to 3 map pixels lower.
        return cursorX * 1000 / scale();
    }

    public int getSelectedY() {
        return cursorY * 1000 / scale();
    }

    protected boolean handleKey(long keys, int gameAction) {
        // A press sets bits in the upper 32 bits of keys; a release leaves them zero.
        boolean pressed = (keys >> 32) != 0;
        if (gameAction == Canvas.FIRE) {
            return fire(keys, owner);
        }
        if (!pressed) {
            // Arrow releases are still reported as handled so they stay with this panel; other
            // releases are not.
            return gameAction == Canvas.UP || gameAction == Canvas.LEFT || gameAction == Canvas.RIGHT || gameAction == Canvas.DOWN;
        }
        int[] size = mapSize();
        if (gameAction == Canvas.UP || gameAction == Canvas.DOWN) {
            // Each press moves 4 panel pixels, clamped to 0 through the map's scaled height minus
            // one; at scale 250 a 480-pixel-high map keeps cursorY in 0..119.
            cursorY = Math.max(0, Math.min(toPanel(size[1]) - 1, cursorY + (gameAction == Canvas.DOWN ? 4 : -4)));
            return true;
        }
        if (gameAction == Canvas.LEFT || gameAction == Canvas.RIGHT) {
            cursorX = Math.max(0, Math.min(toPanel(size[0]) - 1, cursorX + (gameAction == Canvas.RIGHT ? 4 : -4)));
            return true;
        }
        return false;
    }

    protected void paint(Graphics g, Panel panel) {
        int[] size = mapSize();
        g.setColor(0x2E4A2E);
        // Only the map's scaled extent is filled, so a panel wider or taller than the map keeps
        // its own background around it.
        g.fillRect(0, 0, toPanel(size[0]), toPanel(size[1]));
        MapStore world = Account.getInstance().getWorld();
        java.util.Vector links = world.getLinks();
        g.setColor(0x80C0FF);
        for (int i = 0; i < links.size(); i++) {
            MapStore.Link link = (MapStore.Link) links.elementAt(i);
            if (link.map == world.getCurrent()) {
                // Only links starting on the current map are drawn, as 5x5 squares centred on the
                // link's place.
                g.fillRect(toPanel(link.x) - 2, toPanel(link.y) - 2, 5, 5);
            }
        }
        g.setColor(0x4080FF);
        // The player is a 7x7 disc centred on its scaled position.
        g.fillArc(toPanel(player.getX()) - 3, toPanel(player.getY()) - 3, 7, 7, 0, 360);
        g.setColor(0xFFE080);
        // The cursor is a cross 9 pixels long in each direction.
        g.drawLine(cursorX - 4, cursorY, cursorX + 4, cursorY);
        g.drawLine(cursorX, cursorY - 4, cursorX, cursorY + 4);
    }
}
