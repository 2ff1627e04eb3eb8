package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A multi-line text pane. Lines break at '\n'; with wrap on, long lines also break at the width.
 * A scrollable pane takes the focus and scrolls by a line with UP and DOWN.
 */
public class TextPane extends Event {

    protected String text = "";
    protected int color;
    protected boolean wrap;
    protected String[] lines = new String[0];
    protected int topLine;
    protected Font font = Fonts.font;

    protected int padding;
    private int background = -1;

    public TextPane(int width, int height, String text, int color) {
        this.width = width;
        this.height = height;
        this.color = color;
        setText(text);
    }

    /** An empty pane; a width of 0 or less is a window's content width. */
    public TextPane(int width, int height) {
        this(width, height, "", 0xFFFFFF);
    }

    public void setText(String text) {
        if (width <= 0) {
            width = ScreenSize.screen.width - 16;
        }
        this.text = text == null ? "" : text;
        topLine = 0;
        lines = split(this.text, wrap ? width - 2 - 2 * padding : Integer.MAX_VALUE, font);
    }

    /** Shows an article's or a skill's description. */
    public void showDescription(ArticleDescription description) {
        setWrap(true);
        setText(description.toString());
    }

    /** Breaks the text into lines again, after the size or the wrap changed. */
    public void layout() {
        int top = topLine;
        setText(text);
        topLine = Math.min(top, Math.max(0, lines.length - 1));
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setBackground(int rgb) {
        this.background = rgb;
    }

    /** Space between the pane's sides and its text. */
    public void setPadding(int padding) {
        this.padding = padding;
        layout();
    }

    private int linesPerPage() {
        return Math.max(1, height / font.getHeight());
    }

    public int getPageCount() {
        return (lines.length + linesPerPage() - 1) / linesPerPage();
    }

    /** Moves the text by a line, back to the first line after the last. */
    public void scroll(boolean down) {
        int top = topLine + (down ? 1 : -1);
        topLine = top >= lines.length ? 0 : Math.max(0, top);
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
        if (background >= 0) {
            g.setColor(background);
            g.drawRect(0, 0, width - 1, height - 1);
        }
        g.setColor(color);
        g.setFont(font);
        for (int i = topLine, y = 0; i < lines.length && y < height; i++, y += font.getHeight()) {
            g.drawString(lines[i], 1 + padding, y, Graphics.LEFT | Graphics.TOP);
        }
    }

    protected boolean handleKey(long keys, int gameAction) {
        int visibleLines = linesPerPage();
        if ((keys >> 32) == 0 || (gameAction != Canvas.UP && gameAction != Canvas.DOWN)) {
            return false;
        }
        int top = topLine + (gameAction == Canvas.DOWN ? 1 : -1);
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
