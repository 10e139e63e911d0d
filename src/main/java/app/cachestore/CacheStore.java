package app.cachestore;

import java.util.HashMap;

/**
 * Process-wide store of drawing caches (bitmaps, brushes, pens), keyed by the cached object's
 * class and the cache id that a cache manager gives for its key.
 */
public final class CacheStore {
    private static final HashMap<Class<?>, HashMap<Object, Object>> STORE = new HashMap<>();

    private CacheStore() {
    }

    /** The object stored for (type, id), or null. */
    public static Object get(Class<?> type, Object id) {
        synchronized (STORE) {
            HashMap<Object, Object> m = STORE.get(type);
            return m == null ? null : m.get(id);
        }
    }

    /** Stores value under its own class and id, replacing an earlier one. */
    public static void put(Object id, Object value) {
        if (value == null) {
            return;
        }
        synchronized (STORE) {
            HashMap<Object, Object> m = STORE.get(value.getClass());
            if (m == null) {
                m = new HashMap<>();
                STORE.put(value.getClass(), m);
            }
            m.put(id, value);
        }
    }

    /** Forgets everything stored under id. */
    public static void remove(Object id) {
        synchronized (STORE) {
            for (HashMap<Object, Object> m : STORE.values()) {
                m.remove(id);
            }
        }
    }
}
