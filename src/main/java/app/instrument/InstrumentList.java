package app.instrument;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

import app.settings2.QuoteStore;

/**
 * The tradable instruments by code. Codes come from a loaded list (load) or, failing that, from
 * the quotes the store holds: an instrument is known once its quote has arrived.
 */
public final class InstrumentList {
    public final ConcurrentHashMap<String, Instrument> byCode = new ConcurrentHashMap<>();
    public volatile boolean loaded = false;

    /** Replaces the list with codes and marks it loaded. */
    public void load(Collection<String> codes) {
        byCode.clear();
        if (codes != null) {
            for (String code : codes) {
                if (code != null && code.length() > 0) {
                    byCode.put(code, new Instrument(code));
                }
            }
        }
        loaded = true;
    }

    /** True once a list was loaded or the quote store holds any quote. */
    public boolean isLoaded() {
        return loaded || !QuoteStore.getInstance().quotes.isEmpty();
    }

    /** The instrument of code, or null when neither the list nor the quote store knows it. */
    public Instrument find(String code) {
        if (code == null || code.length() == 0) {
            return null;
        }
        Instrument found = byCode.get(code);
        if (found == null && QuoteStore.getInstance().quotes.containsKey(code)) {
            Instrument made = new Instrument(code);
            found = byCode.putIfAbsent(code, made);
            if (found == null) {
                found = made;
            }
        }
        return found;
    }
}
