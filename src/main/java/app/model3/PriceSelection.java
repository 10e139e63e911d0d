package app.model3;

/** A price the user picked from a quote's log or queue, to open a ticket at. */
public class PriceSelection {
    public final double price;

    public PriceSelection(double price) {
        this.price = price;
    }
}
