/*
 * Exercises the character sheet, the skills window and the hot keys of one player, entered once
 * and held in a static field. The tests run in name order because each builds on the state the
 * previous ones left: the point spent in j66 and the two in j70 use up the skill points, the key
 * set in j71 is read back in j72, and j73 presses the keys set in j72. Private fields of windows
 * and panels are read by name through Phone.field, and the stored hot key record is read back with
 * RecordStore and Preferences.load to prove what was saved.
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
import unnamed.ArticleCache;
import unnamed.ArticleStore;
import unnamed.ChoiceEvent;
import unnamed.Entry;
import unnamed.GameState;
import unnamed.HonorInfo;
import unnamed.InventoryWindow;
import unnamed.ItemSlot;
import unnamed.Buff;
import unnamed.MenuAction;
import unnamed.Player;
import unnamed.PlayerInfoWindow;
import unnamed.Preferences;
import unnamed.RecordStore;
import unnamed.Skill;
import unnamed.SkillSlot;
import unnamed.SkillWindow;
import unnamed.Slot;

/** The character sheet, the skills and the hot keys (J64-J73), in the order of the jobs. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CharacterTest {

    /**
     * Menu labels reused by several tests; the skills label keeps its trailing space as the menu
     * spells it.
     */
    private static final String INFO = "Th\u00f4ng tin nh\u00e2n v\u1eadt", SHEET = "K\u00fd t\u1ef1 thu\u1ed9c t\u00ednh",
            SKILLS = "K\u1ef9 n\u0103ng nh\u00e2n v\u1eadt ";
    /**
     * Taken from the game screen once in setup and shared by all tests, so its stats, buffs and
     * points carry over between them.
     */
    private static Player player;

    @BeforeClass
    public static void enterTheGame() throws Exception {
        Phone.start();
        Phone.enter("sheet001", "Anhhung");
        player = GameScreen.getPlayer((GameScreen) Phone.canvas.screen);
    }

    /**
     * Opens the sheet and presses RIGHT tab times from the first tab, so 0 stays on the first tab;
     * the window is assumed to be the sheet.
     */
    private static PlayerInfoWindow sheet(int tab) throws Exception {
        Phone.openMenu(INFO, SHEET);
        Phone.keys(Phone.RIGHT, tab);
        return (PlayerInfoWindow) Phone.window();
    }

    /**
     * Reads the array anew on each call so tests see levels and tooltips updated by the server.
     */
    private static Skill[] mainSkills() {
        return Account.getInstance().getSkillSet().primary.skills;
    }

    @Test
    public void j64SheetShowsTheStatsAndItsTabsStopAtTheEnds() throws Exception {
        final PlayerInfoWindow sheet = sheet(0);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                // Stats arrive after the sheet opens, so the test waits for the health line of tab
                // 3 before checking the others.
                return "Sinh l\u1ef1c:150/150".equals(sheet.getTabText(player, 3));
            }
        });
        // The text of tab 1 joins its cells with no separators, ending in level 1.
        assertEquals("Ph\u00e0m nh\u00e2nG\u1eedi1C\u1ea5p", sheet.getTabText(player, 1));
        // LEFT on the first tab leaves it at 0, and five RIGHTs stop at the last tab, 3, with the
        // choice widget following the same index.
        Phone.key(Phone.LEFT);
        assertEquals(0, Phone.field(sheet, "selectedTab"));
        Phone.keys(Phone.RIGHT, 5);
        assertEquals(3, Phone.field(sheet, "selectedTab"));
        assertEquals(3, ((ChoiceEvent) Phone.field(sheet, "tabs")).getSelectedIndex());
        // DOWN then UP brings focus back to the tab row so LEFT moves tabs again, from 3 to 2.
        Phone.key(Phone.DOWN);
        Phone.key(Phone.UP);
        Phone.key(Phone.LEFT);
        assertEquals(2, Phone.field(sheet, "selectedTab"));
    }

    @Test
    public void j64bDownScrollsTheSheetToItsLastRow() throws Exception {
        unnamed.WidgetPanel rows = (unnamed.WidgetPanel) Phone.field(sheet(0), "itemListPanel");
        Phone.key(Phone.DOWN);
        // One DOWN scrolls by whole cells: height / cellSize * cellSize rounds down, e.g. height
        // 100 and cell 12 give an offset of 96.
        assertEquals(rows.getHeight() / unnamed.Fonts.cellSize * unnamed.Fonts.cellSize, Phone.field(rows, "offset"));
        Phone.keys(Phone.DOWN, 2);
        // Two more DOWNs stop at the end, where the 25 rows fill the panel's bottom: with cell 12
        // and height 100 the offset is 300 - 100 = 200.
        assertEquals(25 * unnamed.Fonts.cellSize - rows.getHeight(), Phone.field(rows, "offset"));
    }

    @Test
    public void j66ReputationsAreNoneThenTheSkillPointsSpent() throws Exception {
        PlayerInfoWindow sheet = sheet(1);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                // Reputations come from the server after the tab opens, so the test waits until
                // the list exists.
                return GameState.getInstance().reputes != null;
            }
        });
        // No reputation yet, so tab 1 lists nothing and item 3 shows its empty text.
        assertEquals(0, sheet.getItems(new Integer(1)).length);
        assertEquals("K c\u00f3 g\u00ec", Phone.field(sheet.getItem(3), "emptyText"));
        // The log must show skill 1 at level 2 with 2 points left, the count j70 starts from.
        Phone.canvas.send(unnamed.MessageBuilder.allocateSkillPoint(0, (byte) 1), false);
        Phone.waitForLine("Anhhung: " + mainSkills()[1].name + " level 2, 2 points left");
        // The sheet is reopened so the new reputation entry is fetched; the wait ends once tab 1
        // lists exactly one.
        final PlayerInfoWindow again = sheet(1);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return again.getItems(new Integer(1)).length == 1;
            }
        });
        assertEquals("V\u00f5 h\u1ecdc  1", again.getItemText(GameState.getInstance().reputes[0]));
    }

    @Test
    public void j67BuffsShowTheirTimeLeft() throws Exception {
        PlayerInfoWindow sheet = sheet(2);
        // The buff list is item 3 of tab 2, and the test takes the first buff of its data.
        Buff buff = (Buff) ((unnamed.ItemMenu) sheet.getItem(3)).getData().firstElement();
        // The row ends with the buff's time left in minutes.
        assertEquals("B\u1ea3o h\u1ed9 t\u00e2n th\u1ee7  29Ph\u00fat", sheet.getItemText(buff));
    }

    @Test
    public void j67bTheFirstBuffIsDescribedUnmoved() throws Exception {
        PlayerInfoWindow sheet = sheet(2);
        Buff buff = (Buff) ((unnamed.ItemMenu) sheet.getItem(3)).getData().firstElement();
        // With the selection not moved, the description label already shows the first buff.
        assertEquals(buff.getDescription(), Phone.field(Phone.field(sheet, "descLabel"), "text"));
    }

    @Test
    public void j68TitlesAreWornShownAndTakenOff() throws Exception {
        Phone.openMenu(INFO, "Xem danh d\u1ef1");
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() throws Exception {
                // This entry opens the sheet straight on tab 3, the honor list.
                return Phone.window() instanceof PlayerInfoWindow && Phone.field(Phone.window(), "selectedTab").equals(3);
            }
        });
        PlayerInfoWindow sheet = (PlayerInfoWindow) Phone.window();
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.key(Phone.DOWN);
        // After DOWN, FIRE and DOWN the test keeps the honor at index 1 to check its row after
        // each action.
        HonorInfo first = (HonorInfo) sheet.getItems(new Integer(3))[1];
        Phone.key(Phone.FIRE);
        Phone.choose("Thi\u1ebft b\u1ecb");
        Phone.waitForLine("Anhhung wears T\u00e2n th\u1ee7");
        // Settling lets the client apply the server's answer before the row text is read.
        Phone.settle();
        assertEquals("T\u00e2n th\u1ee7(Thi\u1ebft b\u1ecb)", sheet.getItemText(first));
        // Wearing the title adds a second buff, of kind 11.
        assertEquals(11, player.getBuffs()[1].getKind());
        Phone.key(Phone.FIRE);
        Phone.choose("Xem");
        Phone.waitForLine("<- QUERY_HONOR_INFO_REQ");
        Phone.settle();
        // The title's description is cached under the HonorInfo key once the view request is
        // answered.
        assertEquals("Ng\u01b0\u1eddi m\u1edbi b\u01b0\u1edbc v\u00e0o giang h\u1ed3.", ArticleCache.cache.get(first).toString());
        Phone.key(Phone.FIRE);
        Phone.choose("Tha\u0301o \u0111\u00f4\u0300");
        Phone.waitForLine("Anhhung loses T\u00e2n th\u1ee7");
        Phone.settle();
        // Taking the title off clears it and removes the buff it added, leaving one.
        assertEquals("", player.getTitle());
        assertEquals(1, player.getBuffs().length);
    }

    @Test
    public void j69SkillWindowListsTheRoleSkillsAndDescribesThem() throws Exception {
        Phone.openMenu(SKILLS);
        assertTrue(Phone.window() instanceof SkillWindow);
        // Three main skills, with skill 1's id 101 + 10 * class, e.g. class 2 gives 121, and one
        // secondary skill.
        assertEquals(3, mainSkills().length);
        assertEquals(101 + 10 * player.getClassId(), mainSkills()[1].getId());
        assertEquals(1, Account.getInstance().getSkillSet().secondary.skills.length);
        Phone.key(Phone.FIRE);
        Phone.choose("Xem");
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                // The tooltip of skill 0 is requested by the view choice and arrives later.
                return mainSkills()[0].getTooltip() != null;
            }
        });
        assertEquals("\u0110\u00e1nh th\u01b0\u1eddng (c\u1ea5p 1/1): s\u00e1t th\u01b0\u01a1ng 18.", mainSkills()[0].getTooltip().toString());
        // Two RIGHTs from skill 0 must select skill 2 in the grid.
        Phone.keys(Phone.RIGHT, 2);
        assertEquals(mainSkills()[2], ((unnamed.SkillGrid) Phone.field(Phone.window(), "skillGrid")).getSelectedSkill());
    }

    @Test
    public void j70PointsRaiseALevelUntilNoneAreLeft() throws Exception {
        Phone.openMenu(SKILLS);
        // RIGHT selects skill 1, which each pass of the loop raises.
        Phone.key(Phone.RIGHT);
        // j66 left 2 points, so raising to level 3 leaves 1 and to level 4 leaves 0, matching 4 -
        // level.
        for (int level = 3; level <= 4; level++) {
            Phone.key(Phone.FIRE);
            Phone.choose("C\u00f4\u0323ng \u0111i\u1ec3m");
            Phone.waitForLine(mainSkills()[1].name + " level " + level);
            Phone.settle();
            assertEquals(level, mainSkills()[1].level);
            assertEquals(4 - level, player.getSkillPoints());
        }
        // With no points left, the raise choice at index 1 of the menu is disabled.
        Phone.key(Phone.FIRE);
        assertFalse(((ChoiceEvent) Phone.window().getTopDialog().getFocused()).getStates()[1]);
    }

    @Test
    public void j71TheServerTableAndTheSkillWindowPutSkillsOnKeys() throws Exception {
        // Shortcut slot 1 already holds skill 1 from the server's table before any key is set.
        assertEquals(mainSkills()[1], ((SkillSlot) Preferences.instance.getShortcuts()[1]).skill);
        Phone.openMenu(SKILLS);
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.FIRE);
        Phone.choose("Ph\u00edm t\u1eaft");
        Phone.choose("Phi\u0301m 4");
        // Key 4 maps to slot index 3.
        assertEquals(mainSkills()[1], ((SkillSlot) Preferences.instance.getShortcuts()[3]).skill);
        // With 9 bytes per slot, slot 3's entry starts at byte 27, whose value must be 1 after the
        // skill is stored.
        assertEquals(1, RecordStore.readRecord(2)[3 * 9]);
    }

    @Test
    public void j72HotKeysTakeAFunctionAreClearedAndReadBack() throws Exception {
        Phone.openMenu("C\u00e0i \u0111\u1eb7t h\u1ec7 th\u1ed1ng", "Ph\u00edm t\u1eaft");
        Phone.key(Phone.FIRE);
        Phone.choose("Thi\u1ebft l\u1eadp ch\u1ee9c n\u0103ng");
        // FIRE on the first key assigns this function to slot 0; RIGHT and the clear choice then
        // empty slot 1.
        Phone.choose("M\u1edf bal\u00f4");
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.FIRE);
        Phone.choose("B\u1ecf \u0111\u1eb7t");
        // Loading the stored record proves the changes were saved: slot 0 has action 4, slot 1 is
        // empty and slot 3 keeps the skill from j71.
        Preferences.instance.load(RecordStore.readRecord(2));
        Slot[] slots = Preferences.instance.getShortcuts();
        assertEquals(4, ((MenuAction) slots[0]).getActionId());
        assertEquals(Slot.EMPTY, slots[1]);
        assertEquals(mainSkills()[1], ((SkillSlot) slots[3]).skill);
    }

    @Test
    public void j72bAPotionOnKey3IsUsedByTheKeyOnceTheRecordIsReadBack() throws Exception {
        // Clearing the screen sends key presses to the game screen instead of a window.
        Phone.canvas.screen.clearScreen();
        Phone.key(Phone.RIGHT_SOFT);
        Phone.press("T\u00fai \u0111\u1ef1ng \u0111\u1ed3");
        // Two DOWNs pick the third bag entry, which is put on key 3, slot index 2.
        Phone.keys(Phone.DOWN, 2);
        Phone.key(Phone.FIRE);
        Phone.choose("Ph\u00edm t\u1eaft");
        Phone.choose("Phi\u0301m 3");
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                // The wait ends once the slot's article details are cached.
                return ArticleCache.cache.get(((ItemSlot) Preferences.instance.getShortcuts()[2]).article) != null;
            }
        });
        // The record is reloaded before key '3' is pressed; the wait ends when the third bag entry
        // is the named potion with a count of 4.
        Preferences.instance.load(RecordStore.readRecord(2));
        Phone.canvas.screen.clearScreen();
        Phone.key('3');
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                Entry potions = player.getInventory().getItems()[2];
                return "B\u00ecnh m\u00e1u".equals(ArticleStore.instance.get(potions.id).getName()) && potions.count == 4;
            }
        });
    }

    @Test
    public void j73NumberKeysRunTheirSlots() throws Exception {
        Phone.canvas.screen.clearScreen();
        // Key 1 runs slot 0, set to open the bag in j72, and pressing it again closes it, leaving
        // no window.
        Phone.key('1');
        assertTrue(Phone.window() instanceof InventoryWindow);
        Phone.key('1');
        assertEquals(null, Phone.window());
        // Key 4 runs the skill in slot 3 with no target chosen, so the last chat line is the
        // client's refusal.
        Phone.key('4');
        java.util.Vector lines = Account.getInstance().getPlayer().getChat().getLines();
        assertEquals("K th\u1ec3 \u0111\u00fac v\u00e0o c\u00e1c m\u1ee5c ti\u00eau k\u1ef9 n\u0103ng l\u1ef1a ch\u1ecdn",
                ((unnamed.ChatMessage) lines.lastElement()).text);
    }
}
