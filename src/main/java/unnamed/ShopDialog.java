package unnamed;

/**
 * Hiển thị thông tin của một gian hàng
 */
public final class ShopDialog extends Window implements ActionListener {
	private ClientConnection session;
	public Merchant merchant = null;
	public DropDown buyMenu = null;
	private DropDown sellMenu = null;
	private int pendingIndex = 0;

	/**
	 * Builds the shop in two halves: the merchant's goods on top, the player's own items below,
	 * and the money line at the bottom.
	 */
	public ShopDialog(Player player, Merchant merchant, ClientConnection session, EventHandler handler) {
		super(merchant.getId());
		this.merchant = merchant;
		this.session = session;

		this.title = merchant.getId();
		this.name = "ShopWindow";
		Label label = new Label("Hero mua cái gì đó");
		label.setX((getWidth() - Fonts.font.stringWidth("Hero mua cái gì đó")) / 2);
		label.setY(40);
		add(label);
		int startY = 40 + Fonts.lineHeight;
		// Divider between the halves, at the middle of the space below the title. With a line height
		// of 20 and content height 200: 60 + (200 - 60) / 2 = 130.
		int dividerY = startY + (getContentHeight() - startY) / 2;
		// Shifted only after the divider is computed, so the divider still sits at the unshifted
		// midpoint.
		startY += 2;
		this.buyMenu = new DropDown(merchant, new String[] {"Mua", "Xem"}, this);
		this.buyMenu.setX(15);
		this.buyMenu.setY(startY);
		this.buyMenu.setWidth(getWidth() - 30);
		this.buyMenu.setHeight(dividerY - startY - 2);
		add(this.buyMenu);
		add(new Separator(dividerY, getWidth()));
		MoneyLine moneyLine = new MoneyLine(player, true, true, true);
		moneyLine.setX(15);
		// The money line must be placed first, because the sell list's height is measured up to the
		// money line's Y.
		moneyLine.setY(getHeight() - moneyLine.getHeight() - 8 - softKeyHeight - 2);
		this.sellMenu = new DropDown(player.getInventory(), new String[] {"Ba\u0301n", "Xem", "Đặt hàng"}, this);
		this.sellMenu.setX(15);
		this.sellMenu.setY(dividerY + 10);
		this.sellMenu.setWidth(getWidth() - 30);
		this.sellMenu.setHeight(moneyLine.getY() - this.sellMenu.getY());
		add(this.sellMenu);
		add(moneyLine);
		build();
		// Command -7 raises action 55, which onAction uses to hide the detail panel or close the
		// shop.
		addButton(-7, new ButtonEvent("", this, 55));
	}

	public void onAction(Event event) {
		if (event instanceof ButtonEvent) {
			switch(((ButtonEvent) event).getId()) {
			// Result of the quantity dialog opened in onMenuSelect with id 0. Only 1 to 99 is
			// sent, for the entry saved in pendingIndex. Text that is not a number lands in the
			// catch.
			case 0:
				goBack();
				try {
					if (Integer.parseInt(ChoiceDialog.current.getText()) <= 99 && Integer.parseInt(ChoiceDialog.current.getText()) > 0) {
						this.session.send(MessageBuilder.buildBuy(this.merchant.getId(), this.pendingIndex, Integer.parseInt(ChoiceDialog.current.getText())), false);
					} else {
						show(new MessageBox("S\u1ed1 l\u01b0\u1ee3ng \u0111\u1ea7u v\u00e0o l\u00f4\u0303i", true));
					}
					return;
				} catch (Exception e) {
					show(new MessageBox("Đầu vào lỗi", true));
					return;
				}

			case 51:
				goBack();
				break;

			case 55:
				if (getDetailPanel().getState() == 1) {
					if (getFocused() == this.sellMenu) {
						this.sellMenu.hide();
					} else {
						this.buyMenu.hide();
					}
				} else {
					close();
				}
				break;
			}
		}
	}

