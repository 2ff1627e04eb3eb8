/*
 * Holds display and trade data for one listed article as plain fields with getters and setters.
 * The expiry has no field of its own: getExpiry and setExpiry read and write the inherited id.
 * Setting an expiry therefore also changes the id that lookups by entry.id use, such as in
 * DepotWindow.
 */
package unnamed;

public final class ItemInfo extends Entry {
    static {
        String[] modeNames = {"V\u00e0ng", "Tho\u0309i ba\u0323c", "Bu\u00f4\u0323c ph\u00f4i", "\u0110\u1ed5i h\u00e0ng h\u00f3a"};
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final boolean isStackable() {
        return this.stackable;
    }

    public final void setStackable(boolean stackable) {
        this.stackable = stackable;
    }

    /**
     * Returns the inherited id, because expiry and id are one value.
     */
    public final long getExpiry() {
        return this.id;
    }

    public final void setExpiry(long expiry) {
        this.id = expiry;
    }

    /**
     * slot is inherited from Entry, and this class has no getter for it.
     */
    public final void setSlot(int slot) {
        this.slot = slot;
    }

    public final int getRequiredLevel() {
        return this.requiredLevel;
    }

    public final void setRequiredLevel(int requiredLevel) {
        this.requiredLevel = requiredLevel;
    }

    public final int getPrice() {
        return this.price;
    }

    public final void setPrice(int price) {
        this.price = price;
    }

    public final int getStock() {
        return this.stock;
    }

    public final void setStock(int stock) {
        this.stock = stock;
    }

    public final boolean isSellable() {
        return this.sellable;
    }

    public final void setSellable(boolean sellable) {
        this.sellable = sellable;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getIconPath() {
        return this.iconPath;
    }

    public final void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public final int getQuantity() {
        return this.quantity;
    }

    public final void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    /**
     * label starts empty rather than null, while the other strings start as null.
     */
    private String label = "";
    private boolean stackable;
    private int requiredLevel;
    private int price;
    private int stock;
    private boolean sellable;
    private String description;
    private String iconPath;
    private int quantity;
    private String name;
}
