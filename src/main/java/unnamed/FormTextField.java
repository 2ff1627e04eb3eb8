/*
 * Shows a one-line text value inside a panel and hands real editing to a full-screen LCDUI Form
 * with a TextField. A digit or # press, or FIRE, copies the text into the TextField and switches
 * the display to the form; OK stores the trimmed entry, moves the cursor to its end and restores
 * the displayable that was current at construction, while BACK restores it without change. LEFT
 * and RIGHT move a cursor whose pixel offset is the font width of the text before it.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

public final class FormTextField extends Event implements CommandListener {

    /**
     * Counts focused repaints to drive the cursor blink.
     */
    private int blinkTick;

    private static int padding = 3;

    private String text;

    /**
     * Cursor as a character index; cursorX is the pixel width of the text before it.
     */
    private int cursorPos = 0;

    private int cursorX = 0;

    private Display display = null;

    /**
     * Displayable current when the field was built; both commands return to it.
     */
    private Displayable previous = null;

    private Form form = null;

    private Command okCommand;

    private Command backCommand;

    private TextField field;

    private boolean dirty = false;

    /**
     * The cursor starts at position 0 whatever the initial text.
     */
    public FormTextField(String text, int maxSize, int width, ClientConnection connection) {
        this.display = connection.getDisplay();
        this.previous = display.getCurrent();
        this.form = new Form("V\u0103n b\u1ea3n");
        this.okCommand = new Command("X\u00e1c nh\u1eadn", Command.OK, 1);
        this.backCommand = new Command("Tr\u01a1\u0309 la\u0323i", Command.BACK, 1);
        this.field = new TextField("N\u1ed9i dung: ", text, maxSize, TextField.ANY);
        this.form.addCommand(this.okCommand);
        this.form.addCommand(this.backCommand);
        this.form.append(this.field);
        this.form.setCommandListener(this);
        this.text = text;
        this.setWidth(width);
        this.setHeight(Fonts.lineHeight);
    }

    public final String getText() {
        return this.text;
    }

    /**
     * Puts the cursor after the last character.
     */
    public final void setText(String text) {
        this.text = text;
        this.cursorPos = text.length();
        this.cursorX = Fonts.font.stringWidth(text);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == this.okCommand) {
            this.text = this.field.getString().trim();
            // keep the cursor inside the new text
            this.cursorPos = this.text.length();
            this.cursorX = Fonts.font.stringWidth(this.text);
            this.display.setCurrent(this.previous);
        } else {
            if (command == this.backCommand) {
                this.display.setCurrent(this.previous);
            }

        }
    }

    protected final void paint(Graphics g, Panel panel) {
        // The caller's colour is saved for the text while the box is filled and framed.
        int color = g.getColor();
        g.setColor(4465412);
        g.fillRect(0, 0, this.getWidth() - 1, this.getHeight() - 1);
        g.setColor(9270108);
        g.drawRect(1, 1, this.getWidth() - 3, this.getHeight() - 3);
        g.setColor(color);
        this.text.length();
        String shown = this.text;
        if (panel.getFocused() == this) {
            ++this.blinkTick;
            g.drawString(shown, 1 + padding, 0, Graphics.LEFT | Graphics.TOP);
            // The cursor shows on 8 of every 16 focused paints: ticks 0 to 7 visible, 8 to 15
            // hidden.
            if ((this.blinkTick & 15) < 8) {
                g.fillRect(1 + padding + this.cursorX, 0, 1, Fonts.lineHeight);
            }
        } else {
            g.drawString(shown, 1 + padding, 0, Graphics.LEFT | Graphics.TOP);
        }

        g.drawRect(0, 0, this.getWidth() - 1, this.getHeight() - 1);
    }

    protected final boolean handleKey(long keys, int keyAction) {
        // The low 32 bits hold the key code and the high 32 bits a press value: 0 moves the cursor
        // one step, above 1 jumps to the start or end, and exactly 1 leaves it.
        int keyCode = (int) keys;
        int pressed = (int) (keys >>> 32);
        // Digit and # keys open the editor only on press value 0, so other values do not reopen
        // it.
        if ((keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9 || keyCode == Canvas.KEY_POUND) && pressed == 0) {
            this.field.setString(this.text);
            this.display.setCurrent(this.form);
            return true;
        } else {
            switch (keyAction) {
                case Canvas.LEFT:
                    if (this.cursorPos > 0) {
                        if (pressed == 0) {
                            --this.cursorPos;
                        } else if (pressed > 1) {
                            this.cursorPos = 0;
                        }
                    }

                    // Recomputed even without a move, so cursorX matches cursorPos after every
                    // left or right key.
                    this.cursorX = Fonts.font.stringWidth(this.text.substring(0, this.cursorPos));
                    return true;
                case Canvas.RIGHT:
                    if (this.cursorPos < this.text.length()) {
                        if (pressed == 0) {
                            ++this.cursorPos;
                        } else if (pressed > 1) {
                            this.cursorPos = this.text.length();
                        }
                    }

                    this.cursorX = Fonts.font.stringWidth(this.text.substring(0, this.cursorPos));
                    return true;
                case Canvas.FIRE:
                    this.field.setString(this.text);
                    this.display.setCurrent(this.form);
                    return true;
                // Other keys are reported unhandled so the panel can use them.
                default:
                    return false;
            }
        }
    }

    public final boolean isSelectable() {
        return true;
    }
}
