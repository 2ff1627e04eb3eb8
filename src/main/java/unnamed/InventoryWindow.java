/*
 * Shows a player's bag as a window of nine item slots set around a portrait, a drop-down list of
 * entries and a money line. An integer mode, fixed at construction, chooses the menu labels and
 * whether the slots are visible. A list selection arrives in onMenuSelect, a pressed slot opens a
 * choice dialog whose answer returns to onAction as a ChoiceEvent, and buttons return to onAction
 * by id. Most actions end in one of three ways: a message sent through the shared
 * ClientConnection, shortcut preferences or static fields written for other forms, or a
 * ButtonEvent passed to navigator. getItemLabel, getItemValue and isGreyed answer per-entry
 * questions about a list Entry.
 */
package unnamed;

public final class InventoryWindow extends Window implements ActionListener {

    private ClientConnection connection;
    
    private DropDown actionMenu = null;

    private ArticleItem[] slots;
    
    private Player player;
    
    /**
     * Set once in the constructor. 0 gives the fullest menus; 1, 3 and 5 hide the slots; 2 and 4
     * change the slot dialog labels. Any mode without a branch leaves all three menu label lists
     * null.
     */
    private int mode = 0;
    
    /**
     * Read only by the set-shortcut command, which uses its current slot index and asks it to show
     * the slot's info. It is not assigned in this class, so it has to be set before that command
     * runs.
     */
    QuickSlotMenu host;
    
    /**
     * Receives ButtonEvents with ids 53, 401, 501 and 4 from the menu and dialog handlers; like
     * host, it is not assigned in this class.
     */
    EventHandler navigator;
    
    /**
     * Holds the article chosen for a shortcut from the moment onMenuSelect opens the key dialog
     * until assignToSlot stores it.
     */
    private Article selectedItem;

