/*
 * Tests the character's maps, path-finding, fighting and death against the running phone and
 * server, with the methods run in name order because each one starts where the one before it left
 * the character. One account and character are entered once, and every test reads the same player.
 * The test thread drives the game through hot keys and menus using travel, attack and maps. It
 * then waits either for a server log line or for a scene condition, and waitFor checks both the
 * map's name and the screen's private loading flag.
 */
package module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.Account;
import unnamed.AutoPathWindow;
import unnamed.ChatMessage;
import unnamed.Creature;
import unnamed.MapRegionPanel;
import unnamed.Player;
import unnamed.SceneObject;
import unnamed.Skill;
import unnamed.WorldMapWindow;

/** The maps (J81), path-finding (J82), fighting (J83) and the character's death (J88), in that order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MapFightTest {

    /**
     * These are world names, compared with getWorld().getName() by waitFor, chosen as labels in
     * the path window and matched in the server's log lines.
     */
    private static final String FOREST = "R\u1eebng Tr\u00fac", VILLAGE = "L\u00e0ng T\u00e2n Th\u1ee7";
    /**
     * Fetched once after entering, so position, experience, cooldowns and HP left by one test are
     * what the next test starts from.
     */
    private static Player player;

    @BeforeClass
    public static void enterTheGame() throws Exception {
        // start returns at once when the phone already runs, so this class shares one MIDlet and
        // server with the other test classes; enter then registers a new account.
        Phone.start();
        Phone.enter("fight001", "Vosi");
        player = Account.getInstance().getPlayer();
        // Waiting here means the first test starts with the village scene fully loaded.
        waitFor(VILLAGE);
    }

    /** Waits for the scene of the map. */
    private static void waitFor(final String map) throws Exception {
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() throws Exception {
                // The name alone could match while the new scene is still loading, so the loading
                // flag must also be false.
                return map.equals(Account.getInstance().getWorld().getName())
                        && !((Boolean) Phone.field(Phone.canvas.screen, "loading")).booleanValue();
            }
        });
    }

    /** Walks to the map by path-finding, from hot key 7. */
    private static void travel(String map) throws Exception {
        Phone.canvas.screen.clearScreen();
        Phone.key('7');
        // Checked before choose, which reads its list from the window on top.
        assertTrue(Phone.window() instanceof AutoPathWindow);
        Phone.choose(map);
        waitFor(map);
    }

    /**
     * FIRE until the creature of the name is the target, then FIRE again to attack it. The creatures
     * of a map may come just after its scene has loaded, so the one named is waited for first.
     */
    private static Creature attack(final String name) throws Exception {
        // Polls the entities around the player for a Creature with exactly this name, for up to
        // Phone.waitFor's 150 tries of 100 ms.
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                java.util.Vector around = Account.getInstance().getPlayers().getEntities();
                for (int i = 0; i < around.size(); i++) {
                    if (around.elementAt(i) instanceof Creature && name.equals(((Creature) around.elementAt(i)).getName())) {
                        return true;
                    }
                }
                return false;
            }
        });
        // Each FIRE moves the selector to the next target, for at most five presses; if none of
        // them reaches the creature, the cast below gets whatever is targeted and throws
        // ClassCastException when that is not a Creature.
        for (int i = 0; i < 5 && !(target() instanceof Creature && name.equals(((Creature) target()).getName())); i++) {
            Phone.key(Phone.FIRE);
        }
        // Taken before the attacking FIRE so the caller still holds the creature after it dies and
        // leaves the scene.
        Creature monster = (Creature) target();
        Phone.key(Phone.FIRE);
        return monster;
    }

    private static Object target() {
        return Account.getInstance().getSelector().getTarget();
    }

    private static String lastLine() {
        // Text of the newest chat line; Vector.lastElement throws NoSuchElementException when the
        // chat is empty.
        return ((ChatMessage) player.getChat().getLines().lastElement()).text;
    }

    private static void maps(String label) throws Exception {
        Phone.openMenu("Th\u00f4ng tin ba\u0309n \u0111\u00f4\u0300", label);
    }

    @Test
    public void j81TheAreaMapWalksToThePointPickedButNotIntoAnObstacleAndTheWorldMapOpens() throws Exception {
        maps("B\u1ea3n \u0111\u1ed3 khu v\u1ef1c");
        final MapRegionPanel map = (MapRegionPanel) Phone.window().getFocused();
        // Five DOWN presses move the panel's picked point, FIRE walks there, and the server's line
        // must report that same point on map 1.
        Phone.keys(Phone.DOWN, 5);
        Phone.key(Phone.FIRE);
        Phone.waitForLine("Vosi at " + map.getSelectedX() + "," + map.getSelectedY() + " on map 1");
        assertEquals(map.getSelectedY(), player.getY());
        unnamed.MapStore world = Account.getInstance().getWorld();
        // Placing the character at 60,56 is expected to return 2, and the segment from 30,56 to
        // 100,56 through that point must be blocked in the collision map.
        assertEquals(2, player.setGuildMapPosition(60, 56, world, false, 0));
        assertFalse(world.collision.isVisible((short) 30, (short) 56, (short) 100, (short) 56));
        maps("B\u1ea3n \u0111\u1ed3 th\u1ebf gi\u1edbi");
        assertTrue(Phone.window() instanceof WorldMapWindow);
    }

    @Test
    public void j82PathFindingAndATargetOnAnotherMapWalkThroughTheLinks() throws Exception {
        travel(FOREST);
        Phone.waitForLine("Vosi goes to " + FOREST);
        travel(VILLAGE);
        // moveTo runs on the canvas's thread so it does not race the game loop; the target lies on
        // the forest map, map 2, so the walk has to pass through the links between maps.
        Phone.run(new Runnable() {
            public void run() {
                player.moveTo(100, 60, FOREST);
            }
        });
        Phone.waitForLine("Vosi at 100,60 on map 2");
        // Returns to the village so that j83's check against skills in the village holds.
        travel(VILLAGE);
    }

    @Test
    public void j83AnAttackCastsUntilTheMonsterDiesASkillWaitsForItsCooldownAndTheVillageForbidsOthers() throws Exception {
        Phone.canvas.screen.clearScreen();
        Phone.key('3');
        // Hot key 3 in the village is refused, and this exact text must be the newest chat line.
        assertEquals("Bot BrightShadow nh\u00e0 n\u01b0\u1edbc k th\u1ec3 s\u1eed d\u1ee5ng c\u00e1c k\u1ef9 n\u0103ng", lastLine());
        final Creature wolf = attack("S\u00f3i hoang");
        Phone.waitForLine("Vosi casts \u0110\u00e1nh th\u01b0\u1eddng on S\u00f3i hoang");
        // Hot key 2 casts skills[1] of the primary set, and the server logs the cast by the
        // skill's name.
        Phone.key('2');
        Skill skill = Account.getInstance().getSkillSet().primary.skills[1];
        Phone.waitForLine("Vosi casts " + skill.name + " on S\u00f3i hoang");
        Phone.key('2');
        Thread.sleep(1500);
        // split yields one piece more than the number of times the text occurs, so 2 means a
        // single cast: the second press, made during the cooldown, has not been cast after 1.5 s.
        assertEquals(2, Phone.log.text().split("Vosi casts " + skill.name).length);
        assertTrue(player.skillCast.isCoolingDown(skill.getId()));
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Account.getInstance().getPlayers().find(wolf.getId()) == null;
            }
        });
        // Three pieces means two casts, so the press held back by the cooldown was cast before the
        // wolf was removed.
        assertEquals(3, Phone.log.text().split("Vosi casts " + skill.name).length);
        // Forty experience is the total expected after this single kill, since the character is
        // new.
        assertEquals(40, player.getExp());
        assertTrue(Account.getInstance().getPlayers().getEntities().lastElement() instanceof SceneObject);
    }

    @Test
    public void j88AStrongerMonsterKillsTheCharacterWhoRevivesInTheVillage() throws Exception {
        // The returned creature is not needed here; the character is expected to lose this fight.
        travel(FOREST);
        attack("G\u1ea5u r\u1eebng");
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return player.isDead();
            }
        });
        assertEquals("G\u1ea5u r\u1eebng \u0111\u00e3 \u0111\u00e1nh b\u1ea1i b\u1ea1n", Account.getInstance().message);
        // After death the character is moved back to the village, and waitFor also waits for that
        // scene to load.
        waitFor(VILLAGE);
        // HP is polled because it reaches 150 only some time after the village has loaded.
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return player.getHp() == 150;
            }
        });
        assertEquals("\u0110\u00e3 h\u1ed3i sinh \u1edf " + VILLAGE, Account.getInstance().message);
    }
}
