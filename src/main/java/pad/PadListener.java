package pad;

import app.widgets.PadCallback;
import app.widgets.PriceInputView;

/**
 * Ticket screen as owner of its price pad and stock pad: typed price text arrives as
 * onPriceInput, a confirmed price as onDigit, a cancel closes the pad (onPadClose); the stock
 * pad's clear is onClear.
 */
public interface PadListener extends PriceInputView, PadCallback {

    void onPriceInput(String text);

    void onDigit(double value);

    void onPadClose();

    @Override
    default void onPricePadChanged(String text) {
        onPriceInput(text);
    }

    @Override
    default void onPricePadEnter(double price) {
        onDigit(price);
    }

    @Override
    default void onPricePadClosed() {
        onPadClose();
    }
}
