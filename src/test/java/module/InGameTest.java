/*
 * Enters one character, Chienbinh, and drives the in-game screen: the main menu's labels and what
 * each opens, the quick buttons, a screen filled in by the server, the refresh and line check
 * requests, and a return through the character list followed by a fresh login. Each test sets up
 * its own start, either opening the menu or clearing the screen first, and checks its result
 * through windows, alerts or lines in Phone.log.
 */
package module;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.MessageBox;

/** The in-game screen: its menus, its quick buttons, server screens and leaving (J12-J17). */
public class InGameTest {

    /**
     * The main menu's labels in order, some with a trailing space; the first test compares these
     * very String objects by identity.
     */
    private static final String[] MENU = {"C\u1eeda h\u00e0ng", "T\u00fai \u0111\u1ef1ng \u0111\u1ed3", "Th\u00f4ng tin nh\u00e2n v\u1eadt",
            "K\u1ef9 n\u0103ng nh\u00e2n v\u1eadt ", "T\u1ef1 t\u00ecm \u0111\u01b0\u1eddng", "Nh\u1eadn nhi\u1ec7m v\u1ee5",
            "Th\u00f4ng tin ba\u0309n \u0111\u00f4\u0300", "Quan h\u1ec7 x\u00e3 h\u1ed9i", "Kho Bang", "Chat ", "C\u00e0i \u0111\u1eb7t h\u1ec7 th\u1ed1ng"};

    @BeforeClass
    public static void enterTheGame() throws Exception {
        Phone.start();
        Phone.enter("ingame01", "Chienbinh");
    }

    @Test
    public void theMenuOffersItsLabelsAndEachOpens() throws Exception {
        Phone.openMenu();
        assertArrayEquals(MENU, Phone.menu().getItems());
        // Entries 0, 2, 6, 7 and 10 open a window titled with their own label; in entry 7 without
        // a guild, label index 2 is the founding entry.
        String[] submenus = {MENU[0], MENU[2], MENU[6], MENU[7], MENU[10]};
        for (int i = 0; i < submenus.length; i++) {
            Phone.openMenu();
            Phone.choose(submenus[i]);
            assertEquals(submenus[i], Phone.window().title);
            // Identity comparison works because submenus holds the same references as MENU.
            if (submenus[i] == MENU[7]) {
                assertEquals("T\u1ea1o Bang", Phone.menu().getLabel(2));
            }
        }
        // Every entry is then chosen once; entry 8 is answered by a game alert, which must appear
        // before the loop goes on.
        for (int i = 0; i < MENU.length; i++) {
            Phone.openMenu();
            Phone.choose(MENU[i]);
            if (MENU[i] == MENU[8]) {
                Phone.waitForGameAlert("B\u1ea1n k c\u00f3 b\u0103ng nh\u00f3m!");
            }
        }
    }

    @Test
    public void quickButtonsSendEmotesAndPhrasesAndCheckTheGuild() throws Exception {
        Phone.canvas.screen.clearScreen();
        Phone.key(Phone.RIGHT_SOFT);
        // The first entry of the face picker sends its phrase, which shows up in the log as a chat
        // line from Chienbinh.
        Phone.press("Ch\u1ecdn m\u0103\u0323t");
        assertEquals("Ch\u1ecdn m\u0103\u0323t", Phone.window().title);
        Phone.key(Phone.FIRE);
        Phone.waitForLine("chat [0] Chienbinh: ch\u00e0o m\u1ecdi ng\u01b0\u1eddi.");
        Phone.key(Phone.RIGHT_SOFT);
        Phone.press("Ph\u00e1t bi\u1ec3u nhanh");
        // DOWN moves to the second quick phrase before FIRE sends it.
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.waitForLine("chat [0] Chienbinh: C\u1ea3m \u01a1n!");
        Phone.key(Phone.RIGHT_SOFT);
        Phone.press("Th\u00f4ng tin Bang");
        // The guild button opens a window whose message text is the same one the warehouse entry
        // alerted in the first test.
        assertEquals("B\u1ea1n k c\u00f3 b\u0103ng nh\u00f3m!", Phone.field(Phone.field(Phone.window(), "message"), "text"));
    }

    @Test
    public void serverScreensAnswerWithTheirText() throws Exception {
        Phone.openMenu();
        Phone.choose(MENU[0]);
        Phone.choose("L\u01b0\u01a1ng l\u01b0u tr\u1eef");
        // The text comes from the server, so the wait checks both that a MessageBox is shown and
        // what its message says.
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() throws Exception {
                return Phone.window() instanceof MessageBox
                        && "Ch\u01b0a c\u00f3 l\u01b0\u01a1ng.".equals(Phone.field(Phone.field(Phone.window(), "message"), "text"));
            }
        });
    }

    @Test
    public void refreshAndLineCheckReachTheServer() throws Exception {
        Phone.canvas.screen.clearScreen();
        Phone.key(Phone.RIGHT_SOFT);
        Phone.press("L\u00e0m m\u1edbi");
        // Each action counts as done when its request name appears in the log for the account
        // ingame01.
        Phone.waitForLine("<- AROUND_REFRESH_REQ (ingame01)");
        Phone.openMenu();
        Phone.choose(MENU[10]);
        Phone.choose("Ki\u1ec3m tra \u0111\u01b0\u01a1\u0300ng");
        Phone.waitForLine("<- LINE_CHECK_REQ (ingame01)");
    }

    @Test
    public void characterListAndLogInAgain() throws Exception {
        Phone.openMenu();
        Phone.choose(MENU[10]);
        Phone.choose("Ds nh\u00e2n v\u1eadt");
        Phone.waitForWindow(Phone.CHARACTERS);
        Phone.key(Phone.FIRE);
        Phone.waitForGame();
        Phone.openMenu();
        Phone.choose(MENU[10]);
        Phone.choose("\u0110\u0103ng nh\u1eadp l\u1ea7n n\u1eefa");
        // PLAYER_ENTER_REQ must appear at least three times, split giving one part more than
        // matches: the first entry, the return through the character list, and this login.
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Phone.canvas.screen instanceof GameScreen && Phone.log.text().split("PLAYER_ENTER_REQ").length > 3;
            }
        });
        // After the login the canvas has a reader again and a player query was sent for the
        // account.
        assertNotNull(Phone.canvas.getReader());
        assertTrue(Phone.log.text().contains("<- QUERY_PLAYER_REQ (ingame01)"));
    }
}
