/*
 * Builds a trade window holding both players' names, a money field for this side and a money label
 * for the other, the two offer lists, lock controls and the player's inventory list. Each user
 * action is sent to the server through host. The three lists are given this object as their
 * listener, which supplies row labels, values and greying and receives row commands. Offering part
 * of a stack takes two steps: onMenuSelect stores the slot, id and count and opens a quantity
 * dialog with id 5, and onAction reads the number when that dialog reports back. release closes
 * the window and drops every widget.
 */
package module;

import javax.microedition.lcdui.TextField;

import unnamed.ActionListener;
import unnamed.ArticleStore;
import unnamed.Account;
import unnamed.MessageBox;
import unnamed.ArticleCache;
import unnamed.Article;
import unnamed.ButtonEvent;
import unnamed.ChoiceDialog;
import unnamed.ClientConnection;
import unnamed.Consumable;
import unnamed.DefaultIcons;
import unnamed.DropDown;
import unnamed.Entry;
import unnamed.Event;
import unnamed.EventHandler;
import unnamed.Fonts;
import unnamed.Item;
import unnamed.ItemList;
import unnamed.Label;
import unnamed.MessageBuilder;
import unnamed.Panel;
import unnamed.Player;
import unnamed.Separator;
import unnamed.TextInput;
import unnamed.MoneyLine;
import unnamed.Window;

/**
 * Trade window between two players. The left list and cash are this player's offer, and the right
 * list and otherMoney are the other side's. The fields are public and are drawn only by refreshLabels,
 * so whoever changes them must call it afterwards.
 */
public final class TradeScreen implements EventHandler, ActionListener {
	/**
	 * Sends every trade message and also supplies the screen height used to place the money line.
	 */
	private ClientConnection host;
	public ItemList leftItems = new ItemList();
	public long cash = 0L;
	public boolean locked = false;
	public ItemList rightItems = new ItemList();
	public long otherMoney = 0L;
	public boolean otherLocked = false;
	private DropDown actionMenu = null;
	private DropDown otherMenu = null;
	private DropDown industryMenu = null;
	private TextInput amountInput = null;
	private Label otherMoneyLabel = null;
	private ButtonEvent lockButton = null;
	private Label statusLabel = null;
	private Window panel = null;
	/**
	 * Set by onMenuSelect when the quantity dialog opens, and read when that dialog reports back
	 * as button id 5.
	 */
	private int pendingSlot = 0;
	private long pendingId = 0L;
	private int pendingCount = 0;
	/**
	 * The last amount text sent as a money offer, so an unchanged field sends nothing.
	 */
	private String lastAmount;

