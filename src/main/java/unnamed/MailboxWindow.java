package unnamed;

/** The mailbox: the list of the mails received, as Session holds them. */
public final class MailboxWindow extends Window {

    private final ItemMenu list;

    public MailboxWindow(ClientConnection connection) {
        super("S\u00f4\u0301 \u0111\u01b0a th\u01b0");
        list = new ItemMenu(8, 40, getContentWidth(), getContentHeight() - titleHeight, this);
        list.setModel(this);
        list.emptyText = "K c\u00f3 th\u01b0";
        list.refresh();
        add(list);
        addButton(-7, new ButtonEvent("", this, 55));
        build();
    }

    /** Reloads the list after the mails changed. */
    public void refresh() {
        list.refresh();
    }

    public Object[] getItems(Object tag) {
        Object[] mails = new Object[Session.getInstance().mails.size()];
        Session.getInstance().mails.copyInto(mails);
        return mails;
    }
}
