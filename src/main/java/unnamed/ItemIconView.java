package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 16-pixel icon cell for one equipment slot. When focused, it shows the item's description in the
 * owning panel's label and asks the server for it only once.
 */
final class ItemIconView extends UiEvent {

    private EquipData item;
    private Image icon;
    /**
     * 0 = not requested, 1 = request sent and awaiting the cache, 2 = shown.
     */
    private int descState;
    private final PlayerInfoWindow panel;

    public ItemIconView(PlayerInfoWindow panel, EquipData item, Image icon) {
        this.panel = panel;
        this.icon = icon;
        this.item = item;
        this.setWidth(16);
        this.setMaxHeight(16);
    }

    public final void setItem(EquipData item) {
        this.item = item;
        this.icon = ImageLoader.instance.load(item.getIconId());
    }

    public final void setIcon(Image icon) {
        // With no item, focusing shows the no-equipment text instead of a description.
        this.item = null;
        this.icon = icon;
    }

    public final boolean isFocusable() {
        return true;
    }

    protected final void onFocus() {
        PlayerInfoWindow.getDescLabel(this.panel).clear();
        if (this.item == null) {
            PlayerInfoWindow.getDescLabel(this.panel).setText("Nếu k có thiết bị");
        } else {
            Object description;
            if ((description = ArticleCache.instance.get(this.item)) != null) {
                this.descState = 2;
                PlayerInfoWindow.getDescLabel(this.panel).showDescription((ArticleDescription) description);
            } else if (this.descState == 0) {
                Game.session.connection.send(MessageBuilder.requestArticle(this.item.getId()), false);
                this.descState = 1;
                PlayerInfoWindow.getDescLabel(this.panel).setText("Mô tả đc đọc");
            }
        }
    }

    protected final void paint(Graphics g, Panel panel) {
        int centerX = this.getWidth() >> 1;
        int centerY = this.getHeight() >> 1;
        ChoiceDialog.drawBackground(g, centerX, centerY);
        if (this.icon != null) {
            // Anchor 3 is HCENTER | VCENTER, which centres the icon in the cell.
            g.drawImage(this.icon, centerX, centerY, 3);
        }

        if (panel.getFocusedItem() == this) {
            Emoticons.drawSelection(g, centerX, centerY);
            Object description;
            // A description that arrives after the request is picked up here, by checking the
            // cache on each paint while focused.
            if (this.descState == 1 && this.item != null && (description = ArticleCache.instance.get(this.item)) != null) {
                this.descState = 2;
                PlayerInfoWindow.getDescLabel(this.panel).clear();
                PlayerInfoWindow.getDescLabel(this.panel).showDescription((ArticleDescription) description);
            }
        }
    }
}
