package app.widgets;

/**
 * Told what happens on a price pad: the price typed so far, the price confirmed, the pad closed.
 * The pad calls the first name; each hands on to the name the ticket screens implement.
 */
public interface PriceInputView {

    default void updateValue(String text) {
        onPricePadChanged(text);
    }

    default void onPriceConfirmed(double price) {
        onPricePadEnter(price);
    }

    default void onPriceCancelled() {
        onPricePadClosed();
    }

    default void onPricePadChanged(String text) {
    }

    default void onPricePadEnter(double price) {
    }

    default void onPricePadClosed() {
    }

    // the quantity pad beside the price pad
    default void onQtyPadChanged(String text) {
    }

    default void onQtyPadEnter(long qty) {
    }

    default void onQtyPadClosed() {
    }
}
