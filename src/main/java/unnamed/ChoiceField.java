/*
 * A one-line selector that cycles through its string items with LEFT and RIGHT. It calls its
 * listener on every setSelectedIndex, whether the call comes from a key or from code. The listener
 * reads the index and the command id from the field.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/** A one-line selector: LEFT and RIGHT step through its items and tell the listener. */
public final class ChoiceField extends Event {

    private final java.util.Vector items = new java.util.Vector();
    /** The field's name, shown beside it. */
    public Label label;
    private final EventHandler listener;
    private int selected;
    /**
     * Set by the owner so one listener can tell several fields apart.
     */
    private int commandId;
    private boolean enabled = true;

    public ChoiceField(int x, int y, int width, int height, EventHandler listener) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.listener = listener;
    }

    public void addItem(String item) {
        items.addElement(item);
    }

    /**
     * Narrowed to a byte, so an index above 127 comes back negative.
     */
    public byte getSelectedIndex() {
        return (byte) selected;
    }

    /**
     * The listener is called even when the index does not change, and it is called directly, so
     * one must have been given.
     */
    public void setSelectedIndex(int index) {
        selected = index;
        listener.onAction(this);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCommandId(int commandId) {
        this.commandId = commandId;
    }

    public int getCommandId() {
        return commandId;
    }

    /**
     * A disabled field is skipped by focus and painted grey.
     */
    public boolean isSelectable() {
        return enabled;
    }

    /** The label, when the field has one, stands at its left. */
    void layoutChildren() {
        if (label != null) {
            // The label is placed left of the field with a 4-pixel gap: a 40-pixel label beside a
            // field at x 100 goes to x 56.
            label.setX(x - label.getWidth() - 4);
            label.setVisible(true);
        }
    }

    protected boolean handleKey(long keys, int gameAction) {
        if (gameAction != Canvas.LEFT && gameAction != Canvas.RIGHT) {
            return false;
        }
        // The field acts on the press only. With no items the key is still consumed, but nothing
        // changes.
        if ((keys >> 32) != 0 && items.size() > 0) {
            // The index wraps both ways: with 3 items, LEFT from 0 gives (0 - 1 + 3) % 3 = 2, and
            // RIGHT from 2 gives 0.
            setSelectedIndex((selected + (gameAction == Canvas.RIGHT ? 1 : -1) + items.size()) % items.size());
        }
        return true;
    }

    protected void paint(Graphics g, Panel panel) {
        g.setColor(enabled ? 0xFFFFFF : 0x909090);
        g.setFont(Fonts.font);
        g.drawString("<", 0, 0, Graphics.LEFT | Graphics.TOP);
        g.drawString(">", width - 1, 0, Graphics.RIGHT | Graphics.TOP);
        // Guards against an index past the items, for example one set before the items were added.
        if (selected < items.size()) {
            g.drawString((String) items.elementAt(selected), width / 2, 0, Graphics.HCENTER | Graphics.TOP);
        }
    }
}
