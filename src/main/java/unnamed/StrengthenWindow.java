/*
 * Drives equipment strengthening with slots for the equipment, the material and the chance item, a
 * cost label, a confirm button and a DropDown over the player's bag. Choosing 'Tăng cường' on a
 * bag row clears earlier picks, marks the row and asks the server about it. selectEquipment then
 * takes the equipment, moves stage from 0 to 1, fills the slots and cost from the public fields,
 * and switches row actions to 'Chọn' and 'Xem'. In stage 1, 'Chọn' picks a chance item named in
 * acceptedTypes, and the confirm button sends the request. Bag row marks are cleared when a pick
 * is dropped and when button 55 closes the window.
 */
package unnamed;

public final class StrengthenWindow extends Window implements ActionListener {

    private ClientConnection        sender;
    private DropDown                dropDown     = null;
    private Player                  player;
    private ArticleItem             equipSlot;
    private ArticleItem             materialSlot;
    private ArticleItem             chanceSlot;
    private Label                   costLabel;
    /**
     * goldCost, materialName, requiredCount, ownedCount and acceptedTypes are not written in this
     * class after initialisation; selectEquipment and the confirm button read them.
     */
    public          int             goldCost      = 0;
    public          String          materialName;
    public          int             requiredCount = 0;
    public          int             ownedCount    = 0;
    /**
     * Names of articles allowed as chance items. isGreyed reads it as non-null in stage 1, and so
     * does the 'Chọn' branch of onMenuSelect.
     */
    public          String[]        acceptedTypes;
    /**
     * Bag row indices of the marked equipment and chance item, or -1 when there is none.
     */
    private         int             equipIndex    = -1;
    private         int             materialIndex = -1;
    /**
     * -1 means no equipment is chosen, and the confirm button then refuses to send.
     */
    private         long            selectedEquipId = -1L;
    /**
     * -1 when no chance item is chosen; the value is sent as it stands in the request.
     */
    private         long            selectedMaterialId = -1L;
    private         int             selectedMaterialSlot = -1;
    /**
     * 0 until selectEquipment accepts equipment, then 1; sent with the request and used by
     * isGreyed.
     */
    private         int             stage         = 0;

    public StrengthenWindow(Player player, String title, ClientConnection sender) {
        super(title);
        this.player = player;
        this.sender = sender;
        this.setTitle(title);
        this.title = title;
        this.name = "StrengthenWindow";
        // The slots only display picks; focusable is false so they are not focused.
        this.equipSlot = new ArticleItem(-1L, 0, this, 0, sender);
        this.equipSlot.setY(40);
        this.equipSlot.setX(10);
        this.equipSlot.setLabel("Thi\u1ebft b\u1ecb \u0111\u1ec3 t\u0103ng c\u01b0\u1eddng");
        this.equipSlot.focusable = false;
        this.add(this.equipSlot);
        // Layout runs down the window from y 40, with rowY holding the next free y.
        int rowY = 40 + this.equipSlot.getHeight();
        this.add(new Separator(rowY, this.getWidth()));
        rowY += 10;
        this.materialSlot = new ArticleItem(-1L, 0, this, 0, sender);
        this.materialSlot.setY(rowY);
        this.materialSlot.setX(10);
        this.materialSlot.setLabel("V\u1eadt li\u1ec7u c\u1ee9ng");
        this.materialSlot.focusable = false;
        this.add(this.materialSlot);
        rowY += this.materialSlot.getHeight();
        this.chanceSlot = new ArticleItem(-1L, 0, this, 0, sender);
        this.chanceSlot.setY(rowY);
        this.chanceSlot.setX(10);
        this.chanceSlot.setLabel("C\u1ea3i thi\u1ec7n c\u01a1 h\u1ed9i");
        this.chanceSlot.focusable = false;
        this.add(this.chanceSlot);
        rowY += this.materialSlot.getHeight();
        this.costLabel = new Label("Nhu c\u1ea7u: 0 v\u00e0ng");
        this.costLabel.setY(rowY);
        this.costLabel.setX(8);
        this.costLabel.setWidth(this.getContentWidth() / 2);
        this.add(this.costLabel);
        // Id 0 routes to the strengthen branch of onAction.
        ButtonEvent confirmButton = new ButtonEvent("Kh\u1eb3ng \u0111\u1ecbnh t\u0103ng c\u01b0\u1eddng", this, 0);
        confirmButton.setY(rowY);
        confirmButton.setX(this.getWidth() / 2 + 5);
        this.add(confirmButton);
        rowY += confirmButton.getHeight();
        this.add(new Separator(rowY, this.getWidth()));
        rowY += 8;
        String[] viewLabels = new String[]{"Xem"};
        String[] enhanceLabels = new String[]{"T\u0103ng c\u01b0\u1eddng", "Xem"};
        String[] moreViewLabels = new String[]{"Xem"};
        MoneyLine toggleBar = new MoneyLine(player, true, false, false);
        toggleBar.setX(8);
        // The money line sits 8 pixels above the bottom of sender's height, and the drop-down
        // fills the space between rowY and the money line.
        toggleBar.setY(sender.getHeight() - 8 - toggleBar.getHeight());
        this.leftSoftKey = -1;
        this.rightSoftKey = -1;
        // The three label arrays give the row actions; selectEquipment later replaces
        // dropDown.labels with 'Chọn' and 'Xem'.
        this.dropDown = new DropDown(player.getInventory(), viewLabels, enhanceLabels, moreViewLabels, this);
        this.dropDown.setX(15);
        this.dropDown.setY(rowY);
        this.dropDown.setWidth(this.getWidth() - 30);
        this.dropDown.setHeight(toggleBar.getY() - rowY);
        this.add(this.dropDown);
        this.add(toggleBar);
        this.addButton(-7, new ButtonEvent("", this, 55));
        this.build();
    }

