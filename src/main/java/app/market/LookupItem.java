package app.market;

/** A row picked from a symbol lookup list: its symbol and last price, to fill a ticket with. */
public class LookupItem {
    public final String symbol;
    public final double price;

    public LookupItem(String symbol, double price) {
        this.symbol = symbol == null ? "" : symbol;
        this.price = price;
    }
}
