package app.res;

import app.values.ValueMap;

/**
 * Symbols the app keeps from its configuration. index is the benchmark index a ticket's quote is
 * compared with, per language; it is empty (and comparing is off) when the config names none.
 */
public final class SymbolCache {

    public final ValueMap index = new ValueMap();

    /** Sets the benchmark index symbol for one language ("" or null clears it). */
    public void setIndex(Object language, String symbol) {
        if (symbol == null || symbol.isEmpty()) {
            index.remove(language);
        } else {
            index.put(language, symbol);
        }
    }
}
