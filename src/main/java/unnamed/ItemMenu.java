/*
 * Rows come from the model, looked up by the menu's tag on each refresh, and paint asks the same
 * model for each row's icon, colour and text. The selection and scrollOffset are kept so that the
 * selected row stays inside the visible window. handleKey moves them only on a press and tells the
 * list listener. On FIRE it records the key in command and passes the keys to fire with the
 * command listener.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A scrolling list fed by a ListModel: UP and DOWN move the selection and tell the list listener,
 * FIRE hands the list to its command listener.
 */
public final class ItemMenu extends DataEvent {

    private EventHandler commandListener;
    private Object[] rows = new Object[0];
    private int selected;
    /** Shown when the list is empty. */
    public String emptyText = "";
    /** The first row shown. */
    public int scrollOffset;
    /** False keeps the list open when a row is chosen, as a tree whose nodes open in place. */
    public boolean closeOnSelect = true;
    /** The key that chose the last row. */
    public int command;

    public ItemMenu(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.focusable = true;
    }

    public ItemMenu(int x, int y, int width, int height, EventHandler owner) {
        this(x, y, width, height);
        this.commandListener = owner;
    }

    public void setCommandListener(EventHandler listener) {
        this.commandListener = listener;
    }

    public int getSelectedIndex() {
        return selected;
    }

    public void refresh() {
        // A missing model and a null answer both become an empty array, so the rest of the class
        // can index rows without null checks.
        Object[] loaded = model == null ? null : model.getItems(tag);
        rows = loaded == null ? new Object[0] : loaded;
        // Clamps after the list shrinks: selected 7 with 3 rows becomes 2; with 0 rows it becomes
        // 0, which getData then skips because 0 is not below the length.
        if (selected >= rows.length) {
            selected = Math.max(0, rows.length - 1);
        }
        if (scrollOffset > selected) {
            scrollOffset = selected;
        }
    }

    public Vector getData() {
        Vector data = new Vector();
        if (selected < rows.length) {
            data.addElement(rows[selected]);
        }
        return data;
    }

    private static int rowHeight() {
        return Fonts.lineHeight + 2;
    }

    protected boolean handleKey(long keys, int gameAction) {
        // Only a nonzero upper half of keys counts as a press and moves the selection; otherwise
        // the arrow key is still consumed.
        boolean pressed = (keys >> 32) != 0;
        if ((gameAction == Canvas.UP || gameAction == Canvas.DOWN) && rows.length > 0) {
            int next = selected + (gameAction == Canvas.DOWN ? 1 : -1);
            // At either end the move is refused and false is returned, so this list does not wrap
            // around.
            if (next < 0 || next >= rows.length) {
                return false;
            }
            if (pressed) {
                selected = next;
                // visible is at least 1, so a menu shorter than a row still scrolls. With height
                // 50 and 14-pixel rows it is 3, and moving to row 5 from offset 0 sets
                // scrollOffset to 5 - 3 + 1 = 3.
                int visible = Math.max(1, height / rowHeight());
                if (selected < scrollOffset) {
                    scrollOffset = selected;
                } else if (selected >= scrollOffset + visible) {
                    scrollOffset = selected - visible + 1;
                }
                if (listListener != null) {
                    listListener.onSelectionChanged(this, getData());
                }
            }
            return true;
        }
        if (gameAction == Canvas.FIRE && rows.length > 0) {
            // Keeps the low 32 bits of keys.
            command = (int) keys;
            return fire(keys, commandListener);
        }
        return false;
    }

    protected void paint(Graphics g, Panel panel) {
        g.setFont(Fonts.font);
        if (rows.length == 0) {
            g.setColor(0xC0C0C0);
            g.drawString(emptyText, 2, 2, Graphics.LEFT | Graphics.TOP);
            return;
        }
        for (int i = scrollOffset, y = 0; i < rows.length && y < height; i++, y += rowHeight()) {
            // The highlight is drawn only while the panel's focus is on this menu.
            if (i == selected && panel.getFocused() == this) {
                g.setColor(0x8C5A1E);
                g.fillRect(0, y, width, rowHeight());
            }
            int x = 2;
            // The icon is centred vertically in the row and pushes the text right by its width
            // plus 2 pixels.
            Image icon = model.getItemImage(rows[i]);
            if (icon != null) {
                g.drawImage(icon, x, y + rowHeight() / 2, Graphics.LEFT | Graphics.VCENTER);
                x += icon.getWidth() + 2;
            }
            g.setColor(model.getItemColor(rows[i]));
            g.drawString(model.getItemText(rows[i]), x, y + 1, Graphics.LEFT | Graphics.TOP);
        }
    }
}
