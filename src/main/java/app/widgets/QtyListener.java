package app.widgets;

/** Owner of a quantity pad: told the quantity confirmed, or that the pad was cancelled. */
public interface QtyListener extends QtyCallback {

    /** The quantity was confirmed; a price input screen takes it as onQtyPadEnter. */
    default void onQtyConfirm(long qty) {
        if (this instanceof PriceInputView) {
            ((PriceInputView) this).onQtyPadEnter(qty);
        }
    }

    /** The pad was cancelled; a price input screen closes it with onQtyPadClosed. */
    default void onQtyCancel() {
        if (this instanceof PriceInputView) {
            ((PriceInputView) this).onQtyPadClosed();
        }
    }
}
