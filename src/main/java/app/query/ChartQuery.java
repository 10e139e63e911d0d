package app.query;

import app.data2.Period;
import app.order.OrderRecord;

/**
 * A chart request keyed by symbol and period: the request key, its type (17 for chart data), the
 * period and the symbols it asks for.
 */
public class ChartQuery extends OrderRecord {
    public String key;
    public int type;
    public Period period = Period.None;

    public ChartQuery() {
        super();
    }

    /** Adds a symbol once; empty symbols are skipped. */
    public final void addSymbol(String symbol) {
        if (symbol == null || symbol.isEmpty()) {
            return;
        }
        synchronized (items) {
            if (!items.contains(symbol)) {
                items.add(symbol);
            }
        }
    }
}
