package unnamed;

/**
 * Storage window with two menus split by a divider. Mode 1 is the gang depot, which adds tabs, a
 * gang fund label and fund buttons. Any other mode shows a plain depot.
 */
public final class DepotWindow extends Window implements ActionListener {
    public DepotWindow(Player game, ClientConnection network, byte mode) {
        super("Lưu trữ", true);
        this.actionMenu = null;
        this.bagMenu = null;
        this.windowId = "DepotWindow:wjck";
        this.game = game;
        this.network = network;
        this.mode = mode;
        int top = 40;
        int half = this.getWidth() / 2;
        top += 2;
        // mode 1 is the gang depot: tabbed storage plus the gang fund
        if (1 == this.mode) {
            this.setTitle("Kho Gang");
            this.selectedTab = 0;
            this.tabs = new ChoiceEvent(1, 0, new String[]{"1 nhà kho", "Kho II", "L\u01b0u tr\u1eef 3 ph\u00e2\u0300n"});
            this.tabs.addListener(this);
            this.tabs.setWidth(8);
            this.tabs.setHeight(40);
            this.tabs.setBackground(this.getInnerWidth());
            this.tabs.setCyclic(true);
            this.tabs.addListener(this);
            this.add(this.tabs);
            top = 42 + this.tabs.getWidth();
            // The text is built from gold as it stands at this point.
            this.goldLabel = new Label("Quy\u0303 Bang:" + this.gold);
            this.goldLabel.setWidth(8);
            this.goldLabel.setBackground(this.getInnerWidth());
            String[] tabItems = this.game.getTabNames()[this.selectedTab];
            String[] depotActions = new String[]{"Hủy bỏ", "Xem", "Đặt hàng", "Thông", "Ghi"};
            DropDown depotMenu = new DropDown(tabItems, depotActions, this);
            this.actionMenu = depotMenu;
            this.setColumns(2);
            this.addButton(-6, new ButtonEvent("", this, 96));
            this.addButton(-7, new ButtonEvent("", this, 53));
        } else {
            String[] bagItems = this.game.getBagItems();
            String[] bagActions = new String[]{"Hủy bỏ", "Xem", "Đặt hàng"};
            DropDown depotMenu = new DropDown(bagItems, bagActions, this);
            this.actionMenu = depotMenu;
        }

        // goldLabel is only created in mode 1, so other modes offset the menu by 0.
        int goldHeight = 0;
        if (null != this.goldLabel) {
            goldHeight = this.goldLabel.getWidth();
        }

        // Both constructor branches assign actionMenu, which is used here unconditionally.
        this.actionMenu.setWidth(15);
        this.actionMenu.setHeight(top);
        this.actionMenu.setBackground(this.getHeight() - 30);
        this.actionMenu.setX(half - top - 2 - goldHeight);
        this.add(this.actionMenu);
        top += this.actionMenu.getWidth();
        if (1 == this.mode) {
            this.goldLabel.setHeight(top);
            this.add(this.goldLabel);
        }

        Separator divider = new Separator(half, this.getHeight());
        this.add(divider);
        Toggle toggle = new Toggle(game, true, true, true);
        toggle.setWidth(15);
        toggle.setHeight(this.getWidth() - toggle.getWidth() - 4 * 2 - margin - 2);
        String[] depotItems;
        if (1 == this.mode) {
            depotItems = this.game.getDepotItems();
            String[] gangActions = new String[]{"Trong", "Xem", "Đặt hàng", "Tặng", "Thông", "Ghi"};
            this.bagMenu = new DropDown(depotItems, gangActions, this);
        } else {
            depotItems = this.game.getDepotItems();
            String[] plainActions = new String[]{"Trong", "Xem", "Đặt hàng"};
            this.bagMenu = new DropDown(depotItems, plainActions, this);
        }

        this.bagMenu.setWidth(15);
        this.bagMenu.setHeight(half + 10);
        this.bagMenu.setBackground(this.getHeight() - 30);
        this.bagMenu.setX(toggle.getX() - this.bagMenu.getX());
        this.add(this.bagMenu);
        this.add(toggle);
        ButtonEvent selectButton = new ButtonEvent("", this, 55);
        this.addButton(-7, selectButton);
    }

