package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A list of labels to choose from: style 0 is a vertical list, which hands itself to its listener
 * when FIRE is released; style 1 is a horizontal tab strip, which does so when the tab changes.
 */
public class ChoiceEvent extends Event {

    private final int style;
    private String[] labels;
    private int selected;
    private EventHandler listener;
    private boolean armed;
    /** The tag of the dialog the list belongs to (ChoiceDialog.create). */
    public int kind;

    public ChoiceEvent(int style, int selected, String[] labels) {
        this.style = style;
        this.selected = selected;
        this.labels = labels;
        this.focusable = true;
        int widest = 0;
        for (int i = 0; i < labels.length; i++) {
            widest = Math.max(widest, Fonts.font.stringWidth(labels[i]));
        }
        width = style == 1 ? (widest + 8) * labels.length : widest + 12;
        height = style == 1 ? rowHeight() : rowHeight() * labels.length;
    }

    static int rowHeight() {
        return Fonts.lineHeight + 4;
    }

    public String getLabel(int index) {
        return labels[index];
    }

    public String[] getItems() {
        return labels;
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

    protected boolean handleKey(long keys, int gameAction) {
        boolean pressed = (keys >> 32) != 0;
        int back = style == 1 ? 2 : 1;
        int next = style == 1 ? 5 : 6;
        if (gameAction == back || gameAction == next) {
            if (pressed) {
                selected = (selected + (gameAction == next ? 1 : -1) + labels.length) % labels.length;
                if (style == 1 && listener != null) {
                    listener.onAction(this);
                }
            }
            return true;
        }
        if (gameAction == 8 && style == 0) {
            if (pressed) {
                armed = true;
            } else if (armed && listener != null) {
                armed = false;
                listener.onAction(this);
            }
            return true;
        }
        return false;
    }

    protected void paint(Graphics g, Panel panel) {
        g.setFont(Fonts.font);
        int cell = style == 1 ? width / labels.length : width;
        for (int i = 0; i < labels.length; i++) {
            int cx = style == 1 ? i * cell : 0;
            int cy = style == 1 ? 0 : i * rowHeight();
            if (i == selected) {
                g.setColor(0x8C5A1E);
                g.fillRect(cx, cy, cell, rowHeight());
            }
            g.setColor(0xFFFFFF);
            g.drawString(labels[i], cx + 4, cy + 2, Graphics.LEFT | Graphics.TOP);
        }
    }
}