    public InventoryWindow(Player player, String title, int mode, ClientConnection connection) {
        super(title, true);
        this.name = "KnapsackWindow";
        this.player = player;
        this.mode = mode;
        this.connection = connection;

        // A null or default title is replaced by the same text plus a used/total count, built from
        // getUsedCount() and getCapacity().
        if ((title == null) || title.equals("Ba l\u00F4"))
            setTitle("Ba l\u00F4 ("+ player.getInventory().getUsedCount() +"/"+ player.getInventory().getCapacity() +")");
        else
            setTitle(title);
        
        // The 4×4 grid has 16 cells, and the seven skipped cells leave exactly 9, matching the
        // array length. Each row keeps columns 0 and 3, and row 0 also keeps column 1.
        this.slots = new ArticleItem[9];
        int index = 0;
        for (int j = 0; j < 4; j++)
            for (int i = 0; i < 4; i++) {
                if (((j == 0) && (i == 2)) || ((j == 1) && (i == 1)) || 
                    ((j == 1) && (i == 2)) || ((j == 2) && (i == 1)) || 
                    ((j == 2) && (i == 2)) || ((j == 3) && (i == 1)) || ((j == 3) && (i == 2)))
                    continue;
                
                // Each slot gets its index as a byte, this window as listener and the component id
                // 100 + index, so the ids run from 100 to 108.
                slots[index] = new ArticleItem((byte) index, mode, this, 100 + index, connection);
                // Cells are 17 pixels apart. For example, slot 2 is row 0, column 3, giving x = 8
                // + 51 = 59 and y = 40. The slot in row 0, column 1 is moved to x = 33 instead of
                // 25.
                slots[index].setX(8 + (i * 17));
                slots[index].setY(40 + (j * 17));
                if((j == 0) && (i == 1))
                	slots[index].setX(33);
                
                // Hidden slots are still created and added, so every element of slots stays
                // non-null for the ChoiceEvent lookup.
                if ((mode == 1) || (mode == 3) || (mode == 5))
                    slots[index].visible = false;
                
                add(slots[index]);
                
                index++;
            }

        Separator separator = new Separator(113, getWidth());
        // The list starts directly below the separator.
        int y = 113 + separator.getHeight();
        add(separator);

        // The 34×68 portrait at (25, 40) spans x 25 to 59 and y 40 to 108, the middle of the slot
        // grid.
        PlayerPortrait portrait = new PlayerPortrait(player, 25, 40, 34, 68);
        add(portrait);
        
        String[] actions = null;
        String[] equipmentActions = null;
        String[] consumableActions = null;
        
        // Each mode gives DropDown three label lists. In mode 4 the equipment list differs from
        // the other two, and an unlisted mode leaves all three null.
        if (mode == 0) {
            actions = new String[] { "Xem", "Hu\u1EF7", "\u0110\u1EB7t h\u00E0ng" };
            equipmentActions = new String[] { "Thi\u1EBFt b\u1ECB", "Xem", "Hu\u1EF7", "Thu\u00F4\u0323c \u0111\u00F4\u0300 kha\u0309m", "\u0110\u1EB7t h\u00E0ng", XEP_HANG, "\u0110u\u0323c la\u0323i", "Gia h\u1EA1n" };
            consumableActions = new String[] { "S\u1EED d\u1EE5ng", "Ph\u00EDm t\u1EAFt", "Xem", "Hu\u1EF7", "\u0110\u1EB7t h\u00E0ng" };
        }
        else if (mode == 1) {
            actions = new String[] { "Xem" };
            equipmentActions = actions;
            consumableActions = new String[] { "Thi\u1EBFt l\u1EADp", "Xem" };
        }
        else if (mode == 2) {
        	actions = new String[] { "Ch\u00E8n", "Xem" };
        	equipmentActions = actions;
        	consumableActions = actions;
        }
        else if (mode == 5) {
        	actions = new String[] { "Th\u00EAm", "Xem" };
        	equipmentActions = actions;
        	consumableActions = actions;
        }
        else if (mode == 3) {
        	actions = new String[] { "\u0110\u1EA5u gi\u00E1", "Xem", "\u0110\u1EB7t h\u00E0ng" };
        	equipmentActions = actions;
            consumableActions = actions;
        }
        else if (mode == 4) {
        	actions = new String[] { "Xem" };
            consumableActions = actions;
            equipmentActions = new String[] { "S\u01B0\u0309a", "Xem" };
        }

        // The money line is positioned before the list is sized, because the list's height is
        // measured from the money line's y; it is added after the list.
        MoneyLine softkey = new MoneyLine(player, true, true, true);
        softkey.setX(8);
        // It sits 8 pixels plus the soft-key height above the window's bottom edge.
        softkey.setY(getHeight() - softkey.getHeight() - 8 - softKeyHeight);
        
        // The list takes the three label lists and this window as listener, so its selections
        // arrive in onMenuSelect.
        actionMenu = new DropDown(player.getInventory(), actions, equipmentActions, consumableActions, this);
        if (mode == 0) actionMenu.focusable = true;
        actionMenu.setX(8);
        actionMenu.setY(y);
        actionMenu.setWidth(getWidth() - 15);
        // Stretching the height down to the money line's top makes the list fill the gap between
        // the separator and the money line.
        actionMenu.setHeight(softkey.getY() - actionMenu.getY());
        add(actionMenu);

        add(softkey);

        
        Status status = new Status(player);
        status.setX(81);
        status.setY(45);
        add(status);
        setMode(2);
        // Button id 55 comes back to onAction, where it clears the detail state, passes id 53 to
        // navigator in mode 2, or closes the window.
        addButton(-7, new ButtonEvent("", this, 55));
        
        // refreshItems refreshes actionMenu, so it has to run after the list is built. Focus then
        // goes to the list when it can be selected, otherwise to the default control.
        refreshItems();
        if (actionMenu.isSelectable())
            setFocus(actionMenu);
        else
            focusDefault();
    }
    
