package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A screen-level container: it holds widgets, binds keys to buttons, keeps the focus, and shows
 * dialogs over itself. An alert on top is replaced by the next panel shown; other dialogs stack.
 */
public class Panel extends Event implements EventHandler {

    public String title;
    /** The tag that names the kind of panel, as "BagWindow". */
    public String name;
    protected Vector items = new Vector();
    final Hashtable buttons = new Hashtable();
    private final Vector dialogs = new Vector();
    private Event focused;

    public Panel() {
        this(0, 0, ScreenSize.screen.width, ScreenSize.screen.height);
    }

    public Panel(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** Adds a widget; a panel given here is shown over this one. */
    public void add(Event item) {
        if (item instanceof Panel) {
            show((Panel) item);
            return;
        }
        items.addElement(item);
        item.parent = this;
    }

    public Event getItem(int index) {
        return (Event) items.elementAt(index);
    }

    public int size() {
        return items.size();
    }

    public void removeItem(int index) {
        if (items.elementAt(index) == focused) {
            setFocus(null);
        }
        items.removeElementAt(index);
    }

    public void addButton(int keyCode, ButtonEvent button) {
        buttons.put(new Integer(keyCode), button);
    }

    public void unbindKey(int keyCode) {
        buttons.remove(new Integer(keyCode));
    }

    /** Opens a dialog over this panel. */
    public void show(Panel dialog) {
        Panel top = getTopDialog();
        if (top instanceof MessageBox) {
            dialogs.removeElement(top);
        }
        dialogs.removeElement(dialog);
        dialogs.addElement(dialog);
        dialog.parent = this;
    }

    /** The dialog shown over this panel, or null. */
    public Panel getTopDialog() {
        return dialogs.isEmpty() ? null : (Panel) dialogs.lastElement();
    }

    /** Closes the top dialog. */
    public void goBack() {
        if (!dialogs.isEmpty()) {
            dialogs.removeElementAt(dialogs.size() - 1);
        }
    }

    /** Closes this panel where it is shown as a dialog. */
    public void close() {
        if (parent instanceof Panel) {
            ((Panel) parent).dialogs.removeElement(this);
        }
    }

    public Event getFocused() {
        return focused;
    }

    public void setFocus(Event item) {
        if (focused == item) {
            return;
        }
        if (focused != null) {
            focused.onHide();
        }
        focused = item;
        if (item != null) {
            item.onShow();
        }
    }

    public void onAction(Event event) {
    }

    /** Lays out the panel's containers and focuses the first focusable widget. */
    public void build() {
        layoutChildren();
        if (focused == null || !focusOrder().contains(focused)) {
            Vector order = focusOrder();
            setFocus(order.isEmpty() ? null : (Event) order.elementAt(0));
        }
    }

    void layoutChildren() {
        for (int i = 0; i < items.size(); i++) {
            ((Event) items.elementAt(i)).layoutChildren();
        }
    }

    /**
     * Entry point of the keys: pressed is 1 when the key goes down, 0 when it comes up. A key bound
     * to a button presses it; other keys go to the focused widget, then to onBack and handleKey.
     */
    public void keyEvent(int keyCode, int pressed, boolean fromUser) {
        Panel top = getTopDialog();
        if (top != null) {
            top.keyEvent(keyCode, pressed, fromUser);
            return;
        }
        ButtonEvent button = (ButtonEvent) buttons.get(new Integer(keyCode));
        if (button != null) {
            if (pressed != 0) {
                button.press();
            }
            return;
        }
        long keys = ((long) pressed << 32) | (keyCode & 0xFFFFFFFFL);
        if (focused != null && focused.handleKey(keys, Window.getKeyAction(keyCode))) {
            return;
        }
        onBack(keys);
        handleKey(keys);
    }

    /** Told of each key that no button and no widget took. */
    protected void onBack(long keys) {
    }

    /** What the panel does with a key that the focused widget leaves: the focus moves. */
    protected void handleKey(long keys) {
        if ((keys >> 32) == 0) {
            return;
        }
        int action = Window.getKeyAction((int) keys);
        if (action == Canvas.UP || action == Canvas.LEFT) {
            moveFocus(-1);
        } else if (action == Canvas.RIGHT || action == Canvas.DOWN) {
            moveFocus(1);
        }
    }

    void moveFocus(int step) {
        Vector order = focusOrder();
        if (order.isEmpty()) {
            return;
        }
        int i = order.indexOf(focused);
        setFocus((Event) order.elementAt(((i < 0 ? 0 : i + step) + order.size()) % order.size()));
    }

    private Vector focusOrder() {
        Vector order = new Vector();
        collect(items, order);
        return order;
    }

    private static void collect(Vector items, Vector order) {
        for (int i = 0; i < items.size(); i++) {
            Event e = (Event) items.elementAt(i);
            if (!e.visible) {
                continue;
            }
            if (e instanceof WidgetPanel) {
                collect(((WidgetPanel) e).items, order);
            } else if (e.isSelectable()) {
                order.addElement(e);
            }
        }
    }

    /** Paints the panel, its widgets and its dialogs at the panel's place on the screen. */
    public void paint(Graphics g) {
        g.translate(x, y);
        int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
        g.clipRect(0, 0, width, height);
        paint(g, this);
        paintAll(g, items, this);
        g.setClip(cx, cy, cw, ch);
        g.translate(-x, -y);
        for (int i = 0; i < dialogs.size(); i++) {
            ((Panel) dialogs.elementAt(i)).paint(g);
        }
    }

    /** Places the panel in the middle of the screen. */
    public void center() {
        x = (ScreenSize.screen.width - width) / 2;
        y = (ScreenSize.screen.height - height) / 2;
    }
}
