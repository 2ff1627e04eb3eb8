/*
 * Draws and describes a single article as a small focusable button, finding the article either in
 * the player's bag by slot or in ArticleStore by id. paint renders a quality-coloured icon or an
 * empty-slot placeholder, an optional text line and a focus marker, and logs rather than throws on
 * failure. updateStatus feeds the owning window's detail panel: a short label when the panel's
 * state is 0, or the article itself when it is 1, requesting article data from the server if
 * ArticleCache lacks it. onShow runs updateStatus and onHide clears the detail panel.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ArticleItem extends ButtonEvent {

    /**
     * Bag slot of the article, or -1 to look it up by articleId instead; a non-negative value also
     * indexes Emoticons.slotIcons and ItemInventory.itemNames.
     */
    public byte slot = -1;

    /**
     * Used by getArticle only while slot is -1.
     */
    public long articleId = -1L;

    private ClientConnection connection;

    public boolean showName = false;

    public boolean selected = false;

    /**
     * Position given by the creator; for a bag-slot item, updateStatus treats index 4 specially
     * and shows a repair price instead of the name.
     */
    private int index = 0;

    /**
     * Shared x of every icon centre; text starts to its right at x 25.
     */
    private static int iconX = 8;

    public boolean visible = true;

    public ArticleItem(byte slot, int index, EventHandler navigator, int cmd, ClientConnection connection) {
        super("", navigator, cmd);
        this.setWidth(17);
        this.setHeight(17);
        this.index = index;
        this.slot = slot;
        this.connection = connection;
        this.focusable = true;
    }

    /**
     * Leaves slot at -1, so getArticle resolves this item through ArticleStore by id.
     */
    public ArticleItem(long id, int index, EventHandler navigator, int cmd, ClientConnection connection) {
        super("", navigator, cmd);
        this.setWidth(17);
        this.setHeight(17);
        this.index = index;
        this.articleId = id;
        this.connection = connection;
        this.focusable = true;
    }

    /**
     * Widens the button to 26 pixels plus the text width, leaving room for the icon before the
     * text at x 25; a 40-pixel label gives width 66. Height only grows, to at least one font line,
     * and never drops below the initial 17.
     */
    public final void setLabel(String text) {
        this.setText(text);
        this.setWidth(26 + Fonts.font.stringWidth(text));

        new StringBuffer().append("SingleAritcle Width = ").append(this.getWidth()).toString();

        if (this.getHeight() < Fonts.lineHeight) {
            this.setHeight(Fonts.lineHeight);
        }
    }

    protected final void paint(Graphics g, Panel panel) {
        // Records the last stage reached so the error log names where painting failed.
        int step = 0;

        try {
            Article item = this.getArticle();
            step = 1;
            if (item != null) {
                step = 2;
                // Icons are centred vertically with height >> 1, e.g. y 8 for the default height
                // 17.
                ChoiceDialog.drawIcon(g, iconX, this.getHeight() >> 1, ChoiceDialog.colorOf(item.getQuality()), 0);
                step = 3;

                Image iconImg = ImageLoader.load(item.getIconId());
                if (iconImg != null) {
                    g.drawImage(iconImg, iconX, this.getHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER);
                    // Items of kind 0 get an extra overlay at the image's left edge.
                    if (item instanceof Item && ((Item) item).getKind() == 0) {
                        ChoiceDialog.drawOverlay(g, Emoticons.REPAIR,
                                iconX - iconImg.getWidth() / 2,
                                this.getHeight() / 2 - 6);
                    }
                }

                step = 4;
            } else {
                step = 5;
                // Empty bag slot: a frame plus the slot's own icon; an id-based item with no
                // article gets a placeholder coloured as quality 0.
                if (this.slot != -1) {
                    step = 6;
                    ChoiceDialog.drawFrame(g, iconX, this.getHeight() >> 1);
                    step = 7;
                    g.drawImage(Emoticons.get(Emoticons.slotIcons[this.slot]), iconX,
                            this.getHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER);
                } else {
                    step = 8;
                    ChoiceDialog.drawIcon(g, iconX, this.getHeight() >> 1, ChoiceDialog.colorOf(0), 0);
                }
            }

            step = 9;
            // A line is drawn if there is label text or showName is set; with showName and an
            // article, the article name comes before the text.
            if ((this.getText() != null && this.getText().length() > 0) || this.showName) {
                String prefix = "";
                if (this.selected) {
                    prefix = "(Cho\u0323n)";
                    g.setColor(65280);
                } else {
                    g.setColor(14272695);
                }

                String line;
                if (this.showName && item != null) {
                    line = new StringBuffer().append(prefix).append(item.getName()).append(this.getText()).toString();
                } else {
                    line = new StringBuffer().append(prefix).append(this.getText()).toString();
                }

                // Subtraction binds before the shift, so this is (height - lineHeight) / 2,
                // centring the line; height 17 with lineHeight 13 gives y 2.
                g.drawString(line, 25,
                        this.getHeight() - Fonts.lineHeight >> 1, Graphics.LEFT | Graphics.TOP);
            }

            step = 10;
            // Marker only for the element the panel has focus on.
            if (panel.getFocused() == this) {
                Emoticons.paint(g, iconX, this.getHeight() >> 1);
            }
        } catch (Throwable e) {
            // Catching Throwable keeps any painting failure from reaching the caller; the log
            // names the step and the panel.
            GameUtil.logError(e,
                    new StringBuffer().append("SingleArticle").append(step).append(panel != null ? panel.name : "").toString());
        }
    }

    /**
     * Returns null when the store or the bag has nothing there; paint and updateStatus treat null
     * as an empty slot.
     */
    public final Article getArticle() {
        if (this.slot == -1) {
            return ArticleStore.instance.get(this.articleId);
        } else {
            Player player = Account.getInstance().getPlayer();
            return player.getArticles().getItem(player.getBagId(), this.slot);
        }
    }

    public final void updateStatus() {
        // Does nothing while detached or hidden, or unless this item holds the window's focus.
        if (this.getParent() != null && this.visible) {
            Article item = this.getArticle();
            Window window = this.getWindow();
            if (window != null && window.getFocused() == this) {

                // With no article, state 0 shows the slot's name plus a fixed note for a bag slot,
                // or an empty area with null text for an id item; state 1 clears the shown
                // article.
                if (item == null) {
                    if (window.getDetailPanel().getState() == 0) {
                        if (this.slot != -1) {
                            window.getDetailPanel().showText(
                                    new ListItem(this.x + 2, this.y + 2,
                                            this.getWidth() - 4, this.getHeight() - 4),
                                    new StringBuffer().append(ItemInventory.itemNames[this.slot])
                                            .append("N\u1ebfu k c\u00f3 thi\u1ebft b\u1ecb").toString(),
                                    16777215);
                        } else {
                            window.getDetailPanel().showText(new ListItem(0, 0, 0, 0), null,
                                    0);
                        }
                    } else if (window.getDetailPanel().getState() == 1) {
                        window.getDetailPanel().setArticle(null);
                    }
                } else if (window.getDetailPanel().getState() == 0) {
                    String label = null;
                    if (this.slot != -1) {
                        // Index 4 shows the repair price for an Item, or a fixed text for any
                        // other article.
                        if (this.index == 4) {
                            if (item instanceof Item) {
                                label = new StringBuffer().append("Gi\u00e1 s\u1eeda")
                                        .append(((Item) item).repairPrice).append("V\u00e0ng")
                                        .toString();
                            } else {
                                label = "Ngo\u00e0i s\u1eeda ch\u1eefa";
                            }
                        } else {
                            label = item.getName();
                        }
                    } else {
                        label = item.getName();
                    }

                    // Default colour unless the article is an Item, whose quality picks the
                    // colour.
                    int nameColor = 16777215;
                    if (item instanceof Item) {
                        nameColor = ChoiceDialog.colorOf(((Item) item).getQuality());
                    }

                    window.getDetailPanel().showText(
                            new ListItem(this.x + 2, this.y + 2, this.getWidth() - 4,
                                    this.getHeight() - 4),
                            label, nameColor);
                } else if (window.getDetailPanel().getState() == 1) {
                    // Requests details only when the cache has none; the panel gets the article
                    // either way.
                    if (!ArticleCache.cache.containsKey(item)) {
                        connection.send(MessageBuilder
                                .requestArticle(item.getId()), false);
                    }

                    window.getDetailPanel().setArticle(item);
                }
            }
        }
    }

    protected final void onShow() {
        this.updateStatus();
    }

    public final boolean isSelectable() {
        return this.focusable;
    }

    protected final void onHide() {
        // Assumes the item sits inside a window.
        this.getWindow().getDetailPanel().clear();
    }
}
