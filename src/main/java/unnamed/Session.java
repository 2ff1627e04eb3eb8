package unnamed;

import java.util.Vector;

/** The mail state: the mails of the mailbox, the one open, and the draft. */
public final class Session {

    private static final Session instance = new Session();
    public Draft draft = new Draft();
    public final Vector mails = new Vector();
    public int index;

    public static Session getInstance() {
        return instance;
    }

    public MailItem currentMail() {
        return index >= 0 && index < mails.size() ? (MailItem) mails.elementAt(index) : null;
    }
}
