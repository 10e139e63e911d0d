package app.items;

import java.util.HashMap;

import app.values.ValueMap;

/**
 * The news stories seen so far, by story id (styleRegistry), and the news sources' names in each
 * language, by source key (storyMaps).
 */
public final class NewsItems {
    public static final NewsItems styleRegistry = new NewsItems();
    public static final SourceNames storyMaps = new SourceNames();

    private final HashMap<String, FieldStyle> items = new HashMap<>();

    /** The story with this id; a new empty one is kept and returned when create is set. */
    public FieldStyle find(String id, boolean create) {
        if (id == null) {
            return null;
        }
        synchronized (items) {
            FieldStyle item = items.get(id);
            if (item == null && create) {
                item = new FieldStyle(id);
                items.put(id, item);
            }
            return item;
        }
    }

    /** The news sources' names, by source key. */
    public static final class SourceNames {
        private final HashMap<String, ValueMap> names = new HashMap<>();

        public ValueMap find(String key) {
            if (key == null) {
                return null;
            }
            synchronized (names) {
                return names.get(key);
            }
        }

        public void put(String key, ValueMap name) {
            synchronized (names) {
                names.put(key, name);
            }
        }
    }
}
