package app.table;

import android.view.View;
import app.data2.FieldUpdate;
import app.data2.QuoteField;
import app.ui.base.ListCellHolder;
import app.ui.base.RowAdapterListener;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;

/**
 * A screen that feeds and hears a table (see RowAdapterListener): row counts per section, cleared,
 * highlighted or deselected rows, tapped items and cells, load-more and refresh requests, field
 * updates and an empty table. Callbacks no one needs do nothing.
 */
public interface TableListener extends RowAdapterListener {

    default int getSectionRowCount(int section) {
        return 0;
    }

    default void clearRow(ListCellHolder cellHolder) {
    }

    default void onRowHighlighted(UITableView tableView, int rowID) {
    }

    default void onRowDeselected(UITableView tableView, ListCellHolder cellHolder, int rowID) {
    }

    default void onEmptyState() {
    }

    default void onItemClick(View view, int row, int col) {
    }

    default void onCellClick(View view, int row, QuoteField field) {
    }

    default void onFieldUpdate(QuoteField field, FieldUpdate update) {
    }

    default void onLoadMore() {
    }

    default void onRefresh() {
    }

    /** A section's rows are the count getSectionRowCount gives. */
    @Override
    default int getItemCount(int section) {
        return getSectionRowCount(section);
    }

    /** An unbound row is cleared through clearRow. */
    @Override
    default void onRowUnbound(ListCellHolder holder) {
        clearRow(holder);
    }

    // ---- the table callbacks under the names the equity lists give them -----------------------
    @Override
    default void onBindRow(UITableView table, ListCellHolder holder, int section, int row) {
        onRowBound(table, holder, section, row);
    }

    @Override
    default void onRowAttached(ListCellHolder holder) {
        onHolderAttached(holder);
        onCellAttached(holder);
    }

    @Override
    default void onRowClick(UITableView table, int section, int row) {
        onRowTapped(table, row);
    }

    default void onRowBound(UITableView table, ListCellHolder holder, int section, int row) {
    }

    default void onCellAttached(ListCellHolder holder) {
    }

    default void onRowTapped(UITableView table, int position) {
    }
}
