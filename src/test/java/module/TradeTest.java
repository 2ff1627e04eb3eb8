/*
 * Drives two players trading: the phone client, and a second player that speaks the protocol
 * itself through Wire, which SocialTest and TaskTest reuse. The tests run in name order on one
 * session. Test a opens a trade from the other's player menu, and b checks the offers against the
 * phone's bag and gold and completes the trade. In c the other asks for a trade and then cancels
 * it, and in d the phone picks up a bound article and fails to offer it.
 */
package module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.Account;
import unnamed.ChoiceDialog;
import unnamed.PlayerActionMenu;
import unnamed.Entry;
import unnamed.DropDown;
import unnamed.Entity;
import unnamed.Message;
import unnamed.MessageBuilder;
import unnamed.PickUpWindow;
import unnamed.Player;

/**
 * Two players in one world: the phone and a second player played through the wire. The player
 * menu on the other (J52), starting a trade (J38), negotiating, making and cancelling it (J39).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TradeTest {

    private static final String TRADE = "B\u00e0i vi\u1ebft gi\u1ea3i quy\u1ebft";
    private static Wire other;

    /** A second player that speaks the wire itself: it registers, makes a character and enters the game. */
    static final class Wire {

        /**
         * The field initialisers connect before the constructor body runs, so the server must
         * already listen on local port 7700.
         */
        private final Socket socket = new Socket("127.0.0.1", 7700);
        private final DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        private final DataInputStream in = new DataInputStream(socket.getInputStream());
        /**
         * The character's id from entering, and the article ids of its bag rows at that time.
         */
        final int id;
        final long[] bag;

        Wire(String account, String character) throws Exception {
            // Each read blocks at most 15 seconds, then fails with a timeout instead of hanging
            // the test.
            socket.setSoTimeout(15000);
            send(new Message(Message.HELLO_REQ).writeInt(0).writeUTF(""));
            // The registration reply is not read; read() skips it along with the other replies.
            send(MessageBuilder.buildRegister(account, "secret1", false, 0, "", "", "", "", 0));
            send(MessageBuilder.userLogin(0, account, "secret1"));
            // The login reply holds a status byte and a text before the key the game login needs.
            DataInputStream login = read(Message.USER_LOGIN_RES);
            login.readByte();
            login.readUTF();
            String key = login.readUTF();
            send(MessageBuilder.gameLogin(account, "secret1", key));
            send(MessageBuilder.createPlayer(character, (byte) 0, (byte) 0, (byte) 1, false, 0));
            send(MessageBuilder.buildEnter(character, key));
            // Entering answers with status, text and map before the character's id.
            DataInputStream entered = read(Message.ENTER_GAME_RES);
            entered.readByte();
            entered.readUTF();
            entered.readInt();
            id = entered.readInt();
            // Only the id array of the bag reply is kept.
            bag = Message.readLongs(read(Message.QUERY_KNAPSACK_RES));
        }

        void send(Message m) throws Exception {
            out.write(m.toFrame());
            out.flush();
        }

        /** Reads the messages up to the next one of the type, and returns its fields. */
        DataInputStream read(short type) throws Exception {
            byte[][] body = new byte[1][];
            // Frames of other types are discarded. A later read for one of those types therefore
            // waits for its next occurrence, and the socket timeout ends a wait for a type that
            // never comes.
            while (Message.readFrame(in, body) != type) {
                continue;
            }
            return new DataInputStream(new ByteArrayInputStream(body[0]));
        }
    }

    @BeforeClass
    public static void enterTheGame() throws Exception {
        Phone.start();
        Phone.enter("trade001", "Anhba");
        other = new Wire("trade002", "Chiba");
    }

    private static Object trade() throws Exception {
        // Read by reflection from the screen; null when no trade is open.
        return Phone.field(Phone.canvas.screen, "trade");
    }

    /** Moves the focus of the trade window down to the widget of the trade's field. */
    private static void focus(String field) throws Exception {
        Object widget = Phone.field(trade(), field);
        // At most twenty DOWN presses.
        for (int i = 0; i < 20 && Phone.window().getFocused() != widget; i++) {
            Phone.key(Phone.DOWN);
        }
    }

    /** Offers the bag's row with the action of its menu; a stack asks for the count, which is typed in. */
    private static void offer(int row, String count) throws Exception {
        focus("industryMenu");
        DropDown bag = (DropDown) Phone.field(trade(), "industryMenu");
        while (bag.getSelected() != row) {
            Phone.key(bag.getSelected() < row ? Phone.DOWN : Phone.UP);
        }
        Phone.key(Phone.FIRE);
        Phone.choose("\u0110\u1ec3 kinh doanh l\u0129nh v\u1ef1c");
        // A null count is for a single article, where no count is asked.
        if (count != null) {
            ChoiceDialog.current.setText(count);
            Phone.key(Phone.LEFT_SOFT);
        }
    }

    @Test
    public void a_theOtherIsSeenWalksAndItsMenuStartsATrade() throws Exception {
        // The other walks to 140,130, and the phone waits until it sees it there.
        other.send(MessageBuilder.move(140, 130));
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                Entity seen = Account.getInstance().getPlayers().find(other.id);
                return seen instanceof Player && seen.getX() == 140 && seen.getY() == 130;
            }
        });
        // At most six FIRE presses cycle the selector to the other; one more opens its player
        // menu.
        for (int i = 0; i < 6 && Account.getInstance().getSelector().getTarget() != Account.getInstance().getPlayers().find(other.id); i++) {
            Phone.key(Phone.FIRE);
        }
        Phone.key(Phone.FIRE);
        PlayerActionMenu menu = (PlayerActionMenu) Phone.window();
        assertTrue(menu.getWidth() > 0 && menu.getHeight() > 0);
        // The menu's entry at index 4 must be enabled.
        assertTrue(menu.getMenu().getStates()[4]);
        Phone.choose("Giao d\u1ecbch");
        // The server passes the request on with the phone's id. On the other's yes, both sides get
        // the trade created with their partner's id.
        assertEquals(Account.getInstance().getPlayer().getId(), other.read(Message.CREATE_DEAL_REQ).readInt());
        other.send(MessageBuilder.answerDeal(Account.getInstance().getPlayer().getId(), true));
        Phone.waitForWindow(TRADE);
        assertEquals(Account.getInstance().getPlayer().getId(), other.read(Message.DEAL_CREATED_REQ).readInt());
    }

    @Test
    public void b_offersAreCheckedAndTheLockedTradeSwapsThem() throws Exception {
        focus("amountInput");
        // 5000 is more than the 1000 gold a new character holds, so an alert appears before 10 is
        // typed.
        Phone.type("5000");
        Phone.waitForAlert("Nh\u1eadp ti\u1ec1n v\u01b0\u1ee3t qu\u00e1 gi\u1edbi h\u1ea1n");
        Phone.key(Phone.FIRE);
        Phone.type("10");
        // Row 2 holds the 5 potions every new character starts with, so 9 is refused and then 2 is
        // accepted.
        offer(2, "9");
        Phone.waitForAlert("S\u1ed1 l\u01b0\u1ee3ng l\u1ed7i \u0111\u1ea7u v\u00e0o");
        Phone.key(Phone.FIRE);
        offer(2, "2");
        // Lines checked with waitForLine are the server's log of each step.
        Phone.waitForLine("Anhba offers B\u00ecnh m\u00e1u x2");
        // The other offers its first bag row, its sword, and locks; the phone locking too makes
        // the trade.
        other.send(MessageBuilder.offerItem(0, other.bag[0], 1));
        other.send(MessageBuilder.lockTrade());
        Phone.waitForLine("Chiba locks the trade");
        focus("lockButton");
        Phone.key(Phone.FIRE);
        other.read(Message.DEAL_MAKED_REQ);
        Phone.waitForLine("trade of Anhba and Chiba made");
        final Player player = Account.getInstance().getPlayer();
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                Entry[] bag = player.getInventory().getItems();
                // After the trade, the sword, which never stacks, lands on a new last row. The
                // potions drop from 5 to 3 and the gold from 1000 to 990.
                return bag[bag.length - 1].id == other.bag[0] && bag[2].count == 3 && player.getCoins() == 990;
            }
        });
        assertNull(trade());
    }

    @Test
    public void c_theOtherAsksATradeItIsAcceptedAndCancelledOnBothSides() throws Exception {
        Phone.canvas.screen.clearScreen();
        // This time the other asks, and LEFT_SOFT accepts on the phone.
        other.send(MessageBuilder.trade(Account.getInstance().getPlayer().getId()));
        Phone.waitForGameAlert("Chiba mu\u1ed1n giao d\u1ecbch v\u1edbi b\u1ea1n");
        Phone.key(Phone.LEFT_SOFT);
        Phone.waitForWindow(TRADE);
        // A cancel from either side ends the trade on both, so the other also receives the cancel.
        other.send(MessageBuilder.cancelTrade(""));
        other.read(Message.DEAL_CANCEL_REQ);
        Phone.waitForGameAlert("Giao d\u1ecbch \u0111\u00e3 h\u1ee7y");
        assertNull(trade());
    }

    @Test
    public void d_thePickedUpCharmIsBoundAndNotOffered() throws Exception {
        Phone.canvas.screen.clearScreen();
        // The purse near the start point holds the charm, which binds to whoever picks it up.
        Phone.canvas.send(new Message(Message.QUICK_PICKUP_REQ), false);
        Phone.waitFor(() -> Phone.window() instanceof PickUpWindow);
        Phone.key(Phone.FIRE);
        Phone.closeAlert("Nh\u0103\u0323t \u0111c B\u00f9a may m\u1eafn> Sau khi t\u00ecm, s\u1ebd r\u00e0ng bu\u1ed9c");
        other.send(MessageBuilder.trade(Account.getInstance().getPlayer().getId()));
        Phone.waitForGameAlert("Chiba mu\u1ed1n giao d\u1ecbch v\u1edbi b\u1ea1n");
        Phone.key(Phone.LEFT_SOFT);
        Phone.waitForWindow(TRADE);
        Entry[] bag = Account.getInstance().getPlayer().getInventory().getItems();
        int charm = 0;
        // The bag rows are searched for article id 354, the charm.
        while (bag[charm].id != 354) {
            charm++;
        }
        // The charm is a single article, so it is offered without a count; being bound, it is
        // refused with an alert.
        offer(charm, null);
        Phone.waitForAlert("B\u00e0i vi\u1ebft \u0111\u00e3 r\u00e0ng bu\u1ed9c");
    }
}