    public final void onAction(Event event) {
        // Switching tabs reloads that tab's names into actionMenu and restarts paging at the first
        // page.
        if (event == this.tabs) {
            this.selectedTab = (byte) this.tabs.getSelected();
            this.actionMenu.setItems(this.game.getTabNames()[this.selectedTab]);
            this.pageIndex = 0;
        } else if (event instanceof ButtonEvent) {
            switch (((ButtonEvent) event).getId()) {
                case 51:
                    this.goBack();
                    return;
                case 53:
                    this.goBack();
                    break;
                case 55:
                    // In chat state 1 the select key opens whichever menu has focus. In any other
                    // state it submits.
                    if (this.chatState.getState() == 1) {
                        if (this.getFocus() == this.actionMenu) {
                            this.actionMenu.open();
                        } else {
                            this.bagMenu.open();
                        }
                    } else {
                        this.submit();
                    }

                    return;
                case 96:
                    this.showWindow(ChoiceDialog.show(new String[]{"Tặng", "Thông", "Ghi"}, 0, this, true));
                    return;
                case 97:
                    // Paging stays between 0 and pageCount - 1 and requests five records starting
                    // at pageIndex * 5, so page 2 asks for offset 10.
                    if (this.pageIndex < this.pageCount - 1) {
                        ++this.pageIndex;
                        this.network.send(MessageBuilder.bagPage(this.selectedTab, this.pageIndex * 5, 5), false);
                        return;
                    }
                    break;
                case 98:
                    if (this.pageIndex > 0) {
                        --this.pageIndex;
                        this.network.send(MessageBuilder.bagPage(this.selectedTab, this.pageIndex * 5, 5), false);
                        return;
                    }
                    break;
                case 99:
                    // Nothing is sent when the contribution panel was never built or the field is
                    // empty. Text that is not a decimal long makes Long.parseLong throw before
                    // goBack runs.
                    if (null != this.amountInput) {
                        String text = this.amountInput.getText();
                        if (null != text && text.length() > 0) {
                            this.network.send(MessageBuilder.giveGold((byte) 0, Long.parseLong(text), 0), false);
                        }
                    }

                    this.goBack();
                    return;
                default:
                    return;
            }
        } else if (event instanceof ChoiceEvent) {
            ChoiceEvent choice = (ChoiceEvent) event;
            String option = choice.getOption(choice.getSelected());
            if (option.equals("Tặng")) {
                Panel contributionPanel = this.buildContributionPanel();
                this.showWindow(contributionPanel);
            } else if (option.equals("Thông")) {
                this.network.send(MessageBuilder.sendInfo(), false);
            } else if (option.equals("Ghi")) {
                this.network.send(MessageBuilder.bagPage(this.selectedTab, this.pageIndex, 5), false);
            }
        }

    }

    public final String getTooltip(Entry entry) {
        return null;
    }

    public final Object resolveItem(Entry entry) {
        Article article = ArticleStore.instance.get(entry.id);
        // An article is returned only when the store holds it and its id is not -1. A cache miss
        // sends a request, but the article is still returned at once.
        if (null != article && entry.id != -1L) {
            if (ArticleCache.instance.get(article) == null) {
                this.network.send(MessageBuilder.requestArticle(article.getId()), false);
            }

            return article;
        } else {
            return null;
        }
    }

