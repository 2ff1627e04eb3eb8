package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A full-screen window: a title on top, the content from y 40 with 8 pixels at the sides and the
 * bottom, and the soft-key strip (softKeyHeight high) at the bottom. The focused widget is framed,
 * and the detail panel shows the focused article's description over the window.
 */
public class Window extends Panel implements ListModel, ListListener {

    /** Height of the soft-key strip at the bottom of a window. */
    public static int softKeyHeight = Fonts.lineHeight + 4;
    /** Space at the sides of a window's bottom label. */
    public static int MARGIN = 4;

    private int spacing = 1;
    private final ArticleView detailPanel = new ArticleView();
    private WidgetPanel content;
    private int padding;
    /** Grid of the window's own widgets, as FriendListScreen sets it. */
    public int columns = 1;
    public int rows = 1;
    /** What the soft keys are labelled with. */
    public int leftSoftKey;
    public int rightSoftKey;
    /** The word of the window's rank label, as "Top" (RankWindow). */
    public String rankWord;
    private int mode;
    private int foreground = -1;

    public Window(String title) {
        this.title = title;
    }

    /** A window with a status line, as the bag. */
    public Window(String title, boolean withStatus) {
        this(title);
    }

    /** A window drawn with the given style and columns of the skin. */
    public Window(String title, int style, int columns) {
        this(title);
    }

    public Window(int x, int y, int width, int height) {
        super(x, y, width, height);
        this.title = "";
    }

    public void setTitle(String title) {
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

    /** The style of the labels of the window. */
    public int labelFont() {
        return 0;
    }

    /** A hint line above the soft-key strip, as "Nhấn [#] ...". */
    public Label createHint(String text, int style) {
        Label hint = new Label(text);
        hint.setX((width - hint.getWidth()) / 2);
        hint.setY(height - 8 - softKeyHeight - hint.getHeight());
        return hint;
    }

    /** The connection, which is the phone's canvas. */
    public ClientConnection getApp() {
        return module.game.network;
    }

    /** The panel that shows the focused article's description; state 1 while it shows one. */
    public ArticleView getDetailPanel() {
        return detailPanel;
    }

    /** The panel that holds the window's content. */
    public void setContent(WidgetPanel content) {
        if (this.content != null) {
            items.removeElement(this.content);
        }
        this.content = content;
        add(content);
    }

    /** How the window behaves: 2 for a window of lists, -1 for a plain text window. */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /** The colour of the window's text; -1 the skin's. */
    public void setForeground(int rgb) {
        foreground = rgb;
    }

    /** Space inside a dialog window's frame. */
    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    /** What the left soft key is labelled with. */
    public void setLeftSoftKey(int id) {
        leftSoftKey = id;
    }

    /** Lays the window out again after its soft keys changed. */
    public void refreshSoftKeys() {
        build();
    }

    /** The bar tab strips are spread over. */
    public Window getTitleBar() {
        return this;
    }

    /** Puts the focus on the first widget that takes it. */
    public void focusDefault() {
        setFocus(null);
        build();
    }

    /** Shows the list's selected row: the list takes the focus. */
    public void showDetail(ListBox list) {
        setFocus(list);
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
        g.fillRect(0, height - softKeyHeight, width, softKeyHeight);
        g.setColor(0xFFFFFF);
        g.setFont(Fonts.font);
        paintSoftKey(g, -6, "X\u00e1c nh\u1eadn", 2, Graphics.LEFT);
        paintSoftKey(g, -7, "Tr\u01a1\u0309 la\u0323i", width - 2, Graphics.RIGHT);
    }

    private void paintSoftKey(Graphics g, int keyCode, String label, int x, int anchor) {
        ButtonEvent button = (ButtonEvent) buttons.get(new Integer(keyCode));
        if (button != null) {
            String text = button.getText().length() > 0 ? button.getText() : label;
            g.drawString(text, x, height - softKeyHeight + 2, anchor | Graphics.TOP);
        }
    }

    public void paint(Graphics g) {
        super.paint(g);
        Event focus = getFocused();
        if (focus != null && getTopDialog() == null) {
            int fx = x, fy = y;
            for (Event e = focus; e != this && e != null; e = e.parent) {
                fx += e.x;
                fy += e.y;
            }
            g.setColor(0xFFC040);
            g.drawRect(fx - spacing, fy - spacing, focus.width + 2 * spacing - 1, focus.height + 2 * spacing - 1);
            g.translate(x, y);
            detailPanel.paint(g, this);
            g.translate(-x, -y);
        }
    }

    /** The text of line index of a sheet that shows item (CellItem asks it). */
    public String getTabText(Object item, int index) {
        return "";
    }

    /** Button 55 (back) closes the window. */
    public void onAction(Event event) {
        if (event instanceof ButtonEvent && ((ButtonEvent) event).getId() == 55) {
            close();
        }
    }

    public Object[] getItems(Object tag) {
        return null;
    }

    public String getItemText(Object item) {
        return item == null ? "" : item.toString();
    }

    public Image getItemImage(Object item) {
        return null;
    }

    public int getItemColor(Object item) {
        return 0xFFFFFF;
    }

    public void onSelectionChanged(DataEvent source, Vector selection) {
    }
}
