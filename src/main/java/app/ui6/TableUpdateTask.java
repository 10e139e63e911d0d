/*
 * Runnable that holds a table item and its index. When run, it passes them together with the
 * owner's table to CustTableBaseView.updateItem, so the update happens on whichever thread runs
 * it.
 */
package app.ui6;

import com.taltelin.mobilecore.customctrl.CustTableBaseView;

public final class TableUpdateTask implements Runnable {
    public final TableViewItem item;
    public final int index;
    public final TableScrollListener owner;

    public TableUpdateTask(TableScrollListener owner, TableViewItem tableViewItem, int index) {
        this.owner = owner;
        this.item = tableViewItem;
        this.index = index;
    }

    @Override
    public final void run() {
        CustTableBaseView.updateItem(this.owner.table, this.item, this.index);
    }
}
