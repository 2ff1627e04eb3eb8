/*
 * Draws an optional image and then one line of text at the widget's origin, in the bold or regular
 * font depending on bold. The text constructor sizes the widget to the bold font's width of the
 * text and one line height. The image constructor sizes it to the image, and the fixed constructor
 * keeps the size it is given.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** A one-line text label. */
public class Label extends Event {

    private String text;
    private Image image;
    public boolean bold;
    private int color = 0xFFFFFF;

    public Label(String text) {
        setText(text);
    }

    public Label(Image image) {
        this.image = image;
        this.text = "";
        width = image.getWidth();
        height = image.getHeight();
    }

    /** A label of a fixed place and size. */
    public Label(String text, int x, int y, int width, int height) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Replaces the width and height as well, even on a label that was built with a fixed size.
     */
    public void setText(String text) {
        this.text = text;
        width = Fonts.bold.stringWidth(text);
        height = Fonts.lineHeight;
    }

    protected void paint(Graphics g, Panel panel) {
        if (image != null) {
            g.drawImage(image, 0, 0, Graphics.LEFT | Graphics.TOP);
        }
        g.setColor(color);
        g.setFont(bold ? Fonts.bold : Fonts.font);
        g.drawString(text, 0, 0, Graphics.LEFT | Graphics.TOP);
    }
}