    /**
     * Handles three kinds of event: a pressed slot, a button id and the answer of a choice dialog.
     * Any other event is ignored.
     */
    public final void onAction(Event evt) {
        if (evt instanceof ArticleItem) {
            ArticleItem slotItem = (ArticleItem) evt;
            Article article = slotItem.getArticle();
            
            // An empty slot opens nothing. The dialog is keyed by the slot's index, which comes
            // back as the ChoiceEvent kind. Mode 4 and mode 2 get their own label sets, and every
            // other mode gets the default set.
            if (article != null) {
            	if (mode == 4)//Sua
            		show(ChoiceDialog.create(new String[] { "S\u01B0\u0309a", "Xem" }, slotItem.slot, this, true));
                else if (mode == 2)
                	show(ChoiceDialog.create(new String[] { "Ch\u00E8n", "Xem", XEP_HANG }, slotItem.slot, this, true));
                else
                	show(ChoiceDialog.create(new String[] { "Tha\u0309 bom", "Xem", XEP_HANG }, slotItem.slot, this, true));
            }
        }
        else if (evt instanceof ButtonEvent) {
            switch (((ButtonEvent) evt).getId()) {
            // Case 8 has no return. After sending item command 2 for the list's selected index and
            // closing the top dialog, it falls into case 53 and also goes back.
            case 8:
                connection.send(MessageBuilder.itemCommand((byte) 2, (short) actionMenu.getSelected(), (byte) 0), false);
                getTopDialog().close();
            case 53:
                goBack();
                return;
            case 51:
            	goBack();
            	return;
            case 55:
            	// While the detail panel's state is 1, this button only clears that state and
            	// refreshes the focused control.
            	if(this.getDetailPanel().getState() == 1){
            		this.resetFocus();
            		return;
            	}
            	if(this.mode == 2){
            		navigator.onAction(new ButtonEvent("", this, 53));
            		return;
            	}
                close();
                return;
            }
        }
        else if (evt instanceof ChoiceEvent) {
            ChoiceEvent choiceEvent = (ChoiceEvent) evt;
            String choice = choiceEvent.getLabel(choiceEvent.getSelectedIndex());
         
            // choiceEvent.kind indexes slots, so it must be in 0..8. The shortcut dialogs are
            // created with slot 0.
            ArticleItem slotItem = slots[choiceEvent.kind];
            Article article = slotItem.getArticle();
            
            // The first default slot label sends slot command 0 for this slot and clears the
            // article cache. goBack runs even when the slot turned out empty.
            if (choice.equals("Tha\u0309 bom")) 
            {
                if (article != null) {
                    getTopDialog().close();
                    connection.send(MessageBuilder.slotCommand((byte) 0, (byte) choiceEvent.kind), false);
                    ArticleCache.cache.clear();
                }
                goBack();
                return;
            }
            
            // Viewing opens the action list, refreshes the slot's status line and goes back.
            if (choice.equals("Xem")) {
                actionMenu.open();
                slotItem.updateStatus();
                goBack();
                return;
            }
            
            // Sends an inlay request for the slot's article and opens the gem list over the shared
            // connection, without going back.
            if (choice.equals("Thu\u00F4\u0323c \u0111\u00F4\u0300 kha\u0309m")) {
                connection.send(MessageBuilder.inlayRequest(article.getId()), false);
                add(new InlayList(GameState.getInstance().getGems(), "Kha\u0309m \u0111\u00E1", connection));
            	return;
            }
            
            // Stores the article id in RepairTarget before asking navigator for id 401, so the
            // repair form can read it.
            if(choice.equals("S\u01B0\u0309a")){
            	RepairTarget.articleId = article.getId();
            	navigator.onAction(new ButtonEvent("", this, 401));
            	goBack();
            	return;
            }
            
            // Only a present article is copied into the chat item reference; navigator is told
            // with id 501 either way.
            if (choice.equals("Ch\u00E8n")) {
                if (article != null) {
                    GameState.getInstance().getChatState().getItemRef().setId(article.getId());
                    GameState.getInstance().getChatState().getItemRef().setName(article.getName());
           		}
                navigator.onAction(new ButtonEvent("", this, 501));
                return;
            }
			// The shortcut labels ignore the slot looked up above, because their dialog is created
			// with slot 0. Each stores selectedItem through assignToSlot with a key one lower than
			// the label's number.
			if (choice.equals("Phi\u0301m 1")) {
				assignToSlot(0);
				return;
			}
			if (choice.equals("Phi\u0301m 2")) {
				assignToSlot(1);
				return;
			}
			if (choice.equals("Phi\u0301m 3")) {
				assignToSlot(2);
				return;
			}
			if (choice.equals("Phi\u0301m 4")) {
				assignToSlot(3);
				return;
			}
			if (choice.equals("Phi\u0301m 5")) {
				assignToSlot(4);
				return;
			}			
			if (choice.equals("Phi\u0301m 6")) {
				assignToSlot(5);
				return;
			}
			if (choice.equals("Phi\u0301m 7")) {
				assignToSlot(6);
				return;
			}
			if (choice.equals("Phi\u0301m 8")) {
				assignToSlot(7);
				return;
			}
            
            
            // The XEP_HANG label sends a rank request for the slot's article id.
            if (choice.equals(XEP_HANG))
            {
                connection.send(MessageBuilder.rankRequest(article.getId()), false);
                goBack();
                return;
            }
        }
    }
    
