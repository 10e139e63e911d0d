package app.order;

/**
 * A request for chart-side data sent through the fragment's requestNamed: the request type (12 for
 * indicator and item requests), the symbol or code, how many items, the quote type, and for
 * indicator requests the indicator flags and scale.
 */
public class ChartRequest extends OrderRecord {
    public int requestType;
    public int type;
    public String symbol;
    public int count;
    public int quoteType;
    public String flags;
    public int scale;

    public ChartRequest() {
        super();
    }
}
