package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

/** A text field of a given width that hands itself to its listener each time a text is typed in. */
public final class TextInput extends TextBoxField {

    private final EventHandler listener;

    public TextInput(String text, int maxLength, int width, ClientConnection connection, EventHandler listener) {
        super(text, maxLength, connection);
        this.width = width;
        this.listener = listener;
    }

    public void commandAction(Command command, Displayable displayable) {
        super.commandAction(command, displayable);
        if (command.getCommandType() == Command.OK) {
            listener.onAction(this);
        }
    }
}
