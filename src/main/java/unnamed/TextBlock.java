package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A text of a task's window: it wraps at its width and is as tall as its lines, up to the height
 * given. A line that begins with [color=#rrggbb] is drawn in that colour; the tags are not shown.
 */
final class TextBlock extends TextPane {

    TextBlock(int width, int maxHeight, String text, int color) {
        super(width, maxHeight, "", color);
        setWrap(true);
        for (int end; (end = text.indexOf("[/color]")) >= 0;) {
            text = text.substring(0, end) + text.substring(end + 8);
        }
        setText(text);
        setHeight(Math.min(maxHeight, lines.length * font.getHeight()));
    }

    protected void paint(Graphics g, Panel panel) {
        g.setFont(font);
        for (int i = topLine, y = 0; i < lines.length && y < height; i++, y += font.getHeight()) {
            boolean tagged = lines[i].startsWith("[color=#") && lines[i].length() >= 15;
            g.setColor(tagged ? Integer.parseInt(lines[i].substring(8, 14), 16) : color);
            g.drawString(tagged ? lines[i].substring(15) : lines[i], 1 + padding, y, Graphics.LEFT | Graphics.TOP);
        }
    }
}
