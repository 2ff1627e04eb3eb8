/*
 * Holds child widgets, places them in layoutChildren and paints them shifted up by a vertical
 * scroll offset. layoutChildren must run before painting so that contentHeight is known, because
 * scrollDown and the scrollbar depend on it. paint moves the offset to keep a focused direct child
 * in view.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A container of widgets inside a window. Without a layout the widgets keep their places and an
 * unsized panel takes the size of its content; with a layout they go in rows (see Layout). Content
 * taller than the panel scrolls, and the focused widget is kept in view.
 */
public class WidgetPanel extends Event {

    Vector items = new Vector();
    private Layout layout;
    private int contentHeight;
    private int offset;
    private Scrollbar scrollbar;

    public WidgetPanel() {
    }

    public WidgetPanel(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void add(Event item) {
        items.addElement(item);
        // Setting parent lets paint tell whether the focused widget belongs to this panel.
        item.parent = this;
    }

    public void setLayout(Layout layout) {
        this.layout = layout;
    }

    public int getContentWidth() {
        return width;
    }

    public int getPadding() {
        return 0;
    }

    public void setContentHeight(int contentHeight) {
        this.contentHeight = contentHeight;
    }

    public void setScrollbar(Scrollbar scrollbar) {
        this.scrollbar = scrollbar;
    }

    public void scrollUp(int pixels) {
        offset = Math.max(0, offset - pixels);
    }

    public void scrollDown(int pixels) {
        // Clamped so the bottom of the content never rises above the panel's bottom, and to 0 when
        // the content is shorter than the panel.
        offset = Math.max(0, Math.min(offset + pixels, contentHeight - height));
    }

    protected void paint(Graphics g, Panel panel) {
        Event focus = panel.getFocused();
        if (focus != null && focus.parent == this) {
            // With height 100 and a focus at y 120 that is 20 high, the offset becomes 40, so the
            // focus ends at the panel's bottom edge.
            if (focus.y < offset) {
                offset = focus.y;
            } else if (focus.y + focus.height > offset + height) {
                offset = focus.y + focus.height - height;
            }
        }
        // Children are painted in content coordinates; translating back restores the origin for
        // the scrollbar.
        g.translate(0, -offset);
        paintAll(g, items, panel);
        g.translate(0, offset);
        if (scrollbar != null && contentHeight > height) {
            scrollbar.paint(g, width - 3, height, offset, contentHeight);
        }
    }

    void layoutChildren() {
        // Children lay themselves out first so their sizes are known here.
        for (int i = 0; i < items.size(); i++) {
            ((Event) items.elementAt(i)).layoutChildren();
        }
        if (layout == null) {
            for (int i = 0; i < items.size(); i++) {
                Event e = (Event) items.elementAt(i);
                // An unsized panel grows to the right and bottom edges of its children; the check
                // is made before each child.
                if (width == 0 || height == 0) {
                    width = Math.max(width, e.x + e.width);
                    height = Math.max(height, e.y + e.height);
                }
                contentHeight = Math.max(contentHeight, e.y + e.height);
            }
            return;
        }
        // Items fill rows of layout.columns, left to right: with width 160 and 2 columns the cells
        // are 80 wide, and item 3 sits in row 1 at x 80 and, with fillWidth, is 78 wide.
        int cellWidth = width / layout.columns;
        int top = 0;
        for (int row = 0; row * layout.columns < items.size(); row++) {
            int rowHeight = 0;
            for (int col = 0; col < layout.columns && row * layout.columns + col < items.size(); col++) {
                Event e = (Event) items.elementAt(row * layout.columns + col);
                if (layout.columns > 1) {
                    e.x = col * cellWidth;
                }
                if (layout.fillWidth) {
                    // A single-column item keeps its own x and is narrowed by it; it is laid out
                    // again because its width changed.
                    e.width = cellWidth - (layout.columns > 1 ? 2 : e.x);
                    e.layoutChildren();
                }
                e.y = top;
                rowHeight = Math.max(rowHeight, e.height);
            }
            top += rowHeight + layout.gap;
        }
        // The panel only grows; contentHeight includes the gap after the last row.
        height = Math.max(height, top);
        contentHeight = top;
    }
}
