package app.table;

import android.view.View;
import app.data2.QuoteField;
import app.data2.SortOrder;
import app.ui6.RowListener;

/**
 * A screen that hears its table: a tapped row (also heard as RowListener's cell click, by section
 * and row), sorting, refresh and load-more requests, touches and scrolling to the end. Callbacks
 * no one needs do nothing.
 */
public interface TableEventListener extends RowListener {

    void onRowClick(View view, int column, int row);

    default void onSortChanged(QuoteField field, SortOrder order) {
    }

    default void onTableRefresh() {
    }

    default void onTableLoadMore() {
    }

    default void onScrollEnd() {
    }

    default void onTableTouched() {
    }

    @Override
    default void onCellClick(View view, int section, int row) {
        onRowClick(view, section, row);
    }
}
