package unnamed;

/** An NPC shop: its name, which buying and selling send back, and the offers it sells (rows of ShopDialog). */
public final class Merchant {

    private final String name;
    private final ItemInfo[] items;

    public Merchant(String name, ItemInfo[] items) {
        this.name = name;
        this.items = items;
    }

    public String getId() {
        return name;
    }

    public Entry[] getItems() {
        return items;
    }
}