    /**
     * Actions are matched by their displayed labels, so these strings must stay identical to those
     * given to the DropDown menus in the constructor. In mode 1 the selected tab is sent along
     * with every gang request.
     */
    public final void onButton(OptionMenu menu, int index, String action) {
        if (action.equals("Hủy bỏ")) {
            // The dialog is closed before the request goes out.
            this.getDialog().close();
            if (1 == this.mode) {
                this.network.send(MessageBuilder.withdrawGangItem(this.selectedTab, index), false);
            } else {
                this.network.send(MessageBuilder.withdrawItem(index), false);
            }
        } else if (action.equals("Trong")) {
            this.getDialog().close();
            if (1 == this.mode) {
                this.network.send(MessageBuilder.depositGangItem(this.selectedTab, index), false);
            } else {
                this.network.send(MessageBuilder.depositItem(index), false);
            }
        } else if (action.equals("Xem")) {
            if (this.getScreen().getFocus() == this.actionMenu) {
                this.actionMenu.open();
            } else {
                this.bagMenu.open();
            }
        } else if (action.equals("Đặt hàng")) {
            // The message depends on focus. In actionMenu it is a tab order in mode 1 and a new
            // order otherwise. In the other menu it is a list request of type 1.
            if (this.getScreen().getFocus() == this.actionMenu) {
                if (1 == this.mode) {
                    this.network.send(MessageBuilder.buyOrder(this.selectedTab), false);
                } else {
                    this.network.send(MessageBuilder.buyNew(), false);
                }
            } else {
                this.network.send(MessageBuilder.requestList((byte) 1), false);
            }

            this.getDialog().close();
        } else if (action.equals("Tặng")) {
            Panel contributionPanel = this.buildContributionPanel();
            this.showWindow(contributionPanel);
        } else if (action.equals("Thông")) {
            this.network.send(MessageBuilder.sendInfo(), false);
        } else if (action.equals("Ghi")) {
            this.network.send(MessageBuilder.bagPage(this.selectedTab, this.pageIndex, 5), false);
        }

    }

    /**
     * Returns true for non-stackable items, stackable items with a count of 0, and equipment above
     * the player's level. Unknown ids and other article types give false.
     */
    public final boolean isSelectable(Entry entry) {
        Article article = ArticleStore.instance.get(entry.id);
        if (article instanceof Item) {
            Item item = (Item) article;
            if (!item.isStackable() || item.getCount() == 0) {
                return true;
            }
        } else if (article instanceof EquipItem && this.game.getLevel() < ((EquipItem) article).getRequiredLevel()) {
            return true;
        }

        return false;
    }

    protected final void onKeyPress(long key) {
        // The tabs control exists only in mode 1, so the mode check keeps other depots from
        // touching a null field. Keys with any bit set above the low 32 are ignored.
        if (key >> 32 == 0L && 1 == this.mode) {
            int selected = this.tabs.getSelected();
            // Mapped key 2 moves one tab left and 5 moves one tab right. Both are clamped to the
            // tab range and reset paging to 0. The control is reselected even when the tab did not
            // change.
            if (this.mapKey((int) key) == 2) {
                if (selected > 0) {
                    --selected;
                    this.selectedTab = (byte) selected;
                    this.actionMenu.setItems(this.game.getTabNames()[selected]);
                    this.pageIndex = 0;
                }
            } else if (this.mapKey((int) key) == 5 && selected < this.tabs.getOptions().length - 1) {
                ++selected;
                this.selectedTab = (byte) selected;
                this.actionMenu.setItems(this.game.getTabNames()[selected]);
                this.pageIndex = 0;
            }

            this.tabs.select(selected);
        }

    }

