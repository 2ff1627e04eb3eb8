package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The exchange dialog, "Phôi Exchange": the exchange's orders, one row each. UP and DOWN move the
 * selection, FIRE hands the dialog to the selected row, the right soft key closes it.
 */
public final class ExchangeDialog extends Window {

    private final RowItem[] rows;
    private int selected;

    public ExchangeDialog(RowItem[] rows) {
        super("Ph\u00f4i Exchange");
        this.rows = rows;
        addButton(-7, new ButtonEvent("", this, 55));
    }

    /** Shows the dialog's own list again: what is open over it closes. */
    public void open() {
        while (getTopDialog() != null) {
            goBack();
        }
    }

    protected void paint(Graphics g, Panel panel) {
        super.paint(g, panel);
        int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
        int h = Fonts.lineHeight + 4;
        g.setFont(Fonts.font);
        for (int i = 0; i < rows.length; i++) {
            rows[i].paintRow(g, 8, 40 + i * h, width - 8, h, i == selected);
            g.setClip(cx, cy, cw, ch);
        }
    }

    protected void handleKey(long keys) {
        if ((keys >> 32) == 0 || rows.length == 0) {
            return;
        }
        int action = getKeyAction((int) keys);
        if (action == Canvas.UP || action == Canvas.DOWN) {
            selected = (selected + (action == Canvas.DOWN ? 1 : rows.length - 1)) % rows.length;
        } else if (action == Canvas.FIRE) {
            rows[selected].openExchange(this);
        }
    }
}
