package app.ui.base;

import android.view.ViewGroup;

import app.table.TableParent;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

/**
 * Supplies a UITableView: how many sections and rows, the header and row holders, binding them to
 * their data, and row taps. The screens name several of these differently, so each call the
 * table makes passes on to the other names and an implementer overrides the one it uses.
 */
public interface RowAdapterListener {

    /** Number of sections (one by default). */
    default int getSectionCount() {
        return 1;
    }

    /** Number of rows in a section. */
    default int getRowCount(int section) {
        return getItemCount(section);
    }

    default int getItemCount(int section) {
        return 0;
    }

    default int getHeaderCount() {
        return getSectionCount();
    }

    /** A new section header holder, or null for none. */
    default ListCellHolder createHeader(UITableView table, ViewGroup parent) {
        return createHeaderHolder(table, parent);
    }

    default ListCellHolder createHeaderHolder(UITableView table, ViewGroup parent) {
        return null;
    }

    /** A new row holder. */
    default ListCellHolder createRow(UITableView table, TableParent parent) {
        return createRowHolder(table, parent);
    }

    default ListCellHolder createRowHolder(UITableView table, TableParent parent) {
        return createCell(table, parent);
    }

    default ListCellHolder createCell(UITableView table, TableParent parent) {
        return null;
    }

    /** Fills a row holder with the row's data. */
    default void bindRow(UITableView table, ListCellHolder holder, int section, int row) {
        onBindRow(table, holder, section, row);
    }

    default void onBindRow(UITableView table, ListCellHolder holder, int section, int row) {
    }

    default void bindHeader(UITableView table, ListCellHolder holder, int section) {
    }

    /** A row holder leaves the screen. */
    default void unbindRow(ListCellHolder holder) {
        onRowUnbound(holder);
        onRowDetached(holder);
    }

    default void onRowUnbound(ListCellHolder holder) {
    }

    default void onRowDetached(ListCellHolder holder) {
    }

    default void onRowAttached(ListCellHolder holder) {
    }

    /** A row was tapped. */
    default void onRowSelected(UITableView table, int section, int row) {
        onRowClick(table, section, row);
    }

    default void onRowClick(UITableView table, int section, int row) {
    }

    default void onHeaderClicked(UITableView table, int section) {
    }

    default void onSectionChanged(UITableView table, int section) {
    }

    default void syncScroll(UITableView table, int offset) {
    }

    default void onScrollChanged(int x, int y) {
    }

    /** The table scrolled by dx, dy. */
    default void onScrolled(int dx, int dy) {
        onScrollChanged(dx, dy);
    }

    default void onRangeChanged(int first, int last) {
    }

    default void onTableIdle() {
    }

    default void onPullRefresh() {
    }
}
