package app.collection;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache of at most maxSize entries that drops the least recently used entry when full.
 * Thread-safe.
 */
public final class BoundedCache {
    private final int maxSize;
    private final LinkedHashMap<Object, Object> map;

    public BoundedCache(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        this.maxSize = maxSize;
        this.map = new LinkedHashMap<Object, Object>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<Object, Object> eldest) {
                return size() > BoundedCache.this.maxSize;
            }
        };
    }

    public synchronized Object get(Object key) {
        return this.map.get(key);
    }

    /** Stores value under key; returns the value it replaced, or null. */
    public synchronized Object put(Object key, Object value) {
        return this.map.put(key, value);
    }
}