    /**
     * Shared by the mode 2 and default slot dialogs and by the mode 0 equipment menu, and compared
     * in both handlers.
     */
    private static final String XEP_HANG = "X\u1EBFp h\u1EA1ng";
    
    /**
     * Handles a list selection. index is the entry's position and is used both to fetch the entry
     * and as the slot number in item commands; command is one of the labels the constructor passed
     * to the list. Most branches need the entry's article to be found in ArticleStore, but the
     * sort and discard labels run without it.
     */
    public final void onMenuSelect(DropDown menu, int index, String command) {
        Entry entries[] = menu.getEntries();
        Article article = ArticleStore.instance.get(entries[index].id);

        if (article != null && command.equals("S\u1EED d\u1EE5ng")) {
            Consumable item = (Consumable) article;
            // checkUse returns null when the player may use the item; otherwise it returns the
            // text shown in a message box.
            String reason = GameState.getInstance().rules.checkUse(player, item);
            if (reason == null) {
                // The top dialog closes when the last unit is used: either a non-stackable item or
                // a stack whose count is 1.
                if (!item.isStackable() || (entries[index].count == 1))
                    getTopDialog().close();
                Cooldown stock = GameState.getInstance().rules.findItem(item.getCooldownGroup());
                // The use command is sent only if there is no cooldown entry for the item's group,
                // or that entry's count or limit is not positive. Otherwise nothing is sent.
                if ((stock == null) || (stock.getCount() <= 0) || (stock.getLimit() <= 0L))
                {
                    connection.send(MessageBuilder.itemCommand((byte) 0, (short) index, (byte) 0), false);
                }
            }
            else
                show(new MessageBox(reason, true));
        }
        else if (article != null && command.equals("Ph\u00EDm t\u1EAFt")) {
            // Kept here because the key dialog's answer arrives later in onAction, which hands
            // this article to assignToSlot.
            selectedItem = article;
            if (Preferences.instance.compact) {
                // In compact mode, only the odd labels are offered. They still map to key indexes
                // 0, 2, 4 and 6 through assignToSlot.
                add(ChoiceDialog.create(new String[] { "Phi\u0301m 1", "Phi\u0301m 3", "Phi\u0301m 5", "Phi\u0301m 7" }, 0, this, false));
                return;
            }
            add(ChoiceDialog.create(new String[] { "Phi\u0301m 1", "Phi\u0301m 2", "Phi\u0301m 3", "Phi\u0301m 4", "Phi\u0301m 5",
                    "Phi\u0301m 6", "Phi\u0301m 7", "Phi\u0301m 8" }, 0, this, false));
            return;
        }
        else if (article != null && command.equals("Thi\u1EBFt b\u1ECB")) {
            // Equipping needs equipment with a durability other than 0. It then sends item command
            // 1 for this index and clears the article cache; any other article gets a message box.
            if (((Item) article).isEquipment() && (((Item) article).getDurability() != 0)) {
                getTopDialog().close();
                connection.send(MessageBuilder.itemCommand((byte) 1, (short) index, (byte) 0), false);
                ArticleCache.cache.clear();
            }
            else
                add(new MessageBox("K \u0111c trang b\u1ecB", true));
        }
        else if (article != null && command.equals("Thu\u00F4\u0323c \u0111\u00F4\u0300 kha\u0309m")) {
            // Unlike the slot path in onAction, this one records the list index on the gem dialog
            // and resets the detail panel state.
            connection.send(MessageBuilder.inlayRequest(article.getId()), false);
            InlayList dlg = new InlayList(GameState.getInstance().getGems(), "Kha\u0309m \u0111\u00E1", connection);
            dlg.slotIndex = index;
            add(dlg);
            resetFocus();
            ArticleCache.cache.clear();
        }
        else if(article != null && command.equals("Thi\u1EBFt l\u1EADp")) {
        	// This writes to the host's current shortcut index, unlike assignToSlot, which
        	// offsets by page.
        	Preferences.instance.getShortcuts()[host.getSlotIndex()] = new ItemSlot((Consumable) article);
        	Preferences.instance.save();
        	// Details for the article are requested only when the cache does not hold it.
        	if(!ArticleCache.cache.containsKey(article))
        		connection.send(MessageBuilder.requestArticle(article.getId()), false);
        	host.showSlotInfo();
        	close();
        	return;
        }
        	
        else if (article != null && command.equals("Xem")) {
            actionMenu.open();
        }
        else if (article != null && command.equals("Ch\u00E8n")) {
            // An id of -1 marks an entry without an article, and for such an entry the chat
            // reference is left unchanged.
            if (entries[index].id != -1L) {
                GameState.getInstance().getChatState().getItemRef().setId(entries[index].id);
                GameState.getInstance().getChatState().getItemRef().setName(article.getName());
            }
            navigator.onAction(new ButtonEvent("", this, 501));
        }
        else if (command.equals("\u0110\u1EB7t h\u00E0ng")) {
            // Sends sort request 1 and closes the top dialog; this needs no article.
            connection.send(MessageBuilder.sortBag((byte) 1), false);
            getTopDialog().close();
            return;
        }
        else if (article != null && command.equals("Th\u00EAm")) {
        	if(article.isBound()) { // neu la bai viet rang buoc thi ko cho dinh kem
        		this.show( new MessageBox("B\u00E0i vi\u1EBFt \u0111\u00E3 r\u00E0ng bu\u1ED9c", true));
        		return;
        	}
        	// Marks the entry and publishes its index and count through MailComposer's static
        	// fields. A stack larger than 1 asks for a number from 1 to its count; otherwise
        	// navigator gets id 4 and the window closes.
        	entries[index].marked = true;
        	MailComposer.attachmentIndex = index;
        	MailComposer.maxAttachmentCount = entries[index].count;
        	if(entries[index].count > 1){
        		show(ChoiceDialog.create(3, navigator, "Ha\u0303y nh\u1EADp s\u1ed1 1~"+entries[index].count, connection));
        		return;
        	}
        	navigator.onAction(new ButtonEvent("", this, 4));
        	close();
        	return;
        }
        else if(command.equals("Hu\u1EF7")){
        	// The button ids route back through onAction: 53 goes back, and 8 sends command 2
        	// for the menu's selected index.
        	MessageBox dg = new MessageBox("Mu\u1ED1n b\u1ecf c\u00E1c m\u1ee5c?", 2);
        	dg.addCommand(new ButtonEvent("Hu\u1EF7", this, 53));
        	dg.addCommand(new ButtonEvent("X\u00E1c \u0111\u1ecbnh", this, 8));
        	add(dg);
        	return;
        }
        else if(article != null && command.equals("S\u01B0\u0309a")){
        	RepairTarget.articleId = article.getId();
        	navigator.onAction(new ButtonEvent("", this, 401));
        	close();
        	return;
        }
        else if(article != null && command.equals("\u0110\u1EA5u gi\u00E1")){
        	// The auction form reads the entry, article and index from its static fields, so they
        	// are set before navigator is told with id 501.
        	AuctionForm.entry = entries[index];
        	AuctionForm.article = article;
        	AuctionForm.index = index;
        	navigator.onAction(new ButtonEvent("", this, 501));
        	return;
        }
        else if (article != null && command.equals(XEP_HANG))
        {
            connection.send(MessageBuilder.rankRequest(article.getId()), false);
            return;
        }
        else if(article != null && command.equals("Gia h\u1EA1n")){
        	// Item command 3 for this index is sent without closing any dialog.
        	Message request = MessageBuilder.itemCommand((byte) 3, (short) index, (byte) 0);
        	connection.send(request, false);
        	return;
        }
        else if(article != null && command.equals("\u0110u\u0323c la\u0323i")){
        	// The redrill request carries both the list index and the article id.
        	connection.send(MessageBuilder.redrillRequest(index, (byte) 0, article.getId()), false);
        	return;
        }
    }

