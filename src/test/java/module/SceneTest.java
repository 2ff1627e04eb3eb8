/*
 * Enters a new character once, then checks the entering traffic, the scene's creatures and target,
 * and movement. The checks count requests in the shared log that Phone echoes from standard
 * output.
 */
package module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Account;
import unnamed.Creature;
import unnamed.Entity;
import unnamed.Player;

/** The map's loading with its images (J85, J86), the scene and its target (J88). */
public class SceneTest {

    @BeforeClass
    public static void enterTheGame() throws Exception {
        Phone.start();
        Phone.enter("scene001", "Dulich");
    }

    @Test
    public void enteringDownloadsTheMissingImagesOnceAndShowsTheCreaturesAround() throws Exception {
        // Each of these lines must be logged by the server before the scene is checked.
        String[] served = {"images of type 107: 1", "images of type 108: 1", "images of type 7: 1 2", "images of type 8: 101"};
        for (int i = 0; i < served.length; i++) {
            Phone.waitForLine(served[i]);
        }
        Vector around = Account.getInstance().getPlayers().getEntities();
        // Three entities are expected around the new character in the village.
        assertEquals(3, around.size());
        assertEquals("L\u00e0ng T\u00e2n Th\u1ee7", Account.getInstance().getWorld().getName());
        // The number of pieces is one more than the number of UPDATE_REQ seen so far, and it is
        // recorded before logging in again.
        int requests = Phone.log.text().split("UPDATE_REQ").length;
        Phone.key(Phone.LEFT_SOFT);
        Phone.choose("C\u00e0i \u0111\u1eb7t h\u1ec7 th\u1ed1ng");
        Phone.choose("\u0110\u0103ng nh\u1eadp l\u1ea7n n\u1eefa");
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                // More than two pieces means PLAYER_ENTER_REQ has been sent at least twice, once
                // for the first entry and once for the new login.
                return Phone.log.text().split("PLAYER_ENTER_REQ").length > 2;
            }
        });
        Phone.waitForGame();
        // The same count after entering again means the images already downloaded were not
        // requested a second time.
        assertEquals(requests, Phone.log.text().split("UPDATE_REQ").length);
    }

    @Test
    public void fireMarksTheNextTargetAndAnEmoteNamesIt() throws Exception {
        Phone.canvas.screen.clearScreen();
        // One FIRE on a cleared screen sets the selector's target, and the emote's chat line must
        // then name that creature.
        Phone.key(Phone.FIRE);
        Entity target = Account.getInstance().getSelector().getTarget();
        assertNotNull(target);
        Phone.key(Phone.RIGHT_SOFT);
        Phone.press("Ch\u1ecdn m\u0103\u0323t");
        Phone.key(Phone.FIRE);
        Phone.waitForLine("chat [0] Dulich: ch\u00e0o [" + ((Creature) target).getName() + "].");
    }

    @Test
    public void aCreatureWalksToWhereItIsSent() throws Exception {
        Player player = Account.getInstance().getPlayer();
        player.moveTo(player.getX() + 20, player.getY(), Account.getInstance().getWorld().getName());
        // The expected X is read after moveTo, while the player is still at its starting point,
        // and the wait also needs the path to be null, meaning the walk has ended.
        final int x = player.getX() + 20;
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Account.getInstance().getPlayer().getX() == x && Account.getInstance().getPlayer().getPath() == null;
            }
        });
    }
}
