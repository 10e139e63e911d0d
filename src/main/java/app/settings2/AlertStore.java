package app.settings2;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.ui6.DataSource;

/**
 * The trade data the trade sessions deliver (orders, holdings, accounts, cash accounts, trades),
 * kept per key for the portfolio, ticket and order screens. The network layer stores records with
 * put and tells listeners through notifyChanged.
 */
public final class AlertStore extends DataSource {
    private static AlertStore instance = null;

    public static synchronized AlertStore getInstance() {
        if (instance == null) {
            instance = new AlertStore();
        }
        return instance;
    }

    /** kind ("order", "holding", "account", "trade", ...) -> key -> record. */
    private final LinkedHashMap<String, LinkedHashMap<String, Object>> tables = new LinkedHashMap<>();

    public final ArrayList cashAccounts = new ArrayList();
    public final ArrayList cashTransfers = new ArrayList();
    public final ArrayList orders = new ArrayList();

    /** Stores a record under its kind and key, replacing an older one. */
    public void put(String kind, String key, Object record) {
        synchronized (this.tables) {
            LinkedHashMap<String, Object> t = this.tables.get(kind);
            if (t == null) {
                t = new LinkedHashMap<>();
                this.tables.put(kind, t);
            }
            t.put(key, record);
        }
    }

    /** The record of a kind and key, or null. */
    public Object get(String kind, String key) {
        synchronized (this.tables) {
            LinkedHashMap<String, Object> t = this.tables.get(kind);
            return t == null ? null : t.get(key);
        }
    }

    /** The keys of one kind, in the order they were first stored. */
    public ArrayList<String> keys(String kind) {
        synchronized (this.tables) {
            LinkedHashMap<String, Object> t = this.tables.get(kind);
            return t == null ? new ArrayList<>() : new ArrayList<>(t.keySet());
        }
    }

    public void remove(String kind, String key) {
        synchronized (this.tables) {
            LinkedHashMap<String, Object> t = this.tables.get(kind);
            if (t != null) {
                t.remove(key);
            }
        }
    }

    /** Forgets all trade data (log out). */
    public void clear() {
        synchronized (this.tables) {
            this.tables.clear();
        }
        synchronized (this.cashAccounts) {
            this.cashAccounts.clear();
        }
        synchronized (this.cashTransfers) {
            this.cashTransfers.clear();
        }
        synchronized (this.orders) {
            this.orders.clear();
        }
    }
}
