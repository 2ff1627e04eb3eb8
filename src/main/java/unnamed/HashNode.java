package unnamed;

/** An entry of an IntMap, and the link to the next one of its bucket. */
public final class HashNode {

    final int key;
    final Object value;
    HashNode next;

    HashNode(int key, Object value, HashNode next) {
        this.key = key;
        this.value = value;
        this.next = next;
    }

    public int getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    public HashNode getNext() {
        return next;
    }
}
