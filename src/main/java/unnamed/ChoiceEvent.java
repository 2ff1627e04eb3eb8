package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A list of labels to choose from: style 0 is a vertical list, which hands itself to its listener
 * when FIRE is released on an enabled label; style 1 is a horizontal tab strip, which does so when
 * the tab changes.
 */
public class ChoiceEvent extends Event {

    private final int style;
    private String[] labels;
    private boolean[] enabled;
    private int selected;
    private EventHandler listener;
    private boolean circular = true;
    private int padding;
    /** The tag of the dialog the list belongs to (ChoiceDialog.create). */
    public int kind;

    public ChoiceEvent(int style, int selected, String[] labels) {
        this.style = style;
        this.selected = selected;
        this.focusable = style == 0;
        setLabels(labels);
    }

    private void setLabels(String[] labels) {
        this.labels = labels;
        this.enabled = new boolean[labels.length];
        for (int i = 0; i < labels.length; i++) {
            enabled[i] = true;
        }
        init();
    }

    /** Sizes the list to its labels. */
    public void init() {
        int widest = 0;
        for (int i = 0; i < labels.length; i++) {
            widest = Math.max(widest, Fonts.font.stringWidth(labels[i]));
        }
        width = style == 1 ? (widest + 8) * labels.length : widest + 12;
        height = style == 1 ? rowHeight() : rowHeight() * labels.length;
        if (selected < labels.length && !enabled[selected]) {
            selected = next(selected, 1);
        }
    }

    static int rowHeight() {
        return Fonts.lineHeight + 4;
    }

    /** A vertical list takes the focus in turn; a tab strip only when a window makes it focusable. */
    public boolean isSelectable() {
        return focusable;
    }

    public String getLabel(int index) {
        return labels[index];
    }

    public String[] getItems() {
        return labels;
    }

    public int getTabCount() {
        return labels.length;
    }

    public int getSelectedIndex() {
        return selected;
    }

    public void setSelectedIndex(int index) {
        selected = index;
    }

    public void setListener(EventHandler listener) {
        this.listener = listener;
    }

    public void setEnabled(int index, boolean on) {
        enabled[index] = on;
    }

    public boolean[] getStates() {
        return enabled;
    }

    /** Whether moving past either end comes round to the other. */
    public void setCircular(boolean circular) {
        this.circular = circular;
    }

    public void setItemText(String text, int index) {
        labels[index] = text;
    }

    /** Renames the label old to label. */
    public void replaceLabel(String old, String label) {
        for (int i = 0; i < labels.length; i++) {
            if (labels[i].equals(old)) {
                labels[i] = label;
            }
        }
    }

    public void setItemWidth(int width) {
        this.width = width;
    }

    public void setScrollable(boolean scrollable) {
        this.circular = !scrollable;
    }

    public void setMarginX(int x) {
        this.x = x;
    }

    public void setMarginY(int y) {
        this.y = y;
    }

    /** Spreads the tab strip over the window's title bar. */
    public void setTitleBar(Window bar) {
        width = bar.getContentWidth();
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public int getPadding() {
        return padding;
    }

    public void setBarHeight(int height) {
        this.height = height;
    }

    /** Whether the tabs share the strip's whole width; they always do here. */
    public void setFullWidth(boolean full) {
    }

    /** The next enabled label from index in direction step, or index itself. */
    private int next(int index, int step) {
        for (int i = 1; i <= labels.length; i++) {
            int n = index + step * i;
            if (!circular && (n < 0 || n >= labels.length)) {
                return index;
            }
            n = (n % labels.length + labels.length) % labels.length;
            if (enabled[n]) {
                return n;
            }
        }
        return index;
    }

    protected boolean handleKey(long keys, int gameAction) {
        boolean pressed = (keys >> 32) != 0;
        int back = style == 1 ? Canvas.LEFT : Canvas.UP;
        int forward = style == 1 ? Canvas.RIGHT : Canvas.DOWN;
        if (gameAction == back || gameAction == forward) {
            if (pressed) {
                int n = next(selected, gameAction == forward ? 1 : -1);
                if (n != selected) {
                    selected = n;
                    if (style == 1 && listener != null) {
                        listener.onAction(this);
                    }
                }
            }
            return true;
        }
        if (gameAction == Canvas.FIRE && style == 0) {
            return fire(keys, enabled[selected] ? listener : null);
        }
        return false;
    }

    protected void paint(Graphics g, Panel panel) {
        g.setFont(Fonts.font);
        int cell = style == 1 ? width / Math.max(1, labels.length) : width;
        int visible = Math.max(1, height / rowHeight());
        int first = style == 1 || selected < visible ? 0 : selected - visible + 1;
        for (int i = first; i < labels.length; i++) {
            int cx = style == 1 ? i * cell : 0;
            int cy = style == 1 ? 0 : (i - first) * rowHeight();
            if (i == selected) {
                g.setColor(0x8C5A1E);
                g.fillRect(cx, cy, cell, style == 1 ? height : rowHeight());
            }
            g.setColor(enabled[i] ? 0xFFFFFF : 0x808080);
            g.drawString(labels[i], cx + 4, cy + 2, Graphics.LEFT | Graphics.TOP);
        }
    }
}
