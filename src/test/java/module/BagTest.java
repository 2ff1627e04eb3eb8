/*
 * Drives the client end to end through the Phone helper. It logs in once as bag00001 and waits for
 * the four starting rows. Each test then opens the bag, picks rows and menu actions with key
 * presses, and checks the rows, slots, alerts, windows and logged requests. The tests run in name
 * order, and each starts from the bag the previous one left, so the sword's place, the potion
 * count and the gem change from test to test. Running one alone or renaming one breaks the later
 * ones.
 */
package module;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.Account;
import unnamed.ArticleCache;
import unnamed.ArticleItem;
import unnamed.ArticleStore;
import unnamed.ChoiceEvent;
import unnamed.DropDown;
import unnamed.Entry;
import unnamed.GameState;
import unnamed.InsetWindow;
import unnamed.InventoryWindow;
import unnamed.RankWindow;

/** The bag and what can be done with an item (J18-J26); the steps build on each other. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BagTest {

    private static final String SWORD = "Ki\u1ebfm s\u1eaft", ELIXIR = "\u0110an Th\u1ea7n", POTION = "B\u00ecnh m\u00e1u", GEM = "H\u1ed3ng ng\u1ecdc";

    @BeforeClass
    public static void enterTheGame() throws Exception {
        Phone.start();
        Phone.enter("bag00001", "Thuongnhan");
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return names().length == 4;
            }
        });
    }

    /** The names of the bag's rows, in order. */
    private static String[] names() {
        Entry[] rows = Account.getInstance().getPlayer().getInventory().getItems();
        String[] names = new String[rows.length];
        for (int i = 0; i < rows.length; i++) {
            // A stack shows as its name, " x" and its count, as in the POTION x5 row; a single
            // item shows the bare name.
            names[i] = ArticleStore.instance.get(rows[i].id).getName() + (rows[i].count > 1 ? " x" + rows[i].count : "");
        }
        return names;
    }

    /** Opens the bag with quick button 1. */
    private static InventoryWindow openBag() throws Exception {
        Phone.canvas.screen.clearScreen();
        Phone.key(Phone.RIGHT_SOFT);
        Phone.press("T\u00fai \u0111\u1ef1ng \u0111\u1ed3");
        return (InventoryWindow) Phone.window();
    }

    /** Moves the bag's list to the row of the article and chooses the action in its menu. */
    private static InventoryWindow act(String name, String action) throws Exception {
        InventoryWindow bag = openBag();
        DropDown list = (DropDown) Phone.field(bag, "actionMenu");
        Phone.waitFor(() -> java.util.Arrays.toString(names()).contains(name));
        int row = 0;
        while (!names()[row].startsWith(name)) {
            row++;
        }
        // Moves the selection up or down by the distance between the selected row and the target
        // row.
        Phone.keys(row > list.getSelected() ? Phone.DOWN : Phone.UP, Math.abs(row - list.getSelected()));
        Phone.key(Phone.FIRE);
        ChoiceEvent menu = (ChoiceEvent) bag.getTopDialog().getFocused();
        // The action must be in the menu; DOWN is pressed until the selected label matches it.
        while (!action.equals(menu.getLabel(menu.getSelectedIndex()))) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.FIRE);
        return bag;
    }

    private static void waitForBag(final String... names) throws Exception {
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return java.util.Arrays.equals(names, names());
            }
        });
    }

    private static ArticleItem slot(InventoryWindow bag, int slot) throws Exception {
        return ((ArticleItem[]) Phone.field(bag, "slots"))[slot];
    }

    private static int count(String line) {
        // Counts occurrences of line in the log. Split with limit -1 keeps trailing empty parts,
        // so n matches give n+1 parts. line is read as a regular expression.
        return Phone.log.text().split(line, -1).length - 1;
    }

    @Test
    public void j18TheBagShowsTheStartingItemsAndTheWornArmour() throws Exception {
        InventoryWindow bag = openBag();
        // Waits until the knapsack query for this account is logged.
        Phone.waitForLine("<- QUERY_KNAPSACK_REQ (bag00001)");
        assertEquals("Ba l\u00f4 (4/30)", bag.title);
        assertArrayEquals(new String[] {SWORD, ELIXIR, POTION + " x5", GEM}, names());
        // At the start, slot 3 holds the worn armour and weapon slot 0 is empty.
        assertEquals("\u00c1o v\u1ea3i", slot(bag, 3).getArticle().getName());
        assertEquals(null, slot(bag, 0).getArticle());
    }

    @Test
    public void j19ADescriptionIsAskedForOnce() throws Exception {
        final InventoryWindow bag = act(GEM, "Xem");
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return bag.getDetailPanel().isOpen() && ArticleCache.cache.get(bag.getDetailPanel().item) != null;
            }
        });
        assertTrue(ArticleCache.cache.get(bag.getDetailPanel().item).toString().startsWith(GEM));
        act(GEM, "Xem");
        Phone.settle();
        // The second view finds the description in ArticleCache, so only one info request is
        // logged.
        assertEquals(1, count("<- QUERY_ARTICLE_INFO_REQ"));
    }

    @Test
    public void j20UsingTheConsumableAndItsChecks() throws Exception {
        act(POTION, "S\u1eed d\u1ee5ng");
        waitForBag(SWORD, ELIXIR, POTION + " x4", GEM);
        Phone.key(Phone.FIRE);
        Phone.waitForAlert("T\u00ecm \u0111c m\u00e1t m\u1ebb.");
        act(ELIXIR, "S\u1eed d\u1ee5ng");
        Phone.waitForAlert("Lv k \u0111\u1ee7!");
        // Only one ITEM_COMMAND_REQ is logged over both uses: the elixir is refused with the level
        // alert and no second such request.
        assertEquals(1, count("<- ITEM_COMMAND_REQ"));
    }

    @Test
    public void j21EquipTheWeaponAndTakeItOff() throws Exception {
        final InventoryWindow bag = act(SWORD, "Thi\u1ebft b\u1ecb");
        waitForBag(ELIXIR, POTION + " x4", GEM);
        // Equipping moves the sword out of the rows and into weapon slot 0.
        assertEquals(SWORD, slot(bag, 0).getArticle().getName());
        // This key sequence takes the sword off again; it comes back as the last row, and the
        // title still counts 4/30.
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.FIRE);
        Phone.key(Phone.FIRE);
        waitForBag(ELIXIR, POTION + " x4", GEM, SWORD);
        assertEquals(null, slot(bag, 0).getArticle());
        assertEquals("Ba l\u00f4 (4/30)", bag.title);
    }

    @Test
    public void j22DiscardAsksFirst() throws Exception {
        act(GEM, "Hu\u1ef7");
        Phone.waitForAlert("Mu\u1ed1n b\u1ecf c\u00e1c m\u1ee5c?");
        // Nothing is dropped while the question is shown; the right soft key answers it, and then
        // the gem disappears.
        assertEquals(4, names().length);
        Phone.key(Phone.RIGHT_SOFT);
        waitForBag(ELIXIR, POTION + " x4", SWORD);
    }

    @Test
    public void j23SortingReordersTheBag() throws Exception {
        act(SWORD, "\u0110\u1eb7t h\u00e0ng");
        // After sorting, the potion stack leads and the sword goes last.
        waitForBag(POTION + " x4", ELIXIR, SWORD);
    }

    @Test
    public void j24RankingOpensTheBoardOfTheEquipmentWithTheSwordsPlace() throws Exception {
        act(SWORD, "X\u1ebfp h\u1ea1ng");
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() throws Exception {
                return Phone.window() instanceof RankWindow && "X\u1ebfp h\u1ea1ng".equals(Phone.window().title);
            }
        });
        // The board's rating field holds the sword's place, 3.
        assertEquals(3, Phone.field(Phone.window(), "rating"));
    }

    @Test
    public void j25InlayListsTheSockets() throws Exception {
        act(SWORD, "Thu\u00F4\u0323c \u0111\u00F4\u0300 kha\u0309m");
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                // The sockets show as numbered lines: the gem in socket 1 and a second entry for
                // socket 2.
                return GameState.getInstance().getGems().equals(java.util.Arrays.asList("1. " + GEM, "2. Tr\u1ed1ng"));
            }
        });
    }

    @Test
    public void j26RebuildAsksConfirmsAndShowsTheResult() throws Exception {
        act(SWORD, "\u0110u\u0323c la\u0323i");
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() throws Exception {
                return Phone.window() instanceof InsetWindow;
            }
        });
        // The left soft key asks for the rebuild, and a confirmation naming the sword and a cost
        // of 100 appears; a second left soft key confirms it.
        Phone.key(Phone.LEFT_SOFT);
        Phone.waitForAlert("\u0110\u00fac l\u1ea1i " + SWORD + " t\u1ed1n 100 v\u00e0ng?");
        Phone.key(Phone.LEFT_SOFT);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() throws Exception {
                // Done when the text in the deviceList field starts with the result message and
                // the player has 900 coins.
                return ((String) Phone.field(Phone.field(Phone.window(), "deviceList"), "text")).startsWith("\u0110\u00fac l\u1ea1i xong")
                        && Account.getInstance().getPlayer().getCoins() == 900;
            }
        });
    }
}
