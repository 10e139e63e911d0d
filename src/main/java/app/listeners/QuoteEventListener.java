package app.listeners;

import app.data2.ColorTheme;
import app.lang.Language;

/**
 * An order screen that hears a price picked from the quote (order queue or price ladder) and the
 * display settings. Callbacks no one needs do nothing.
 */
public interface QuoteEventListener {

    default void onPriceSelected(double price) {
    }

    default void onLanguageChanged(Language language) {
    }

    default void onThemeChanged(ColorTheme theme) {
    }
}
