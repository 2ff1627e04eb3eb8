package unnamed;

/** A hot-key slot holding a usable article; its description is the one ArticleCache holds. */
public final class ItemSlot extends Slot {

    public final Consumable article;

    public ItemSlot(Consumable article) {
        this.article = article;
    }

    public String toString() {
        return article.getName();
    }

    /** Uses the article as the bag's "Sử dụng" does: the rules' reason is shown, or its row is used. */
    public void perform(ClientConnection connection, int keyCode) {
        Player player = Account.getInstance().getPlayer();
        Entry[] entries = player.getInventory().getItems();
        for (int i = 0; i < entries.length; i++) {
            if (entries[i].id == article.getId()) {
                String reason = GameState.getInstance().rules.checkUse(player, article);
                if (reason != null) {
                    connection.getScreens().setScreen(new MessageBox(reason, true));
                    return;
                }
                Cooldown stock = GameState.getInstance().rules.findItem(article.getCooldownGroup());
                if (stock == null || stock.getCount() <= 0 || stock.getLimit() <= 0L) {
                    connection.send(MessageBuilder.itemCommand((byte) 0, (short) i, (byte) 0), false);
                }
                return;
            }
        }
    }
}
