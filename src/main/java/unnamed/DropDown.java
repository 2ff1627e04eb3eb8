/*
 * Lists Entry rows taken from an ItemList, a Player's inventory or a Merchant, keeping a selected
 * index and a scrolled top row. On a FIRE release, handleKey looks up the row's article, picks its
 * action labels and shows them in a ChoiceDialog with this list as handler. onAction then passes
 * the chosen label to the listener's onMenuSelect. open and hide switch the window's detail panel
 * on and off.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A list of bag rows (the bag, a shop, attachments): UP and DOWN move the selection, FIRE opens the
 * row's action menu, and the chosen action goes to the owner's onMenuSelect. Equipment and usable
 * articles may have their own actions.
 */
public final class DropDown extends Event implements EventHandler {

    private Object rows;
    /** The actions of a row. */
    public String[] labels;
    private final String[] equipmentLabels;
    private final String[] consumableLabels;
    private final ActionListener listener;
    private int selected;
    private int top;
    private boolean armed;

    public DropDown(Object rows, String[] labels, ActionListener listener) {
        this(rows, labels, labels, labels, listener);
    }

    public DropDown(Object rows, String[] labels, String[] equipmentLabels, String[] consumableLabels, ActionListener listener) {
        this.rows = rows;
        this.labels = labels;
        this.equipmentLabels = equipmentLabels;
        this.consumableLabels = consumableLabels;
        this.listener = listener;
        // Spans the screen less 16 pixels and shows four rows until setRowCount changes the
        // height.
        this.width = ScreenSize.screen.width - 16;
        this.height = 4 * rowHeight();
    }

    private static int rowHeight() {
        return Fonts.lineHeight + 2;
    }

    /** The rows: an ItemList, a character's bag, or a shop's offers. */
    public void setItems(Object rows) {
        this.rows = rows;
        refresh();
    }

    /**
     * Any other rows object, null included, yields an empty array, so nothing is painted and
     * isSelectable is false.
     */
    public Entry[] getEntries() {
        if (rows instanceof Player) {
            return ((Player) rows).getInventory().getItems();
        }
        if (rows instanceof Merchant) {
            return ((Merchant) rows).getItems();
        }
        return rows instanceof ItemList ? ((ItemList) rows).getItems() : new Entry[0];
    }

    public void setRowCount(int count) {
        height = count * rowHeight();
    }

    public short getSelected() {
        return (short) selected;
    }

    public boolean isSelectable() {
        return getEntries().length > 0;
    }

    /** Keeps the selection on a row after the rows changed. */
    public void refresh() {
        int count = getEntries().length;
        // Clamps selected into 0..count-1; with no rows, count-1 is -1 and max turns it into 0.
        // Example: selected 7 with 5 rows becomes 4.
        selected = Math.max(0, Math.min(selected, count - 1));
        top = Math.min(top, selected);
    }

    /**
     * Closes the action menu and opens the window's detail panel, on the selected row's article
     * while the list has the focus.
     */
    public void open() {
        Entry[] entries = getEntries();
        Window window = getWindow();
        if (window != null) {
            window.goBack();
            // goBack runs first; the panel then gets the selected article only while this list
            // holds the focus and the index is in range, otherwise null.
            window.getDetailPanel().setArticle(window.getFocused() == this && selected < entries.length ? listener.getItemValue(entries[selected]) : null);
            window.getDetailPanel().setState(1);
        }
    }

    /** Hides the detail panel again. */
    public void hide() {
        Window window = getWindow();
        if (window != null) {
            window.getDetailPanel().setState(0);
        }
    }

    /** The action chosen in the row's menu. */
    public void onAction(Event event) {
        ChoiceEvent choice = (ChoiceEvent) event;
        listener.onMenuSelect(this, selected, choice.getLabel(choice.getSelectedIndex()));
    }

    protected boolean handleKey(long keys, int gameAction) {
        Entry[] entries = getEntries();
        // A nonzero high half means pressed; for UP and DOWN a release is consumed without moving
        // the selection.
        boolean pressed = (keys >> 32) != 0;
        if ((gameAction == Canvas.UP || gameAction == Canvas.DOWN) && entries.length > 0) {
            int next = selected + (gameAction == Canvas.DOWN ? 1 : -1);
            // At either end the key is not consumed and the selection does not wrap.
            if (next < 0 || next >= entries.length) {
                return false;
            }
            if (pressed) {
                selected = next;
                // Scrolls top just enough to keep the selection visible. Example: four visible
                // rows, top 0, selection moving to 4 gives top 4 - 4 + 1 = 1.
                int visibleRows = Math.max(1, height / rowHeight());
                top = selected < top ? selected : selected >= top + visibleRows ? selected - visibleRows + 1 : top;
            }
            return true;
        }
        if (gameAction == Canvas.FIRE && entries.length > 0) {
            if (pressed) {
                // The menu opens only on a release that follows a press seen here, so a stray
                // release does nothing.
                armed = true;
            } else if (armed) {
                armed = false;
                Article article = ArticleStore.instance.get(entries[selected].id);
                // Item articles get equipmentLabels and Consumable articles consumableLabels;
                // anything else, an unknown id included, gets the plain labels.
                String[] actions = article instanceof Item ? equipmentLabels : article instanceof Consumable ? consumableLabels : labels;
                if (actions != null && getPanel() != null) {
                    getPanel().show(ChoiceDialog.create(actions, 0, this, true));
                }
            }
            return true;
        }
        return false;
    }

    protected void paint(Graphics g, Panel panel) {
        Entry[] entries = getEntries();
        g.setFont(Fonts.font);
        // Draws from top downward one rowHeight apart, stopping at the last entry or the widget
        // height; the highlight shows only while this list holds the focus.
        for (int i = top, y = 0; i < entries.length && y < height; i++, y += rowHeight()) {
            if (i == selected && panel.getFocused() == this) {
                g.setColor(0x8C5A1E);
                g.fillRect(0, y, width, rowHeight());
            }
            String text = listener.getItemLabel(entries[i]);
            // A null label from the listener falls back to the article's name, or "?" when the
            // store has no article for the id.
            if (text == null) {
                Article article = ArticleStore.instance.get(entries[i].id);
                text = article == null ? "?" : article.getName();
            }
            text += entries[i].count > 1 ? " x" + entries[i].count : "";
            g.setColor(listener.isGreyed(entries[i]) ? 0x808080 : 0xFFFFFF);
            g.drawString(text, 2, y + 1, Graphics.LEFT | Graphics.TOP);
        }
    }
}
