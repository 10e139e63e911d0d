package app.portfolio3;

/** View references of a screen (the OrderLabelViews views). */
public final class OrderLabels extends OrderLabelViews {
    public OrderLabels() {
    }

    public OrderLabels(Object marker) {
    }
}
