package market;

/**
 * One band of a price ladder: prices from lowPrice up to highPrice move in steps of tickSize.
 */
public class PriceBand {
    public final double tickSize;
    public final double lowPrice;
    public final double highPrice;

    public PriceBand(double tickSize, double lowPrice, double highPrice) {
        this.tickSize = tickSize;
        this.lowPrice = lowPrice;
        this.highPrice = highPrice;
    }

}
