/*
 * Drives the phone client through its social screens against a second player that speaks the
 * protocol itself through TradeTest.Wire, checking both what the phone shows and what the wire
 * receives. All tests share one phone session and one world, and they run in name order because
 * each starts from what the previous one left. The friend list opened in a is reused in b and c,
 * the sheet opened in d is read in e, and the team formed in g is needed for the loot in h. Test h
 * replaces the wire player, so i follows the new one.
 */
package module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.Account;
import unnamed.AdvisorWindow;
import unnamed.FriendEntry;
import unnamed.FriendListScreen;
import unnamed.Message;
import unnamed.MessageBuilder;
import unnamed.PickUpWindow;
import unnamed.PlayerInfoWindow;
import unnamed.TeamInfoWindow;

/**
 * Friends (J50, J51, J53), another player's sheet (J52, J65), master and apprentice (J56), the
 * team and its loot (J54, J35) and following (J57): the phone and other players through the wire.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SocialTest {

    private static final String OTHER = "Bachlong", LISTS = "Quan h\u1ec7 x\u00e3 h\u1ed9i";
    /**
     * The wire player the tests act on; test h points it at a new player, so the tests after it
     * target that one.
     */
    private static TradeTest.Wire other;

    @BeforeClass
    public static void enterTheGame() throws Exception {
        Phone.start();
        Phone.enter("social01", "Namphong");
        other = new TradeTest.Wire("social02", OTHER);
    }

    /**
     * The phone's own player id, as the server sent it on entering; the wire's messages use it to
     * name the phone.
     */
    private static int me() {
        return Account.getInstance().getPlayer().getId();
    }

    /**
     * Valid only while the friend list is the current window; any other window makes the cast
     * fail.
     */
    private static FriendListScreen friends() throws Exception {
        return (FriendListScreen) Phone.window();
    }

    /** Waits until the friend list's list of the type holds the named entries. */
    private static void waitForList(final int type, final String... names) throws Exception {
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() throws Exception {
                // Type 0 reads the friends, 1 the black list and any other value the enemies.
                FriendEntry[] list = type == 0 ? friends().friends : type == 1 ? friends().blacklist : friends().enemies;
                // A list not yet loaded (null) never matches. With no names the wait ends on an
                // empty list. Each listed entry must also be online, so the wire player has to
                // stay in the game.
                boolean same = list != null && list.length == names.length;
                for (int i = 0; same && i < names.length; i++) {
                    same = list[i].name.equals(names[i]) && list[i].online;
                }
                return same;
            }
        });
    }

    /** Picks the other player in the scene and chooses the entry of its player menu. */
    private static void onTheOther(int id, String entry) throws Exception {
        Phone.canvas.screen.clearScreen();
        // FIRE cycles the selector through the scene: at most eight presses look for the wire
        // player selected and shown, then one more FIRE opens its player menu.
        for (int i = 0; i < 8 && !(Account.getInstance().getSelector().getTarget() == Account.getInstance().getPlayers().find(id)
                && Account.getInstance().getSelector().isShown()); i++) {
            Phone.key(Phone.FIRE);
        }
        Phone.key(Phone.FIRE);
        Phone.choose(entry);
    }

    @Test
    public void a_j51AFriendAddedByNameIsListedOnline() throws Exception {
        Phone.openMenu(LISTS, "Ds\u00e1ch b\u1ea1n");
        // A name with no character comes first: the server finds nobody and the phone shows an
        // alert, which is dismissed before the real friend is added.
        for (String name : new String[] {"Khongco", OTHER}) {
            Phone.key(Phone.LEFT_SOFT);
            Phone.choose("Th\u00eam b\u1ea1n");
            ((TextField) Phone.field(friends(), "nameField")).setString(" " + name);
            // The OK command is fired inside Phone.run rather than called from the test thread;
            // Runnable.run cannot throw a checked exception, so a failure is rethrown wrapped.
            Phone.run(new Runnable() {
                public void run() {
                    try {
                        friends().commandAction((Command) Phone.field(friends(), "okCommand"), null);
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                }
            });
            // Identity comparison holds because the array contains the OTHER constant itself.
            if (name != OTHER) {
                Phone.waitForGameAlert("K c\u00f3 ng\u01b0\u1eddi ch\u01a1i n\u00e0y");
                Phone.key(Phone.FIRE);
            }
        }
        waitForList(0, OTHER);
        assertEquals(OTHER + "(Online) Thu\u00e2\u0323n l\u01a1\u0323i:1", friends().getItemText(friends().friends[0]));
    }

    @Test
    public void b_j53TheFriendBlockedMovesToTheBlackListThenLeavesIt() throws Exception {
        // FIRE on the friend row opens its menu; the chosen entry blocks the friend.
        Phone.key(Phone.FIRE);
        Phone.choose("Th\u00eam v\u00e0o ds \u0111en");
        waitForList(1, OTHER);
        waitForList(0);
        // Blocking a friend makes the phone the wire player's enemy. The server tells the wire
        // with operation 0 (add), list 2 (enemies) and the phone's id, read in that order.
        DataInputStream enemy = other.read(Message.TRANSIENTENEMY_CHANGE_REQ);
        assertEquals(0, enemy.readByte());
        assertEquals(2, enemy.readByte());
        assertEquals(me(), enemy.readInt());
        // RIGHT moves to the black list tab, whose entry is then removed.
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.FIRE);
        Phone.choose("X\u00f3a ds \u0111en");
        waitForList(1);
    }

    @Test
    public void c_j50AnEnemyIsListedAndResetReloadsTheTab() throws Exception {
        // Now the wire player blocks the phone (operation 0, list 1), which puts it on the phone's
        // enemy list.
        other.send(MessageBuilder.relation((byte) 0, (byte) 1, me(), ""));
        // One more RIGHT moves from the black list tab to the enemies tab.
        Phone.key(Phone.RIGHT);
        waitForList(2, OTHER);
        // With the loaded list cleared, it reappears only if the reset entry fetches it from the
        // server again.
        friends().enemies = null;
        Phone.key(Phone.LEFT_SOFT);
        Phone.choose("Reset ds\u00e1ch");
        waitForList(2, OTHER);
    }

    @Test
    public void d_j52TheOthersSheetShowsItsAttributes() throws Exception {
        onTheOther(other.id, "Th\u00f4ng tin");
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() throws Exception {
                // The sheet is ready once the other's attributes have arrived: 150 is the maximum
                // life the server gives every character.
                return Phone.window() instanceof PlayerInfoWindow && ((PlayerInfoWindow) Phone.window()).getPlayer().getMaxHp() == 150;
            }
        });
        final PlayerInfoWindow sheet = (PlayerInfoWindow) Phone.window();
        // Tab text 0 of the sheet is the character's name.
        assertEquals(OTHER, sheet.getTabText(sheet.getPlayer(), 0));
    }

    @Test
    public void e_j65TheOthersEquipmentTabDescribesTheShirtWorn() throws Exception {
        final PlayerInfoWindow sheet = (PlayerInfoWindow) Phone.window();
        // RIGHT moves to the equipment tab; slot button 3 is the shirt slot, where each new
        // character wears its shirt.
        Phone.key(Phone.RIGHT);
        final Object shirt = ((Object[]) Phone.field(sheet, "slotButtons"))[3];
        // At most twelve DOWN presses move the focus to that button.
        for (int i = 0; i < 12 && sheet.getFocused() != shirt; i++) {
            Phone.key(Phone.DOWN);
        }
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() throws Exception {
                // The description label is filled when the sheet paints, so each poll paints onto
                // a blank 240 by 320 image before reading the label's text.
                sheet.paint(javax.microedition.lcdui.Image.createImage(240, 320).getGraphics());
                return String.valueOf(Phone.field(Phone.field(sheet, "descLabel"), "text")).contains("\u00c1o v\u1ea3i");
            }
        });
    }

    @Test
    public void f_j56TheMasterAndTheApprenticeSeeEachOther() throws Exception {
        // The phone takes the wire player as its master, and the server confirms with an alert
        // naming the master.
        onTheOther(other.id, "S\u01b0 ph\u1ee5 cho nhi\u1ec1u kinh nghi\u1ec7m h\u01a1n");
        Phone.waitForGameAlert(OTHER + " \u0111\u00e3 l\u00e0 s\u01b0 ph\u1ee5 c\u1ee7a b\u1ea1n");
        Phone.openMenu(LISTS, "C\u00f4\u0301 v\u00e2\u0300n mqh");
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() throws Exception {
                Object[] rows = ((AdvisorWindow) Phone.window()).getItems(null);
                return rows.length == 1 && rows[0].equals("S\u01b0 ph\u1ee5: " + OTHER + " C\u1ea5p 1 V\u00f5 s\u0129 (Online)");
            }
        });
        // The wire player asks for its own master and apprentices. The server answers with two
        // messages, the master list (relation 0) first, so the first read skips it and the second
        // holds relation 1 with the phone as its one apprentice.
        other.send(MessageBuilder.relationshipInfo());
        other.read(Message.QUERY_MASTERS_AND_PRENTICES_RES);
        DataInputStream apprentices = other.read(Message.QUERY_MASTERS_AND_PRENTICES_RES);
        assertEquals(1, apprentices.readByte());
        assertEquals("Namphong", Message.readUTFs(apprentices)[0]);
    }

    @Test
    public void g_j54TheInvitedPlayerAcceptsAndBothAreInTheTeam() throws Exception {
        // The server forwards the team invitation to the wire player with the phone's id.
        onTheOther(other.id, "\u0110\u00f4\u0323i");
        assertEquals(me(), other.read(Message.TEAM_INVITE_NOTIFY_REQ).readInt());
        other.send(MessageBuilder.answerTeam(me(), true));
        // Accepting forms the team with the phone as captain: the team message holds the team id,
        // skipped here, then the captain's id.
        DataInputStream team = other.read(Message.TEAM_QUERY_RES);
        team.readInt();
        assertEquals(me(), team.readInt());
        Phone.waitForGameAlert(OTHER + " \u0111\u00e3 v\u00e0o \u0111\u1ed9i");
        Phone.openMenu(LISTS, "Th\u00f4ng tin nho\u0301m");
        TeamInfoWindow window = (TeamInfoWindow) Phone.window();
        Object[] members = window.getItems(null);
        assertEquals(2, members.length);
        assertEquals("Namphong (\u0110\u1ed9i tr\u01b0\u1edfng)", window.getItemText(members[0]));
        assertEquals(OTHER, window.getItemText(members[1]));
        // The phone's rank reads 2 as captain; test h checks it reads 1 once the phone joins
        // another team as a member.
        assertEquals(2, Account.getInstance().getPlayer().getRank());
    }

    /** Opens the drop nearby; FIRE on its row (the focus goes from "Nhận" to the list first). */
    private static void loot(int row) throws Exception {
        // The request goes straight to the server, which answers only when a drop lies within 64
        // of the character: the purse at 100,150 is about 36 from the start point 120,120.
        Phone.canvas.screen.clearScreen();
        Phone.canvas.send(new Message(Message.QUICK_PICKUP_REQ), false);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() throws Exception {
                return Phone.window() instanceof PickUpWindow;
            }
        });
        Phone.keys(Phone.DOWN, row + 1);
        Phone.key(Phone.FIRE);
    }

    @Test
    public void h_j35TheCaptainGivesALootArticleAndAMemberMayNot() throws Exception {
        // Row 1 is the potion here; a captain is then asked which member receives it.
        loot(1);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() throws Exception {
                return "Ch\u1ecdn nh\u00f3m th\u00e0nh vi\u00ean".equals(Phone.window().getTopDialog().title);
            }
        });
        // DOWN picks the second member, the wire player.
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        // The potion stacks onto the wire player's third bag row: its 5 starting potions plus 1
        // makes 6, article id 1.
        DataInputStream given = other.read(Message.NOTIFY_KNAPSACKCHANGE_REQ);
        assertEquals(2, given.readShort());
        assertEquals(6, given.readShort());
        assertEquals(1L, given.readLong());
        // The wire player quits the game; leaving a team of two dissolves it, so the phone's team
        // becomes null.
        other.send(MessageBuilder.quitCommand());
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Account.getInstance().getPlayer().getTeam() == null;
            }
        });
        // A new wire player invites the phone, which joins as a plain member.
        TradeTest.Wire captain = new TradeTest.Wire("social03", "Thanhvan");
        Phone.canvas.screen.clearScreen();
        captain.send(MessageBuilder.inviteToTeam(me()));
        Phone.waitForGameAlert("Thanhvan m\u1eddi b\u1ea1n v\u00e0o \u0111\u1ed9i");
        Phone.key(Phone.LEFT_SOFT);
        // The join notice goes out to the members before the phone is added, so the captain reads
        // it.
        captain.read(Message.TEAM_MEMBER_JOIN_REQ);
        assertEquals(1, Account.getInstance().getPlayer().getRank());
        // Only the charm is left in the drop now. A member may not assign it, and the alert starts
        // with the article's name.
        loot(1);
        Phone.waitForAlert("B\u00f9a may m\u1eafnCh\u1ec9 c\u00f3 th\u1ec3 ph\u00e2n c\u00f4ng c\u1ee7a \u0111\u1ed9i tr\u01b0\u1edfng");
        // From here on the tests act on the captain; the first wire player is out of the game.
        other = captain;
    }

    @Test
    public void i_j57TheFollowerWalksAfterThePlayerFollowed() throws Exception {
        // The phone follows the captain, who then walks to 200,130.
        onTheOther(other.id, "Theo");
        other.send(MessageBuilder.move(200, 130));
        // The server logs each move as a line; this one shows the phone's own character reaching
        // the captain's point on map 1.
        Phone.waitForLine("Namphong at 200,130 on map 1");
        assertNotNull(Account.getInstance().getPlayers().find(other.id));
        assertTrue(Account.getInstance().following);
    }
}
