package unnamed;

/** Equipment: it can be worn, wears out and is repaired. */
public class Item extends Article {

    public boolean equipment = true;
    public int durability = 1;
    public int kind;
    public int repairPrice;

    public boolean isEquipment() {
        return equipment;
    }

    public int getDurability() {
        return durability;
    }

    /** 0 when the item is broken and needs repair. */
    public int getKind() {
        return kind;
    }
}
