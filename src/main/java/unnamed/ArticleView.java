package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A window's detail panel. In state 0 it shows a short tip (an item's name) beside the focused
 * row; in state 1 it shows the description of its article, once ArticleCache holds it.
 */
public final class ArticleView extends Event {

    private int state;
    /** The article whose description is shown, or null. */
    public Object item;
    private String tip;
    private ListItem tipRow;
    private int tipColor;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setArticle(Object article) {
        this.item = article;
    }

    public boolean isOpen() {
        return state == 1 && item != null;
    }

    /** A tip in the colour rgb, drawn under the row. */
    public void showText(ListItem row, String text, int rgb) {
        tipRow = row;
        tip = text;
        tipColor = rgb;
    }

    public void clear() {
        item = null;
        tip = null;
    }

    protected void paint(Graphics g, Panel panel) {
        g.setFont(Fonts.font);
        if (isOpen()) {
            Object description = ArticleCache.cache.get(item);
            String[] lines = TextPane.split(description == null ? "..." : description.toString(), panel.getWidth() - 28, Fonts.font);
            int h = lines.length * Fonts.lineHeight + 8;
            int top = panel.getHeight() - Window.softKeyHeight - 8 - h;
            g.setColor(0x101828);
            g.fillRect(8, top, panel.getWidth() - 16, h);
            g.setColor(0xC8B48C);
            g.drawRect(8, top, panel.getWidth() - 17, h - 1);
            g.setColor(0xFFFFFF);
            for (int i = 0; i < lines.length; i++) {
                g.drawString(lines[i], 14, top + 4 + i * Fonts.lineHeight, Graphics.LEFT | Graphics.TOP);
            }
        } else if (tip != null && tipRow != null) {
            g.setColor(tipColor);
            g.drawString(tip, panel.getWidth() / 2, panel.getHeight() - Window.softKeyHeight - 8 - Fonts.lineHeight,
                    Graphics.HCENTER | Graphics.TOP);
        }
    }
}