    /**
     * Builds the contribution dialog and keeps its text field in amountInput, which button 99
     * reads to send the amount. totalHeight is the base height plus twice rowOffset plus each
     * row's extent. For example, a width of 500 gives a rowOffset of 10.
     */
    private Panel buildContributionPanel() {
        int baseHeight = 48 + margin;
        int rowOffset = this.getWidth() / 50;
        int sidePadding = this.getHeight() / 30;
        int totalHeight = baseHeight + (rowOffset << 1);
        Window panel;
        (panel = new Window("Đóng góp")).setPadding(3);
        panel.setBackground((this.getHeight() << 1) / 3);
        panel.setWidth((this.getHeight() - panel.getHeight()) / 2);
        Label infoLabel;
        (infoLabel = new Label("1 \u0110\u00f4\u0309i ti\u00ea\u0300n" + this.coins + "Qu\u1ef9 Gang" + this.contribution + "Cá nhân đóng góp.")).setBackground(panel.getInnerWidth());
        infoLabel.setWidth(8);
        infoLabel.setHeight(rowOffset + 40);
        totalHeight += infoLabel.getWidth();
        Label amountLabel;
        (amountLabel = new Label("Số lượng phôi:")).setBackground(panel.getInnerWidth());
        amountLabel.setWidth(8);
        amountLabel.setHeight(rowOffset + 40 + infoLabel.getWidth());
        totalHeight += amountLabel.getWidth();
        panel.add(infoLabel);
        panel.add(amountLabel);
        this.amountInput = new TextField2("", 20, panel.getInnerWidth() - (sidePadding << 1));
        this.amountInput.setLines(new int[]{2});
        this.amountInput.setWidth(8);
        this.amountInput.setHeight(rowOffset + amountLabel.getWidth() + 40 + infoLabel.getWidth());
        totalHeight += this.amountInput.getWidth();
        panel.add(this.amountInput);
        panel.setX(totalHeight);
        panel.setHeight((this.getWidth() - panel.getWidth()) / 2);
        panel.addButton(-7, new ButtonEvent("", this, 51));
        panel.addButton(-6, new ButtonEvent("", this, 99));
        panel.pack();
        return panel;
    }

    /**
     * Builds the record view. The page label is 1-based, so pageIndex 0 of 3 pages shows "< 1/3
     * >".
     */
    public final Panel buildRecordPanel() {
        Window panel;
        (panel = new Window("Truy cập hồ sơ")).setColumns(-1);
        panel.setPadding(3);
        panel.setBackground(this.getHeight());
        panel.setX(this.getWidth());
        Separator spacing = new Separator(0, panel.getHeight());
        Label pageLabel;
        (pageLabel = new Label("< " + (this.pageIndex + 1) + "/" + this.pageCount + " >")).setBackground(Fonts.plain.stringWidth("< " + (this.pageIndex + 1) + "/" + this.pageCount + " >"));
        pageLabel.setWidth((panel.getInnerWidth() - pageLabel.getHeight()) / 2);
        pageLabel.setHeight(panel.getWidth() - 8 - pageLabel.getWidth());
        panel.add(pageLabel);
        Panel2 list = new Panel2(8, 40, panel.getInnerWidth() - 8, panel.getInnerHeight() - margin);
        // records must be non-null here. Null or empty entries get no line.
        Label2[] lines = new Label2[this.records.length];
        int offset = 0;

        for (int k = 0; k < lines.length; ++k) {
            if (null != this.records[k] && this.records[k].length() > 0) {
                lines[k] = new Label2(list.getHeight(), list.getWidth() - 2, this.records[k], 16777215);
                lines[k].setHeight(offset);
                list.add(lines[k]);
                // offset sums line heights and separator thickness, and it ends up as the list's
                // scroll height.
                offset += lines[k].getWidth();
                // No separator follows the entry at the last index.
                if (k < lines.length - 1) {
                    list.add(new Separator(offset, list.getHeight()));
                    offset += spacing.getThickness();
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
        panel.pack();
        panel.center();
        list.setScrollHeight(offset);
        return panel;
    }

    private ClientConnection network;
    private Player game;
    public DropDown actionMenu;
    private DropDown bagMenu;
    private byte mode;
    public byte selectedTab;
    private ChoiceEvent tabs;
    public long gold;
    public int contribution;
    public int coins;
    public Label goldLabel;
    private TextField2 amountInput;
    private int pageIndex;
    public int pageCount;
    public String[] records;
}
