/*
 * Runs a loot, strengthen and compound sequence on one character whose coins must start at 1000;
 * the tests run in name order and each relies on the bag and coins the last one left. Looting adds
 * a potion, a charm and 50 gold; strengthening the sword needs one stone bought from the shop and
 * also uses up the charm; compounding takes two of three bought stones and 200 coins, and the last
 * test spends the remaining stone on the new item. The helpers read coins and bag counts through
 * Account and ArticleStore, and open walks menu labels and waits for a window class.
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
import unnamed.ChoiceDialog;
import unnamed.DropDown;
import unnamed.Entry;
import unnamed.PickUpWindow;
import unnamed.ShopDialog;
import unnamed.StrengthenWindow;
import unnamed.SynthesisWindow;
import unnamed.TextBoxField;

/** Looting a drop (J34), strengthening (J36) and compounding (J37) equipment, in that order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LootForgeTest {

    /**
     * Article names and the shortage alert, matched exactly against ArticleStore names and alert
     * texts.
     */
    private static final String POTION = "B\u00ecnh m\u00e1u", CHARM = "B\u00f9a may m\u1eafn", STONE = "\u0110\u00e1 t\u0103ng c\u01b0\u1eddng",
            SWORD = "Ki\u1ebfm s\u1eaft", LACKING = "Ch\u1ea5t li\u1ec7u thi\u1ebfu h\u1ee5t";

    @BeforeClass
    public static void enterTheGame() throws Exception {
        Phone.start();
        Phone.enter("loot0001", "Thothren");
        // Waits for 1000 coins so the later sums, 1050 after looting and the 100 and 200 fees,
        // start from a known amount.
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return coins() == 1000;
            }
        });
    }

    private static long coins() {
        return Account.getInstance().getPlayer().getCoins();
    }

    /** The count of the article with the name in the bag, 0 when it has none. */
    private static int count(String name) {
        // Returns the count of the first bag row whose article name matches; an article spread
        // over several rows would report only that row.
        Entry[] rows = Account.getInstance().getPlayer().getInventory().getItems();
        for (int i = 0; i < rows.length; i++) {
            if (ArticleStore.instance.get(rows[i].id).getName().equals(name)) {
                return rows[i].count;
            }
        }
        return 0;
    }

    /** Chooses the labels one after the other, from the main menu on, and waits for the window. */
    private static Object open(final Class window, String... labels) throws Exception {
        // The labels are chosen from the main menu on; a null class accepts whatever window is
        // then on top.
        Phone.openMenu(labels);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() throws Exception {
                return window == null || window.isInstance(Phone.window());
            }
        });
        return Phone.window();
    }

    /** Buys strengthening stones, the last offer of the shop. */
    private static void buyStones(String count) throws Exception {
        ShopDialog shop = (ShopDialog) open(ShopDialog.class, "C\u1eeda h\u00e0ng", "Mua h\u00e0ng");
        // Row 5 of the buy menu is the stones; the count is typed into the input of
        // ChoiceDialog.current, and the alert joins the name and the count.
        Phone.act(shop.buyMenu, 5, "Mua");
        ((TextBoxField) Phone.field(ChoiceDialog.current, "input")).setText(count);
        Phone.key(Phone.LEFT_SOFT);
        Phone.closeAlert(STONE + " x" + count + ": \u0110\u00e3 mua");
    }

    @Test
    public void j34QuickPickupOpensTheDropWhoseArticlesAndGoldGoIntoTheBag() throws Exception {
        // Four RIGHTs and FIRE pick a shortcut slot and assign quick pickup to it; the key '5' on
        // the cleared game screen then opens the pickup window.
        open(null, "C\u00e0i \u0111\u1eb7t h\u1ec7 th\u1ed1ng", "Ph\u00edm t\u1eaft");
        Phone.keys(Phone.RIGHT, 4);
        Phone.key(Phone.FIRE);
        Phone.choose("Thi\u1ebft l\u1eadp ch\u1ee9c n\u0103ng");
        Phone.choose("Nh\u0103\u0323t nhanh");
        Phone.canvas.screen.clearScreen();
        Phone.key('5');
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() throws Exception {
                return Phone.window() instanceof PickUpWindow;
            }
        });
        // The rows: the gold, the potion, the charm. '*' describes the potion, then it alone is taken.
        Phone.keys(Phone.DOWN, 2);
        Phone.key('*');
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() throws Exception {
                return ArticleCache.cache.get(((PickUpWindow) Phone.window()).getDetailPanel().item) != null;
            }
        });
        // Once the description is cached, the right soft key closes it and FIRE on the same row
        // takes the potion until the bag holds 6.
        Phone.key(Phone.RIGHT_SOFT);
        Phone.key(Phone.FIRE);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return count(POTION) == 6;
            }
        });
        // Two UPs return to the first row, and FIRE there brings in the charm and the gold.
        Phone.keys(Phone.UP, 2);
        Phone.key(Phone.FIRE);
        // "Nhận": the charm is bound once picked up, and "BS" keeps it.
        Phone.closeAlert("Nh\u0103\u0323t \u0111c " + CHARM + "> Sau khi t\u00ecm, s\u1ebd r\u00e0ng bu\u1ed9c");
        // All four must hold: one charm, coins up from 1000 to 1050, no window open, and the drop
        // with id 3001 gone from the player list.
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() throws Exception {
                return count(CHARM) == 1 && coins() == 1050 && Phone.window() == null
                        && Account.getInstance().getPlayers().find(3001) == null;
            }
        });
        // With the drop gone, quick pickup only draws an alert.
        Phone.key('5');
        Phone.waitForGameAlert("K c\u00f3 g\u00ec \u0111\u1ec3 nh\u1eb7t");
    }

    @Test
    public void j36StrengtheningWantsItsStoneThenRaisesTheLevelForGold() throws Exception {
        StrengthenWindow window = (StrengthenWindow) open(StrengthenWindow.class, "C\u1eeda h\u00e0ng", "N\u00e2ng c\u1ea5p thi\u1ebft b\u1ecb");
        // FIRE before any equipment is chosen draws an alert; the drop-down's row 0 then picks the
        // sword, waited for until selectedEquipId leaves -1.
        Phone.key(Phone.FIRE);
        Phone.closeAlert("Ha\u0303y ch\u1ecdn thu\u0301");
        Phone.act((DropDown) Phone.field(window, "dropDown"), 0, "T\u0103ng c\u01b0\u1eddng");
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() throws Exception {
                return ((Long) Phone.field(Phone.window(), "selectedEquipId")).longValue() != -1L;
            }
        });
        // One stone is needed and none owned, so UP and FIRE draw the shortage alert.
        assertEquals(1, window.requiredCount);
        assertEquals(0, window.ownedCount);
        Phone.key(Phone.UP);
        Phone.key(Phone.FIRE);
        Phone.closeAlert(LACKING);
        buyStones("1");
        // Taken after the stone is bought, so the difference below is the strengthening fee alone,
        // 100.
        long before = coins();
        window = (StrengthenWindow) open(StrengthenWindow.class, "C\u1eeda h\u00e0ng", "N\u00e2ng c\u1ea5p thi\u1ebft b\u1ecb");
        Phone.act((DropDown) Phone.field(window, "dropDown"), 0, "T\u0103ng c\u01b0\u1eddng");
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() throws Exception {
                return ((StrengthenWindow) Phone.window()).ownedCount == 1;
            }
        });
        // The charm looted is taken as the chance article, and used up.
        Phone.act((DropDown) Phone.field(window, "dropDown"), 4, "Ch\u1ecdn");
        Phone.keys(Phone.UP, 5);
        Phone.key(Phone.FIRE);
        Phone.closeAlert(SWORD + " \u0111\u00e3 l\u00ean c\u1ea5p 1");
        assertEquals(before - 100, coins());
        // Both the stone and the charm are used up, and the chosen material returns to -1.
        assertEquals(0, count(STONE) + count(CHARM));
        assertEquals(-1L, ((Long) Phone.field(window, "selectedMaterialId")).longValue());
        // The sword is the bag's first row, and its cached description shows level 1 with strength
        // +20.
        unnamed.Article sword = ArticleStore.instance.get(Account.getInstance().getPlayer().getInventory().getItems()[0].id);
        assertTrue(ArticleCache.cache.get(sword).toString().contains("C\u1ea5p 1\nS\u1ee9c m\u1ea1nh +20"));
    }

    @Test
    public void j37CompoundingTakesTheMaterialsAndMakesTheItem() throws Exception {
        open(SynthesisWindow.class, "C\u1eeda h\u00e0ng", "Battlefield \u0111a\u0301");
        Phone.press("X\u00e1c nh\u1eadn t\u1ed5ng h\u1ee3p");
        Phone.closeAlert(LACKING);
        // With too few materials no compound request may reach the log.
        assertFalse(Phone.log.text().contains("<- EQUIPMENT_COMPOUND_REQ"));
        buyStones("3");
        long before = coins();
        open(SynthesisWindow.class, "C\u1eeda h\u00e0ng", "Battlefield \u0111a\u0301");
        Phone.press("X\u00e1c nh\u1eadn t\u1ed5ng h\u1ee3p");
        Phone.closeAlert("\u0110\u00e3 t\u1ed5ng h\u1ee3p Ki\u1ebfm b\u1ea1c");
        assertEquals(1, count("Ki\u1ebfm b\u1ea1c"));
        // Of the three stones bought one is left, and no other material named remains.
        assertEquals(1, count(STONE));
        assertEquals(0, count("H\u1ed3ng ng\u1ecdc"));
        assertEquals(before - 200, coins());
    }

    /** The item compounded lies after the last stone: strengthening it with that stone closes the rows up. */
    @Test
    public void j37bStrengtheningTheLastRowWithTheLastStoneClearsTheWindow() throws Exception {
        // Row 4 of the drop-down is now the new item; once its stone is used, selectedEquipId
        // returns to -1 and the window holds no equipment.
        StrengthenWindow window = (StrengthenWindow) open(StrengthenWindow.class, "C\u1eeda h\u00e0ng", "N\u00e2ng c\u1ea5p thi\u1ebft b\u1ecb");
        Phone.act((DropDown) Phone.field(window, "dropDown"), 4, "T\u0103ng c\u01b0\u1eddng");
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() throws Exception {
                return ((StrengthenWindow) Phone.window()).ownedCount == 1;
            }
        });
        Phone.keys(Phone.UP, 5);
        Phone.key(Phone.FIRE);
        Phone.closeAlert("Ki\u1ebfm b\u1ea1c \u0111\u00e3 l\u00ean c\u1ea5p 1");
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() throws Exception {
                return ((Long) Phone.field(Phone.window(), "selectedEquipId")).longValue() == -1L;
            }
        });
        assertEquals(0, count(STONE));
    }
}
