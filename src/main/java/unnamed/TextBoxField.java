/*
 * Draws a boxed one-line text and edits it on the phone's own TextBox. handleKey builds a fresh
 * TextBox from the current text, length limit and constraint, makes this object its command
 * listener and shows it. commandAction copies the box's string back only for the OK command, then
 * puts the game's canvas (the connection) back on the display. paint shows the stored text, or one
 * star per character when password is set.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * An inline text field. FIRE or a character key opens the phone's own TextBox; "Xác nhận" keeps
 * what was typed there, "Trở lại" drops it, and either returns to the game's canvas.
 */
public class TextBoxField extends Event implements CommandListener {

    private String text;
    private final int maxLength;
    private final ClientConnection connection;
    private boolean password;
    private int constraint = TextField.ANY;
    private TextBox box;
    private final Command okCommand = new Command("X\u00e1c nh\u1eadn", Command.OK, 1);
    private final Command backCommand = new Command("Tr\u01a1\u0309 la\u0323i", Command.BACK, 1);

    public TextBoxField(String text, int maxLength, ClientConnection connection) {
        this.text = text == null ? "" : text;
        this.maxLength = maxLength;
        this.connection = connection;
        this.focusable = true;
        // Sized for maxLength digits plus 8 pixels of border: with 6-pixel digits and maxLength 10
        // the field is 68 wide.
        width = Fonts.font.charWidth('0') * maxLength + 8;
        height = Fonts.lineHeight + 4;
    }

    /** A field width pixels wide, typed into through the game's connection. */
    public TextBoxField(String text, int maxLength, int width) {
        this(text, maxLength, module.game.network);
        this.width = width;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setPassword(boolean password) {
        this.password = password;
    }

    /** The kind of text typed: modes[0] is a TextField constraint, as TextField.NUMERIC. */
    public void setInputModes(int[] modes) {
        // Only the first mode is kept; a password field ignores it, since PASSWORD replaces the
        // constraint rather than joining it.
        this.constraint = modes[0];
    }

    protected boolean handleKey(long keys, int gameAction) {
        int keyCode = (int) keys;
        // Keys below 32 that are not FIRE, such as the soft keys -6 and -7, are left to the
        // window.
        if (gameAction != Canvas.FIRE && keyCode < 32) {
            return false;
        }
        // The box opens only when the upper 32 bits of keys are zero; otherwise the key is still
        // reported as taken.
        if ((keys >> 32) == 0) {
            box = new TextBox("V\u0103n b\u1ea3n", text, maxLength, password ? TextField.PASSWORD : constraint);
            box.addCommand(okCommand);
            box.addCommand(backCommand);
            box.setCommandListener(this);
            connection.getDisplay().setCurrent(box);
        }
        return true;
    }

    public void commandAction(Command command, Displayable displayable) {
        // Only OK copies the box's string; TextInput calls this first and then tells its listener.
        if (command == okCommand) {
            text = box.getString();
        }
        connection.getDisplay().setCurrent(connection);
    }

    protected void paint(Graphics g, Panel panel) {
        g.setColor(0x20304A);
        g.fillRect(0, 0, width - 1, height - 1);
        g.setColor(0x8C9CB4);
        g.drawRect(0, 0, width - 1, height - 1);
        String shown = text;
        if (password) {
            StringBuffer stars = new StringBuffer();
            for (int i = 0; i < text.length(); i++) {
                stars.append('*');
            }
            shown = stars.toString();
        }
        g.setColor(0xFFFFFF);
        g.setFont(Fonts.font);
        g.drawString(shown, 3, 2, Graphics.LEFT | Graphics.TOP);
    }
}
