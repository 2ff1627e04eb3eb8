/*
 * Keeps a vertical scroll offset for its rows and moves it just far enough for a chosen row to fit
 * inside the visible height. The offset is never positive. When the content height recorded in its
 * ScrollBar is taller than the list, it paints a three-pixel bar at the right edge.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** A list that scrolls its rows: scrollOffset (0 or less) is added to every row's y. */
public abstract class ScrollableList extends Event {

    protected int scrollOffset;
    protected final ScrollBar scrollBar = new ScrollBar();

    protected ScrollableList(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public Skins getTheme() {
        return Skins.get();
    }

    /** Scrolls just enough for the row to be seen whole. */
    public void scrollTo(ListItem row) {
        if (row.getY() + scrollOffset < 0) {
            scrollOffset = -row.getY();
        } else if (row.getY() + row.getHeight() + scrollOffset > height) {
            // With height 100 and a row at y 120 of height 20, 120 + 20 + 0 > 100, so the offset
            // becomes 100 - 120 - 20 = -40 and the row ends exactly at the bottom edge.
            scrollOffset = height - row.getY() - row.getHeight();
        }
    }

    public void paintScrollBar(Graphics g) {
        int content = scrollBar.contentHeight;
        if (content > height) {
            g.setColor(0x606080);
            g.fillRect(width - 3, 0, 3, height);
            g.setColor(0xC8B48C);
            // The thumb's place and length scale by height over content: height 100, content 400
            // and offset -150 give a thumb at y 37 that is 25 long.
            g.fillRect(width - 3, -scrollOffset * height / content, 3, height * height / content);
        }
    }

    public static final class ScrollBar {

        int contentHeight;

        public void setContentHeight(int contentHeight) {
            this.contentHeight = contentHeight;
        }
    }
}
