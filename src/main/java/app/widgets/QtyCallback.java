package app.widgets;

/** Told by a quantity pad of the quantity typed ("" when none). */
public interface QtyCallback {
    /** A price input screen shows it as onQtyPadChanged; other owners wait for the confirmed quantity. */
    default void onQtyChanged(String qty) {
        if (this instanceof PriceInputView) {
            ((PriceInputView) this).onQtyPadChanged(qty);
        }
    }
}
