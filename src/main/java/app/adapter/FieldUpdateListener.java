package app.adapter;

import android.view.View;
import app.data2.QuoteField;
import app.data2.SortOrder;

/**
 * A screen that hears its field table: a sort, a tapped cell, scrolling, reload and refresh.
 * Callbacks no one needs do nothing.
 */
public interface FieldUpdateListener {

    default void onSort(QuoteField field, SortOrder sortOrder) {
    }

    default void onCellClick(View view, int row, QuoteField field) {
    }

    default void onScrolled(View view, int firstVisibleItem, int visibleItemCount) {
    }

    default void onTableReload() {
    }

    default void onRefresh() {
    }
}