    public final void onAction(Event source) {
        if (source instanceof ButtonEvent) {
            switch (((ButtonEvent) source).getId()) {
                case 0:
                    // Checks run in this order, with the material shortage first: with 2 owned and
                    // 3 required the shortage box shows even when no equipment is chosen.
                    if (this.ownedCount < this.requiredCount) {
                        this.show(new MessageBox("Ch\u1ea5t li\u1ec7u thi\u1ebfu h\u1ee5t", true));
                    } else if (this.selectedEquipId == -1L) {
                        this.show(new MessageBox("Ha\u0303y ch\u1ecdn thu\u0301", true));
                    } else {
                        // Sends the equipment id, the chance item id (-1 when none) and the stage.
                        this.sender.send(MessageBuilder.strengthen(this.selectedEquipId, this.selectedMaterialId, this.stage), false);
                    }
                    break;
                case 53:
                    this.goBack();
                    break;
                case 55:
                    if (this.getDetailPanel().getState() == 1) {
                        this.getDetailPanel().setState(0);
                        this.dropDown.refresh();
                    } else {
                        // Marks on bag rows are cleared before closing so they do not stay on the
                        // inventory.
                        this.clearEquipment();
                        this.clearMaterial();
                        this.close();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public final void onMenuSelect(DropDown menu, int index, String label) {
        Entry[] entries = menu.getEntries();
        // An unknown article returns at once and leaves the row menu open.
        Article article = ArticleStore.instance.get(entries[index].id);
        if (article == null) return;
        // The row's action menu closes first, so that the answer or an alert shows over the window.
        this.goBack();

        if (label.equals("T\u0103ng c\u01b0\u1eddng")) {
            this.clearEquipment();
            this.clearMaterial();
            this.costLabel.setText("Nhu c\u1ea7u: 0 v\u00e0ng");
            this.equipIndex = index;
            entries[index].marked = true;
            // The row stays marked, and nothing else changes until selectEquipment is called.
            this.sender.send(MessageBuilder.requestEnhance(article.getId()), false);
        } else if (label.equals("Xem")) {
            this.dropDown.open();
        } else {
            if (label.equals("Ch\u1ecdn")) {
                boolean accepted = false;

                // Accepted only when the article's name exactly equals one of acceptedTypes.
                for (int k = 0; k < this.acceptedTypes.length; ++k) {
                    if (article.getName().equals(this.acceptedTypes[k])) {
                        accepted = true;
                        break;
                    }
                }

                if (accepted) {
                    this.clearMaterial();
                    this.materialIndex = index;
                    // materialIndex and selectedMaterialSlot both store this row;
                    // validateSelection later checks that the row still holds this article.
                    this.selectedMaterialId = article.getId();
                    this.selectedMaterialSlot = index;
                    entries[index].marked = true;
                    this.chanceSlot.articleId = this.selectedMaterialId;
                    this.chanceSlot.setLabel(article.getName());
                } else {
                    this.show(new MessageBox("L\u00f4\u0303i lo\u1ea1i", true));
                }
            }

        }
    }

    /**
     * No custom label is supplied for any row.
     */
    public final String getItemLabel(Entry entry) {
        return null;
    }

    public final Object getItemValue(Entry entry) {
        Article article = ArticleStore.instance.get(entry.id);
        // Id -1 marks an empty row and yields null. While an article's description is not cached,
        // each call sends a request and still returns the article.
        if (article != null && entry.id != -1L) {
            if (ArticleCache.cache.get(article) == null) {
                this.sender.send(MessageBuilder.requestArticle(article.getId()), false);
            }
            return article;
        } else {
            return null;
        }
    }

    public final boolean isGreyed(Entry entry) {
        // At stage 0 an unknown article is also greyed, since it is not an Item.
        Article article = ArticleStore.instance.get(entry.id);
        boolean greyed;

        // True greys the row (ActionListener). Equipment (Item) is never greyed. In stage 1 the
        // other entries are greyed unless their name is one of the accepted chance types.
        if (this.stage == 0) {
            if (article instanceof Item) {
                greyed = false;
            } else {
                greyed = true;
            }
        } else if (article instanceof Item) {
            greyed = false;
        } else {
            greyed = true;

            for (int k = 0; k < this.acceptedTypes.length; ++k) {
                if (article.getName().equals(this.acceptedTypes[k])) {
                    greyed = false;
                    break;
                }
            }
        }

        return greyed;
    }

    public final void selectEquipment(long id) {
        // An id not found in ArticleStore leaves everything unchanged.
        Article equip = ArticleStore.instance.get(id);

        if (equip != null) {
            // Only equipment (Item) is taken. Anything else leaves the window unchanged.
            if (!(equip instanceof Item)) {
                return;
            }

            this.stage = 1;
            this.selectedEquipId = id;
            this.equipSlot.articleId = id;
            this.equipSlot.setLabel(equip.getName());
            // The chance slot names the only accepted type when exactly one exists and no chance
            // item is chosen yet.
            if (this.acceptedTypes != null && this.acceptedTypes.length == 1 && this.selectedMaterialId == -1L) {
                this.chanceSlot.setLabel("Trong" + this.acceptedTypes[0] + "C\u1ea3i thi\u1ec7n c\u01a1 h\u1ed9i");
            }

            this.costLabel.setText("C\u1ea7n:" + this.goldCost + "V\u00e0ng");
            if (this.materialName != null) {
                // The material row is looked up by name. When it is found, its id is shown in the
                // slot, and both cases show owned over required, such as 2/3.
                short slotId = this.player.getInventory().findRowByName(this.materialName);
                Article material = this.player.getInventory().getArticleAt(slotId);

                if (material == null) {
                    this.materialSlot.setLabel(this.materialName + " " + this.ownedCount + "/" + this.requiredCount);
                } else {
                    this.materialSlot.articleId = material.getId();
                    this.materialSlot.setLabel(this.materialName + " " + this.ownedCount + "/" + this.requiredCount);
                }
            }

            // Row actions switch to picking a chance item.
            this.dropDown.labels = new String[]{"Ch\u1ecdn", "Xem"};
        }

    }

    public final void clearEquipment() {
        if (this.equipIndex != -1) {
            // Clears the mark by its stored index while the bag still has a row there: a
            // strengthening that uses up a stack before the equipment closes the rows up.
            if (this.equipIndex < this.player.getInventory().count()) {
                this.player.getInventory().getItems()[this.equipIndex].marked = false;
            }
            // Resetting the slot and the id makes the confirm button refuse until new equipment is
            // chosen.
            this.equipIndex = -1;
            this.equipSlot.articleId = -1L;
            this.equipSlot.setLabel("Thi\u1ebft b\u1ecb \u0111\u1ec3 t\u0103ng c\u01b0\u1eddng");
            this.selectedEquipId = -1L;
        }

    }

    /**
     * Works like clearEquipment for the chance item: it unmarks the item's row if the row is still
     * in range and resets the chance slot.
     */
    private void clearMaterial() {
        if (this.materialIndex != -1) {
            if (this.materialIndex < this.player.getInventory().count()) {
                this.player.getInventory().getItems()[this.materialIndex].marked = false;
            }
            this.materialIndex = -1;
            this.chanceSlot.articleId = -1L;
            this.chanceSlot.setLabel("C\u1ea3i thi\u1ec7n c\u01a1 h\u1ed9i");
            this.selectedMaterialId = -1L;
            this.selectedMaterialSlot = -1;
        }

    }

    /**
     * Drops the chosen chance item when its bag row has gone (the rows after it close up) or holds
     * another article.
     */
    public final void validateSelection() {
        Entry[] rows = this.player.getInventory().getItems();
        // A stored row 4 in a bag of 4 rows is past the end, so the pick is dropped; a row whose
        // id no longer matches is dropped as well.
        if (this.selectedMaterialSlot >= 0 && (this.selectedMaterialSlot >= rows.length
            || rows[this.selectedMaterialSlot].id != this.selectedMaterialId)) {
            this.clearMaterial();
        }

    }
}
