/*
 * A labelled tick box that flips its own state on FIRE. Callers read it with isChecked; it sends
 * no event.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/** A box with a label; FIRE ticks and unticks it. */
public final class CheckBox extends Event {

    private final String text;
    private boolean checked;

    public CheckBox(String text) {
        this.text = text;
        this.focusable = true;
        // The width covers the square (one line high), a 4-pixel gap and the label.
        width = Fonts.lineHeight + 4 + Fonts.font.stringWidth(text);
        height = Fonts.lineHeight;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    protected boolean handleKey(long keys, int gameAction) {
        if (gameAction != Canvas.FIRE) {
            return false;
        }
        // Only the release toggles (upper half of keys zero), so each press flips it once. The
        // press itself is still consumed, because the method returns true.
        if ((keys >> 32) == 0) {
            checked = !checked;
        }
        return true;
    }

    protected void paint(Graphics g, Panel panel) {
        // The square is four pixels shorter than a line; the fill sits two pixels inside it.
        int box = Fonts.lineHeight - 4;
        g.setColor(0xFFFFFF);
        g.drawRect(1, 2, box, box);
        if (checked) {
            g.fillRect(3, 4, box - 3, box - 3);
        }
        g.setFont(Fonts.font);
        g.drawString(text, box + 6, 0, Graphics.LEFT | Graphics.TOP);
    }
}
