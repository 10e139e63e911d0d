package app.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import app.data2.QuoteField;
import app.values.ValueMap;

/**
 * A watchlist: its profile id and name, the symbols in order (and a working copy while the user
 * edits), and names the user gave to symbols. Changes are reported as QuoteField.SymbolList
 * (EditingList for the working copy).
 */
public class SymbolList extends app.ui6.DataSource {

    /** Most symbols a list may hold. */
    public static final int MAX_SIZE = 100;

    public String profileId;
    public String profileName;
    /** The profile this list was loaded from (app.profile.ProfileItem), when there is one. */
    public app.profile.ProfileItem profile;
    /** Names per language. */
    public final ValueMap nameInfo = new ValueMap();
    /** Symbols in list order. */
    public final ArrayList<String> symbols = new ArrayList<>();
    /** Same list under the names other screens use. */
    public final ArrayList<String> codes = symbols;
    public final ArrayList<String> items = symbols;
    /** Working copy while editing. */
    public final ArrayList<String> editingSymbols = new ArrayList<>();
    /** Names the user gave, by symbol. */
    public final HashMap<String, String> nameOverrides = new HashMap<>();
    /** 1 local, 2 server, 5 read-only (index constituents). */
    public int status = 1;
    public int maxSize = MAX_SIZE;
    public boolean changed;
    public boolean editable = true;
    /** The list's entry in the profile pickers (its profile). */
    public Object item;
    public boolean modified;

    public SymbolList(String profileId, String profileName) {
        this.profileId = profileId != null ? profileId : "";
        this.profileName = profileName != null ? profileName : "";
        nameInfo.put(app.lang.Language.English, this.profileName);
    }

    public SymbolList() {
        this("", "");
    }

    private static String norm(String s) {
        return s == null ? "" : s.trim();
    }

    /** A code with or without its market's suffix ("00005", "00005.HK") is one symbol. */
    public boolean contains(String symbol) {
        String key = app.text.UiUtil.formatSymbol(norm(symbol), null, 4);
        synchronized (symbols) {
            for (String s : symbols) {
                if (s.equals(norm(symbol)) || app.text.UiUtil.formatSymbol(s, null, 4).equals(key)) {
                    return true;
                }
            }
            return false;
        }
    }

    public boolean containsCode(String symbol) {
        return contains(symbol);
    }

    public boolean containsSymbol(String symbol) {
        return contains(symbol);
    }

    public boolean hasSymbol(String symbol) {
        return contains(symbol);
    }

    public boolean isEmpty() {
        synchronized (symbols) {
            return symbols.isEmpty();
        }
    }

    public boolean add(String symbol) {
        return addSymbol(symbol);
    }

    /** Replaces the symbols with list; notify reports the change. */
    public void setSymbols(java.util.List<String> list, boolean notify) {
        setItems(list, notify);
    }

    public void setEditable(boolean value) {
        editable = value;
    }

    /** Starts editing (see beginEdit). */
    public void enableEditing() {
        editable = true;
        beginEdit();
    }

    public boolean isFull() {
        synchronized (symbols) {
            return symbols.size() >= maxSize;
        }
    }

    /** Appends symbol unless it is empty, already there, or the list is full; true when added. */
    public boolean addSymbol(String symbol) {
        String s = norm(symbol);
        synchronized (symbols) {
            if (s.isEmpty() || symbols.contains(s) || symbols.size() >= maxSize) return false;
            symbols.add(s);
        }
        changed = true;
        modified = true;
        notifyChanged(QuoteField.SymbolList);
        return true;
    }

    public boolean addCode(String symbol) {
        return addSymbol(symbol);
    }

    public boolean addItem(String symbol) {
        return addSymbol(symbol);
    }

    /** Same as removeSymbol. */
    public boolean remove(String symbol, boolean notify) {
        return removeSymbol(symbol, notify);
    }

    /** Removes symbol; notify reports the change. True when it was there. */
    public boolean removeSymbol(String symbol, boolean notify) {
        boolean removed;
        synchronized (symbols) {
            removed = symbols.remove(norm(symbol));
        }
        synchronized (editingSymbols) {
            editingSymbols.remove(norm(symbol));
        }
        if (removed) {
            changed = true;
            modified = true;
            if (notify) {
                notifyChanged(QuoteField.SymbolList);
                notifyChanged(QuoteField.EditingList);
            }
        }
        return removed;
    }

    /** Moves the symbol at from to to (in the working copy while editing). */
    public void moveSymbol(int from, int to) {
        ArrayList<String> list = editingSymbols.isEmpty() ? symbols : editingSymbols;
        synchronized (list) {
            if (from < 0 || to < 0 || from >= list.size() || to >= list.size() || from == to) return;
            list.add(to, list.remove(from));
        }
        modified = true;
        notifyChanged(list == symbols ? QuoteField.SymbolList : QuoteField.EditingList);
    }

    /** Replaces the symbols with items (a collection, or a comma-separated text); notify reports it. */
    public void setItems(Object items, boolean notify) {
        ArrayList<String> next = new ArrayList<>();
        if (items instanceof Collection) {
            for (Object o : (Collection<?>) items) {
                if (o != null && !norm(o.toString()).isEmpty() && !next.contains(norm(o.toString()))) next.add(norm(o.toString()));
            }
        } else if (items != null) {
            for (String s : items.toString().split(",")) {
                if (!norm(s).isEmpty() && !next.contains(norm(s))) next.add(norm(s));
            }
        }
        synchronized (symbols) {
            symbols.clear();
            symbols.addAll(next);
        }
        if (notify) notifyChanged(QuoteField.SymbolList);
    }

    /** Starts editing: the working copy becomes a copy of the symbols. */
    public void beginEdit() {
        synchronized (editingSymbols) {
            editingSymbols.clear();
            synchronized (symbols) {
                editingSymbols.addAll(symbols);
            }
        }
        notifyChanged(QuoteField.EditingList);
    }

    public void setChanged(boolean value) {
        changed = value;
        if (value) notifyChanged(QuoteField.SymbolList);
    }

    public void setModified(boolean value) {
        modified = value;
    }

    // ---------------------------------------------------------------- listeners

    public final void addFieldListener(Object listener, QuoteField field) {
        addListener(listener, field);
    }

    public final void observe(Object listener, QuoteField field) {
        addListener(listener, field);
    }

    public final void detach(Object listener) {
        removeListener(listener);
    }

    public final void unsubscribe(Object listener) {
        removeListener(listener);
    }

    public final void removeObserver(Object listener) {
        removeListener(listener);
    }

    public final void release(Object listener) {
        removeListener(listener);
    }

    /** Ends editing: drops the working copy (the symbols stay). */
    public void release() {
        synchronized (editingSymbols) {
            editingSymbols.clear();
        }
    }
}
