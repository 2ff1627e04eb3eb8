/*
 * Builds a window with a single drawn widget. That widget paints the world image, then a line for
 * each link between two maps, then a dot and a name for each map, all along the image's middle
 * row. The map the world reports as current gets a larger 0xFFC040 dot. The back soft key carries
 * button 55, which Window.onAction answers by closing the window.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** The world map: its image, the maps of the world joined by their ways, the player's map marked. */
public final class WorldMapWindow extends Window {

    public WorldMapWindow(final MapStore world, final Image image, final Player player) {
        super("B\u1ea3n \u0111\u1ed3 th\u1ebf gi\u1edbi");
        Event map = new Event() {
            protected void paint(Graphics g, Panel panel) {
                g.drawImage(image, 0, 0, Graphics.LEFT | Graphics.TOP);
                java.util.Vector maps = world.getMaps(), links = world.getLinks();
                g.setColor(0x80C0FF);
                for (int i = 0; i < links.size(); i++) {
                    MapStore.Link link = (MapStore.Link) links.elementAt(i);
                    // Links are horizontal lines at mid-height between the two maps' places; an id
                    // not in the list puts that end at x 0.
                    g.drawLine(place(maps, link.map), height / 2, place(maps, link.toMap), height / 2);
                }
                int current = world.getCurrent();
                for (int i = 0; i < maps.size(); i++) {
                    MapStore.Map m = (MapStore.Map) maps.elementAt(i);
                    boolean here = m.id == current;
                    int x = place(i, maps.size());
                    g.setColor(here ? 0xFFC040 : 0xFFFFFF);
                    // The current map's dot is 11 pixels across and centred on x; the others are
                    // 7.
                    g.fillArc(x - (here ? 5 : 3), height / 2 - (here ? 5 : 3), here ? 11 : 7, here ? 11 : 7, 0, 360);
                    g.drawString(m.name, x, height / 2 + 8, Graphics.HCENTER | Graphics.TOP);
                }
            }

            /** Where the map of the id sits across the image. */
            private int place(java.util.Vector maps, int id) {
                for (int i = 0; i < maps.size(); i++) {
                    if (((MapStore.Map) maps.elementAt(i)).id == id) {
                        return place(i, maps.size());
                    }
                }
                return 0;
            }

            /** Where the index-th of count maps sits across the image. */
            private int place(int index, int count) {
                // These are the centres of count equal slots: width 200 with 4 maps gives 25, 75,
                // 125 and 175.
                return width * (2 * index + 1) / (2 * count);
            }
        };
        map.setX(8);
        map.setY(40);
        // The widget is at least as wide as the content, so the places spread over the whole
        // window.
        map.setWidth(Math.max(image.getWidth(), getContentWidth()));
        map.setHeight(image.getHeight());
        add(map);
        addButton(-7, new ButtonEvent("", this, 55));
        build();
    }
}
