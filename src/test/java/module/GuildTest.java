/*
 * Plays a guild's whole life through the phone while a second client, a TradeTest.Wire logged in
 * as Detu, plays the other side by sending built messages and reading the requests that reach it.
 * The tests run in name order and share state: a founds the guild Rong, b brings Detu in, c to e
 * act on the two-member list and end by kicking Detu, f uses the warehouse, and g disbands Rong
 * and joins Detu's guild, so each test relies on the ones before it. The helpers members, actions
 * and answered wrap the waits for the member window, its left-soft action menu and the alert an
 * action draws. The referral test runs last and needs no guild.
 */
package module;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.Account;
import unnamed.DepotWindow;
import unnamed.GroupMemberScreen;
import unnamed.Message;
import unnamed.MessageBuilder;
import unnamed.Player;
import unnamed.RecommendWindow;

/**
 * The guild, with a second player played through the wire: founding (J62), inviting (J55), the
 * members (J58), the details (J59), administration (J60), the warehouse, its fund and journal
 * (J29-J31), leaving and disbanding (J61); and the referral (J63).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GuildTest {

    /**
     * Menu labels matched exactly by Phone.openMenu, Phone.press and the dialog title check in d;
     * INFO is also the label expected at index 2 of the social menu once a guild exists.
     */
    private static final String SOCIAL = "Quan h\u1ec7 x\u00e3 h\u1ed9i", INFO = "Th\u00f4ng tin Bang";
    /**
     * The second client; b looks up its id among the visible players, and every read on it names
     * the message type expected next, so sends and reads must stay in the order the requests
     * arrive.
     */
    private static TradeTest.Wire other;
    /**
     * The phone's own player, read again in f for coins and in g for the guild name.
     */
    private static Player player;

    @BeforeClass
    public static void enterTheGame() throws Exception {
        // Runs once for the class: the phone enters as Bangchu before the wire connects as Detu,
        // so it is Detu's arrival that later shows in the phone's player list.
        Phone.start();
        Phone.enter("guild001", "Bangchu");
        player = Account.getInstance().getPlayer();
        other = new TradeTest.Wire("guild002", "Detu");
    }

    /** The member window's rows, once the page with count rows has come. */
    private static Vector members(final int count) throws Exception {
        // Holds only when all three are true: the member window is on top, no dialog covers it,
        // and the private rows vector of its first item has count rows; a stale list from before a
        // join or kick keeps it waiting.
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() throws Exception {
                return Phone.window() instanceof GroupMemberScreen && Phone.window().getTopDialog() == null
                        && ((Vector) Phone.field(Phone.window().getItem(0), "rows")).size() == count;
            }
        });
        // Read again after the wait, so the vector returned is the one current when the condition
        // held.
        return (Vector) Phone.field(Phone.window().getItem(0), "rows");
    }

    /**
     * Opens the current window's left-soft action menu and picks the label, which must match
     * exactly, trailing space included, as in the mute entry of e.
     */
    private static void actions(String action) throws Exception {
        Phone.key(Phone.LEFT_SOFT);
        Phone.choose(action);
    }

    /** The stand-in's answer over the member window, and then its end. */
    private static void answered(String text) throws Exception {
        // Waits for the text first and then for the alert to go, so the next key press reaches the
        // member window and not the alert.
        Phone.waitForAlert(text);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() throws Exception {
                return Phone.alert() == null;
            }
        });
    }

    @Test
    public void a_aNamedGuildIsFoundedAndTheMenuOffersIt() throws Exception {
        // With the name still empty the left soft key draws a prompt alert; FIRE closes it, then
        // "Rong" is typed and submitted.
        Phone.openMenu(SOCIAL, "T\u1ea1o Bang");
        Phone.key(Phone.LEFT_SOFT);
        Phone.waitForAlert("H\u00e3y nh\u1eadp t\u00ean Bang");
        Phone.key(Phone.FIRE);
        Phone.type("Rong");
        Phone.key(Phone.LEFT_SOFT);
        Phone.waitForGameAlert("Bang Rong \u0111\u00e3 th\u00e0nh l\u1eadp, b\u1ea1n l\u00e0 Bang ch\u1ee7");
        Phone.openMenu(SOCIAL);
        // Once founded, index 2 of the social menu reads INFO; InGameTest expects the founding
        // label in that same slot when there is no guild.
        assertEquals(INFO, Phone.menu().getLabel(2));
    }

    @Test
    public void b_theOtherIsInvitedFromItsMenuAndJoins() throws Exception {
        // Moves Detu to 140,130 near the phone's player; clearing the screen lets it be drawn and
        // picked up by the selector.
        other.send(MessageBuilder.move(140, 130));
        Phone.canvas.screen.clearScreen();
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Account.getInstance().getPlayers().find(other.id) instanceof Player;
            }
        });
        // Each FIRE moves the selector's target; at most six presses, stopping as soon as the
        // target is Detu's Player, then one more FIRE opens that target's menu.
        for (int i = 0; i < 6 && Account.getInstance().getSelector().getTarget() != Account.getInstance().getPlayers().find(other.id); i++) {
            Phone.key(Phone.FIRE);
        }
        Phone.key(Phone.FIRE);
        Phone.choose("M\u1eddi tham gia");
        // The invite reaches the wire as GANG_INVITE_REQ carrying the inviter's name, and the wire
        // answers yes.
        assertEquals("Bangchu", other.read(Message.GANG_INVITE_REQ).readUTF());
        other.send(MessageBuilder.answerGangInvite("Bangchu", true));
        Phone.waitForGameAlert("Detu \u0111\u00e3 v\u00e0o bang");
        // Reading the guild name from GANG_CONFIRM_CREATE_REQ also drains it from the wire's
        // queue, so later reads see the next request.
        assertEquals("Rong", other.read(Message.GANG_CONFIRM_CREATE_REQ).readUTF());
    }

    @Test
    public void c_bothSeeTheMembersWithTheirRanks() throws Exception {
        Phone.canvas.screen.clearScreen();
        // Right soft then INFO opens the member window; members(2) waits until both rows have
        // arrived.
        Phone.key(Phone.RIGHT_SOFT);
        Phone.press(INFO);
        Vector rows = members(2);
        // Each row is a String array; only its first three cells, the name, a number and the rank,
        // are compared, so any further cells are ignored.
        assertEquals("[Bangchu, 1, Bang ch\u1ee7]", Arrays.toString(Arrays.copyOf((String[]) rows.elementAt(0), 3)));
        assertEquals("[Detu, 1, Th\u00e0nh vi\u00ean]", Arrays.toString(Arrays.copyOf((String[]) rows.elementAt(1), 3)));
        // The wire requests the list with arguments 0, 9, 0; the UTF strings of its reply give
        // both names in the same order the phone shows.
        other.send(MessageBuilder.requestMembers(0, 9, 0));
        assertEquals("[Bangchu, Detu]", Arrays.toString(Message.readUTFs(other.read(Message.GANG_LIST_MEMBER_RES))));
    }

    @Test
    public void d_theDetailsShowTheGuild() throws Exception {
        // The details dialog comes only after the server's answer, so the wait matches its title
        // before the first item's text is read.
        actions(INFO);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() throws Exception {
                return Phone.window().getTopDialog() != null && INFO.equals(Phone.window().getTopDialog().title);
            }
        });
        assertEquals("T\u00ean Bang:Rong", Phone.field(Phone.window().getTopDialog().getItem(0), "text"));
        // Closes the details dialog so e starts on the bare member window.
        Phone.key(Phone.RIGHT_SOFT);
    }

    @Test
    public void e_theLeaderMutesAppointsSetsTheNoticeAndKicks() throws Exception {
        // DOWN moves from the leader's row to Detu's, the target of every action in this test.
        members(2);
        Phone.key(Phone.DOWN);
        actions("Chuy\u1ec3n sang c\u1ea5m ");
        // The mute action opens a choice of kind; after its confirmation the appoint choice and
        // the rank follow, each waited out by answered.
        Phone.choose("Phi\u0309nh ch\u01a1i");
        answered("\u0110\u00e3 c\u1ea5m Detu ph\u00e1t bi\u1ec3u");
        Phone.choose("B\u1ed5 nhi\u1ec7m");
        Phone.choose("Ph\u00f3 bang");
        answered("Detu gi\u1edd l\u00e0 Ph\u00f3 bang");
        actions("Th\u00f4ng b\u00e1o");
        // The notice is edited in an LCDUI TextBox; the test sets the text and calls the editor's
        // own listener with its private ok Command, the same call a press on that command makes.
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Phone.canvas.getDisplay().getCurrent() instanceof TextBox;
            }
        });
        TextBox box = (TextBox) Phone.canvas.getDisplay().getCurrent();
        box.setString("Tap trung luc 8h");
        CommandListener editor = (CommandListener) Phone.field(box, "listener");
        editor.commandAction((Command) Phone.field(editor, "ok"), box);
        answered("\u0110\u00e3 \u0111\u1ed5i th\u00f4ng b\u00e1o Bang");
        // In Detu's detail reply the notice is the fifth field, so the two strings and two ints
        // before it are read and dropped to reach it.
        other.send(MessageBuilder.requestGroupInfo(0));
        java.io.DataInputStream detail = other.read(Message.GANG_DETAIL_RES);
        detail.readUTF();
        detail.readUTF();
        detail.readInt();
        detail.readInt();
        assertEquals("Tap trung luc 8h", detail.readUTF());
        // Left soft confirms the kick, and the wire must then receive GANG_DISMISS_REQ, which
        // leaves Detu out of the guild for g.
        actions("\u0110\u00e1");
        Phone.key(Phone.LEFT_SOFT);
        answered("\u0110\u00e3 \u0111\u00e1 Detu kh\u1ecfi bang");
        other.read(Message.GANG_DISMISS_REQ);
    }

    @Test
    public void f_anArticleGoesIntoTab2GoldIntoTheFundAndBothIntoTheJournal() throws Exception {
        // The warehouse opens on tab index 0; one RIGHT moves to index 1.
        Phone.openMenu("Kho Bang");
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() throws Exception {
                return Phone.window() instanceof DepotWindow;
            }
        });
        final DepotWindow depot = (DepotWindow) Phone.window();
        Phone.key(Phone.RIGHT);
        assertEquals(1, depot.selectedTab);
        // Two DOWNs and FIRE pick a row to deposit; the wait expects the warehouse list to hold a
        // single entry, with id 1.
        Phone.keys(Phone.DOWN, 2);
        Phone.key(Phone.FIRE);
        Phone.choose("Trong");
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return depot.depotMenu.getEntries().length == 1 && depot.depotMenu.getEntries()[0].id == 1;
            }
        });
        // The first donate choice is reached from the left-soft menu and the second from the
        // dialog it opens, before the amount field is set to 20.
        Phone.key(Phone.LEFT_SOFT);
        Phone.choose("T\u1eb7ng");
        Phone.key(Phone.LEFT_SOFT);
        Phone.choose("T\u1eb7ng");
        ((unnamed.TextBoxField) Phone.field(depot, "amountInput")).setText("20");
        Phone.key(Phone.LEFT_SOFT);
        // Donating 20 must both lower the player's coins from 1000 to 980 and raise the warehouse
        // gold to 20.
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return depot.gold == 20 && player.getCoins() == 980;
            }
        });
        // Splitting the log on GANG_DONATE_REQ gives one more part than it has matches, so 1 means
        // the request went out once for the two donate choices.
        assertEquals(1, Phone.log.text().split("GANG_DONATE_REQ").length - 1);
        Phone.choose("Ghi");
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return depot.getTopDialog() != null && "Truy c\u1eadp h\u1ed3 s\u01a1".equals(depot.getTopDialog().title);
            }
        });
        // The journal lists the gold donation before the article deposit, although the deposit was
        // made first.
        assertEquals("[Bangchu t\u1eb7ng 20 v\u00e0ng v\u00e0o qu\u1ef9, Bangchu g\u1eedi B\u00ecnh m\u00e1u x5 v\u00e0o kho 2]", Arrays.toString(depot.records));
    }

    @Test
    public void g_theLeaderDisbandsJoinsAnotherGuildIsMutedThereAndSeesItDisbanded() throws Exception {
        // Detu was kicked in e, so the list has one row; disbanding from the action menu empties
        // the player's guild name.
        Phone.openMenu(SOCIAL, INFO);
        members(1);
        actions("T\u1eeb bang");
        Phone.key(Phone.LEFT_SOFT);
        Phone.waitForGameAlert("Bang Rong \u0111\u00e3 gi\u1ea3i t\u00e1n");
        assertEquals("", player.getGuildName());
        Phone.canvas.screen.clearScreen();
        // Detu founds Ho and invites Bangchu; the left soft key accepts the invite alert.
        other.send(MessageBuilder.createGang("Ho"));
        other.send(MessageBuilder.invite("Bangchu", 0));
        Phone.waitForGameAlert("Detu m\u1eddi b\u1ea1n v\u00e0o bang Ho");
        Phone.key(Phone.LEFT_SOFT);
        Phone.waitForGameAlert("B\u1ea1n \u0111\u00e3 v\u00e0o bang Ho");
        Phone.openMenu(SOCIAL, INFO);
        members(2);
        // Detu mutes Bangchu, and its GANG_FORBID_RES is read before the phone chats so the next
        // read finds the chat request.
        other.send(MessageBuilder.setBanned("Bangchu", true));
        other.read(Message.GANG_FORBID_RES);
        // A line built with first argument 4 draws the mute alert and is not seen by the wire; one
        // built with 0 still goes out, and the CHAT_MESSAGE_REQ the wire reads starts with 0.
        Phone.canvas.send(ChatMailTest.line(4, "", "ai nghe", 0), false);
        Phone.closeAlert("B\u1ea1n b\u1ecb c\u1ea5m ph\u00e1t bi\u1ec3u trong bang");
        Phone.canvas.send(ChatMailTest.line(0, "", "ai nghe", 0), false);
        assertEquals(0, other.read(Message.CHAT_MESSAGE_REQ).readInt());
        // When Detu leaves, the phone reports Ho as disbanded and the guild name is empty again.
        other.send(MessageBuilder.leaveGroup());
        Phone.waitForGameAlert("Bang Ho \u0111\u00e3 gi\u1ea3i t\u00e1n");
        assertEquals("", player.getGuildName());
    }

    @Test
    public void h_aReferralNeedsAGoodPhoneAndIsAnswered() throws Exception {
        Phone.openMenu(SOCIAL, "\u0110\u1ec1 ngh\u1ecb");
        final RecommendWindow window = (RecommendWindow) Phone.window();
        // Waits until the window's recommendForm is current on the LCDUI Display before its fields
        // are set.
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() throws Exception {
                return Phone.canvas.getDisplay().getCurrent() == Phone.field(window, "recommendForm");
            }
        });
        Phone.settle();
        ((TextField) Phone.field(window, "nicknameField")).setString("Lan");
        // Each pair is a phone number and the alert expected for it, tried in order with the same
        // nickname: nine digits are refused, eleven accepted.
        String[][] answers = {{"123456789", "\u0110T b\u00e1o l\u1ed7i s\u1ed1, ha\u0303y nh\u1eadp l\u1ea1i"},
                {"13912345678", "\u0110\u00e3 g\u1eedi l\u1eddi m\u1eddi t\u1edbi Lan (13912345678)"}};
        for (final String[] answer : answers) {
            ((TextField) Phone.field(window, "phoneField")).setString(answer[0]);
            // Calls the window's own command handler with its private command and form;
            // Phone.field can throw checked exceptions, which are rethrown as
            // IllegalStateException because Runnable cannot declare them.
            Phone.run(new Runnable() {
                public void run() {
                    try {
                        window.commandAction((Command) Phone.field(window, "recommendCommand"), (Displayable) Phone.field(window, "recommendForm"));
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                }
            });
            // Holds once an LCDUI Alert is current and its text equals the expected answer for
            // this number.
            Phone.waitFor(new Phone.Condition() {
                public boolean holds() {
                    Displayable shown = Phone.canvas.getDisplay().getCurrent();
                    return shown instanceof Alert && answer[1].equals(((Alert) shown).getString());
                }
            });
        }
        // The accepted number ends in an SMS line addressed to it, with the nickname as its text.
        Phone.waitForLine("SMS to 13912345678: Lan");
    }
}
