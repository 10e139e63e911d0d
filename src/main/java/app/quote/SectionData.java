package app.quote;

import java.util.ArrayList;

import app.values.ValueMap;

/**
 * One section of a sectioned quote list: the quote keys in display order and, for each, the
 * texts shown beside it (by language).
 */
public class SectionData {
    public final ArrayList<Object> keys = new ArrayList<>();
    public final ArrayList<ValueMap> values = new ArrayList<>();

    public SectionData() {
    }

    /** Adds a key with its texts (null for none). */
    public void add(Object key, ValueMap texts) {
        keys.add(key);
        values.add(texts);
    }

    /** The texts of entry index, or null when it has none. */
    public ValueMap getValues(int index) {
        return index >= 0 && index < values.size() ? values.get(index) : null;
    }
}
