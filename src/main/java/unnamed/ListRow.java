package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A multi-line text pane. Lines break at '\n'; with wrap on, long lines also break at the width.
 * A scrollable pane takes the focus and scrolls by a line with UP and DOWN.
 */
public class ListRow extends Event {

    protected String text = "";
    protected int color;
    protected boolean wrap;
    protected String[] lines = new String[0];
    protected int topLine;
    protected Font font = Fonts.font;

    public ListRow(int width, int height, String text, int color) {
        this.width = width;
        this.height = height;
        this.color = color;
        setText(text);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        topLine = 0;
        lines = split(this.text, wrap ? width - 2 : Integer.MAX_VALUE, font);
    }

    public void clear() {
        setText("");
    }

    public void setWrap(boolean wrap) {
        this.wrap = wrap;
        setText(text);
    }

    public void setScrollable(boolean scrollable) {
        focusable = scrollable;
    }

    public int getLineCount() {
        return lines.length;
    }

    protected void paint(Graphics g, Panel panel) {
        g.setColor(color);
        g.setFont(font);
        for (int i = topLine, y = 0; i < lines.length && y < height; i++, y += font.getHeight()) {
            g.drawString(lines[i], 1, y, Graphics.LEFT | Graphics.TOP);
        }
    }

    protected boolean handleKey(long keys, int gameAction) {
        int visibleLines = Math.max(1, height / font.getHeight());
        if ((keys >> 32) == 0 || (gameAction != 1 && gameAction != 6)) {
            return false;
        }
        int top = topLine + (gameAction == 6 ? 1 : -1);
        if (top < 0 || top > lines.length - visibleLines) {
            return false;
        }
        topLine = top;
        return true;
    }

    /** Breaks text at '\n' and, where a line is wider than width, at the last space that fits. */
    static String[] split(String text, int width, Font font) {
        Vector out = new Vector();
        int start = 0;
        while (start <= text.length()) {
            int end = text.indexOf('\n', start);
            String line = text.substring(start, end < 0 ? text.length() : end);
            while (font.stringWidth(line) > width && line.length() > 1) {
                int cut = line.length() - 1;
                while (cut > 1 && font.substringWidth(line, 0, cut) > width) {
                    cut--;
                }
                int space = line.lastIndexOf(' ', cut);
                if (space > 0) {
                    cut = space;
                }
                out.addElement(line.substring(0, cut));
                line = line.substring(cut).trim();
            }
            out.addElement(line);
            if (end < 0) {
                break;
            }
            start = end + 1;
        }
        String[] result = new String[out.size()];
        out.copyInto(result);
        return result;
    }
}
