/*
 * Shows a player's details in a tabbed window. Tab 0 is a scrolling panel of 25 cells, tab 1 is
 * either the own character's repute list with a count line or another player's portrait with nine
 * equipment slots, tab 2 lists buffs above a description pane, and tab 3, present only for the own
 * character, is a collapsible title tree. The window is model and listener for its own menus:
 * showTab rebuilds the widgets below the tab strip, the menus ask getItems and the getItem…
 * methods for their rows, and choices return through onAction and onSelectionChanged. Closing
 * clears the repute and honour arrays held in GameState.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public final class PlayerInfoWindow extends Window {

    /**
     * Index of the tab on screen, kept equal to the strip's selection by onAction and the
     * LEFT/RIGHT keys, and read by onBack and the UP/DOWN keys.
     */
    private int selectedTab;

    /**
     * Chooses the tab set and what tab 1 shows.
     */
    private boolean ownCharacter;

    private Player player;

    private ChoiceEvent tabs;

    /**
     * Built on the first visit to tab 0 and re-added on later visits, so its cells and scroll
     * position persist.
     */
    private WidgetPanel itemListPanel;

    /**
     * Replaced by a new pane each time tab 2, or tab 1 for another player, is shown;
     * onSelectionChanged writes buff descriptions into it and the # key makes it scrollable.
     */
    private TextPane descLabel;

    private Label statusLabel;

    /**
     * Created once, on the first visit to tab 1 for another player; later visits only reposition
     * them, and refreshSlotIcons updates their contents.
     */
    private ItemIconView[] slotButtons;

    /**
     * The honour last taken from a title menu, read when the dialog's answer comes back.
     */
    private HonorInfo selectedItem = null;

    /**
     * While true, moving the selection in the title menu opens each honour's detail; set by
     * choosing "Xem" and cleared by the -7 key.
     */
    private boolean viewing = false;

    /**
     * Loaded on first need and shared by every expandable honour row.
     */
    private Image arrowIcon = null;

    public PlayerInfoWindow(Player player, boolean ownCharacter, int initialTab) {
        super("Th\u00f4ng tin ca\u0301 nh\u00e2n", -1, 1);
        title = "Th\u00f4ng tin ca\u0301 nh\u00e2n";
        name = "PlayerInfoWindow";
        this.player = player;
        this.ownCharacter = ownCharacter;
        String[] tabTitles;
        // For the own character, tab 1 is an item menu and tab 3 a title tree. For another, tab 1
        // shows the portrait and nine equipment slots, and only three tabs exist.
        if (ownCharacter) {
            tabTitles = new String[]{"Thông tin", "Uy tín", "BUFF", "Tiêu đề"};
        } else {
            tabTitles = new String[]{"Thông tin", "Thiết bị", "BUFF"};
        }
        this.tabs = new ChoiceEvent(1, 0, tabTitles);
        this.tabs.setListener(this);
        this.tabs.setCircular(false);
        this.tabs.focusable = true;
        this.tabs.setX(8);
        this.tabs.setY(40);
        // initialTab is used as given; a value that no case in showTab handles leaves the content
        // area empty.
        this.tabs.setSelectedIndex(initialTab);
        this.tabs.setWidth(getContentWidth());
        add(this.tabs);
        // The strip and the two separators must be the first three children in this order, because
        // showTab removes every child after index 2.
        add(new Separator(this.tabs.getY() + this.tabs.getHeight(), getWidth()));
        // The status line sits 8 px above the soft keys with its separator 8 px higher; e.g.
        // height 320 and softKeyHeight 20 give statusY 292 and the separator at 284, which is also
        // showTab's contentBottom.
        int statusY = getHeight() - 8 - softKeyHeight;
        add(new Separator(statusY - 8, getWidth()));
        // statusLabel is created once but only added to the window in tab 1 for the own
        // character.
        statusLabel = new Label("", 0, statusY, getWidth(), softKeyHeight);
        selectedTab = initialTab;
        showTab(selectedTab);
        setFocus(this.tabs);
    }

    /**
     * Routes events by source: the tab strip switches tabs, a menu row of honours expands a group
     * or asks what to do with a title, any other ChoiceEvent is that question's answer, and button
     * 53 goes back.
     */
    @Override
    public final void onAction(Event event) {
        if (event == tabs) {
            selectedTab = tabs.getSelectedIndex();
            showTab(selectedTab);
        } else if (event instanceof ItemMenu) {
            ItemMenu menu = (ItemMenu) event;
            Vector items = menu.getData();
            if (items != null && !items.isEmpty()) {
                Object first = menu.getData().firstElement();
                if (first instanceof HonorInfo) {
                    selectedItem = (HonorInfo) first;
                    // A group toggles open or closed and the menu is rebuilt only when the group
                    // has children; a leaf title opens the three-way dialog instead.
                    if (selectedItem.isExpandable()) {
                        selectedItem.setExpanded(!selectedItem.isExpanded());
                        if (!selectedItem.getChildren().isEmpty()) {
                            menu.refresh();
                        }
                    } else {
                        ChoiceDialog dialog = ChoiceDialog.create(new String[]{"Xem", "Thiết bị", "Tha\u0301o \u0111\u00f4\u0300"}, 3, this, true);
                        show(dialog);
                    }
                }
            }
        } else if (event instanceof ChoiceEvent) {
            // The tab strip was matched above, so a ChoiceEvent reaching here is the dialog;
            // goBack dismisses it before its label is read.
            ChoiceEvent choice = (ChoiceEvent) event;
            goBack();
            String selected = choice.getLabel(choice.getSelectedIndex());
            if (selectedItem != null) {
                int option = -1;
                // "Thiết bị" sends option 0 and "Tháo đồ" option 1 with the honour's id; "Xem"
                // sends nothing and opens the honour's detail.
                if (selected.equals("Thiết bị")) {
                    option = 0;
                } else if (selected.equals("Xem")) {
                    viewing = true;
                    openItem(selectedItem);
                } else if (selected.equals("Tha\u0301o \u0111\u00f4\u0300")) {
                    option = 1;
                }
                if (option >= 0) {
                    module.game.network.send(MessageBuilder.titleCommand((byte) option, selectedItem.getId()), false);
                }
            }
        } else if (event instanceof ButtonEvent) {
            ButtonEvent btn = (ButtonEvent) event;
            switch (btn.getId()) {
                case 53:
                    goBack();
                    break;
            }
        }
    }

    /**
     * A leaf honour without detail text is requested from the server, and one that has it is put
     * in ArticleCache; either way the detail panel is opened on it. A group or null clears the
     * panel.
     */
    private void openItem(HonorInfo item) {
        if (item != null && !item.isExpandable()) {
            if (item.getDetail() == null) {
                module.game.network.send(MessageBuilder.titleInfo(item.getId()), false);
            } else {
                ArticleCache.cache.put(item, item.getDetail());
            }
            getDetailPanel().setState(1);
            getDetailPanel().setArticle(item);
        } else {
            getDetailPanel().clear();
        }
    }

    @Override
    protected final void onBack(long key) {
        int keyCode = (int) key;
        if (keyCode == 0) {
            return;
        }
        if (keyCode == -7) {
            if (selectedTab == 3 && getDetailPanel().isOpen()) {
                viewing = false;
                getDetailPanel().clear();
            } else {
                GameState.getInstance().reputes = null;
                GameState.getInstance().honors = null;
                close();
            }
        }
    }

    @Override
    protected final void handleKey(long key) {
        int keyCode = (int) key;
        if (keyCode == Canvas.KEY_POUND) {
            if (descLabel != null) {
                descLabel.setScrollable(true);
            }
        } else {
            int action = getKeyAction(keyCode);
            switch (action) {
                case Canvas.UP:
                    if (selectedTab == 0 && key >> 32 != 0) {
                        // Scrolls as the key goes down, by a whole number of cells: height 100
                        // with cellSize 16 scrolls 96.
                        itemListPanel.scrollUp(itemListPanel.getHeight() / Fonts.cellSize * Fonts.cellSize);
                    } else {
                        super.handleKey(key);
                    }
                    break;
                case Canvas.LEFT:
                    if (getFocused() == tabs && selectedTab > 0) {
                        tabs.setSelectedIndex(--selectedTab);
                        showTab(selectedTab);
                    } else {
                        super.handleKey(key);
                    }
                    break;
                case Canvas.RIGHT:
                    if (getFocused() == tabs && selectedTab + 1 < tabs.getTabCount()) {
                        tabs.setSelectedIndex(++selectedTab);
                        showTab(selectedTab);
                    } else {
                        super.handleKey(key);
                    }
                    break;
                case Canvas.DOWN:
                    if (selectedTab == 0 && key >> 32 != 0) {
                        itemListPanel.scrollDown(itemListPanel.getHeight() / Fonts.cellSize * Fonts.cellSize);
                    } else {
                        super.handleKey(key);
                    }
                    break;
            }
        }
    }

    /**
     * Only swaps the reference; the widgets already built keep what they were given until
     * refreshIfCurrent or refreshSlotIcons runs.
     */
    public final void setPlayer(Player player) {
        // Keeps the old team when the new player object carries none.
        if (this.player != null && this.player.getTeam() != null && player.getTeam() == null) {
            player.setTeam(this.player.getTeam());
        }
        this.player = player;
    }

    private void showTab(int tabIndex) {
        // Any open detail is closed before the children are replaced.
        getDetailPanel().clear();
        // Keep the tab strip and the two separators, drop everything after them.
        for (int i = size() - 1; i > 2; i--) {
            removeItem(i);
        }
        // Content runs from 8 px below the tab strip down to the status separator.
        int contentY = 40 + tabs.getHeight() + 8;
        int contentBottom = getHeight() - 8 - softKeyHeight - 8;
        int contentHeight = contentBottom - contentY;
        switch (tabIndex) {
            case 0:
                if (itemListPanel == null) {
                    itemListPanel = new WidgetPanel(8, 0, getContentWidth(), 0);
                    itemListPanel.setScrollbar(new Scrollbar(25, 1));
                    // Cells are 4 px narrower than the panel; one is made per index 0 to 24, the
                    // same count given to the scrollbar and the range getTabText answers.
                    int cellWidth = itemListPanel.getWidth() - 4;
                    for (int j = 0; j < 25; j++) {
                        CellItem cell = new CellItem(j, false, player, this);
                        cell.setWidth(cellWidth);
                        cell.setSize(Fonts.cellSize);
                        itemListPanel.add(cell);
                    }
                    itemListPanel.setY(contentY);
                    itemListPanel.setHeight(contentBottom - contentY);
                    itemListPanel.layoutChildren();
                }
                add(itemListPanel);
                break;
            case 1:
                if (ownCharacter) {
                    // Menu tag 1 makes getItems return the repute list.
                    ItemMenu itemMenu = new ItemMenu(8, contentY, getContentWidth(), contentHeight);
                    itemMenu.emptyText = "K có gì";
                    itemMenu.setTag(new Integer(1));
                    itemMenu.setCommandListener(this);
                    itemMenu.setModel(this);
                    itemMenu.setListListener(this);
                    itemMenu.refresh();
                    // Fills the status line from the first row at once, before any key is pressed.
                    onSelectionChanged(itemMenu, itemMenu.getData());
                    add(itemMenu);
                    add(statusLabel);
                } else if (player != null) {
                    // startY keeps the top of the content area for the slot columns while contentY
                    // moves down past the 88 x 64 portrait, a separator and an 8 px gap; e.g.
                    // width 240 places the portrait at x 76.
                    int startY = contentY;
                    contentY += 64;
                    PlayerPortrait portrait = new PlayerPortrait(player, (getWidth() - 88 >> 1), contentY - 64, 88, 64);
                    add(portrait);
                    add(new Separator(contentY, getWidth()));
                    contentY += 8;
                    descLabel = new TextPane(getContentWidth(), contentBottom - contentY);
                    descLabel.setBackground(0xFFFFFF);
                    descLabel.setX(8);
                    descLabel.setY(contentY);
                    add(descLabel);
                    if (slotButtons == null) {
                        slotButtons = new ItemIconView[9];
                        ItemInventory inventory = player.getArticles();
                        byte bag = player.getBagId();
                        for (byte s = 0; s < 9; s++) {
                            Article article = inventory.getItem(bag, s);
                            // An empty slot shows its per-slot placeholder from Emoticons; a
                            // filled one loads its article's icon.
                            Image icon = article == null ? Emoticons.get(Emoticons.slotIcons[s]) : ImageLoader.load(article.getIconId());
                            slotButtons[s] = new ItemIconView(this, article, icon);
                        }
                    }
                    // Slots 0-3 stack in a left column and 5-8 in a right column, 16 px apart,
                    // with slot 4 centred at the top; for width 240 the left column is at x 60,
                    // slot 4 at 112 and the right column at 164, the portrait spanning 76 to 164.
                    int slotXLeft = getWidth() / 2 - 44 - 16;
                    for (int r = 0; r < 4; r++) {
                        slotButtons[r].setX(slotXLeft);
                        slotButtons[r].setY(startY + (r << 4));
                    }
                    slotButtons[4].setX(getWidth() - 16 >> 1);
                    slotButtons[4].setY(startY);
                    int slotXRight = getWidth() / 2 + 44;
                    for (int r = 5; r < 9; r++) {
                        slotButtons[r].setX(slotXRight);
                        slotButtons[r].setY(startY + (r - 5 << 4));
                    }
                    for (int s = 0; s < 9; s++) {
                        add(slotButtons[s]);
                    }
                }
                break;
            case 2:
                // The buff menu and the description pane each take half of the area less an 8 px
                // gap; with contentY 68 and contentHeight 216, menu2H is 104, the separator lands
                // at 172 and the pane covers 180 to 284.
                int menu2H = contentHeight - 8 >> 1;
                ItemMenu actionMenu = new ItemMenu(8, contentY, getContentWidth(), menu2H);
                actionMenu.setTag(new Integer(2));
                actionMenu.setCommandListener(this);
                actionMenu.setListListener(this);
                actionMenu.setModel(this);
                descLabel = new TextPane(getContentWidth(), menu2H);
                descLabel.setWrap(true);
                descLabel.setBackground(0xFFFFFF);
                descLabel.setX(8);
                descLabel.setY(contentY + menu2H + 8);
                add(actionMenu);
                add(new Separator(contentY + menu2H, getWidth()));
                add(descLabel);
                // Data must be loaded before onSelectionChanged can show the first buff's
                // description.
                actionMenu.refresh();
                onSelectionChanged(actionMenu, actionMenu.getData());
                break;
            case 3:
                ItemMenu titleMenu = new ItemMenu(8, contentY, getContentWidth(), contentHeight, this);
                // Keeps the menu open after a row is chosen, so the title tree stays on screen
                // behind the dialog.
                titleMenu.closeOnSelect = false;
                titleMenu.emptyText = "K có gì";
                titleMenu.setTag(new Integer(3));
                titleMenu.setCommandListener(this);
                titleMenu.setModel(this);
                titleMenu.setListListener(this);
                titleMenu.refresh();
                add(titleMenu);
                break;
        }
    }

    @Override
    public final Object[] getItems(Object tag) {
        int menuTag = ((Integer) tag).intValue();
        if (menuTag == 1) {
            return GameState.getInstance().reputes;
        } else if (menuTag == 2) {
            return player != null ? player.getBuffs() : new Buff[0];
        } else {
            Vector tree = new Vector();
            HonorInfo[] bag = GameState.getInstance().honors;
            if (bag != null) {
                for (int i = 0; i < bag.length; i++) {
                    tree.addElement(bag[i]);
                    if (bag[i].isExpanded()) {
                        Vector children = bag[i].getChildren();
                        for (int j = 0; j < children.size(); j++) {
                            tree.addElement(children.elementAt(j));
                        }
                    }
                }
            }
            HonorInfo[] result = new HonorInfo[tree.size()];
            if (result.length > 0) {
                tree.copyInto(result);
            }
            return result;
        }
    }

    @Override
    public final Image getItemImage(Object item) {
        if (item instanceof HonorInfo) {
            HonorInfo honor = (HonorInfo) item;
            if (!honor.isExpandable()) {
                return null;
            }
            if (arrowIcon == null) {
                arrowIcon = ImageLoader.load("/ui/updown.png");
            }
            return arrowIcon;
        }
        return null;
    }

    /** The state of a title group's arrow: 7 open, 1 closed; the list's text keeps the window's colour. */
    public final int getItemState(Object item) {
        if (item instanceof HonorInfo && ((HonorInfo) item).isExpandable()) {
            return ((HonorInfo) item).isExpanded() ? 7 : 1;
        }
        return 0;
    }

    @Override
    public final String getItemText(Object item) {
        if (item instanceof ReputeEntry) {
            ReputeEntry entry = (ReputeEntry) item;
            StringBuffer sb = new StringBuffer(entry.getName());
            entry.getName().length();
            for (int i = 0; i < 2; ++i) {
                sb.append(' ');
            }
            sb.append(entry.getLevel());
            return sb.toString();
        } else {
            if (item instanceof HonorInfo) {
                String name = ((HonorInfo) item).getName();
                // The honour named like the title the player wears gets a suffix marking it.
                if (player != null && player.getTitle().equals(name)) {
                    name = new StringBuffer().append(name).append("(").append("Thiết bị").append(")").toString();
                }
                return name;
            }
            if (item instanceof Buff) {
                Buff timer = (Buff) item;
                return new StringBuffer().append(timer.getName()).append("  ").append(timer.getRemainingText()).toString();
            }
            return "";
        }
    }

    /**
     * Honours report their own index; every other item reports 0.
     */
    public final int getItemIndex(Object item) {
        if (item instanceof HonorInfo) {
            return ((HonorInfo) item).getIndex();
        }
        return 0;
    }

    @Override
    public final String getTabText(Object item, int index) {
        if (item instanceof Player) {
            Player p = player;
            switch (index) {
                case 0:
                    return p.getName();
                case 1:
                    return new StringBuffer().append(Fonts.tierNames[p.getTier()]).append("Gửi").append(p.getLevel()).append("Cấp").toString();
                case 2:
                    byte camp = p.getCamp();
                    // Camp 0 reads as neutral and any other camp c uses Fonts.camps[c - 1], so
                    // camp 2 takes entry 1.
                    String campText = camp == 0 ? "Thái độ trung lập" : Fonts.camps[camp - 1];
                    return new StringBuffer().append("Trại:").append(campText).toString();
                case 3:
                    return new StringBuffer().append("Sinh lực:").append(p.getHp()).append('/').append(p.getMaxHp()).toString();
                case 4:
                    return new StringBuffer().append("Nội lực:").append(p.getInnerPower()).append('/').append(p.getMaxInnerPower()).toString();
                case 5:
                    return new StringBuffer().append("Kinh nghiệm:").append(p.getExp()).append('/').append(p.getMaxExp()).toString();
                case 6:
                    return new StringBuffer().append("S\u01b0\u0301c ma\u0323nh:").append(p.getStrength()).toString();
                case 7:
                    return new StringBuffer().append("Xu\u0301c \u0111\u00f4\u0323ng:").append(p.getCoins()).toString();
                case 8:
                    return new StringBuffer().append("Số lượng:").append(p.getQuantity()).toString();
                case 9:
                    return new StringBuffer().append("Hi\u00ea\u0309u bi\u00ea\u0301t:").append(p.getKnowledge()).toString();
                case 10:
                    return new StringBuffer().append("Chấn thương:").append(p.getMinDamage()).append('-').append(p.getMaxDamage()).toString();
                case 11:
                    return new StringBuffer().append("Ngoài công việc:").append(p.getSideJob()).toString();
                case 12:
                    return new StringBuffer().append("Sức mạnh :").append(p.getPower()).toString();
                case 13:
                    return new StringBuffer().append("B\u00ea\u0300 ngoa\u0300i:").append(p.getExternal()).toString();
                case 14:
                    return new StringBuffer().append("Trong phòng:").append(p.getInRoom()).toString();
                case 15:
                    return new StringBuffer().append("Số lần xem:").append(p.getViewCount()).toString();
                case 16:
                    return new StringBuffer().append("L\u00e2\u0309n tra\u0301nh:").append(p.getDodge()).toString();
                case 17:
                    return new StringBuffer().append("Tốc độ chạy:").append(p.getSpeed()).toString();
                case 18:
                    return new StringBuffer().append("Crit:").append(p.getCrit()).append("%").toString();
                case 19:
                    return new StringBuffer().append("L\u01b0\u1ee3t t\u1ef7 l\u1ec7:").append(p.getHitRate()).append("%").toString();
                case 20:
                    return new StringBuffer().append("\u0110\u00e1nh gi\u00e1 l\u00e2\u0309n tra\u0301nh:").append(p.getEvasionRate()).append("%").toString();
                case 21:
                    return new StringBuffer().append("Giảm tỷ lệ thương tích:").append(p.getCompatibilityLoss()).append("%").toString();
                case 22:
                    return new StringBuffer().append("Sức mạnh tỷ lệ thương tật:").append(p.getInjuryPowerRate()).append("%").toString();
                case 23:
                    return new StringBuffer().append("Nhanh nhe\u0323n:").append(p.getAgility()).toString();
                case 24:
                    return new StringBuffer().append("Người phối ngẫu:").append(p.getCompanionCount()).toString();
                default:
                    return new StringBuffer().append("K xác định: ").append(index).toString();
            }
        }
        return "";
    }

    @Override
    public final void onSelectionChanged(DataEvent source, Vector selected) {
        if (!selected.isEmpty()) {
            Object first = selected.firstElement();
            if (first instanceof Buff) {
                Buff timer = (Buff) selected.firstElement();
                descLabel.setText(timer.getDescription());
            } else if (first instanceof ReputeEntry) {
                ReputeEntry entry = (ReputeEntry) first;
                // A negative limit shows "Top"; otherwise count over limit, e.g. 30 of 100 shows
                // "30/100".
                statusLabel.setText(entry.getLimit() < 0 ? "Top" : new StringBuffer().append(entry.getCount()).append("/").append(entry.getLimit()).toString());
            } else if (first instanceof HonorInfo && viewing) {
                openItem((HonorInfo) first);
            }
        }
    }

    /**
     * Does nothing unless the id matches the shown player; then every data-driven child on screen,
     * such as the current tab's menu, reloads its rows.
     */
    public final void refreshIfCurrent(int playerId) {
        if (player.getId() == playerId) {
            int c = size();
            for (int i = 0; i < c; i++) {
                Event item = getItem(i);
                if (item instanceof DataEvent) {
                    ((DataEvent) item).refresh();
                }
            }
        }
    }

    /**
     * Only acts once the slot views exist; empty slots get their placeholder icon again and filled
     * slots get their current article.
     */
    public final void refreshSlotIcons() {
        if (slotButtons != null) {
            ItemInventory inventory = player.getArticles();
            byte bag = player.getBagId();
            for (byte s = 0; s < 9; s++) {
                Article slotData = inventory.getItem(bag, s);
                if (slotData == null) {
                    slotButtons[s].setIcon(Emoticons.get(Emoticons.slotIcons[s]));
                } else {
                    slotButtons[s].setItem(slotData);
                }
            }
        }
    }

    public final Player getPlayer() {
        return player;
    }

    // Gives other classes of the package access to the description panel.
    static TextPane getDescLabel(PlayerInfoWindow window) {
        return window.descLabel;
    }
}
