package app.ui.base;

import app.data2.QuoteField;

/**
 * A screen that owns list rows: a row reports a tap on one of its fields (a column header, a
 * button cell) with onRowChanged, which reaches the screen's handler, onCellAction or
 * onFieldAction.
 */
public interface ListCallbacks {

    default void onRowChanged(ListCellHolder cell, int row, QuoteField field) {
        onCellAction(cell, row, field);
        onFieldAction(cell, row, field);
        onSortChanged(cell, row, field);
    }

    /** onRowChanged under the name the equity lists give it (a header sort or a row's action field). */
    default void onSortChanged(ListCellHolder cell, int row, QuoteField field) {
        onSortFieldChanged(cell, row, field);
    }
    /** onSortChanged under the name some screens give it. */
    default void onSortFieldChanged(ListCellHolder cell, int row, QuoteField field) {
    }

    default void onCellAction(ListCellHolder cell, int row, QuoteField field) {
        onRowTapped(cell);
    }
    /** The row of the cell was tapped. */
    default void onRowTapped(ListCellHolder cell) {
    }

    default void onFieldAction(ListCellHolder cell, int row, QuoteField field) {
    }
}
