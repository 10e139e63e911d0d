package fix.message;

import java.util.ArrayList;

/**
 * One body group of a FixMessage: its kind and its rows (FieldMaps). A DEFAULT group usually holds
 * one row, list groups (ORDER, HOLDING...) one row per item. The other spellings of the group
 * class (FixGroup, FieldSet, FieldWriter, RequestItem...) extend it.
 */
public class FixField {
    public final FieldGroup group;
    public final ArrayList<FieldMap> rows = new ArrayList<>();

    public FixField(FieldGroup group) {
        this.group = group == null ? FieldGroup.None : group;
    }

    /** Builds a group from another spelling of the kind enum (GroupType, FieldSetKind...). */
    public FixField(Enum<?> kind) {
        this(kind instanceof FieldGroup ? (FieldGroup) kind : FieldGroup.of(kind));
    }

    /** Adds a row; with first set it goes to the front. */
    public final void add(FieldMap map, boolean first) {
        if (map == null)
            return;
        synchronized (rows) {
            if (first)
                rows.add(0, map);
            else
                rows.add(map);
        }
    }

    public final void addFields(FieldMap map, boolean first) {
        add(map, first);
    }

    public final void write(FieldMap map, boolean first) {
        add(map, first);
    }

    /** The first row, or null for an empty group. */
    public final FieldMap getMap() {
        synchronized (rows) {
            return rows.isEmpty() ? null : rows.get(0);
        }
    }

    public final ArrayList<FieldMap> getMaps() {
        synchronized (rows) {
            return new ArrayList<>(rows);
        }
    }

    public final int size() {
        return rows.size();
    }
}
