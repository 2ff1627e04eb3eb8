/*
 * Handles the commands of the notice TextBox. With the ok command it stores the typed notice on
 * the GroupMemberScreen and sends it through that screen's connection. Any other command only
 * returns the display to the previous displayable.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

/** The editor of the guild notice: OK sends it, cancel keeps the old one; both return to the game. */
public final class TextBoxListener implements CommandListener {

    private final GroupMemberScreen screen;
    private final Command ok;
    private final TextBox box;
    private final Displayable previous;

    /**
     * The cancel command is not kept, so every command other than ok just goes back.
     */
    public TextBoxListener(GroupMemberScreen screen, Command ok, TextBox box, Displayable previous, Command cancel) {
        this.screen = screen;
        this.ok = ok;
        this.box = box;
        this.previous = previous;
    }

    public void commandAction(Command command, Displayable displayable) {
        ClientConnection connection = GroupMemberScreen.connectionOf(screen);
        if (command == ok) {
            screen.announcement = box.getString();
            connection.send(MessageBuilder.setNotice(box.getString()), false);
        }
        connection.getDisplay().setCurrent(previous);
    }
}
