package unnamed;

import javax.microedition.lcdui.Graphics;

/** A row of the exchange dialog: it paints itself, and FIRE on it acts on the dialog. */
public interface RowItem {

    void paintRow(Graphics g, int x, int y, int w, int h, boolean selected);

    void openExchange(Panel panel);
}