    /**
     * Only mode 4 gives entries a label. An Item gets a repair price; for example, repairPrice 500
     * gives the price label, then 500, then the currency suffix. Anything else gets a fixed text,
     * and other modes return null.
     */
    public final String getItemLabel(Entry entry) 
    {
        if (mode == 4)
        {
            Article article = ArticleStore.instance.get(entry.id);
            if (article instanceof Item)
                return "Gi\u00E1 s\u1EEDa" + ((Item) article).repairPrice + "Vn\u0111";
            else
                return "Ngo\u00E0i s\u1EEDa ch\u1EEFa";
        }
        return null;
    }
    
    public final Object getItemValue(Entry item)
    {
        Article article = ArticleStore.instance.get(item.id);
        
        // Empty entries (id -1) and ids that ArticleStore does not know both give null.
        if ((article == null) || (item.id == -1L)) return null;

        // A missing cache entry triggers a details request, but the article is still returned at
        // once, so callers can get it before its details arrive.
        if (ArticleCache.cache.get(article) == null)
            connection.send(MessageBuilder.requestArticle(article.getId()), false);

        return article;
    }
    
    /**
     * An Item is greyed unless it is equipment with a durability other than 0. A Consumable is
     * greyed when the player's level is below its required level, for example level 9 against 10.
     * Anything else, including an id not in the store, is not greyed.
     */
    public final boolean isGreyed(Entry item) 
    {
        Article article = ArticleStore.instance.get(item.id);
        
        if (article instanceof Item) 
        {
            if (!((Item) article).isEquipment() || (((Item) article).getDurability() == 0))
                return true;
        } 
        else if (article instanceof Consumable) 
        {
            if (player.getLevel() < ((Consumable) article).getRequiredLevel())
                return true;
        }
        
        return false;
    }
    
