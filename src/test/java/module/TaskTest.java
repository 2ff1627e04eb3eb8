/*
 * Drives the task screens of the phone client: the wolf-hunt mission that every new character
 * starts with is viewed, walked to, shared with a team captain played through TradeTest.Wire, and
 * abandoned. An offered mission is then accepted. Sharing needs a team, so the captain first drops
 * the mission itself and invites the phone before the list is opened.
 */
package module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Account;
import unnamed.MessageBox;
import unnamed.PlayerTask;
import unnamed.Message;
import unnamed.MessageBuilder;
import unnamed.Objective;
import unnamed.Player;
import unnamed.TaskListWindow;
import unnamed.TaskWindow;

/** The task list: view, walk to the target, share, abandon (J74); a task offered and accepted (J75). */
public class TaskTest {

    @BeforeClass
    public static void enterTheGame() throws Exception {
        Phone.start();
        Phone.enter("tasks001", "Hiepkhach");
    }

    private static final String WOLVES = "Di\u1ec7t s\u00f3i hoang";

    /** The task of the mission in the group, 0 taken or 1 available. */
    private static PlayerTask task(int group) {
        // Group 0 holds the tasks taken and group 1 those available; the result is null when the
        // mission is not in the group.
        return Account.getInstance().getPlayer().findChatTarget(group, WOLVES);
    }

    private static void openTheList() throws Exception {
        Phone.openMenu("Nh\u1eadn nhi\u1ec7m v\u1ee5");
        Phone.key(Phone.FIRE);
    }

    @Test
    public void theListShowsTheTaskItsObjectivesWalksSharesAndAbandons() throws Exception {
        // The mission comes with a new character, so this waits for the task lists sent on
        // entering.
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return task(0) != null;
            }
        });
        final Player player = Account.getInstance().getPlayer();
        TradeTest.Wire captain = new TradeTest.Wire("tasks002", "Doitruong");
        // Action 3 abandons mission 1 for the captain; a captain that already held the mission
        // would get no share. The read waits until the server has done it.
        captain.send(MessageBuilder.taskAction((byte) 3, 1, (byte) 0));
        captain.read(Message.TASK_SEND_ACTION_RES);
        captain.send(MessageBuilder.inviteToTeam(player.getId()));
        Phone.waitForGameAlert("Doitruong m\u1eddi b\u1ea1n v\u00e0o \u0111\u1ed9i");
        Phone.key(Phone.LEFT_SOFT);
        // The phone is in the team once its player has a leader.
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return player.getLeader() != null;
            }
        });
        openTheList();
        assertTrue(Phone.window() instanceof TaskListWindow);
        Phone.choose("Xem nhi\u1ec7m v\u1ee5");
        TaskWindow view = (TaskWindow) Phone.window().getTopDialog();
        assertEquals("Xem nhi\u1ec7m v\u1ee5:" + WOLVES, view.title);
        Objective wolves = task(0).getMission().getObjectives()[0];
        // The objective shows its target with 0 beaten of the 3 the mission needs.
        assertTrue(view.getItemText(wolves).startsWith("M\u1ee5c ti\u00eau:S\u00f3i hoang  0/3"));
        Phone.key(Phone.RIGHT_SOFT);
        Phone.choose("T\u00ecm ki\u1ebfm m\u1ee5c ti\u00eau");
        // Searching for the objective walks the player to the mission's target point, 230,170.
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return player.getX() == 230 && player.getY() == 170;
            }
        });
        Phone.choose("Chia s\u1ebb nhi\u1ec7m v\u1ee5");
        Phone.waitForGameAlert("\u0110\u00e3 chia s\u1ebb nhi\u1ec7m v\u1ee5: " + WOLVES);
        // The share reaches the captain as a task of group 1 (available) for mission 1.
        DataInputStream put = captain.read(Message.TASK_SEND_ENTITY_REQ);
        assertEquals(1, put.readByte());
        assertEquals(1, put.readInt());
        Phone.keys(Phone.FIRE, 2);
        Phone.choose("B\u1ecf nhi\u1ec7m v\u1ee5");
        // Abandoning asks for confirmation first; FIRE gives it.
        assertTrue(Phone.window().getTopDialog() instanceof MessageBox);
        Phone.key(Phone.FIRE);
        // After the abandon the server resends the lists, so the task moves from group 0 to group
        // 1.
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return task(0) == null && task(1) != null;
            }
        });
    }

    @Test
    public void anOfferedTaskIsAcceptedAndListed() throws Exception {
        Phone.canvas.screen.clearScreen();
        Phone.key(Phone.RIGHT_SOFT);
        // This entry asks the server for the first mission the character has not taken.
        Phone.press("S\u1ef1 ki\u1ec7n");
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() throws Exception {
                return Phone.window() instanceof TaskWindow;
            }
        });
        String title = Phone.window().title;
        assertTrue(title.startsWith("Truy c\u1eadp nhi\u1ec7m v\u1ee5:"));
        Phone.key(Phone.LEFT_SOFT);
        // The mission's name is taken from the title after the colon. The test therefore holds
        // whichever mission is offered, in whatever order the two tests run.
        final String mission = title.substring(title.indexOf(':') + 1);
        Phone.waitForGameAlert("\u0110\u00e3 nh\u1eadn nhi\u1ec7m v\u1ee5: " + mission);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Account.getInstance().getPlayer().findChatTarget(0, mission) != null;
            }
        });
    }
}
