/*
 * Keeps a table from field keys to listener lists, with one shared key standing for all fields;
 * every add, remove and lookup locks that table. The registration and removal methods differ only
 * in name and all funnel into add, addAll, remove, removeAll or removeEverywhere. notifyChanged
 * snapshots the matching listeners under the lock, then calls onDataChanged on those that
 * implement DataListener once the lock is released.
 */
package app.ui6;

import app.data2.QuoteField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Observable model object: listeners register for single fields (or for every field) and are told
 * through DataListener when notifyChanged reports a field. The many registration spellings used
 * by the screens all land in the same table.
 */
public class DataSource implements Cloneable {
    /** A field-by-field copy (the copy shares this source's listener table). */
    @Override
    public Object clone() {
        // Because the copy's table is the same map object, registering or removing on the copy
        // changes the original too, and notifyChanged on either reaches the same listeners.
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** Key used for listeners that want every field. */
    private static final Object ALL = new Object();

    /** field (or ALL) -> listeners, in registration order. */
    private final HashMap<Object, ArrayList<Object>> listeners = new HashMap<>();

    // ---- registration -------------------------------------------------------------------
    public final void addListener(Object listener) {
        // Goes under the shared all-fields key, so this listener hears every field reported to
        // notifyChanged.
        add(listener, ALL);
    }

    public final void addListener(Object listener, QuoteField field) {
        add(listener, field);
    }

    public final void addListener(Object listener, Collection<?> fields) {
        addAll(listener, fields);
    }

    public final void addListeners(Object listener, Collection<?> fields) {
        addAll(listener, fields);
    }

    public final void register(Object listener, QuoteField field) {
        add(listener, field);
    }

    public final void register(Object listener, Collection<?> fields) {
        addAll(listener, fields);
    }

    public final void registerAll(Object listener, Collection<?> fields) {
        addAll(listener, fields);
    }

    public final void registerListener(Object listener, QuoteField field) {
        add(listener, field);
    }

    public final void observeField(Object listener, QuoteField field) {
        add(listener, field);
    }

    public final void unobserveField(Object listener, QuoteField field) {
        // Removes the listener from this one field only; its registrations for other fields or for
        // all fields stay.
        removeListener(listener, field);
    }

    public final void registerListener(Object listener, Collection<?> fields) {
        addAll(listener, fields);
    }

    public final void registerFields(Object listener, Collection<?> fields) {
        addAll(listener, fields);
    }

    public final void subscribe(Object listener, QuoteField field) {
        add(listener, field);
    }

    public final void subscribe(Object listener, Collection<?> fields) {
        addAll(listener, fields);
    }

    public final void addObserver(Object listener, QuoteField field) {
        add(listener, field);
    }

    public final void addObserver(Object listener, Collection<?> fields) {
        addAll(listener, fields);
    }

    public final void addObservers(Object listener, Collection<?> fields) {
        addAll(listener, fields);
    }

    public final void attach(Object listener, Collection<?> fields) {
        addAll(listener, fields);
    }

    public final void bind(Object listener, Collection<?> fields) {
        addAll(listener, fields);
    }

    // ---- removal ------------------------------------------------------------------------
    public final void unsubscribeField(Object listener, QuoteField field) {
        removeListener(listener, field);
    }

    public final void detachListener(Object listener) {
        // Unlike the single-field overloads, this drops the listener from every key, the
        // all-fields key included.
        removeListener(listener);
    }

    /** removeListener under the name some screens use: the listener leaves every field. */
    public void unregister(Object listener) {
        removeListener(listener);
    }

    public final void removeListener(Object listener) {
        removeEverywhere(listener);
    }

    public final void removeListener(Object listener, QuoteField field) {
        remove(listener, field);
    }

    public final void removeListener(Object listener, Collection<?> fields) {
        removeAll(listener, fields);
    }

    public final void removeListeners(Object listener) {
        removeEverywhere(listener);
    }

    public final void removeAllListeners(Object listener) {
        removeEverywhere(listener);
    }

    public final void removeObservers(Object listener) {
        removeEverywhere(listener);
    }

    public final void unsubscribeAll(Object listener) {
        removeEverywhere(listener);
    }

    public void unsubscribe(Object listener) {
        removeEverywhere(listener);
    }

    public final void unregisterAll(Object listener) {
        removeEverywhere(listener);
    }

    public final void unregisterAll(Object listener, Collection<?> fields) {
        removeAll(listener, fields);
    }

    public final void unregister(Object listener, QuoteField field) {
        remove(listener, field);
    }

    public final void unregister(Object listener, Collection<?> fields) {
        removeAll(listener, fields);
    }

    public final void unregisterListener(Object listener, QuoteField field) {
        remove(listener, field);
    }

    public final void unregisterListener(Object listener, Collection<?> fields) {
        removeAll(listener, fields);
    }

    public final void unregisterFields(Object listener, Collection<?> fields) {
        removeAll(listener, fields);
    }

    public final void unsubscribe(Object listener, QuoteField field) {
        remove(listener, field);
    }

    public final void unsubscribe(Object listener, Collection<?> fields) {
        removeAll(listener, fields);
    }

    public final void removeObserver(Object listener, QuoteField field) {
        remove(listener, field);
    }

    public final void removeObserver(Object listener, Collection<?> fields) {
        removeAll(listener, fields);
    }

    public final void removeFieldObserver(Object listener, QuoteField field) {
        remove(listener, field);
    }

    public final void removeFieldListener(Object listener, QuoteField field) {
        remove(listener, field);
    }

    public final void remove(Object listener, QuoteField field) {
        // The cast to Object selects the private two-Object remove; without it the call would
        // resolve back to this same public method and recurse without end.
        remove(listener, (Object) field);
    }

    public final void attach(Object listener, QuoteField field) {
        add(listener, field);
    }

    /** Removes listener from every field it listens to. */
    public void detach(Object listener) {
        removeListener(listener);
    }

    public final void detach(Object listener, QuoteField field) {
        // Same cast as in remove, so the call reaches the private table method.
        remove(listener, (Object) field);
    }

    public final void detach(Object listener, Collection<?> fields) {
        removeAll(listener, fields);
    }

    /** True when at least one listener waits for the field (or for every field). */
    public final boolean hasListeners(QuoteField field) {
        // Empty lists can remain in the table after removals, so both lists are checked for
        // emptiness, not just for presence.
        synchronized (this.listeners) {
            ArrayList<Object> a = this.listeners.get(field);
            ArrayList<Object> b = this.listeners.get(ALL);
            return (a != null && !a.isEmpty()) || (b != null && !b.isEmpty());
        }
    }

    // ---- notification -------------------------------------------------------------------
    /**
     * Tells every listener of the field (and every all-fields listener, once) that it changed.
     * The list is copied first, so listeners may unregister while being told.
     */
    /** Same as notifyChanged. */
    public void notifyChange(QuoteField field) {
        // Both aliases give the same result as notifyChanged and run on the caller's thread.
        notifyChanged(field);
    }

    /** Same as notifyChanged. */
    public void notifyField(QuoteField field) {
        notifyChanged(field);
    }

    public void notifyChanged(QuoteField field) {
        // Collected under the lock and told after it, so a listener that registers or unregisters
        // while being told doesn't change the list being walked; a listener removed during the
        // loop is still told in this round.
        ArrayList<Object> targets = new ArrayList<>();
        synchronized (this.listeners) {
            ArrayList<Object> a = this.listeners.get(field);
            if (a != null) {
                targets.addAll(a);
            }
            ArrayList<Object> b = this.listeners.get(ALL);
            if (b != null) {
                for (Object l : b) {
                    // Field listeners come first in registration order, then all-fields listeners
                    // not already present; for example, a listener registered both for a field and
                    // for all fields is told once, in the field listeners' place.
                    if (!targets.contains(l)) {
                        targets.add(l);
                    }
                }
            }
        }
        for (Object l : targets) {
            // Listeners that don't implement DataListener stay registered but are skipped here
            // without any error.
            if (l instanceof DataListener) {
                ((DataListener) l).onDataChanged(this, field);
            }
        }
    }

    // ---- table --------------------------------------------------------------------------
    private void add(Object listener, Object key) {
        // Null listeners and null keys are ignored rather than stored.
        if (listener == null || key == null) {
            return;
        }
        synchronized (this.listeners) {
            ArrayList<Object> list = this.listeners.get(key);
            // A field's list is created on its first registration and is kept even after it
            // empties.
            if (list == null) {
                list = new ArrayList<>();
                this.listeners.put(key, list);
            }
            // A second registration of the same listener for the same key is a no-op, so one
            // removal is enough to undo any number of adds.
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    private void addAll(Object listener, Collection<?> fields) {
        if (fields == null) {
            return;
        }
        // Walks an array copy of fields, so a null collection does nothing and each element,
        // whatever its type, becomes a key.
        for (Object f : fields.toArray()) {
            add(listener, f);
        }
    }

    private void remove(Object listener, Object key) {
        if (listener == null || key == null) {
            return;
        }
        synchronized (this.listeners) {
            ArrayList<Object> list = this.listeners.get(key);
            if (list != null) {
                // ArrayList.remove(Object) takes out the first equal element; as add keeps no
                // duplicates it is the only one, and a listener that isn't there leaves the list
                // unchanged.
                list.remove(listener);
            }
        }
    }

    private void removeAll(Object listener, Collection<?> fields) {
        if (fields == null) {
            return;
        }
        // Each field is removed separately; a listener registered for all fields keeps that
        // registration.
        for (Object f : fields.toArray()) {
            remove(listener, f);
        }
    }

    private void removeEverywhere(Object listener) {
        synchronized (this.listeners) {
            // Visits every key, the all-fields one included, and leaves the emptied lists in the
            // map.
            Iterator<Map.Entry<Object, ArrayList<Object>>> it = this.listeners.entrySet().iterator();
            while (it.hasNext()) {
                it.next().getValue().remove(listener);
            }
        }
    }
}
