/*
 * Drives the shop, the warehouse and the exchange through their menus and rows, with the methods
 * run in name order because the bag and the coins carry over between them. After entering, the
 * state is four bag rows and 1000 coins. j28 deposits and withdraws items, leaving five potions in
 * the bag; j32 adds three potions for 30 coins; j33 sells the gem for 5 coins. Rows are looked up
 * by article name every time, because deposits, sales and sorting shift them.
 */
package module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.Account;
import unnamed.ArticleStore;
import unnamed.ChoiceDialog;
import unnamed.DepotWindow;
import unnamed.DropDown;
import unnamed.Entry;
import unnamed.ExchangeDialog;
import unnamed.ShopDialog;
import unnamed.TextBoxField;
import unnamed.TransactionRow;

/** The server screens of "Cửa hàng": the shop, the warehouse and the exchange orders (J14, J28, J32, J33, J41). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShopTest {

    /**
     * These are article names, matched through ArticleStore and repeated in the shop's alerts.
     */
    private static final String POTION = "B\u00ecnh m\u00e1u", GEM = "H\u1ed3ng ng\u1ecdc";

    @BeforeClass
    public static void enterTheGame() throws Exception {
        Phone.start();
        Phone.enter("shop0001", "Thuongnhan");
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                // Waits for the starting state (four rows and 1000 coins) that the coin and count
                // assertions below count from.
                return Account.getInstance().getPlayer().getInventory().count() == 4 && Account.getInstance().getPlayer().getCoins() == 1000;
            }
        });
    }

    /** Opens the server screen of the label of "Cửa hàng" and waits for its window. */
    private static Object open(String label, final Class window) throws Exception {
        // Opens the menu entry, then polls until the window on top is of the given class and
        // returns it.
        Phone.openMenu("C\u1eeda h\u00e0ng", label);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() throws Exception {
                return window.isInstance(Phone.window());
            }
        });
        return Phone.window();
    }

    /** The row of the article with the name in the rows, or -1. */
    private static int row(Entry[] rows, String name) {
        for (int i = 0; i < rows.length; i++) {
            // Looks up each row's article by id and returns the first row whose name matches
            // exactly.
            if (ArticleStore.instance.get(rows[i].id).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    private static Entry[] bag() {
        return Account.getInstance().getPlayer().getInventory().getItems();
    }

    /** Buys at the shop's row, answering the count prompt with the text the phone's numeric box holds. */
    private static void buy(ShopDialog shop, int row, String count) throws Exception {
        // act chooses "Mua" on the row, the count prompt's private input is then filled directly,
        // and the left soft key confirms it.
        Phone.act(shop.buyMenu, row, "Mua");
        ((TextBoxField) Phone.field(ChoiceDialog.current, "input")).setText(count);
        Phone.key(Phone.LEFT_SOFT);
    }

    @Test
    public void j14QuickButtonsOpenTheShopAndTheExchange() throws Exception {
        Phone.canvas.screen.clearScreen();
        // The right soft key opens the quick buttons, and each button must open a window with the
        // expected title.
        Phone.key(Phone.RIGHT_SOFT);
        Phone.press("Mua h\u00e0ng");
        Phone.waitForWindow("Ti\u1ec7m t\u1ea1p h\u00f3a");
        Phone.canvas.screen.clearScreen();
        Phone.key(Phone.RIGHT_SOFT);
        Phone.press("Ph\u00f4i h\u00e0ng \u0111\u1ea7u");
        Phone.waitForWindow("Ph\u00f4i Exchange");
    }

    @Test
    public void j28DepositSortAndWithdrawMoveRowsBetweenBagAndWarehouse() throws Exception {
        final DepotWindow depot = (DepotWindow) open("T\u00e0i li\u1ec7u l\u01b0u tr\u1eef", DepotWindow.class);
        DropDown bagList = (DropDown) Phone.field(depot, "bagMenu");
        // The potion's row is looked up in the bag each time, because depositing removes rows and
        // shifts the ones below.
        Phone.act(bagList, row(bag(), POTION), "Trong");
        Phone.closeAlert("\u0110\u00e3 g\u1eedi " + POTION + " x5 v\u00e0o kho");
        Phone.act(bagList, row(bag(), GEM), "Trong");
        Phone.closeAlert("\u0110\u00e3 g\u1eedi " + GEM + " x1 v\u00e0o kho");
        assertEquals(-1, row(bag(), POTION));
        // The gem is at row 1, so the potion deposited first is at row 0.
        assertEquals(1, row(depot.depotMenu.getEntries(), GEM));
        Phone.act(depot.depotMenu, 0, "\u0110\u1eb7t h\u00e0ng");
        // The sort's result arrives later, so it is polled until the gem has moved up to row 0.
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return row(depot.depotMenu.getEntries(), GEM) == 0;
            }
        });
        // After the sort the potion is at row 1; withdrawing both leaves the warehouse empty and
        // five potions back in the bag.
        Phone.act(depot.depotMenu, 1, "H\u1ee7y b\u1ecf");
        Phone.closeAlert("\u0110\u00e3 l\u1ea5y " + POTION + " x5 ra kh\u1ecfi kho");
        Phone.act(depot.depotMenu, 0, "H\u1ee7y b\u1ecf");
        Phone.closeAlert("\u0110\u00e3 l\u1ea5y " + GEM + " x1 ra kh\u1ecfi kho");
        assertEquals(0, depot.depotMenu.getEntries().length);
        assertEquals(5, bag()[row(bag(), POTION)].count);
    }

    @Test
    public void j32BuyingThreeAndTheShopsChecks() throws Exception {
        ShopDialog shop = (ShopDialog) open("Mua h\u00e0ng", ShopDialog.class);
        // Neither a count of 0 nor an empty box passes the check, and each brings a different
        // alert.
        buy(shop, 0, "0");
        Phone.closeAlert("S\u1ed1 l\u01b0\u1ee3ng \u0111\u1ea7u v\u00e0o l\u00f4\u0303i");
        // Letters typed into the numeric box leave it empty.
        buy(shop, 0, "");
        Phone.closeAlert("\u0110\u1ea7u v\u00e0o l\u1ed7i");
        // Row 4 is refused at once with an alert, without any count prompt.
        Phone.act(shop.buyMenu, 4, "Mua");
        Phone.closeAlert("K \u0111\u00e1p \u1ee9ng \u0111ki\u1ec7n mua h\u00e0ng");
        // None of the three refusals reached the server.
        assertTrue(!Phone.log.text().contains("<- SHOP_BUY_REQ"));
        buy(shop, 0, "3");
        Phone.closeAlert(POTION + " x3: \u0110\u00e3 mua");
        // Three potions cost 30 coins, taking 1000 to 970 and the five potions withdrawn in j28 up
        // to 8.
        assertEquals(970, Account.getInstance().getPlayer().getCoins());
        assertEquals(8, bag()[row(bag(), POTION)].count);
    }

    @Test
    public void j33SellingRemovesTheRowAndPays() throws Exception {
        ShopDialog shop = (ShopDialog) open("Mua h\u00e0ng", ShopDialog.class);
        // Selling the single gem removes its row and pays 5 coins, taking 970 to 975.
        Phone.act((DropDown) Phone.field(shop, "sellMenu"), row(bag(), GEM), "Ba\u0301n");
        Phone.closeAlert(GEM + " x1: \u0110\u00e3 b\u00e1n, +5 v\u00e0ng");
        assertEquals(-1, row(bag(), GEM));
        assertEquals(975, Account.getInstance().getPlayer().getCoins());
    }

    @Test
    public void j41TheExchangeListsItsOrders() throws Exception {
        ExchangeDialog exchange = (ExchangeDialog) open("Ph\u00f4i h\u00e0ng \u0111\u1ea7u", ExchangeDialog.class);
        TransactionRow[] rows = (TransactionRow[]) Phone.field(exchange, "rows");
        assertEquals(3, rows.length);
        // The third order's label is read from a private field and must be "09:02".
        assertEquals("09:02", Phone.field(rows[2], "label"));
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        // DOWN then FIRE must leave the exchange itself as the window on top.
        assertEquals(exchange, Phone.window());
    }
}
