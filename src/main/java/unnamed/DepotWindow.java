/*
 * Builds a two-list storage window. The upper list shows the depot, or in mode 1 the selected tab
 * of the gang depot with the gang fund label below it. The lower list shows the player's inventory
 * above a money line. Menu picks, soft keys and dialog choices all come back through onAction and
 * onMenuSelect, which turn them into messages sent over network. selectedTab and pageIndex are
 * shared state: gang withdraw, deposit, order and journal requests read them, and each tab change
 * resets pageIndex to 0. Record pages and fund figures arrive through public fields, which
 * buildRecordPanel and buildContributionPanel read when they are called.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextField;

public final class DepotWindow extends Window implements ActionListener {
    public DepotWindow(Player player, ClientConnection network, byte mode) {
        super("Lưu trữ", true);
        this.depotMenu = null;
        this.bagMenu = null;
        this.name = "DepotWindow:wjck";
        this.player = player;
        this.network = network;
        this.mode = mode;
        // top tracks the next free y in the upper half and starts at 42.
        int top = 40;
        int half = this.getHeight() / 2;
        top += 2;
        // mode 1 is the gang depot: tabbed storage plus the gang fund
        if (1 == this.mode) {
            this.setTitle("Kho Gang");
            this.selectedTab = 0;
            this.tabs = new ChoiceEvent(1, 0, new String[]{"1 nhà kho", "Kho II", "L\u01b0u tr\u1eef 3 ph\u00e2\u0300n"});
            this.tabs.setListener(this);
            this.tabs.setX(8);
            this.tabs.setY(40);
            this.tabs.setWidth(this.getContentWidth());
            this.tabs.setCircular(true);
            this.tabs.setListener(this);
            this.add(this.tabs);
            // The depot list starts directly below the tab row.
            top = 42 + this.tabs.getHeight();
            // The fund text is built once from gold as it stands at this point, so a later value
            // only shows if goldLabel is changed.
            this.goldLabel = new Label("Quy\u0303 Bang:" + this.gold);
            this.goldLabel.setX(8);
            this.goldLabel.setWidth(this.getContentWidth());
            // selectedTab is 0 here, so the first tab's list fills the depot menu.
            ItemList tabItems = this.player.getGangDepot()[this.selectedTab];
            String[] depotActions = new String[]{"Hủy bỏ", "Xem", "Đặt hàng", "Thông", "Ghi"};
            this.depotMenu = new DropDown(tabItems, depotActions, this);
            this.setColumns(2);
            this.addButton(-6, new ButtonEvent("", this, 96));
            this.addButton(-7, new ButtonEvent("", this, 53));
        } else {
            ItemList depotItems = this.player.getDepotItems();
            String[] depotActions = new String[]{"Hủy bỏ", "Xem", "Đặt hàng"};
            this.depotMenu = new DropDown(depotItems, depotActions, this);
        }

        // Space for the gold label is taken from the depot list, so the label still fits above the
        // divider at half.
        int goldHeight = 0;
        if (null != this.goldLabel) {
            goldHeight = this.goldLabel.getHeight();
        }

        // Both constructor branches assign depotMenu, which is used here unconditionally.
        this.depotMenu.setX(15);
        this.depotMenu.setY(top);
        this.depotMenu.setWidth(this.getWidth() - 30);
        // Example: a window height of 320 gives half 160. A tab row of 20 gives top 62, and a gold
        // label of 14 leaves a list height of 160 - 62 - 2 - 14 = 82.
        this.depotMenu.setHeight(half - top - 2 - goldHeight);
        this.add(this.depotMenu);
        // top now points just below the list, which is where the gold label sits in mode 1.
        top += this.depotMenu.getHeight();
        if (1 == this.mode) {
            this.goldLabel.setY(top);
            this.add(this.goldLabel);
        }

        // The divider sits at the vertical midpoint, and the inventory list starts 10 pixels below
        // it.
        this.add(new Separator(half, this.getWidth()));
        MoneyLine moneyLine = new MoneyLine(player, true, true, true);
        moneyLine.setX(15);
        // The money line is pinned to the bottom, above 8 pixels of padding, the soft key bar and
        // 2 more pixels.
        moneyLine.setY(this.getHeight() - moneyLine.getHeight() - 4 * 2 - softKeyHeight - 2);
        // Both modes list the inventory. Only the action sets differ: mode 1 adds the three gang
        // fund actions.
        ItemList bagItems;
        if (1 == this.mode) {
            bagItems = this.player.getInventory();
            String[] gangActions = new String[]{"Trong", "Xem", "Đặt hàng", "Tặng", "Thông", "Ghi"};
            this.bagMenu = new DropDown(bagItems, gangActions, this);
        } else {
            bagItems = this.player.getInventory();
            String[] plainActions = new String[]{"Trong", "Xem", "Đặt hàng"};
            this.bagMenu = new DropDown(bagItems, plainActions, this);
        }

        this.bagMenu.setX(15);
        this.bagMenu.setY(half + 10);
        this.bagMenu.setWidth(this.getWidth() - 30);
        // The inventory list stretches down to the top of the money line.
        this.bagMenu.setHeight(moneyLine.getY() - this.bagMenu.getY());
        this.add(this.bagMenu);
        this.add(moneyLine);
        this.addButton(-7, new ButtonEvent("", this, 55));
        // build runs after every child and button has been added.
        this.build();
    }

    public final void onAction(Event event) {
        // Switching tabs reloads that tab's names into depotMenu and restarts paging at the first
        // page.
        if (event == this.tabs) {
            this.selectedTab = (byte) this.tabs.getSelectedIndex();
            this.depotMenu.setItems(this.player.getGangDepot()[this.selectedTab]);
            this.pageIndex = 0;
        } else if (event instanceof ButtonEvent) {
            switch (((ButtonEvent) event).getId()) {
                case 51:
                    this.goBack();
                    return;
                // Soft key 53 goes back like 51, but it leaves the switch with break and reaches
                // the same end of the method.
                case 53:
                    this.goBack();
                    break;
                case 55:
                    // While the detail panel shows (state 1) the back key hides it; otherwise it
                    // closes the window.
                    if (this.getDetailPanel().getState() == 1) {
                        if (this.getFocused() == this.depotMenu) {
                            this.depotMenu.hide();
                        } else {
                            this.bagMenu.hide();
                        }
                    } else {
                        this.close();
                    }

                    return;
                // Offers the three gang fund actions. The pick returns as a ChoiceEvent and is
                // handled by its label at the bottom of this method.
                case 96:
                    this.show(ChoiceDialog.create(new String[]{"Tặng", "Thông", "Ghi"}, 0, this, true));
                    return;
                case 97:
                    // Paging is bounded by pageCount. Example: with pageCount 3 and pageIndex 1,
                    // next moves to 2 and asks for 5 records from offset 10. A further press sends
                    // nothing.
                    if (this.pageIndex < this.pageCount - 1) {
                        ++this.pageIndex;
                        this.network.send(MessageBuilder.gangWarehouseJournal(this.selectedTab, this.pageIndex * 5, 5), false);
                        return;
                    }
                    break;
                case 98:
                    if (this.pageIndex > 0) {
                        --this.pageIndex;
                        this.network.send(MessageBuilder.gangWarehouseJournal(this.selectedTab, this.pageIndex * 5, 5), false);
                        return;
                    }
                    break;
                case 99:
                    // Nothing is sent when the contribution panel was never built or the field is
                    // empty. Text that is not a decimal long shows an alert over the panel, which
                    // stays open for another try.
                    if (null != this.amountInput) {
                        String text = this.amountInput.getText();
                        if (null != text && text.length() > 0) {
                            try {
                                // Long.parseLong still rejects a value outside the long range even
                                // in a numeric field, and the catch below handles that case.
                                this.network.send(MessageBuilder.giveGold((byte) 0, Long.parseLong(text), 0), false);
                            } catch (NumberFormatException e) {
                                this.show(new MessageBox("Đầu vào lỗi", true));
                                return;
                            }
                        }
                    }

                    this.goBack();
                    return;
                default:
                    return;
            }
        } else if (event instanceof ChoiceEvent) {
            ChoiceEvent choice = (ChoiceEvent) event;
            String option = choice.getLabel(choice.getSelectedIndex());
            if (option.equals("Tặng")) {
                this.show(this.buildContributionPanel());
            } else if (option.equals("Thông")) {
                this.network.send(MessageBuilder.gangWarehouseInfo(), false);
            } else if (option.equals("Ghi")) {
                // Like the paging buttons, this asks for 5 records starting at pageIndex * 5 of
                // the selected tab.
                this.network.send(MessageBuilder.gangWarehouseJournal(this.selectedTab, this.pageIndex * 5, 5), false);
            }
        }

    }

    public final String getItemLabel(Entry entry) {
        return null;
    }

    /**
     * Maps a list entry to its article through entry.id, and gives null for id -1 or an unknown
     * id. While the article is missing from ArticleCache, each call sends another request, but the
     * article is returned at once either way.
     */
    public final Object getItemValue(Entry entry) {
        Article article = ArticleStore.instance.get(entry.id);
        if (null != article && entry.id != -1L) {
            if (ArticleCache.cache.get(article) == null) {
                this.network.send(MessageBuilder.requestArticle(article.getId()), false);
            }

            return article;
        } else {
            return null;
        }
    }

    /**
     * Handles an action picked from either list's drop-down. index is passed unchanged into the
     * withdraw and deposit messages, with selectedTab added in mode 1.
     */
    public final void onMenuSelect(DropDown menu, int index, String action) {
        if (action.equals("Hủy bỏ")) {
            // The action dialog is closed before the request is sent.
            this.getTopDialog().close();
            if (1 == this.mode) {
                this.network.send(MessageBuilder.withdrawGangItem(this.selectedTab, index), false);
            } else {
                this.network.send(MessageBuilder.withdrawDepotItem(index), false);
            }
        } else if (action.equals("Trong")) {
            this.getTopDialog().close();
            if (1 == this.mode) {
                this.network.send(MessageBuilder.depositGangItem(this.selectedTab, index), false);
            } else {
                this.network.send(MessageBuilder.depositItem(index), false);
            }
        } else if (action.equals("Xem")) {
            // The list that has focus is the one the action was picked from, so that list is
            // opened.
            if (this.getFocused() == this.depotMenu) {
                this.depotMenu.open();
            } else {
                this.bagMenu.open();
            }
        } else if (action.equals("Đặt hàng")) {
            // The message depends on focus. In depotMenu it is a tab order in mode 1 and a new
            // order otherwise. In the other menu it is a list request of type 1.
            if (this.getFocused() == this.depotMenu) {
                if (1 == this.mode) {
                    this.network.send(MessageBuilder.sortGangWarehouse(this.selectedTab), false);
                } else {
                    this.network.send(MessageBuilder.sortWarehouse(), false);
                }
            } else {
                this.network.send(MessageBuilder.sortBag((byte) 1), false);
            }

            this.getTopDialog().close();
        } else if (action.equals("Tặng")) {
            this.show(this.buildContributionPanel());
        } else if (action.equals("Thông")) {
            this.network.send(MessageBuilder.gangWarehouseInfo(), false);
        } else if (action.equals("Ghi")) {
            this.network.send(MessageBuilder.gangWarehouseJournal(this.selectedTab, this.pageIndex * 5, 5), false);
        }

    }

    /**
     * Returns true for items that are not equipment or are worn out (durability 0), and for usable
     * articles above the player's level. Unknown ids and other article types give false.
     */
    public final boolean isGreyed(Entry entry) {
        Article article = ArticleStore.instance.get(entry.id);
        if (article instanceof Item) {
            Item item = (Item) article;
            if (!item.isEquipment() || item.getDurability() == 0) {
                return true;
            }
        } else if (article instanceof Consumable && this.player.getLevel() < ((Consumable) article).getRequiredLevel()) {
            return true;
        }

        return false;
    }

    protected final void handleKey(long key) {
        // The focus moves between the two lists as in every window; in mode 1 LEFT and RIGHT
        // switch the tabs instead.
        if (1 != this.mode || getKeyAction((int) key) != Canvas.LEFT && getKeyAction((int) key) != Canvas.RIGHT) {
            super.handleKey(key);
        }
        // Tab switching runs only when the upper 32 bits of key are zero. The lower bits, cast to
        // int, are what getKeyAction reads.
        if (key >> 32 == 0L && 1 == this.mode) {
            int selected = this.tabs.getSelectedIndex();
            // LEFT moves one tab left and RIGHT one tab right. Both are clamped to the
            // tab range and reset paging to 0. The control is reselected even when the tab did not
            // change.
            if (getKeyAction((int) key) == Canvas.LEFT) {
                if (selected > 0) {
                    --selected;
                    this.selectedTab = (byte) selected;
                    this.depotMenu.setItems(this.player.getGangDepot()[selected]);
                    this.pageIndex = 0;
                }
            } else if (getKeyAction((int) key) == Canvas.RIGHT && selected < this.tabs.getItems().length - 1) {
                ++selected;
                this.selectedTab = (byte) selected;
                this.depotMenu.setItems(this.player.getGangDepot()[selected]);
                this.pageIndex = 0;
            }

            this.tabs.setSelectedIndex(selected);
        }

    }

    /**
     * Builds a centered fund panel two thirds of the window wide. It stacks an info label, a
     * prompt and a numeric field from y = rowOffset + 40 and sizes its height to fit them.
     * Example: a window height of 300 gives rowOffset 6, so the height starts at 48 +
     * softKeyHeight + 12 before the three rows are added.
     */
    private Panel buildContributionPanel() {
        int baseHeight = 48 + softKeyHeight;
        int rowOffset = this.getHeight() / 50;
        int sidePadding = this.getWidth() / 30;
        int totalHeight = baseHeight + (rowOffset << 1);
        Window panel = new Window("Đóng góp");
        panel.setPadding(3);
        panel.setWidth((this.getWidth() << 1) / 3);
        panel.setX((this.getWidth() - panel.getWidth()) / 2);
        // Shows coins and contribution as they stand when the panel is built.
        Label infoLabel = new Label("1 \u0110\u00f4\u0309i ti\u00ea\u0300n" + this.coins + "Qu\u1ef9 Gang" + this.contribution + "Cá nhân đóng góp.");
        infoLabel.setWidth(panel.getContentWidth());
        infoLabel.setX(8);
        infoLabel.setY(rowOffset + 40);
        totalHeight += infoLabel.getHeight();
        Label amountLabel = new Label("Số lượng phôi:");
        amountLabel.setWidth(panel.getContentWidth());
        amountLabel.setX(8);
        amountLabel.setY(rowOffset + 40 + infoLabel.getHeight());
        totalHeight += amountLabel.getHeight();
        panel.add(infoLabel);
        panel.add(amountLabel);
        // The field is stored on the window so that case 99 can read the typed amount, and each
        // new panel replaces it. Its width loses sidePadding on both sides, which is 16 pixels for
        // a window 240 wide.
        this.amountInput = new TextBoxField("", 20, panel.getContentWidth() - (sidePadding << 1));
        this.amountInput.setInputModes(new int[]{TextField.NUMERIC});
        this.amountInput.setX(8);
        this.amountInput.setY(rowOffset + amountLabel.getHeight() + 40 + infoLabel.getHeight());
        totalHeight += this.amountInput.getHeight();
        panel.add(this.amountInput);
        panel.setHeight(totalHeight);
        // Vertical centering has to follow setHeight, because it uses the final height.
        panel.setY((this.getHeight() - panel.getHeight()) / 2);
        // The -7 soft key goes back without sending, and -6 submits through case 99.
        panel.addButton(-7, new ButtonEvent("", this, 51));
        panel.addButton(-6, new ButtonEvent("", this, 99));
        panel.build();
        return panel;
    }

    /**
     * Builds a full-window journal page from records, with a centered page label at the bottom and
     * soft keys for back, previous (98) and next (97). records must be non-null, and null or empty
     * entries are skipped.
     */
    public final Panel buildRecordPanel() {
        Window panel = new Window("Truy cập hồ sơ");
        panel.setColumns(-1);
        panel.setPadding(3);
        panel.setWidth(this.getWidth());
        panel.setHeight(this.getHeight());
        // Used only for its height, which is the gap added after each divider.
        Separator spacing = new Separator(0, panel.getWidth());
        // The page is shown 1-based: pageIndex 0 with pageCount 3 gives "< 1/3 >".
        Label pageLabel = new Label("< " + (this.pageIndex + 1) + "/" + this.pageCount + " >");
        pageLabel.setWidth(Fonts.font.stringWidth("< " + (this.pageIndex + 1) + "/" + this.pageCount + " >"));
        pageLabel.setX((panel.getContentWidth() - pageLabel.getWidth()) / 2);
        pageLabel.setY(panel.getHeight() - 8 - pageLabel.getHeight());
        panel.add(pageLabel);
        WidgetPanel list = new WidgetPanel(8, 40, panel.getContentWidth() - 8, panel.getContentHeight() - softKeyHeight);
        WrappedLabel[] lines = new WrappedLabel[this.records.length];
        int offset = 0;

        for (int k = 0; k < lines.length; ++k) {
            if (null != this.records[k] && this.records[k].length() > 0) {
                lines[k] = new WrappedLabel(list.getWidth(), list.getHeight() - 2, this.records[k], 16777215);
                lines[k].setY(offset);
                list.add(lines[k]);
                offset += lines[k].getHeight();
                // A divider follows each shown record except one in the last array slot. If the
                // last slots are empty, the last shown record still gets a divider.
                if (k < lines.length - 1) {
                    list.add(new Separator(offset, list.getWidth()));
                    offset += spacing.getHeight();
                }
            }
        }

        panel.add(list);
        ButtonEvent backButton = new ButtonEvent("", this, 51);
        panel.addButton(-7, backButton);
        ButtonEvent previousButton = new ButtonEvent("", this, 98);
        panel.addButton(-3, previousButton);
        ButtonEvent nextButton = new ButtonEvent("", this, 97);
        panel.addButton(-4, nextButton);
        panel.build();
        panel.center();
        // offset now holds the total stacked height of records and dividers, and it becomes the
        // list's content height.
        list.setContentHeight(offset);
        return panel;
    }

    private ClientConnection network;
    private Player player;
    public DropDown depotMenu;
    private DropDown bagMenu;
    private byte mode;
    /**
     * Index into player.getGangDepot(). It is used only in mode 1 and is sent with every gang item
     * and journal request.
     */
    public byte selectedTab;
    private ChoiceEvent tabs;
    /**
     * gold, contribution, coins, pageCount and records are public and are filled from outside; the
     * panels read them only when they are built.
     */
    public long gold;
    public int contribution;
    public int coins;
    public Label goldLabel;
    private TextBoxField amountInput;
    /**
     * Zero-based journal page. Each request asks for records from pageIndex * 5 onward.
     */
    private int pageIndex;
    public int pageCount;
    public String[] records;
}
