/*
 * A focusable push button whose size is fixed from its text. press and FIRE both hand the button
 * to its listener, which tells buttons apart by getId.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/** A push button; FIRE, or the key it is bound to, hands it to its listener with onAction. */
public class ButtonEvent extends Event {

    private String text;
    private final EventHandler listener;
    /**
     * The listener switches on this id, so setId changes what the same button does.
     */
    private int id;

    public ButtonEvent(String text, EventHandler listener, int id) {
        this.text = text;
        this.listener = listener;
        this.id = id;
        this.focusable = true;
        // The size is set only here, so a longer text given later through setText is not measured
        // again and may overflow the box.
        width = Fonts.font.stringWidth(text) + 10;
        height = Fonts.lineHeight + 6;
    }

    public int getId() {
        return id;
    }

    /** The button now stands for another action. */
    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void press() {
        // A button with no listener does nothing when pressed.
        if (listener != null) {
            listener.onAction(this);
        }
    }

    protected boolean handleKey(long keys, int gameAction) {
        // FIRE goes to the inherited fire along with the listener. Other keys return false so the
        // panel can use them.
        return gameAction == Canvas.FIRE && fire(keys, listener);
    }

    protected void paint(Graphics g, Panel panel) {
        // The focused button gets the brown fill and the others the grey one.
        boolean focused = panel.getFocused() == this;
        g.setColor(focused ? 0x8C5A1E : 0x4A4A6A);
        g.fillRoundRect(0, 0, width - 1, height - 1, 6, 6);
        g.setColor(0xC8B48C);
        g.drawRoundRect(0, 0, width - 1, height - 1, 6, 6);
        g.setColor(0xFFFFFF);
        g.setFont(Fonts.font);
        g.drawString(text, width / 2, 3, Graphics.HCENTER | Graphics.TOP);
    }
}
