package app.order;

/**
 * A chart-data request (request type 11): the chart URL and the symbols whose data it fetches.
 */
public class ChartDataRequest extends OrderRecord {
    public String url;
    public int requestType;

    public ChartDataRequest() {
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
