package market;

/** A price tapped on a quote screen (a queue level, a log row), to open a ticket at. */
public class PriceInfo {
    public final double price;

    public PriceInfo(double price) {
        this.price = price;
    }
}