	public TradeScreen(Player player, Player other, ClientConnection host) {
		panel = new Window("Bài viết giải quyết");
		this.host = host;

		Label ownName = new Label(player.getName());
		ownName.setX(8);
		ownName.setY(40);
		ownName.setWidth(panel.getContentWidth() / 2);
		panel.add(ownName);

		Label otherName = new Label(other.getName());
		otherName.setX(panel.getWidth() / 2);
		otherName.setY(40);
		otherName.setWidth(panel.getContentWidth() / 2);
		panel.add(otherName);

		// The money row sits one text line below the names, which are at y 40.
		int inputY = 40 + Fonts.lineHeight;

		Label ownMoneyIcon = new Label(DefaultIcons.moneyIcon);
		ownMoneyIcon.setX(8);
		// Centres the icon on the text line: a 14 pixel line and a 10 pixel icon give an offset of
		// 2.
		ownMoneyIcon.setY(inputY + (Fonts.lineHeight - DefaultIcons.moneyIcon.getHeight()) / 2);
		panel.add(ownMoneyIcon);

		// The field is half the window wide, less 20 pixels and the icon, and accepts only numeric
		// input.
		amountInput = new TextInput("0", 9, panel.getWidth() / 2 - 20 - ownMoneyIcon.getWidth(), host, this);
		amountInput.setInputModes(new int[]{TextField.NUMERIC});
		amountInput.setX(8 + ownMoneyIcon.getWidth());
		amountInput.setY(inputY);
		lastAmount = amountInput.getText();
		panel.add(amountInput);

		Label otherMoneyIcon = new Label(DefaultIcons.moneyIcon);
		otherMoneyIcon.setX(panel.getWidth() / 2);
		otherMoneyIcon.setY(inputY + (Fonts.lineHeight - DefaultIcons.moneyIcon.getHeight()) / 2);
		panel.add(otherMoneyIcon);

		// otherMoney is still 0 here; refreshLabels at the end of the constructor replaces this
		// text with the number alone.
		otherMoneyLabel = new Label(otherMoney + "Trống rỗng");
		otherMoneyLabel.setX(10 + ownMoneyIcon.getWidth() + panel.getWidth() / 2);
		otherMoneyLabel.setY(inputY);
		panel.add(otherMoneyLabel);

		int menuY = inputY + (amountInput.getHeight() + 2);
		actionMenu = new DropDown(leftItems, new String[]{"Để gói cột", "Xem bài", "Hủy thỏa thuận"}, this);
		actionMenu.setX(11);
		actionMenu.setY(menuY);
		actionMenu.setWidth(panel.getContentWidth() / 2 - 3);

		// Both offer lists share one row count: one row when the list is at least 144 pixels wide,
		// two when it is narrower.
		int rowCount = 144 <= actionMenu.getWidth() ? 1 : 2;
		actionMenu.setRowCount(rowCount);
		actionMenu.focusable = false;
		panel.add(actionMenu);

		otherMenu = new DropDown(rightItems, null, this);
		otherMenu.setWidth(panel.getContentWidth() / 2 - 3);
		otherMenu.setRowCount(rowCount);
		otherMenu.setY(menuY);
		otherMenu.setX(panel.getWidth() - 8 - otherMenu.getWidth());
		otherMenu.focusable = false;
		panel.add(otherMenu);

		int buttonY = menuY + actionMenu.getHeight();
		// The id given here is replaced when the constructor calls refreshLabels, which sets id 2
		// or 3 and the matching text.
		lockButton = new ButtonEvent("Giao dịch đã bị khoá", this, 0);
		lockButton.setX(14);
		lockButton.setY(buttonY);
		panel.add(lockButton);

		statusLabel = new Label("Giao dịch đã bị khoá");
		statusLabel.setX(panel.getWidth() / 2);
		statusLabel.setY(buttonY);
		panel.add(statusLabel);

		int listY = buttonY + lockButton.getHeight();
		panel.add(new Separator(listY, panel.getWidth()));
		listY += 8;

		// The money line is pinned 8 pixels above the bottom of the host screen.
		MoneyLine goldLine = new MoneyLine(player, true, false, false);
		goldLine.setX(8);
		goldLine.setY(host.getHeight() - 8 - goldLine.getHeight());

		industryMenu = new DropDown(player.getInventory(), new String[]{"Để kinh doanh lĩnh vực", "Xem bài", "Hủy thỏa thuận"}, this);
		industryMenu.setX(8);
		industryMenu.setY(listY);
		industryMenu.setWidth(panel.getContentWidth());
		// Fills the space down to the money line, which is why the money line is positioned first.
		industryMenu.setHeight(goldLine.getY() - listY);
		panel.add(industryMenu);
		panel.add(goldLine);
		refreshLabels();
		// The soft key with code -7 is bound to button id 4, which either closes an open detail
		// view or cancels the trade.
		panel.addButton(-7, new ButtonEvent("", this, 4));
	}

	public final void onAction(Event event) {
		if (event instanceof ButtonEvent) {
			switch (((ButtonEvent) event).getId()) {
				case 2:
					host.send(MessageBuilder.lockTrade(), false);
					return;
				case 3:
					host.send(MessageBuilder.unlockTrade(), false);
					return;
				case 4:
					// With the detail panel in state 1, the key only resets it to 0 and hides a
					// focused list; otherwise it cancels the trade.
					if (panel.getDetailPanel().getState() == 1) {
						panel.getDetailPanel().setState(0);
						if (panel.getFocused() instanceof DropDown) {
							((DropDown) panel.getFocused()).hide();
							return;
						}
						break;
					}
					host.send(MessageBuilder.cancelTrade(""), false);
					return;
				case 5:
					// quantity entered in the dialog opened by onMenuSelect
					panel.goBack();
					try {
						// An empty entry counts as 0. With a stored stack of 5, entering 3 offers
						// 3 of that slot and id, and entering 7 shows the quantity alert. Text
						// that does not parse shows the input alert.
						if (ChoiceDialog.current.getText().equals("")) {
							ChoiceDialog.current.setText("0");
						}
						// Counts above the stack size stored by onMenuSelect are refused.
						if (Integer.parseInt(ChoiceDialog.current.getText()) <= pendingCount) {
							host.send(MessageBuilder.offerItem(pendingSlot, pendingId, Integer.parseInt(ChoiceDialog.current.getText())), false);
							break;
						}
						panel.show(new MessageBox("Số lượng lỗi đầu vào", true));
						return;
					} catch (Exception e) {
						panel.show(new MessageBox("Đầu vào lỗi", true));
						break;
					}
				case 51:
					panel.goBack();
					return;
			}
			return;
		}

		// Any TextInput event here is the money field. An amount above the player's coins resets
		// the field to 0 and shows an alert. With 100 coins, "50" last sent and 150 entered, the
		// field becomes "0" and offerMoney(0) is sent.
		if (event instanceof TextInput) {
			try {
				if (amountInput.getText().equals("")) {
					amountInput.setText("0");
				}
				if (Integer.parseInt(amountInput.getText()) > Account.getInstance().getPlayer().getCoins()) {
					amountInput.setText("0");
					panel.show(new MessageBox("Nhập tiền vượt quá giới hạn", true));
				}
				if (!amountInput.getText().equals(lastAmount)) {
					host.send(MessageBuilder.offerMoney(Integer.parseInt(amountInput.getText())), false);
					lastAmount = amountInput.getText();
				}
				return;
			} catch (Exception e) {
				panel.show(new MessageBox("Đầu vào lỗi", true));
				return;
			}
		}
	}

