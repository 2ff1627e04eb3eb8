package unnamed;

import java.util.Calendar;
import java.util.Date;

/**
 * The mailbox: the list of the mails received, as Session holds them, each with the day it came,
 * its sender, its title and how many attachments it carries; the mails read are grey. FIRE asks
 * the server for the mail chosen, which then opens over the list.
 */
public final class MailboxWindow extends Window {

    private final ItemMenu list;
    private final ClientConnection connection;

    public MailboxWindow(ClientConnection connection) {
        super("S\u00f4\u0301 \u0111\u01b0a th\u01b0");
        this.connection = connection;
        list = new ItemMenu(8, 40, getContentWidth(), getContentHeight() - softKeyHeight, this);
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

    public void onAction(Event event) {
        if (event == list) {
            Session.getInstance().index = list.getSelectedIndex();
            connection.send(MessageBuilder.getMail(Session.getInstance().currentMail().id), false);
        } else {
            super.onAction(event);
        }
    }

    public Object[] getItems(Object tag) {
        Object[] mails = new Object[Session.getInstance().mails.size()];
        Session.getInstance().mails.copyInto(mails);
        return mails;
    }

    public String getItemText(Object item) {
        MailItem mail = (MailItem) item;
        Calendar sent = Calendar.getInstance();
        sent.setTime(new Date(mail.time));
        return sent.get(Calendar.DAY_OF_MONTH) + "/" + (sent.get(Calendar.MONTH) + 1) + " " + mail.sender + ": " + mail.title
                + (mail.attachmentCount > 0 ? " +" + mail.attachmentCount : "");
    }

    public int getItemColor(Object item) {
        return ((MailItem) item).read ? 0xA0A0A0 : 0xFFFFFF;
    }
}
