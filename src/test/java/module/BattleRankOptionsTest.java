/*
 * Drives the game client through a simulated phone: every test shares one session on account
 * "battle01" as the player "Tuongquan", entered once before the first test. Each test opens menus
 * by their labels, presses keys and choices, then waits on the current window, the account's
 * fields or the log until the expected state shows. The tests cover battlefield sign-up and
 * leaving the queue, the battlefield info window, the ranking boards with the action on their
 * first row, and the options window, whose saved values must come back from storage while backing
 * out saves nothing.
 */
package module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Account;
import unnamed.BattleWindow;
import unnamed.Battlefield;
import unnamed.BattlefieldInfoWindow;
import unnamed.PlayerActionMenu;
import unnamed.MessageBuilder;
import unnamed.RankWindow;
import unnamed.SettingsWindow;

/** Battlefield sign-up (J77) and info (J78), the rankings (J79) and the client options (J80). */
public class BattleRankOptionsTest {

    @BeforeClass
    public static void enterTheGame() throws Exception {
        Phone.start();
        Phone.enter("battle01", "Tuongquan");
    }

    /**
     * Casts the current window to BattleWindow, so it only works while the battlefield list is
     * open; index 1 of the result is the row the sign-up test drives.
     */
    private static Battlefield[] battlefields() throws Exception {
        return (Battlefield[]) ((BattleWindow) Phone.window()).getItems(null);
    }

