package app.symbol;

import app.data2.ScreenId;
import app.model2.OptionBucket;

/**
 * A screen that hears a picked option bucket and requests to navigate to another screen. Callbacks
 * no one needs do nothing.
 */
public interface SymbolListener {

    default void onBucketSelected(OptionBucket bucket) {
    }

    default void onNavigate(ScreenId screenId) {
    }
}
