package app.ui.base;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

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
        return sectionCount();
    }

    /** getSectionCount under the name some screens give it. */
    default int sectionCount() {
        return 1;
    }

    /** Number of rows in a section. */
    default int getRowCount(int section) {
        return getItemCount(section);
    }

    default int getItemCount(int section) {
        return rowCount(section);
    }

    /** getItemCount under the name some screens give it. */
    default int rowCount(int section) {
        return getCellCount(section);
    }
    /** rowCount under the name some screens give it. */
    default int getCellCount(int section) {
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
        return onCreateHeader(table, parent);
    }

    default ListCellHolder onCreateHeader(UITableView table, ViewGroup parent) {
        return createHeaderRow(table, parent);
    }

    /** onCreateHeader under the name some screens give it. */
    default ListCellHolder createHeaderRow(UITableView table, ViewGroup parent) {
        return createHeaderCell(table, parent);
    }

    default ListCellHolder createHeaderCell(UITableView table, ViewGroup parent) {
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
        return onCreateRow(table, parent);
    }

    default ListCellHolder onCreateRow(UITableView table, TableParent parent) {
        return onCreateCell(table, parent);
    }
    /** onCreateRow under the name some screens give it; else the row made for a RecyclerView parent. */
    default ListCellHolder onCreateCell(UITableView table, TableParent parent) {
        return createRow(table, new RecyclerView(parent.getContext()));
    }

    /** Fills a row holder with the row's data. */
    default void bindRow(UITableView table, ListCellHolder holder, int section, int row) {
        onBindRow(table, holder, section, row);
    }

    default void onBindRow(UITableView table, ListCellHolder holder, int section, int row) {
        bindCell(table, holder, section, row);
    }

    default void bindCell(UITableView table, ListCellHolder holder, int section, int row) {
        onBindCell(table, holder, section, row);
    }
    /** bindCell under the name some screens give it. */
    default void onBindCell(UITableView table, ListCellHolder holder, int section, int row) {
    }

    default void bindHeader(UITableView table, ListCellHolder holder, int section) {
        refreshHeader(table, holder, section);
        onBindChargeRow(table, holder, section);
        bindHeaderRow(table, holder, section);
        onRowHeaderBound(table, holder, section);
    }

    /** bindHeader under the names some screens give it. */
    default void bindHeaderRow(UITableView table, ListCellHolder holder, int section) {
        onBindHeader(table, holder, section);
        alignColumns(table, holder, section);
    }
    /** bindHeaderRow under the names some screens give it. */
    default void onBindHeader(UITableView table, ListCellHolder holder, int section) {
    }
    default void alignColumns(UITableView table, ListCellHolder holder, int section) {
    }

    default void onRowHeaderBound(UITableView table, ListCellHolder holder, int section) {
    }

    /** The header of a section (by index) is bound, under the confirm screen's name. */
    default void onBindChargeRow(UITableView table, ListCellHolder holder, int section) {
    }

    default void refreshHeader(UITableView table, ListCellHolder holder, int section) {
    }

    /** A row holder leaves the screen. */
    default void unbindRow(ListCellHolder holder) {
        onRowUnbound(holder);
        onRowDetached(holder);
        onRowRemoved(holder);
        onRowReset(holder);
        onRowRecycled(holder);
    }

    default void onRowReset(ListCellHolder holder) {
        clearRow(holder);
        onCellReset(holder);
    }

    default void onCellReset(ListCellHolder holder) {
    }

    default void clearRow(ListCellHolder holder) {
        resetRow(holder);
    }
    /** clearRow under the name some screens give it. */
    default void resetRow(ListCellHolder holder) {
    }

    default void onRowRecycled(ListCellHolder holder) {
        recycleRow(holder);
    }

    default void recycleRow(ListCellHolder holder) {
        onCellRecycled(holder);
        onHeaderRecycled(holder);
    }
    /** A row / header holder was recycled (each screen checks the holder's kind). */
    default void onCellRecycled(ListCellHolder holder) {
    }
    default void onHeaderRecycled(ListCellHolder holder) {
    }

    default void onRowRemoved(ListCellHolder holder) {
    }

    default void onRowUnbound(ListCellHolder holder) {
    }

    default void onRowDetached(ListCellHolder holder) {
        onCellDetached(holder);
    }

    /** onRowDetached under the name some screens give it. */
    default void onCellDetached(ListCellHolder holder) {
    }

    default void onRowAttached(ListCellHolder holder) {
        onHolderAttached(holder);
    }

    default void onHolderAttached(ListCellHolder holder) {
        onCellChanged(holder);
        onListUpdate(holder);
        onRowHolderAttached(holder);
    }

    default void onRowHolderAttached(ListCellHolder holder) {
        attachRow(holder);
    }
    /** onRowHolderAttached under the name some screens give it. */
    default void attachRow(ListCellHolder holder) {
    }

    /** A bound row's holder was updated in place. */
    default void onRowHolderUpdated(UITableView table, ListCellHolder holder, int row) {
    }

    /** The selected row moved from oldRow to newRow. */
    default void onSelectionChanged(int oldRow, int newRow) {
    }

    default void onListUpdate(ListCellHolder holder) {
    }

    /** A row holder comes (back) into use. */
    default void onCellChanged(ListCellHolder holder) {
    }

    /** A row holder of a section left the table. */
    default void onCellDetached(UITableView table, ListCellHolder holder, int section) {
        onRowDetached(table, holder, section);
    }

    default void onRowDetached(UITableView table, ListCellHolder holder, int section) {
    }

    /** A row was tapped. */
    default void onRowSelected(UITableView table, int section, int row) {
        onRowClick(table, section, row);
        onItemClick(table, row);
        onRowSelected(table, row);
    }

    default void onRowSelected(UITableView table, int row) {
    }

    /** The same tap by row index, for single-section tables. */
    default void onItemClick(UITableView table, int row) {
    }

    default void onRowClick(UITableView table, int section, int row) {
        onRowClicked(table, section, row);
    }

    default void onRowClicked(UITableView table, int section, int row) {
    }

    default void onHeaderClicked(UITableView table, int section) {
        onHeaderSelected(table, section);
        onSectionTap(table, section);
        onAccessoryTapped(table, section);
    }

    /** The accessory (button) of a section header was tapped. */
    default void onAccessoryTapped(UITableView table, int section) {
        onSectionSelected(table, section);
        onHeaderTapped(table, section);
    }
    /** A section header was tapped, under the names some screens give it. */
    default void onSectionSelected(UITableView table, int section) {
    }
    default void onHeaderTapped(UITableView table, int section) {
    }
    /** A row was swiped away. */
    default void onRowSwiped(UITableView table, int row) {
    }

    /** onHeaderClicked under the name some screens give it. */
    default void onSectionTap(UITableView table, int section) {
    }

    /** A row holder for a recycler-based table (the list screens' own row container). */
    default ListCellHolder createRowHolder(UITableView table, RecyclerView parent) {
        return createCell(table, parent);
    }

    default ListCellHolder createCell(UITableView table, RecyclerView parent) {
        return null;
    }

    /** createRowHolder for a recycler row container, under the name some screens give it. */
    default ListCellHolder createRow(UITableView table, RecyclerView parent) {
        return createRowHolder(table, parent);
    }

    /** A row was deselected (its holder may be null when the row is off screen). */
    default void onRowDeselected(UITableView table, ListCellHolder holder, int section) {
    }

    /** A row is pressed (before it is selected). */
    default void onRowHighlighted(UITableView table, int row) {
    }

    /** The table attached every row it shows. */
    default void onAttachFinished() {
    }

    default void onHeaderSelected(UITableView table, int section) {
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
        onTableRefresh();
    }

    default void onTableRefresh() {
    }

    /** The pull-to-refresh spinner went away; refreshed tells whether new data came. */
    default void onRefreshFinished(boolean refreshed) {
    }

    /** The visible rows of a table are first..last now. */
    default void onScrolled(UITableView table, int first, int last) {
    }

    /** A row was dragged from one index to another. */
    default void onItemMoved(int from, int to) {
        moveRow(from, to);
    }

    default void moveRow(int from, int to) {
        moveSymbol(from, to);
    }
    /** moveRow under the name the watchlist gives it. */
    default void moveSymbol(int from, int to) {
    }

    /** The table's data was replaced as a whole. */
    default void onDataReset() {
        onViewReset();
        onDataUpdated();
    }

    default void onDataUpdated() {
        onDataChanged();
    }

    default void onDataChanged() {
    }

    /** Rows from (section, row) on were inserted. */
    default void onRowsInserted(int section, int row) {
    }

    /** The visible range now starts at (section, row). */
    default void onRowRangeChanged(UITableView table, int section, int row) {
    }

    default void onViewReset() {
        onTableReloaded();
    }

    /** The table reloaded all its rows. */
    default void onTableReloaded() {
    }
}