    private static void waitForStatus(final int status) throws Exception {
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() throws Exception {
                // The null check guards the first read before indexing row 1; status 0 is the row
                // before joining and 1 after, as the waits in the sign-up test show.
                return battlefields() != null && battlefields()[1].getStatus() == status;
            }
        });
    }

    @Test
    public void signingUpAndLeavingTheQueueChangeTheRow() throws Exception {
        Phone.openMenu("Th\u00f4ng tin nh\u00e2n v\u1eadt", "Battlefield \u1ee9ng d\u1ee5ng");
        waitForStatus(0);
        // DOWN moves focus from the first row to row 1, so FIRE opens that row's choices.
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.choose("Nh\u1eadp \u0111\u00f4\u0323i");
        waitForStatus(1);
        // After joining, the row text ends with a waiting count of 1, the phone's own player.
        assertEquals("C\u1ed5 Chi\u1ebfn Tr\u01b0\u1eddng(Pha\u0323m vi t\u1ea1i),\u0111ang ch\u1edd: 1", ((BattleWindow) Phone.window()).getItemText(battlefields()[1]));
        Phone.key(Phone.FIRE);
        Phone.choose("\u0110\u1ec3 l\u1ea1i h\u00e0ng ");
        // Leaving the queue must return the row to status 0, which also leaves the session clean
        // for later tests.
        waitForStatus(0);
    }

    @Test
    public void theInfoShowsTheBattleOnlyInOne() throws Exception {
        Phone.openMenu("Th\u00f4ng tin nh\u00e2n v\u1eadt", "Th\u00f4ng tin chi\u1ebfn tr\u01b0\u1eddng");
        // The player is in no battlefield yet, so the same menu entry answers with an alert
        // instead of the info window.
        Phone.waitForGameAlert("B\u1ea1n k \u01a1\u0309 chi\u1ebfn tr\u01b0\u1eddng");
        // Puts the player into battlefield 1 by sending the command straight through the canvas
        // rather than the menus; the wait then blocks until the account reports it.
        Phone.canvas.send(MessageBuilder.battleCommand(1, 0), false);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Account.getInstance().getPlayer().isInBattlefield();
            }
        });
        Phone.openMenu("Th\u00f4ng tin nh\u00e2n v\u1eadt", "Th\u00f4ng tin chi\u1ebfn tr\u01b0\u1eddng");
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() throws Exception {
                // The string sits two fields deep: the window's "text" field holds an object whose
                // own "text" field is the shown text.
                return Phone.window() instanceof BattlefieldInfoWindow && ((String) Phone.field(Phone.field(Phone.window(), "text"), "text"))
                        .startsWith("T\u1ea7n L\u0103ng\nHai phe");
            }
        });
        // The last row is the player's name with a score of 0, since nothing was fought.
        assertTrue(((String) Phone.field(Phone.field(Phone.window(), "text"), "text")).endsWith("\nTuongquan: 0"));
    }

    /** Opens the board of the rankings menu and presses its action on the first row. */
    private static void board(final String name) throws Exception {
        Phone.openMenu("C\u1eeda h\u00e0ng", "Kh\u00e1i qu\u00e1t cu\u1ed9c s\u1ed1ng");
        Phone.waitForWindow("Kh\u00e1i qu\u00e1t cu\u1ed9c s\u1ed1ng");
        Phone.choose(name);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() throws Exception {
                return Phone.window() instanceof RankWindow && name.equals(Phone.window().title);
            }
        });
        // LEFT_SOFT fires the board's action on the first row, which opens a choice list on two
        // boards and a PlayerActionMenu on the other.
        Phone.key(Phone.LEFT_SOFT);
    }

    @Test
    public void eachBoardOpensAndItsActionWorksOnARow() throws Exception {
        board("Th\u1ea7n binh");
        Phone.choose("Chi ti\u1ebft");
        // The detail choice must send an article info request logged for this account.
        Phone.waitForLine("<- QUERY_ARTICLE_INFO_REQ (battle01)");
        board("Cao th\u1ee7");
        // The second board's action opens the player menu directly, with no choice to make.
        assertTrue(Phone.window().getTopDialog() instanceof PlayerActionMenu);
        board("Bang h\u1ed9i");
        Phone.choose("Th\u00f4ng tin Bang");
        Phone.waitForLine("<- GANG_DETAIL_NAME_REQ (battle01)");
    }

    @Test
    public void optionsAreSavedForTheNextStartAndBackLeavesThem() throws Exception {
        final Account settings = Account.getInstance();
        Phone.openMenu("C\u00e0i \u0111\u1eb7t h\u1ec7 th\u1ed1ng", "T\u00f9y ch\u1ecdn");
        SettingsWindow window = (SettingsWindow) Phone.window();
        Phone.key(Phone.DOWN);
        // DOWN from the first control must land on the music toggle, confirming the focus order
        // before UP returns to the top.
        assertEquals(Phone.field(window, "musicToggle"), window.getFocused());
        Phone.key(Phone.UP);
        // RIGHT then DOWN moves focus to the skill toggle, as the assertion checks.
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.DOWN);
        assertEquals(Phone.field(window, "skillToggle"), window.getFocused());
        // RIGHT changes the skill toggle; two DOWNs and another RIGHT change the scale, giving
        // skillOn true and scale 2 once saved.
        Phone.key(Phone.RIGHT);
        Phone.keys(Phone.DOWN, 2);
        Phone.key(Phone.RIGHT);
        // Splitting on the request name gives one part more than its count, e.g. two earlier
        // requests give 3; comparing after saving proves a new view size request went out.
        int sizes = Phone.log.text().split("VIEW_SIZE_REQ").length;
        Phone.key(Phone.LEFT_SOFT);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return settings.skillOn && settings.scale == 2;
            }
        });
        Phone.waitForLine("VIEW_SIZE_REQ");
        assertTrue(Phone.log.text().split("VIEW_SIZE_REQ").length > sizes);
        Phone.openMenu("C\u00e0i \u0111\u1eb7t h\u1ec7 th\u1ed1ng", "T\u00f9y ch\u1ecdn");
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.RIGHT);
        // The same keys change the values again, but RIGHT_SOFT backs out and closes the window
        // without saving them.
        Phone.key(Phone.RIGHT_SOFT);
        assertFalse(Phone.window() instanceof SettingsWindow);
        // Overwriting the in-memory values and reloading the stored data must bring back true and
        // 2 from the first save, proving the back key wrote nothing.
        settings.skillOn = false;
        settings.scale = 1;
        LoginScreen.loadPersistedData();
        assertTrue(settings.skillOn);
        assertEquals(2, settings.scale);
    }
}
