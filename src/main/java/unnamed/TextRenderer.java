package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** Draws a text too long for its area by scrolling it a pixel at each paint. */
public final class TextRenderer {

    private final int color;
    private final Font font;

    public TextRenderer(int color, Font font) {
        this.color = color;
        this.font = font;
    }

    /** Draws text shifted left by offset and returns the offset for the next paint. */
    public int draw(Graphics g, String text, int x, int y, int width, int height, int anchor, int offset) {
        g.setColor(color);
        g.setFont(font);
        g.drawString(text, x - offset, y, Graphics.LEFT | Graphics.TOP);
        return offset + 1 > font.stringWidth(text) - width ? 0 : offset + 1;
    }
}
