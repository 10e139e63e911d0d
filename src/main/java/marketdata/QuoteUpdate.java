package marketdata;

/** A price picked or pushed for a quote (a tapped queue level, a chart point): its code and price. */
public class QuoteUpdate {
    public final String code;
    public final double price;

    public QuoteUpdate(String code, double price) {
        this.code = code == null ? "" : code;
        this.price = price;
    }
}
