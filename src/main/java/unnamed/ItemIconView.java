/*
 * Draws one 16 by 16 equipment cell and fills the owning PlayerInfoWindow's description label with
 * the article's description. descState records progress: 0 means nothing requested, 1 means a
 * request was sent and is waiting, 2 means the description is shown. onShow shows a cached
 * description at once, or sends one request and shows a waiting text. While the cell stays
 * focused, paint checks the cache and swaps in the description once it arrives; setItem and
 * setIcon both reset descState to 0.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class ItemIconView extends Event {

    private Article item;
    private Image icon;
    private int descState;
    private final PlayerInfoWindow panel;

    public ItemIconView(PlayerInfoWindow panel, Article item, Image icon) {
        this.panel = panel;
        this.icon = icon;
        this.item = item;
        this.setWidth(16);
        this.setHeight(16);
    }

    public final void setItem(Article item) {
        this.item = item;
        // A new article needs its own description, so the request state starts over.
        this.descState = 0;
        this.icon = ImageLoader.load(item.getIconId());
    }

    public final void setIcon(Image icon) {
        // With no article, onShow shows the fixed no-equipment text.
        this.item = null;
        this.descState = 0;
        this.icon = icon;
    }

    public final boolean isSelectable() {
        return true;
    }

    protected final void onShow() {
        PlayerInfoWindow.getDescLabel(this.panel).clear();
        if (this.item == null) {
            PlayerInfoWindow.getDescLabel(this.panel).setText("Nếu k có thiết bị");
        } else {
            Object description = ArticleCache.cache.get(this.item);
            if (description != null) {
                this.descState = 2;
                PlayerInfoWindow.getDescLabel(this.panel).showDescription((ArticleDescription) description);
            } else if (this.descState == 0) {
                // Sent only while descState is 0, so showing the cell again before the answer
                // arrives does not repeat the request.
                module.game.network.send(MessageBuilder.requestArticle(this.item.getId()), false);
                this.descState = 1;
                PlayerInfoWindow.getDescLabel(this.panel).setText("Mô tả đc đọc");
            }
        }
    }

    protected final void paint(Graphics g, Panel panel) {
        // Half the cell's size, which is 8 for the 16-pixel cell.
        int centerX = this.getWidth() >> 1;
        int centerY = this.getHeight() >> 1;
        ChoiceDialog.drawSlot(g, centerX, centerY);
        if (this.icon != null) {
            // Centres the icon in the cell.
            g.drawImage(this.icon, centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);
        }

        if (panel.getFocused() == this) {
            Emoticons.paint(g, centerX, centerY);
            Object description;
            // The cache is polled only while waiting (state 1); the assignment inside the
            // condition fetches and tests in one step.
            if (this.descState == 1 && this.item != null && (description = ArticleCache.cache.get(this.item)) != null) {
                this.descState = 2;
                PlayerInfoWindow.getDescLabel(this.panel).clear();
                PlayerInfoWindow.getDescLabel(this.panel).showDescription((ArticleDescription) description);
            }
        }
    }
}
