package app.equity;

import marketdata.QuoteUpdate;

/**
 * A quote screen's callbacks: a picked symbol or code and pushed quote or price updates. Callbacks
 * no one needs do nothing.
 */
public interface QuoteListener {

    default void onCodeSelected(String code) {
    }

    default void onQuoteUpdated(QuoteUpdate data) {
    }

    default void onQuoteSelected(String symbol) {
    }

    default void onPriceUpdate(PriceUpdate update) {
    }
}
