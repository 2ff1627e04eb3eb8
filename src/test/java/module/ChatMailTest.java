/*
 * Checks chat and mail between the phone's player "Thuky" and two players played through
 * TradeTest.Wire clients, which send messages built with MessageBuilder and read the frames the
 * server passes on. The tests run in name order and share state: c_ selects the native form's
 * first choice, f_ to h_ send a mail from the phone, receive one from the wire and take, answer
 * and delete it, and h_ starts in the mailbox g_ opened. Native form fields and commands are
 * reached by their private field names, with commands given through Phone.run and the form's
 * CommandListener. The last test paints the chat onto a Graphics that records the visible part of
 * each drawn row.
 */
package module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.Account;
import unnamed.ChatState;
import unnamed.ChoiceDialog;
import unnamed.GameState;
import unnamed.MailItem;
import unnamed.Message;
import unnamed.MessageBuilder;
import unnamed.Session;

/**
 * Chat and mail between the phone and players played through the wire: channels (J42), public
 * lines and whispers (J43), an item in a line (J44), a line's options (J45), emotes (J46), the
 * mailbox (J47), writing a mail (J48), reading, taking, replying and deleting (J49).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChatMailTest {

    /**
     * Plays "Buudien", who sends lines and mail to the phone and hears its replies.
     */
    private static TradeTest.Wire other;
    /**
     * Plays the quick-play-length name, used to check what the whisper does not reach and how long
     * names are drawn.
     */
    private static TradeTest.Wire third;
    /** As long as the names that quick play gives: "Du lịch" and eight letters. */
    private static final String QUICK = "Du l\u1ecbchNguoilaa";

    @BeforeClass
    public static void enterTheGame() throws Exception {
        Phone.start();
        Phone.enter("chat0001", "Thuky");
        other = new TradeTest.Wire("chat0002", "Buudien");
        third = new TradeTest.Wire("chat0003", QUICK);
    }

    /** A line of the wire's player: channel, recipient, text, the item it carries. */
    static Message line(int channel, String to, String text, long item) {
        // An item id of 0 means the line carries no item.
        ChatState line = new ChatState();
        line.setChannel(channel);
        line.setRecipient(to);
        line.setMessage(text);
        line.getItemRef().setId(item);
        return MessageBuilder.chat(line, line.getItemRef(), line.getMissionRef());
    }

    /** The lines the wire hears up to the one with the text, one "channel sender: text item-id item-name" a row. */
    private static String heard(TradeTest.Wire wire, String text) throws Exception {
        StringBuilder heard = new StringBuilder();
        String line;
        do {
            // The reads follow the frame's field order, so skipping or adding one misreads every
            // field after it.
            DataInputStream in = wire.read(Message.CHAT_MESSAGE_REQ);
            int channel = in.readInt();
            in.readUTF();
            in.readLong();
            String sender = in.readUTF();
            in.readUTF();
            in.readInt();
            in.readLong();
            // Each heard line is "channel sender: text " then the item id with its name appended
            // without a space, e.g. "0 Buudien: xin chào 0\n" for a line with no item and an empty
            // name.
            line = channel + " " + sender + ": " + in.readUTF() + " " + in.readLong() + in.readUTF() + "\n";
            heard.append(line);
        } while (!line.contains(text));
        return heard.toString();
    }

    private static void waitForLast(String text) throws Exception {
        // The size check keeps lastElement from throwing on an empty Vector; only the current
        // channel's last line is compared.
        Phone.waitFor(() -> GameState.getInstance().getLines().size() > 0
                && text.equals(((ChatState) GameState.getInstance().getLines().lastElement()).getMessage()));
    }

    private static Object openChat() throws Exception {
        Phone.openMenu("Chat ");
        return Phone.window();
    }

    /** Gives the command (a field of the window) of the window's native form. */
    private static void command(Object window, String command) throws Exception {
        // Commands are private fields of the native form, given through its own CommandListener.
        Command c = (Command) Phone.field(window, command);
        Phone.run(() -> ((CommandListener) window).commandAction(c, null));
    }

    private static void text(Object window, String field, String text) throws Exception {
        ((TextField) Phone.field(window, field)).setString(text);
    }

    /** Types the number into the prompt that the choice opened, and confirms it. */
    private static void number(String choice, String number) throws Exception {
        Phone.choose(choice);
        // ChoiceDialog.current is the prompt the choice just opened, and LEFT_SOFT confirms what
        // was typed.
        ChoiceDialog.current.setText(number);
        Phone.key(Phone.LEFT_SOFT);
    }

    @Test
    public void a_chatShowsEachChannelsLines() throws Exception {
        openChat();
        other.send(line(0, "", "xin ch\u00e0o", 0));
        waitForLast("xin ch\u00e0o");
        // Key '2' switches to the second channel, index 1, which has no lines; LEFT returns to the
        // first, where the line is still shown.
        Phone.key('2');
        assertEquals(1, GameState.getInstance().getChannelIndex());
        assertTrue(GameState.getInstance().getLines().isEmpty());
        Phone.key(Phone.LEFT);
        waitForLast("xin ch\u00e0o");
    }

    @Test
    public void b_linesReachTheirChannelAndWhispersOnlyTheNamed() throws Exception {
        Object chat = openChat();
        // '*' opens the native form; the line appears only after text is set and send is given
        // again.
        Phone.key('*');
        command(chat, "sendCommand");
        text(chat, "messageField", "ch\u00e0o c\u1ea3 l\u00e0ng");
        command(chat, "sendCommand");
        waitForLast("ch\u00e0o c\u1ea3 l\u00e0ng");
        // openChatWith turns the form into a whisper to that name, heard on channel 2.
        Phone.run(() -> ((unnamed.ChatWindow) chat).openChatWith("Buudien"));
        text(chat, "messageField", "b\u00ed m\u1eadt");
        command(chat, "sendCommand");
        // The wire hears its own line, the public line and the whisper, in that order.
        String heard = heard(other, "b\u00ed m\u1eadt");
        assertTrue(heard, heard.startsWith("0 Buudien: xin ch\u00e0o 0\n0 Thuky: ch\u00e0o c\u1ea3 l\u00e0ng 0\n2 Thuky: b\u00ed m\u1eadt 0"));
        other.send(line(0, "", "h\u1ebft", 0));
        // The third player hears the public line but not the whisper.
        heard = heard(third, "h\u1ebft");
        assertTrue(heard, heard.contains("ch\u00e0o c\u1ea3 l\u00e0ng") && !heard.contains("b\u00ed m\u1eadt"));
        Phone.run(() -> ((unnamed.ChatWindow) chat).openChatWith("Vang"));
        command(chat, "sendCommand");
        // A whisper to a name that is not in the game answers with an alert.
        Phone.waitForAlert("Vang kh\u00f4ng c\u00f3 trong game");
    }

    @Test
    public void c_anItemAndAnEmoticonGoIntoALine() throws Exception {
        Object chat = openChat();
        Phone.key('*');
        ((javax.microedition.lcdui.ChoiceGroup) Phone.field(chat, "periodicGroup")).setSelectedIndex(0, false);
        text(chat, "messageField", "xem");
        // The team command lists the bag; FIRE and the insert choice put its first item into the
        // line, and the emoticon command then opens the icons, whose focused button text is
        // inserted.
        command(chat, "insertTeamCommand");
        Phone.key(Phone.FIRE);
        Phone.choose("Ch\u00e8n");
        command(chat, "emoticonCommand");
        String emoticon = ((unnamed.ButtonEvent) Phone.window().getTopDialog().getFocused()).getText();
        Phone.key(Phone.FIRE);
        command(chat, "sendCommand");
        long sword = Account.getInstance().getPlayer().getInventory().getItems()[0].id;
        String heard = heard(other, "xem");
        // The line keeps its typed text followed by "/-1", the emoticon, and then carries the
        // first bag item's id and name.
        assertTrue(heard, heard.contains("xem/-1" + emoticon + " " + sword + "Ki\u1ebfm s\u1eaft\n"));
    }

    @Test
    public void d_aLinesOptionsShowItsItemAndCloseItsChannel() throws Exception {
        openChat();
        // The wire's line carries the third item of its bag.
        other.send(line(0, "", "b\u00e1n /-1", other.bag[2]));
        waitForLast("b\u00e1n /-1");
        // Moves down at most three rows until a line is selected as the chat target, so FIRE opens
        // that line's options.
        for (int i = 0; i < 3 && GameState.getInstance().getChatTarget() == null; i++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.FIRE);
        Phone.choose("Xem b\u00e0i");
        // The view choice shows the line's item, whose details must reach the cache.
        Phone.waitFor(() -> unnamed.ArticleCache.cache.get(((unnamed.Window) Phone.window()).getDetailPanel().item) != null);
        Phone.key(Phone.FIRE);
        Phone.choose("\u0110\u00f3ng k\u00eanh");
        // Closing the channel must hide it and empty its lines; reopening brings the line back.
        Phone.waitFor(() -> !GameState.getInstance().isChannelOpen() && GameState.getInstance().getLines().isEmpty());
        Phone.key(Phone.FIRE);
        Phone.choose("M\u1edf k\u00eanh");
        waitForLast("b\u00e1n /-1");
    }

    @Test
    public void e_anEmoteShowsInTheChat() throws Exception {
        Phone.canvas.screen.clearScreen();
        Phone.key(Phone.RIGHT_SOFT);
        // The emote is picked from the right soft key's menu; its text must end up as the last
        // chat line.
        Phone.press("Ch\u1ecdn m\u0103\u0323t");
        Phone.key(Phone.FIRE);
        waitForLast("ch\u00e0o m\u1ecdi ng\u01b0\u1eddi.");
    }

    /** The count of the article in the phone's bag. */
    private static int count(long article) {
        unnamed.Entry[] bag = Account.getInstance().getPlayer().getInventory().getItems();
        for (int i = 0; i < bag.length; i++) {
            if (bag[i].id == article) {
                return bag[i].count;
            }
        }
        // An article not in the bag counts as 0.
        return 0;
    }

    @Test
    public void f_aMailTakesItsTextsAnItemAndCoins() throws Exception {
        Phone.canvas.screen.clearScreen();
        // Each FIRE moves the selection on until the wire's player is the target.
        while (Account.getInstance().getSelector().getTarget() != Account.getInstance().getPlayers().find(other.id)) {
            Phone.key(Phone.FIRE);
        }
        Phone.key(Phone.FIRE);
        Phone.choose("G\u1eedi Email");
        Object mail = Phone.window();
        text(mail, "contentField", "Qu\u00e0 cho b\u1ea1n");
        command(mail, "okCommand");
        // Confirming with only the content filled raises this alert, so the subject is filled and
        // confirmed again.
        assertEquals("Nh\u00e2\u0323p n\u1ed9i dung tin nh\u1eafn", ((Alert) Phone.canvas.getDisplay().getCurrent()).getString());
        text(mail, "subjectField", "Qu\u00e0");
        command(mail, "okCommand");
        Phone.key(Phone.LEFT_SOFT);
        Phone.choose("Th\u00eam thu\u0301");
        Phone.keys(Phone.DOWN, 2);
        Phone.key(Phone.FIRE);
        // Two of the third bag entry go into the mail; an empty coin amount raises an error alert,
        // and 5 is typed instead.
        number("Th\u00eam", "2");
        Phone.key(Phone.LEFT_SOFT);
        number("Th\u00eam ti\u1ec1n", "");
        Phone.waitForAlert("\u0110\u1ea7u v\u00e0o l\u1ed7i");
        Phone.key(Phone.FIRE);
        ChoiceDialog.current.setText("5");
        Phone.key(Phone.LEFT_SOFT);
        Phone.key(Phone.LEFT_SOFT);
        Phone.choose("G\u1eedi email");
        Phone.key(Phone.FIRE);
        // The log shows one kind of article and 5 gold; article 1 then falls to 3 and the coins to
        // 995, which h_ restores to 4 and 1000.
        Phone.waitForLine("from Thuky to Buudien: Qu\u00e0 (1 articles, 5 gold, 0 on delivery)");
        Phone.waitForGameAlert("\u0110\u00e3 g\u1eedi th\u01b0 cho Buudien");
        Phone.waitFor(() -> count(1) == 3 && Account.getInstance().getPlayer().getCoins() == 995);
    }

    private static void openMailbox() throws Exception {
        Phone.canvas.screen.clearScreen();
        Phone.key(Phone.RIGHT_SOFT);
        Phone.press("H\u00f4\u0323p th\u01b0");
    }

    @Test
    public void g_theMailboxListsTheMailsReceived() throws Exception {
        // The wire mails one of its third bag item and 5 gold, and the mailbox reports 2
        // attachments for it.
        other.send(MessageBuilder.sendDraft("Thuky", "Ch\u00e0o", "G\u1eedi b\u1ea1n", new long[] {other.bag[2]}, new int[] {1}, 5, 0));
        Phone.waitForLine("from Buudien to Thuky: Ch\u00e0o");
        openMailbox();
        Phone.waitFor(() -> Session.getInstance().mails.size() == 1);
        MailItem mail = (MailItem) Session.getInstance().mails.elementAt(0);
        assertEquals("Buudien Ch\u00e0o 2 false", mail.sender + " " + mail.title + " " + mail.attachmentCount + " " + mail.read);
    }

    @Test
    public void h_aMailIsReadTakenAnsweredAndDeleted() throws Exception {
        // The mailbox is still open from g_, so FIRE opens its only mail.
        Phone.key(Phone.FIRE);
        Phone.waitFor(() -> Phone.window().getTopDialog() instanceof unnamed.MailComposer);
        Object mail = Phone.window().getTopDialog();
        Phone.key(Phone.LEFT_SOFT);
        Phone.choose("T\u1eadp tin \u0111\u00ednh k\u00e8m");
        Phone.waitForAlert("\u0110\u00e3 nh\u1eadn \u0111\u00ednh k\u00e8m");
        // Taking the attachments gives back one article and 5 gold.
        Phone.waitFor(() -> count(1) == 4 && Account.getInstance().getPlayer().getCoins() == 1000);
        Phone.key(Phone.FIRE);
        Phone.key(Phone.LEFT_SOFT);
        Phone.choose("Tr\u1ea3 l\u1eddi Mail");
        text(mail, "subjectField", "C\u1ea3m \u01a1n");
        text(mail, "contentField", "\u0110\u00e3 nh\u1eadn");
        command(mail, "okCommand");
        Phone.key(Phone.LEFT_SOFT);
        Phone.choose("G\u1eedi email");
        // The reply carries nothing, so the log shows 0 articles.
        Phone.waitForLine("from Thuky to Buudien: C\u1ea3m \u01a1n (0 articles");
        Phone.waitForGameAlert("\u0110\u00e3 g\u1eedi th\u01b0 cho Buudien");
        openMailbox();
        Phone.key(Phone.FIRE);
        Phone.waitFor(() -> Phone.window().getTopDialog() instanceof unnamed.MailComposer);
        Phone.key(Phone.LEFT_SOFT);
        Phone.choose("Th\u00f9ng r\u00e1c");
        Phone.key(Phone.FIRE);
        // Deleting sends the mail's id, 2, and the mailbox empties.
        Phone.waitForLine("Thuky deletes mail 2");
        Phone.waitFor(() -> Session.getInstance().mails.isEmpty());
    }

    @Test
    public void i_aQuickPlayNameFillsTheWhisperForm() throws Exception {
        Object chat = openChat();
        // The whisper form takes the quick-play-length name as it is; the third player hears it on
        // channel 2.
        Phone.run(() -> ((unnamed.ChatWindow) chat).openChatWith(QUICK));
        text(chat, "messageField", "nh\u1eafn");
        command(chat, "sendCommand");
        assertTrue(heard(third, "nh\u1eafn").endsWith("2 Thuky: nh\u1eafn 0\n"));
    }

    @Test
    public void j_aQuickPlayCharactersLongLineIsReadWhole() throws Exception {
        Object chat = openChat();
        String text = "H\u1ecdp bang t\u1ed1i nay l\u00fac 8 gi\u1edd \u1edf L\u00e0ng T\u00e2n Th\u1ee7 nh\u00e9";
        third.send(line(0, "", text, 0));
        waitForLast(text);
        StringBuffer drawn = new StringBuffer();
        // A 240 by 320 AWT surface backs the lcdui Graphics that the chat panel paints onto.
        java.awt.Graphics2D awt = new java.awt.image.BufferedImage(240, 320, java.awt.image.BufferedImage.TYPE_INT_RGB).createGraphics();
        awt.setClip(0, 0, 240, 320);
        Object image = javax.microedition.lcdui.Image.createImage(240, 320);
        javax.microedition.lcdui.Graphics g = new org.microemu.device.j2se.J2SEDisplayGraphics(awt, (org.microemu.device.MutableImage) image) {
            /** Keeps what the clip lets show of the row. */
            public void drawString(String row, int x, int y, int anchor) {
                int shown = row.length();
                // Drops letters until the row's width from x fits inside the right clip edge, e.g.
                // with clip 0 to 240 and x 10, letters stay while 10 plus the width is at most
                // 240.
                while (shown > 0 && x + getFont().substringWidth(row, 0, shown) > getClipX() + getClipWidth()) {
                    shown--;
                }
                drawn.append(row.substring(0, shown)).append(' ');
            }
        };
        ((unnamed.Panel) chat).paint(g);
        // The name and the whole line must show in one drawn row, not cut by the clip.
        assertTrue(drawn.toString(), drawn.toString().contains(QUICK + ": " + text + " "));
    }
}
