/*
 * Shows a loot drop as a list whose first row is the gold, when there is any, followed by the
 * items, and sends the server the player's pick-up choices. The window is its own list model, so
 * getItems, getItemText, getItemImage and getItemColor feed both the drop list and a team member
 * list. A single pick-up or a take-all fills pending and calls processNext, which sends some items
 * at once and stops at a bind warning or a member picker; onAction resumes it after a button press
 * or a member selection. Entries still left in pending at the end go out in one batch, and the
 * window closes once gold and items are both gone.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

/**
 * Shares out a drop of gold and items, with the window acting as its own list model. Items
 * to hand out are queued in pending and worked through by processNext, which may stop at a dialog;
 * pendingIndex marks where it resumes.
 */
public final class PickUpWindow
extends Window {
    /**
     * 0 shows the list only; 1 also shows the selected entry in the detail panel. The view button
     * or the second choice sets it, and the back key resets it.
     */
    private int state;
    private Player owner;
    /**
     * Identifies the drop in every message this window sends to the server.
     */
    private int dropId;
    /**
     * Gold still to take; 0 removes the gold row from what getItems returns.
     */
    private int gold;
    private Article[] items;
    private DataEvent itemList;
    /**
     * Work queue for processNext: null entries are already handled or skipped, and non-null ones
     * still present when the loop ends are sent in one pickUpItems batch.
     */
    private Article[] pending;
    /**
     * Position processNext resumes from after a dialog hands control back to onAction.
     */
    private int pendingIndex;
    /**
     * Set only by take-all, so that processNext closes the window once the queue is finished.
     */
    private boolean closing;

    public PickUpWindow(Player owner, int gold, Article[] items, int dropId) {
        super("Đón", -1, -1);
        this.state = 0;
        this.name = "PickUpWindow";
        this.owner = owner;
        this.gold = gold;
        this.items = items;
        this.dropId = dropId;
        this.setStyle(3);
        // Centres the fixed 176 by 208 window; >> 1 halves the leftover space, e.g. a 240 wide
        // screen gives x = (240 - 176) >> 1 = 32.
        this.setBounds(getApp().getWidth() - 176 >> 1, getApp().getHeight() - 208 >> 1, 176, 208);
        ButtonEvent takeButton = new ButtonEvent("Nhận", this, 0);
        takeButton.setX(176 - takeButton.getWidth() >> 1);
        takeButton.setY(40);
        ButtonEvent viewButton = new ButtonEvent("Hình thức (*)", this, 3);
        // The list sits just under the take button and gets this as both model and tag, so
        // getItems answers it with the drop's own rows.
        this.itemList = new ItemMenu(8, takeButton.getY() + takeButton.getHeight(), this.getContentWidth(),
                                     this.getContentHeight() - takeButton.getHeight(), this);
        this.itemList.setListListener(this);
        this.itemList.setModel(this);
        this.itemList.setTag(this);
        this.itemList.setListListener(this);
        this.itemList.refresh();
        this.add(takeButton);
        this.add(this.itemList);
        // Key -7 raises id 55 and the star key raises id 3; both are handled in onAction.
        this.addButton(-7, new ButtonEvent("", this, 55));
        this.addButton(Canvas.KEY_STAR, viewButton);
        this.build();
        this.getDetailPanel().setState(1);
    }

    public final void onAction(Event event) {
        if(event instanceof DataEvent) {
            Vector selection = ((DataEvent) event).getData();
            if(!selection.isEmpty()) {
                Object first = selection.firstElement();
                if(first instanceof Article) {
                    // Command -6 on an item row first asks whether to pick the item up (index 0)
                    // or show its details (index 1); the answer comes back as a ChoiceEvent.
                    if(((ItemMenu) event).command == -6) {
                        this.show(ChoiceDialog.create(new String[] {"Đón", "Xem"}, 0, this, true));
                    } else {
                        // Any other command picks up just this item, going through the same queue
                        // as take-all.
                        this.pending = new Article[] {(Article) first};
                        this.pendingIndex = 0;
                        this.processNext();
                    }
                } else if(first instanceof Integer) {
                    module.game.network.send(MessageBuilder.takeGold(this.dropId), false);
                    this.gold = 0;
                    this.itemList.refresh();
                } else if(first instanceof Player) {
                    long itemId = this.pending[this.pendingIndex].getId();
                    module.game.network.send(MessageBuilder.giveItem(this.dropId, itemId, ((Player) first).getId()), false);
                    // Nulls the first slot in items that holds the given item, before compacting.
                    int index = 0;
                    while(index < this.items.length) {
                        if(this.items[index].getId() == itemId) {
                            this.items[index] = null;
                            break;
                        }
                        ++index;
                    }
                    // The target size is one less, so itemId must be in items.
                    this.items = copyNonNull(this.items, this.items.length - 1);
                    this.itemList.refresh();
                    // Nulling the entry keeps it out of the final pickUpItems batch; goBack closes
                    // the member window before the queue resumes.
                    this.pending[this.pendingIndex] = null;
                    ++this.pendingIndex;
                    this.goBack();
                    this.processNext();
                }
            }
        } else if(event instanceof ButtonEvent) {
            switch(((ButtonEvent) event).getId()) {
                case 0: {
                    // Take-all sends the gold first, then queues every item; closing makes
                    // processNext close the window when the queue ends.
                    this.closing = true;
                    if(this.gold > 0) {
                        this.gold = 0;
                        this.itemList.refresh();
                        module.game.network.send(MessageBuilder.takeGold(this.dropId), false);
                    }
                    // pending is a separate array, so nulling queue entries leaves items unchanged
                    // until removeItems runs.
                    this.pending = new Article[this.items.length];
                    System.arraycopy(this.items, 0, this.pending, 0, this.items.length);
                    this.pendingIndex = 0;
                    this.processNext();
                    break;
                }
                case 1: {
                    // The first alert action keeps the entry, so it goes in the final pickUpItems
                    // batch; the second nulls it so it is skipped.
                    ++this.pendingIndex;
                    this.goBack();
                    this.processNext();
                    break;
                }
                case 2: {
                    // Id 2 removes this item from the batch, so it is not picked up.
                    this.pending[this.pendingIndex] = null;
                    ++this.pendingIndex;
                    this.goBack();
                    this.processNext();
                    break;
                }
                case 3: {
                    // Detail mode only turns on while the list has focus and is not already in
                    // detail mode; the current selection is shown at once.
                    if(this.getFocused() == this.itemList && this.state == 0) {
                        this.state = 1;
                        this.onSelectionChanged(this.itemList, this.itemList.getData());
                    }
                    break;
                }
                // Id 53 is the back key of the member window; it closes that window without giving
                // the item away and leaves pendingIndex where it was.
                case 53: {
                    this.goBack();
                    break;
                }
                case 55: {
                    // The back key first leaves detail mode and only closes the window from list
                    // mode.
                    if(this.state == 1) {
                        this.getDetailPanel().clear();
                        this.state = 0;
                        break;
                    }
                    this.close();
                    break;
                }
            }
        } else if(event instanceof ChoiceEvent) {
            // Dismisses the choice dialog before acting on the answer.
            this.goBack();
            switch(((ChoiceEvent) event).getSelectedIndex()) {
                case 0: {
                    this.pending = new Article[] {(Article) this.itemList.getData().firstElement()};
                    this.pendingIndex = 0;
                    this.processNext();
                    break;
                }
                case 1: {
                    this.state = 1;
                    this.onSelectionChanged(this.itemList, this.itemList.getData());
                    break;
                }
            }
        }
        // Runs after every event, so the window closes as soon as the last gold and the last item
        // are taken.
        if(this.gold == 0 && this.items.length == 0) {
            this.close();
        }
    }

    /**
     * Nulls the first slot holding each id, then compacts to items.length minus the number of ids,
     * so every id must appear in items exactly once; e.g. 4 items and the ids of 2 of them give an
     * array of 2.
     */
    private void removeItems(long[] itemIds) {
        int index = 0;
        while(index < itemIds.length) {
            long itemId = itemIds[index];
            int slot = 0;
            while(slot < this.items.length) {
                if(this.items[slot] != null && this.items[slot].getId() == itemId) {
                    this.items[slot] = null;
                    break;
                }
                ++slot;
            }
            ++index;
        }
        this.items = copyNonNull(this.items, this.items.length - itemIds.length);
        this.itemList.refresh();
    }

    /**
     * Walks pending from pendingIndex, acting on each item's rank. Rank 0 items stay in place for
     * the batch, except type 2 ones, which first show a binding warning. Rank 1 items are assigned
     * at once and dropped from the queue. Rank 2 items open a team member picker when the owner
     * has rank 2 and a team. A return inside the loop leaves pendingIndex on the current item, so
     * a later button press or selection resumes there.
     */
    private void processNext() {
        while(this.pendingIndex < this.pending.length) {
            Article article = this.pending[this.pendingIndex];
            if(article == null) {
                ++this.pendingIndex;
                continue;
            }
            switch(article.getRank()) {
                case 0: {
                    if(article.getType() == 2) {
                        MessageBox alert = new MessageBox(new StringBuffer().append("Nhă\u0323t đc ").append(article.getName())
                                                 .append("> Sau khi tìm, sẽ ràng buộc").toString(), 2);
                        // Both commands come back through onAction as ids 1 and 2, which advance
                        // the queue and resume it.
                        alert.addCommand(new ButtonEvent("BS", this, 1));
                        alert.addCommand(new ButtonEvent("Sau đó, quên nó", this, 2));
                        this.show(alert);
                        return;
                    }
                    ++this.pendingIndex;
                    continue;
                }
                case 1: {
                    // Rank 1 items are sent one by one and nulled, so the batch leaves them out.
                    module.game.network.send(MessageBuilder.assignItem(this.dropId, article.getId()), false);
                    this.pending[this.pendingIndex] = null;
                    ++this.pendingIndex;
                    continue;
                }
                case 2: {
                    // Only an owner of rank 2 gets the picker; the two notices below return
                    // without advancing, so the queue stays on this item.
                    if(this.owner.getRank() == 2) {
                        if(this.owner.getTeam() != null) {
                            Window memberWindow = new Window(this.getX(), this.getY(), this.getWidth(), this.getHeight());
                            memberWindow.setTitle("Chọn nhóm thành viên");
                            memberWindow.setStyle(3);
                            memberWindow.setMode(-1);
                            memberWindow.setForeground(-1);
                            // The list's tag is the owner's team, so getItems answers it with the
                            // members, and a pick reaches onAction as a Player.
                            DataEvent memberList = new ItemMenu(8, 40, memberWindow.getContentWidth(), memberWindow.getContentHeight(), this);
                            memberList.setTag(this.owner.getTeam());
                            memberList.setListListener(this);
                            memberList.setModel(this);
                            memberList.refresh();
                            memberWindow.add(memberList);
                            memberWindow.setFocus(memberList);
                            memberWindow.addButton(-7, new ButtonEvent("", this, 53));
                            this.show(memberWindow);
                            return;
                        }
                        Account.getInstance().showMessage("Nhóm này k tồn tại");
                        return;
                    }
                    this.show(new MessageBox(new StringBuffer().append(article.getName()).append("Chỉ có thể phân công của đội trưởng")
                                                              .toString(), true));
                    return;
                }
                default: {
                    this.show(new MessageBox("K thể nhận mặt hàng này", true));
                    return;
                }
            }
        }
        // Any non-null entries still left, such as rank 0 items kept in place, are sent together
        // and then removed from items.
        Article[] remaining = copyNonNull(this.pending, -1);
        if(remaining.length > 0) {
            long[] itemIds = new long[remaining.length];
            int index = 0;
            while(index < itemIds.length) {
                itemIds[index] = remaining[index].getId();
                ++index;
            }
            module.game.network.send(MessageBuilder.pickUpItems(this.dropId, itemIds), false);
            this.removeItems(itemIds);
        }
        if(this.closing) {
            this.close();
        }
    }

    /**
     * Gold comes first as an Integer row, e.g. gold 50 with items a and b gives [50, a, b]; with
     * gold 0 the items array itself is returned. A Team source gives its members, and any other
     * source gives null.
     */
    public final Object[] getItems(Object source) {
        Object[] result = null;
        if(source == this) {
            if(this.gold == 0) {
                result = this.items;
            } else if(this.items.length == 0) {
                result = new Object[] {new Integer(this.gold)};
            } else {
                result = new Object[this.items.length + 1];
                result[0] = new Integer(this.gold);
                System.arraycopy(this.items, 0, result, 1, this.items.length);
            }
        } else if(source instanceof Team) {
            result = ((Team) source).getMembers();
        }
        return result;
    }

    public final String getItemText(Object item) {
        String name = "";
        if(item instanceof Integer) {
            // Uses the current gold field, not the Integer's own value.
            name = new StringBuffer().append(this.gold).append("Vàng").toString();
        } else if(item instanceof Article) {
            name = ((Article) item).getName();
        } else if(item instanceof Player) {
            name = ((Player) item).getName();
        }
        return name;
    }

    public final Image getItemImage(Object item) {
        Image image = null;
        if(item instanceof Integer) {
            // The gold row has a fixed icon, items load theirs by icon id, and any other row gets
            // none.
            return Emoticons.defaultIcon;
        }
        if(item instanceof Article) {
            image = ImageLoader.instance.load(((Article) item).getIconId());
        }
        return image;
    }

    public final int getItemColor(Object item) {
        if(item instanceof Article) {
            // Items are tinted by quality; every other row is white.
            return ChoiceDialog.colorOf(((Article) item).getQuality());
        }
        return 0xFFFFFF;
    }

    /**
     * Acts only in detail mode: an article is shown, and its details are requested when
     * ArticleCache has no entry for it; a non-article row clears the panel.
     */
    public final void onSelectionChanged(DataEvent source, Vector selection) {
        if(this.state == 1 && !selection.isEmpty()) {
            Object first = selection.firstElement();
            if(first instanceof Article) {
                this.getDetailPanel().setArticle(first);
                if(first != null && !ArticleCache.cache.containsKey(first)) {
                    module.game.network.send(MessageBuilder.requestArticle(((Article) first).getId()), false);
                    return;
                }
            } else {
                this.getDetailPanel().clear();
            }
        }
    }

    // Copies the non-null entries; a negative size counts them first.
    private static Article[] copyNonNull(Article[] source, int size) {
        int length;
        if(size < 0) {
            int count = 0;
            int index = 0;
            while(index < source.length) {
                if(source[index] != null) {
                    ++count;
                }
                ++index;
            }
            length = count;
        } else {
            length = size;
        }
        // size must be at least the non-null count, or the copy throws
        // ArrayIndexOutOfBoundsException; a larger size leaves trailing nulls. E.g. [a, null, b]
        // with size -1 counts 2 and gives [a, b].
        Article[] result = new Article[length];
        int target = 0;
        int index = 0;
        while(index < source.length) {
            if(source[index] != null) {
                result[target++] = source[index];
            }
            ++index;
        }
        return result;
    }
}