	/**
	 * Returns null when the article is unknown or the id is -1. Merchant entries are ItemInfo and
	 * show a price whose field is chosen by getRequiredLevel (0 to 3). Other entries show the
	 * article's sell price.
	 */
	public String getItemLabel(Entry entry) {
		Article article = ArticleStore.instance.get(entry.id);
		if (article == null || entry.id == -1L) {
			return null;
		}
		String s = null;
		if (entry instanceof ItemInfo) {
			ItemInfo itemInfo = (ItemInfo) entry;
			if (itemInfo.getRequiredLevel() == 0) {
				s = article.getName() + "\n买入价格" + itemInfo.getPrice() + "Vàng";
			} else if (itemInfo.getRequiredLevel() == 1) {
				s = article.getName() + "\n买入价格" + itemInfo.getStock() + "Tho\u0309i ba\u0323c";
			} else if (itemInfo.getRequiredLevel() == 2) {
				s = article.getName() + "\n买入价格" + itemInfo.getQuantity() + "\u0110o\u0301ng ph\u00f4i";
			} else if (itemInfo.getRequiredLevel() == 3) {
				s = article.getName() + "\n" + itemInfo.getName();
			}
			if (itemInfo.isSellable()) {
				s = s + "\n" + itemInfo.getDescription() + "Uy tín\nĐưa ra" + itemInfo.getIconPath();
			}
			if (itemInfo.getLabel() != null && itemInfo.getLabel().length() > 0) {
				s = s + "\n" + itemInfo.getLabel();
			}
		} else {
			s = article.getName() + "\n卖出价格" + article.getSellPrice() + "Vàng";
		}
		if (article instanceof Item) {
			if (!((Item) article).isEquipment() || ((Item) article).getDurability() == 0) {
				s = s + "\n不可装备";
			}
		} else if (article instanceof Consumable &&
				Account.getInstance().getPlayer().getLevel() < ((Consumable) article).getRequiredLevel()) {
			s = s + "\n不可使用";
		}
		return s;
	}

	/**
	 * Asks the server for item details when the cache has none. The article is returned either
	 * way.
	 */
	public Object getItemValue(Entry entry) {
		Article article = ArticleStore.instance.get(entry.id);
		if (article == null || entry.id == -1L) {
			return null;
		}
		if (ArticleCache.cache.get(article) == null) {
			this.session.send(MessageBuilder.requestArticle(article.getId()), false);
		}
		return article;
	}

	public void onMenuSelect(DropDown menu, int index, String label) {
		Article article = ArticleStore.instance.get(menu.getEntries()[index].id);
		if (article == null) {
			return;
		}
		if (label.equals("Mua")) {
			// The action menu closes first, so that the prompt or the refusal is shown over the shop.
			getTopDialog().close();
			// An entry whose ItemInfo is not stackable cannot be bought. A non-stackable article
			// is bought one at a time, with no quantity prompt.
			if (((ItemInfo) menu.getEntries()[index]).isStackable()) {
				if (article.isStackable()) {
					show(ChoiceDialog.create(0, this, "Ha\u0303y nh\u1eadp t\u01b0\u0300 1-99", this.session));
					// Kept for onAction, which reads it when the dialog answers.
					this.pendingIndex = index;
					return;
				}
				this.session.send(MessageBuilder.buildBuy(this.merchant.getId(), index, 1), false);
			} else {
				show(new MessageBox("K đáp ứng đkiện mua hàng", true));
			}
		} else if (label.equals("Xem")) {
			if (getFocused() == this.sellMenu) {
				this.sellMenu.open();
			} else {
				this.buyMenu.open();
			}
			goBack();
		} else if (label.equals("Đặt hàng")) {
			this.session.send(MessageBuilder.sortBag((byte)1), false);
			getTopDialog().close();
		} else if (label.equals("Ba\u0301n") && article != null) {
			this.session.send(MessageBuilder.buildSell(this.merchant.getId(), index), false);
			getTopDialog().close();
		}
	}

	/**
	 * Uses the same rules as the marks getItemLabel adds.
	 */
	public boolean isGreyed(Entry entry) {
		if (entry instanceof ItemInfo) {
			if (!((ItemInfo) entry).isStackable()) {
				return true;
			}
			return false;
		}
		Article article = ArticleStore.instance.get(entry.id);
		if (article instanceof Item) {
			if (!((Item) article).isEquipment() || ((Item) article).getDurability() == 0) {
				return true;
			}
		} else if (article instanceof Consumable &&
				Account.getInstance().getPlayer().getLevel() < ((Consumable) article).getRequiredLevel()) {
			return true;
		}
		return false;
	}
}