    // eight shortcut keys per page
	private void assignToSlot(int key) {
		// The index is page << 3 plus the key, that is page × 8 + key. For example, page 2 with
		// key = 2 gives index 18.
		Preferences.instance.getShortcuts()[(Preferences.instance.getPage()<<3) + key] = new ItemSlot((Consumable)selectedItem);
		// The shortcut table is saved straight away, details are requested if the article is not
		// cached, and then goBack runs.
		Preferences.instance.save();
		if(!ArticleCache.cache.containsKey(selectedItem))
			connection.send(MessageBuilder.requestArticle(selectedItem.getId()), false);
		goBack();
	}
    
    /**
     * The bag or the equipment changed: a title that counts the rows counts them again, the list
     * keeps a row selected and a focused slot tells what it holds.
     */
    public final void refreshItems() {
        // Only a title with the counted prefix is recounted, so a custom title passed to the
        // constructor stays as it is.
        if (title.startsWith("Ba l\u00F4 ("))
            setTitle("Ba l\u00F4 ("+ player.getInventory().getUsedCount() +"/"+ player.getInventory().getCapacity() +")");
        actionMenu.refresh();
        build();
        // After the rebuild, a focused slot has its status refreshed.
        if (getFocused() instanceof ArticleItem)
            ((ArticleItem) getFocused()).updateStatus();
    }

    /**
     * This returns the detail panel's state to 0 and redraws whichever control holds focus,
     * whether the menu or a slot.
     */
    private void resetFocus() {
        getDetailPanel().setState(0);
        if (getFocused() instanceof DropDown) 
            ((DropDown) getFocused()).refresh();
        else if (getFocused() instanceof ArticleItem)
            ((ArticleItem) getFocused()).updateStatus();
    }
}
