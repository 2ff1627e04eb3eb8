package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A full-screen window: a title on top, the content from y 40 with 8 pixels at the sides and the
 * bottom, and the soft-key strip (titleHeight high) at the bottom. The focused widget is framed.
 */
public class Window extends Panel {

    /** Height of the soft-key strip at the bottom of a window. */
    public static int titleHeight = Fonts.lineHeight + 4;

    private int spacing = 1;

    public Window(String title) {
        this.title = title;
    }

    public int getContentWidth() {
        return width - 8 - 8;
    }

    public int getContentHeight() {
        return height - 40 - 8;
    }

    public void setScreenSize(ScreenSize size) {
        width = size.width;
        height = size.height;
    }

    public void refreshLabels() {
        build();
    }

    /** Space between a focused widget and its frame. */
    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    /** A hint line above the soft-key strip, as "Nhấn [#] ...". */
    public Event createHint(String text, int style) {
        Label hint = new Label(text);
        hint.setX((width - hint.getWidth()) / 2);
        hint.setY(height - 8 - titleHeight - hint.getHeight());
        return hint;
    }

    /** The MIDP game action of a key: 1 up, 2 left, 5 right, 6 down, 8 fire, 0 none. */
    public static int getKeyAction(int keyCode) {
        try {
            return module.game.network.getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    protected void paint(Graphics g, Panel panel) {
        g.setColor(0x1E2A38);
        g.fillRect(0, 0, width, height);
        g.setColor(0x3A5068);
        g.fillRect(0, 0, width, 24);
        g.setColor(0xFFE080);
        g.setFont(Fonts.bold);
        g.drawString(title, width / 2, 4, Graphics.HCENTER | Graphics.TOP);
        g.setColor(0x3A5068);
        g.fillRect(0, height - titleHeight, width, titleHeight);
        g.setColor(0xFFFFFF);
        g.setFont(Fonts.font);
        paintSoftKey(g, -6, "X\u00e1c nh\u1eadn", 2, Graphics.LEFT);
        paintSoftKey(g, -7, "Tr\u01a1\u0309 la\u0323i", width - 2, Graphics.RIGHT);
    }

    private void paintSoftKey(Graphics g, int keyCode, String label, int x, int anchor) {
        ButtonEvent button = (ButtonEvent) buttons.get(new Integer(keyCode));
        if (button != null) {
            String text = button.getText().length() > 0 ? button.getText() : label;
            g.drawString(text, x, height - titleHeight + 2, anchor | Graphics.TOP);
        }
    }

    public void paint(Graphics g) {
        super.paint(g);
        Event focus = getFocused();
        if (focus != null && getPrevious() == null) {
            int fx = x, fy = y;
            for (Event e = focus; e != this && e != null; e = e.parent) {
                fx += e.x;
                fy += e.y;
            }
            g.setColor(0xFFC040);
            g.drawRect(fx - spacing, fy - spacing, focus.width + 2 * spacing - 1, focus.height + 2 * spacing - 1);
        }
    }
}
