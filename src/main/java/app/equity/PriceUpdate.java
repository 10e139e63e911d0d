package app.equity;

/**
 * A price handed to an open ticket: the price, and whether the ticket should take it as its
 * order price (applyPrice) or only show it.
 */
public class PriceUpdate {
    public final boolean applyPrice;
    public final double price;

    public PriceUpdate(boolean applyPrice, double price) {
        this.applyPrice = applyPrice;
        this.price = price;
    }
}
