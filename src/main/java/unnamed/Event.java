package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base of every widget and, through Panel, of every dialog and window. The widget itself is the
 * event that its listener receives in EventHandler.onAction.
 */
public abstract class Event {

    public int x;
    public int y;
    protected int width;
    protected int height;
    public boolean visible = true;
    public boolean focusable;
    Event parent;

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** The container the widget sits in, or the panel a dialog is shown over. */
    public Event getParent() {
        return parent;
    }

    /** The nearest panel (dialog or window) holding this widget. */
    public Panel getPanel() {
        Event e = parent;
        while (e != null && !(e instanceof Panel)) {
            e = e.parent;
        }
        return (Panel) e;
    }

    public Window getWindow() {
        Event e = parent;
        while (e != null && !(e instanceof Window)) {
            e = e.parent;
        }
        return (Window) e;
    }

    /** Paints the widget with its top left corner at 0,0; panel is the panel that holds the focus. */
    protected void paint(Graphics g, Panel panel) {
    }

    /** keys: the key code in the low 32 bits, 1 pressed or 0 released in the high 32 bits. */
    protected boolean handleKey(long keys, int gameAction) {
        return false;
    }

    public boolean isSelectable() {
        return focusable;
    }

    private boolean armed;

    /** FIRE on a widget: pressed, it arms it; released when armed, it hands it to handler. */
    protected boolean fire(long keys, EventHandler handler) {
        if ((keys >> 32) != 0) {
            armed = true;
        } else if (armed) {
            armed = false;
            if (handler != null) {
                handler.onAction(this);
            }
        }
        return true;
    }

    /** The widget gained the focus. */
    protected void onShow() {
    }

    /** The widget lost the focus. */
    protected void onHide() {
    }

    protected void refresh() {
    }

    /** Sizes and places the children of a container; plain widgets have none. */
    void layoutChildren() {
    }

    private int style;
    private int alignment;

    /** The widget's drawing style (window skins use 16 for a slot). */
    public void setStyle(int style) {
        this.style = style;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    /** Paints the visible widgets of a container, each in its own translated and clipped area. */
    static void paintAll(Graphics g, java.util.Vector items, Panel panel) {
        int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
        for (int i = 0; i < items.size(); i++) {
            Event e = (Event) items.elementAt(i);
            if (!e.visible) {
                continue;
            }
            g.translate(e.x, e.y);
            g.clipRect(0, 0, e.width, e.height);
            e.paint(g, panel);
            g.translate(-e.x, -e.y);
            g.setClip(cx, cy, cw, ch);
        }
    }
}
