package app.table;

import android.view.View;

import app.data2.FieldUpdate;
import app.data2.QuoteField;

/**
 * Marks a screen that follows the colour theme: the theme change is delivered to it through its
 * DataListener (QuoteField.CurrTheme) like any setting.
 */
public interface ColorAware {
    // The screen is also its table's event listener (TableBaseView.eventListener): the table's
    // events, under the names the screens implement.

    /** Pull-to-refresh on the table. */
    default void onRefresh() { }

    /** The table asks for its content again after an error. */
    default void onReset() { }

    default void onRetry() { }

    /** A column header was tapped: sort by field, in the order update gives. */
    default void onFieldUpdated(QuoteField field, FieldUpdate update) {
        onFieldChanged(field, update);
    }
    default void onFieldChanged(QuoteField field, FieldUpdate update) {
        onFieldUpdate(field, update);
    }
    default void onFieldUpdate(QuoteField field, FieldUpdate update) {
        onItemAction(field, update);
    }
    default void onItemAction(QuoteField field, FieldUpdate update) { }

    default void onSortChanged(QuoteField field, FieldUpdate update) { }

    /** A cell's control (field) in a row was tapped. */
    default void onItemClick(View view, int row, QuoteField field) {
        onItemChildClick(view, row, field);
        onCellAction(view, row, field);
    }
    /** onItemClick under the name the watchlist gives it. */
    default void onCellAction(View view, int row, QuoteField field) {
        onViewClicked(view, row, field);
    }
    default void onViewClicked(View view, int row, QuoteField field) {
        onCellClick(view, row, field);
    }
    default void onCellClick(View view, int row, QuoteField field) { }

    default void onItemChildClick(View view, int row, QuoteField field) { }

    /** A row (section, row) was tapped. */
    default void onItemChanged(View view, int section, int row) { }

    default void onItemClick(View view, int section, int row) {
        onItemSelected(view, section, row);
    }
    /** onItemClick (section, row) under the name some screens give it. */
    default void onItemSelected(View view, int section, int row) {
        onRowClick(view, section, row);
    }
    default void onRowClick(View view, int section, int row) { }
}
