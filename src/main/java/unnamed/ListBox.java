/*
 * Each row is a String array kept alongside an int array of cell colours, where 0 means the
 * default colour. selected and top define the window of rows drawn under an optional header row,
 * and setSelectedIndex keeps the selection inside that window and tells the list listener. Arrow
 * presses wrap around the ends. FIRE passes the keys to fire with the constructor's handler. The
 * select mode is only stored, for the handler to read.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A table: a header and rows of cells. UP and DOWN move the selection and tell the list listener;
 * FIRE hands the table to its handler, which reads the select mode from getSelectMode().
 */
public final class ListBox extends DataEvent {

    private final int[] columnWidths;
    private final EventHandler handler;
    private String[] headers;
    private final Vector rows = new Vector();
    private final Vector colors = new Vector();
    private int selected;
    private int top;
    private int selectMode;

    public ListBox(boolean searchable, int visibleRows, int x, int y, int width, int height, EventHandler handler, int[] columnWidths) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.handler = handler;
        this.columnWidths = columnWidths;
        this.focusable = true;
    }

    public void setHeaders(String[] headers) {
        this.headers = headers;
    }

    public void addRow(String[] cells) {
        rows.addElement(cells);
        // Each row gets a colour array of the same length, all 0, so setColor and paint can index
        // it by column.
        colors.addElement(new int[cells.length]);
    }

    public void setColor(int row, int column, int rgb) {
        // Columns past the row's cells are ignored.
        int[] cells = (int[]) colors.elementAt(row);
        if (column < cells.length) {
            cells[column] = rgb;
        }
    }

    public void setSelectMode(int mode) {
        selectMode = mode;
    }

    public int getSelectMode() {
        return selectMode;
    }

    public int getSelectedIndex() {
        return selected;
    }

    public void setSelectedIndex(int index) {
        selected = index;
        // Scrolling follows the selection: with 5 visible rows and top 0, selecting 7 sets top to
        // 3, so rows 3 to 7 show.
        int visible = visibleRows();
        if (selected < top) {
            top = selected;
        } else if (selected >= top + visible) {
            top = selected - visible + 1;
        }
        if (listListener != null) {
            listListener.onSelectionChanged(this, getData());
        }
    }

    /** The selected row's index, as text. */
    public Vector getData() {
        Vector selection = new Vector();
        // The index is passed as a string, unlike ItemMenu, which passes the row object itself.
        selection.addElement(String.valueOf(selected));
        return selection;
    }

    public String[] getSelectedValues() {
        // Reads the row at selected, so the table must hold at least one row.
        return (String[]) rows.elementAt(selected);
    }

    /** The rectangle of row index, in the table. */
    public ListItem getRow(int index) {
        // y is offset by the header row when one is set, and by how far index lies below top. With
        // a header and 16-pixel rows, index 5 with top 3 gets y = 16 + 2 * 16 = 48.
        return new ListItem(0, (headers == null ? 0 : rowHeight()) + (index - top) * rowHeight(), width, rowHeight());
    }

    public void clear() {
        rows.removeAllElements();
        colors.removeAllElements();
        // The selection and scroll are reset along with the rows; the list listener is not told.
        selected = 0;
        top = 0;
    }

    public int getRowHeight() {
        return rowHeight();
    }

    private static int rowHeight() {
        return Fonts.lineHeight + 4;
    }

    private int visibleRows() {
        // A header, when set, takes one row height from the space. At least 1 is returned so that
        // scrolling still works in a very small box.
        return Math.max(1, (height - (headers == null ? 0 : rowHeight())) / rowHeight());
    }

    protected boolean handleKey(long keys, int gameAction) {
        boolean pressed = (keys >> 32) != 0;
        if ((gameAction == Canvas.UP || gameAction == Canvas.DOWN) && rows.size() > 0) {
            if (pressed) {
                // Adding rows.size() before the modulo keeps UP from row 0 non-negative, so it
                // wraps to the last row; DOWN from the last row wraps to 0.
                setSelectedIndex((selected + (gameAction == Canvas.DOWN ? 1 : -1) + rows.size()) % rows.size());
            }
            return true;
        }
        if (gameAction == Canvas.FIRE && rows.size() > 0) {
            return fire(keys, handler);
        }
        return false;
    }

    protected void paint(Graphics g, Panel panel) {
        g.setFont(Fonts.font);
        int y = 0;
        if (headers != null) {
            g.setColor(0x3A5068);
            g.fillRect(0, 0, width, rowHeight());
            paintRow(g, headers, null, y, 0xFFE080);
            y += rowHeight();
        }
        // A row is started while its top lies inside the height, so the last row drawn may run
        // past the bottom.
        for (int i = top; i < rows.size() && y < height; i++, y += rowHeight()) {
            if (i == selected) {
                g.setColor(0x8C5A1E);
                g.fillRect(0, y, width, rowHeight());
            }
            paintRow(g, (String[]) rows.elementAt(i), (int[]) colors.elementAt(i), y, 0xFFFFFF);
        }
    }

    private void paintRow(Graphics g, String[] cells, int[] cellColors, int y, int color) {
        // x starts at a 2-pixel margin and advances by each column's width. Cells beyond either
        // the row's cells or the column widths are skipped.
        for (int c = 0, x = 2; c < cells.length && c < columnWidths.length; x += columnWidths[c++]) {
            // A cell colour of 0 means unset, so pure black cannot be chosen for a single cell.
            // The header passes null colours and so uses the colour it is given.
            g.setColor(cellColors != null && cellColors[c] != 0 ? cellColors[c] : color);
            g.drawString(cells[c], x, y + 2, Graphics.LEFT | Graphics.TOP);
        }
    }
}
