package app.quote;

/** TODO */
public final class TradeViews {
    public TradeViews(Object marker) {
    }
}
