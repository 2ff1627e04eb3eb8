package unnamed;

import javax.microedition.lcdui.Graphics;

/** A one-line text label. */
public class Label extends Event {

    private String text;
    public boolean bold;
    private int color = 0xFFFFFF;

    public Label(String text) {
        setText(text);
    }

    public void setText(String text) {
        this.text = text;
        width = Fonts.bold.stringWidth(text);
        height = Fonts.lineHeight;
    }

    protected void paint(Graphics g, Panel panel) {
        g.setColor(color);
        g.setFont(bold ? Fonts.bold : Fonts.font);
        g.drawString(text, 0, 0, Graphics.LEFT | Graphics.TOP);
    }
}
