package app.collection;

import java.util.ArrayList;

/**
 * A small map kept in two parallel lists (good for a handful of entries, such as the callbacks
 * waiting for one font request).
 */
public final class CompactMap {
    private final ArrayList<Object> keys = new ArrayList<>();
    private final ArrayList<Object> values = new ArrayList<>();

    public synchronized Object get(Object key) {
        int i = this.keys.indexOf(key);
        return i < 0 ? null : this.values.get(i);
    }

    public synchronized Object put(Object key, Object value) {
        int i = this.keys.indexOf(key);
        if (i < 0) {
            this.keys.add(key);
            this.values.add(value);
            return null;
        }
        return this.values.set(i, value);
    }

    public synchronized Object remove(Object key) {
        int i = this.keys.indexOf(key);
        if (i < 0) {
            return null;
        }
        this.keys.remove(i);
        return this.values.remove(i);
    }

    public synchronized int size() {
        return this.keys.size();
    }
}
