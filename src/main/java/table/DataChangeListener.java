package table;

import app.data2.DataSource;
import app.data2.QuoteField;

/**
 * A list screen that hears its data: new field values, reload and no-data notices, and refresh
 * state and requests. Callbacks no one needs do nothing.
 */
public interface DataChangeListener {

    default void onDataReceived(app.ui6.DataSource sender, QuoteField change) {
    }

    default void onReload() {
    }

    default void onNoData() {
    }

    default void onRefreshStateChanged(Boolean refreshing) {
    }

    default void onRefreshRequested(Boolean e) {
    }
}
