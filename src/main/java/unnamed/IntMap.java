package unnamed;

import java.util.Hashtable;

/** A map with int keys. */
public final class IntMap {

    private final Hashtable map = new Hashtable();

    public void put(int key, Object value) {
        map.put(new Integer(key), value);
    }

    public Object get(int key) {
        return map.get(new Integer(key));
    }

    public void clear() {
        map.clear();
    }
}
