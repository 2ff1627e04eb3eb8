/*
 * Maps equipment slots to article ids in two rows of slots, one slot per entry in itemNames, and
 * resolves the ids through ArticleStore. -1 marks an empty slot. getItem returns null for an empty
 * or out-of-range slot, while setItem and clearItem index the array directly and throw
 * ArrayIndexOutOfBoundsException on bad indices.
 */
package unnamed;

public final class ItemInventory {
    public static final String[] itemNames = new String[]{"Vu\u0303 khi\u0301", "M\u0169", "Vai", "Qu\u1ea7n \u00e1o", "C\u00f4\u0309 tay", "Gi\u00e0y d\u00e9p", "Trang s\u1ee9c", "Chu\u00f4\u0303i ha\u0323t", "Nh\u00e2\u0303n",
            "Nh\u00e2\u0303n 2"};
    /**
     * Two slot types, each with one entry per name in itemNames, ten in all.
     */
    private long[][] itemIds = new long[2][itemNames.length];

    public ItemInventory() {
        // Every slot starts at -1, because Java's default of 0 would otherwise read as article id
        // 0.
        for (int type = 0; type < itemIds.length; type++) {
            for (int pos = 0; pos < itemIds[type].length; pos++) {
                itemIds[type][pos] = -1;
            }
        }
    }

    public final Item getItem(byte type, byte pos) {
        if (type < 0 || type >= itemIds.length || pos < 0 || pos >= itemIds[type].length) {
            return null;
        }
        long artId = itemIds[type][pos];
        // Any negative id counts as empty, not only -1.
        if (artId < 0) {
            return null;
        }
        return (Item) ArticleStore.instance.get(artId);
    }

    public final void setItem(int type, int pos, long itemId) {
        itemIds[type][pos] = itemId;
    }

    public final void clearItem(int type, int pos) {
        itemIds[type][pos] = -1;
    }
}
