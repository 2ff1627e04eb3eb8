package unnamed;

import java.util.Vector;

/** The last notice lines of a creature, newest last. */
public final class ChatLog {

    private final Vector lines = new Vector();

    public void addLine(ChatMessage line) {
        lines.addElement(line);
        if (lines.size() > 4) {
            lines.removeElementAt(0);
        }
    }

    public Vector getLines() {
        return lines;
    }
}
