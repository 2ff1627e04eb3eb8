package unnamed;

/** A hot-key slot holding a usable article; item is its description, when known. */
public final class ItemSlot extends Slot {

    public final Consumable article;
    public final ArticleDescription item;

    public ItemSlot(Consumable article) {
        this.article = article;
        this.item = (ArticleDescription) ArticleCache.cache.get(article);
    }

    public String toString() {
        return article.getName();
    }
}
