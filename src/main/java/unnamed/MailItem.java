package unnamed;

/** One mail of the mailbox. */
public final class MailItem {

    public long id;
    public int attachmentCount;
}
