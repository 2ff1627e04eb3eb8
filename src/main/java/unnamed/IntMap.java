package unnamed;

/** A map with int keys, its entries chained in buckets that can be walked. */
public final class IntMap {

    private final HashNode[] buckets = new HashNode[16];

    public void put(int key, Object value) {
        remove(key);
        int b = bucket(key);
        buckets[b] = new HashNode(key, value, buckets[b]);
    }

    public Object get(int key) {
        for (HashNode n = buckets[bucket(key)]; n != null; n = n.next) {
            if (n.key == key) {
                return n.value;
            }
        }
        return null;
    }

    /** Takes the key's entry out; a node already taken still leads on to the rest of its chain. */
    public void remove(int key) {
        int b = bucket(key);
        for (HashNode n = buckets[b], before = null; n != null; before = n, n = n.next) {
            if (n.key == key) {
                if (before == null) {
                    buckets[b] = n.next;
                } else {
                    before.next = n.next;
                }
                return;
            }
        }
    }

    public void clear() {
        for (int i = 0; i < buckets.length; i++) {
            buckets[i] = null;
        }
    }

    /** The first node of each bucket, or null. */
    public HashNode[] getBuckets() {
        return buckets;
    }

    private int bucket(int key) {
        return (key & 0x7FFFFFFF) % buckets.length;
    }
}