	public final String getItemLabel(Entry entry) {
		Article article = ArticleStore.instance.get(entry.id);
		// An article not yet in the store has no label; the list shows what it can.
		if (article == null) {
			return null;
		}
		String label = article.getName();
		// Items get the second line when they are not equipment or have 0 durability; consumables
		// get it when the player's level is below the required level.
		if (article instanceof Item) {
			if (!((Item) article).isEquipment() || ((Item) article).getDurability() == 0) {
				label = label + "\nKhông sử dụng";
			}
		} else if (article instanceof Consumable &&
				Account.getInstance().getPlayer().getLevel() < ((Consumable) article).getRequiredLevel()) {
			label = label + "\nKhông sử dụng";
		}

		return label;
	}

	public final Object getItemValue(Entry entry) {
		Article article = ArticleStore.instance.get(entry.id);
		// Id -1 and articles missing from the store give no value. A known article whose details
		// are not cached sends a request on every call until the cache holds it, and the article
		// is returned either way.
		if (article != null && entry.id != -1L) {
			if (ArticleCache.cache.get(article) == null) {
				host.send(MessageBuilder.requestArticle(article.getId()), false);
			}

			return article;
		}
		return null;
	}

	public final void onMenuSelect(DropDown list, int index, String command) {
		// The row's action popup closes first, so a prompt or an alert shows over the window.
		panel.goBack();
		Entry[] entries = list.getEntries();
		// Commands are matched by their exact menu text, so these strings must stay identical to
		// the ones given to the DropDowns in the constructor.
		if (command.equals("Để gói cột")) {
			// Withdrawing sends only the row index in this player's offer list.
			host.send(MessageBuilder.withdrawItem(index), false);
			return;
		}
		if (command.equals("Để kinh doanh lĩnh vực")) {
			Article article = ArticleStore.instance.get(entries[index].id);
			// Articles that are not in the store, or are bound, cannot be offered.
			if (article == null || article.isBound()) {
				panel.add(new MessageBox("Bài viết đã ràng buộc", true));
				return;
			}

			// A count of 1 or less is offered at once; a larger stack first asks for a quantity
			// from 1 up to the count.
			if (entries[index].count <= 1) {
				host.send(MessageBuilder.offerItem(index, entries[index].id, entries[index].count), false);
				return;
			}

			panel.show(ChoiceDialog.create(5, this, "Ha\u0303y nh\u1eadp s\u1ed1 1~" + entries[index].count, host));
			pendingSlot = index;
			pendingId = entries[index].id;
			pendingCount = entries[index].count;
			return;
		}

		// Any other non-empty command does nothing unless it is the cancel command. The view
		// command and an empty command fall through and open the focused list.
		if (!command.equals("Xem bài") && !command.equals("")) {
			if (command.equals("Hủy thỏa thuận")) {
				host.send(MessageBuilder.cancelTrade(""), false);
			}

			return;
		}

		if (panel.getFocused() instanceof DropDown) {
			((DropDown) panel.getFocused()).open();
			return;
		}
	}

	public final void refreshLabels() {
		amountInput.setText(cash + "");
		otherMoneyLabel.setText(otherMoney + "");

		// The lock button id follows the lock state: id 2 sends lockTrade while unlocked, and id 3
		// sends unlockTrade while locked.
		if (locked) {
			lockButton.setText("Mở khóa");
			lockButton.setId(3);
		} else {
			lockButton.setText("Giao dịch đã bị khoá");
			lockButton.setId(2);
		}

		if (otherLocked) {
			statusLabel.setText("Đã khoá");
			return;
		}

		statusLabel.setText("Đã bỏ khóa");
	}

	public final Panel getPanel() {
		return panel;
	}

	public final void release() {
		// After this every widget field is null, so refreshLabels and the event handlers that
		// touch widgets throw; the screen cannot be used again.
		leftItems = null;
		rightItems = null;
		if (panel != null) {
			panel.close();
			panel = null;
		}

		actionMenu = null;
		otherMenu = null;
		industryMenu = null;
		amountInput = null;
		otherMoneyLabel = null;
		lockButton = null;
		statusLabel = null;
	}

	/**
	 * True for bound articles; false for an article not yet in the store.
	 */
	public final boolean isGreyed(Entry entry) {
		Article article = ArticleStore.instance.get(entry.id);
		return article != null && article.isBound();
	}
}
