package unnamed;

/** An item definition, as ArticleStore holds it; the key of its description in ArticleCache. */
public class Article {

    public long id;
    public String name = "";
    public String iconId = "";
    public int quality;
    public int type;
    public int category;
    public int count = 1;
    public int rank;
    public boolean bound;
    public boolean stackable;
    public int sellPrice;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The path of the article's icon. */
    public String getIconId() {
        return iconId;
    }

    public int getQuality() {
        return quality;
    }

    public int getType() {
        return type;
    }

    public int getCategory() {
        return category;
    }

    public int getCount() {
        return count;
    }

    /** How a dropped article is shared in a team: 0 free, 1 to whoever takes it, 2 by the captain. */
    public int getRank() {
        return rank;
    }

    public int getSellPrice() {
        return sellPrice;
    }

    public boolean isBound() {
        return bound;
    }

    public boolean isStackable() {
        return stackable;
    }

    /** One article for every copy of its definition, so that a copy (a drop's) finds the description. */
    public boolean equals(Object other) {
        return other instanceof Article && ((Article) other).id == id;
    }

    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}
