package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A message box over a window. Without buttons it closes itself after its timeout (-2: never);
 * the buttons sit in a row at its bottom, the soft keys press the leftmost and the rightmost.
 */
public final class MessageBox extends Panel {

    private final WrappedLabel message;
    private int timeout = 2000;
    private long shownAt;
    private int type;
    private int buttonCount;

    public MessageBox(String text) {
        super(8, 0, ScreenSize.screen.width - 16, 0);
        message = new WrappedLabel(width - 12, 0, text, 0xFFFFFF);
        message.setX(6);
        message.setY(6);
        add(message);
        place();
    }

    /** An alert with one default button, "Xác định", that closes it. */
    public MessageBox(String text, boolean withOk) {
        this(text);
        timeout = -2;
        if (withOk) {
            addCommand(new ButtonEvent("X\u00e1c \u0111\u1ecbnh", this, 53));
        }
    }

    /** An alert that waits for the given number of buttons, added with addCommand. */
    public MessageBox(String text, int buttons) {
        this(text);
        timeout = -2;
    }

    public void addCommand(ButtonEvent button) {
        add(button);
        buttonCount++;
        if (buttonCount == 1) {
            addButton(-6, button);
        }
        addButton(-7, button);
        place();
        if (getFocused() == null) {
            setFocus(button);
        }
    }

    /** Focuses the button at index, counted from the left. */
    public void setDefault(int index) {
        for (int i = 0, b = 0; i < items.size(); i++) {
            if (items.elementAt(i) instanceof ButtonEvent && b++ == index) {
                setFocus((Event) items.elementAt(i));
            }
        }
    }

    /** Moves the box dy pixels down from the middle of the screen. */
    public void setOffset(int dy) {
        y += dy;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void onAction(Event event) {
        close();
    }

    /** Sizes the box to its text and buttons, centred on the screen, buttons spread in a row. */
    private void place() {
        int buttonsHeight = buttonCount > 0 ? Fonts.lineHeight + 12 : 0;
        height = message.getHeight() + 12 + buttonsHeight;
        y = (ScreenSize.screen.height - height) / 2;
        int slot = width / Math.max(1, buttonCount);
        for (int i = 0, b = 0; i < items.size(); i++) {
            if (items.elementAt(i) instanceof ButtonEvent) {
                Event button = (Event) items.elementAt(i);
                button.setX(b++ * slot + (slot - button.getWidth()) / 2);
                button.setY(height - buttonsHeight + 3);
            }
        }
    }

    protected void paint(Graphics g, Panel panel) {
        if (timeout > 0) {
            if (shownAt == 0) {
                shownAt = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - shownAt > timeout) {
                close();
            }
        }
        g.setColor(0x101828);
        g.fillRect(0, 0, width - 1, height - 1);
        g.setColor(type == 1 ? 0xE05030 : 0xC8B48C);
        g.drawRect(0, 0, width - 1, height - 1);
        g.drawRect(1, 1, width - 3, height - 3);
    }
}
