package app.trade;

import java.util.HashMap;

/** Named handlers of the trade layer that screens look up (cash requirement lookups and the like). */
public final class Registry {
    private final HashMap<String, Object> entries = new HashMap<>();

    public synchronized void register(String name, Object handler) {
        this.entries.put(name, handler);
    }

    public synchronized Object get(String name) {
        return this.entries.get(name);
    }
}
