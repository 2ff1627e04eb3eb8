/*
 * Paints one row of a transaction list: a label chosen by mode followed by the buy and sell counts
 * in two columns, coloured by kind and highlighted when selected. openExchange finds an exchange
 * dialog in a panel by title and opens it, doing nothing if none is found.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TransactionRow implements RowItem {

    long serial;

    private int buyCount;

    private int sellCount;

    int level;

    private byte mode;
    byte kind;

    String label;

    public TransactionRow(long serial, int buyCount, int sellCount, int level, byte mode, byte kind, String label) {
        this.serial = serial;
        this.buyCount = buyCount;
        this.sellCount = sellCount;
        this.level = level;
        this.mode = mode;
        this.kind = kind;
        this.label = label;
    }

    public final void openExchange(Panel panel) {
        ExchangeDialog exchangeWin = (ExchangeDialog) ChoiceDialog.find(panel, "Ph\u00f4i Exchange");
        if (exchangeWin != null) {
            exchangeWin.open();
        }
    }

    public final void paintRow(Graphics g, int contentX, int rowY, int rowW, int rowH, boolean selected) {
        // Clipping starts at x 6, so the highlight is visible only from there.
        g.setClip(6, rowY, rowW, rowH);
        if (selected) {
            g.setColor(10522509);
            g.fillRect(1, rowY, rowW, rowH);
        }
        // Kinds 1 and 2 get their own colours; every other kind uses the default.
        g.setColor(this.kind == 1 ? 32896 : (this.kind == 2 ? 65280 : 16777215));
        int textY = rowY + (rowH - Fonts.lineHeight) / 2;
        String labelStr = mode == 0 ? "Tra\u0309" : "B\u00e1n h\u00e0ng";
        g.drawString(labelStr, 6, textY, Graphics.LEFT | Graphics.TOP);
        String column1 = Long.toString(this.buyCount);
        String column2 = Long.toString(this.sellCount);
        Font font = g.getFont();
        // Columns start 5 px after the label; a 30 px label gives startX 41, and with rowW 161
        // each column is (161 - 41 - 5) / 2 = 57 px.
        int startX = 6 + (font.stringWidth(labelStr) + 5);
        int columnWidth = (rowW - startX - 5) / 2;
        // Narrowing the clip keeps the numbers off the label.
        g.setClip(startX, rowY, rowW - startX, rowH);
        // The right-top anchor right-aligns each number, at the end of column one and at rowW. If
        // either number is too wide, both are joined with two spaces instead.
        if (font.stringWidth(column1) < columnWidth && font.stringWidth(column2) < columnWidth) {
            g.drawString(column1, startX + columnWidth, textY, Graphics.RIGHT | Graphics.TOP);
            g.drawString(column2, rowW, textY, Graphics.RIGHT | Graphics.TOP);
        } else {
            column1 = column1 + "  " + column2;
            g.drawString(column1, startX, textY, Graphics.LEFT | Graphics.TOP);
        }
    }
}
