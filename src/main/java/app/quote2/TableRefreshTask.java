/*
 * A Runnable that refreshes a WatchlistFragment's table when run. Every mode value ends in the
 * same refresh call.
 */
package app.quote2;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

/**
 * 刷新 WatchlistFragment 中表格视图的任务。
 */
public final class TableRefreshTask implements Runnable {

    public final int mode;
    public final WatchlistFragment owner;

    public TableRefreshTask(WatchlistFragment fragment, int mode) {
        this.mode = mode;
        this.owner = fragment;
    }

    @Override
    public final void run() {
        switch (this.mode) {
        case 0:
            // The table is read when the task runs, not when it is built, and a null table is
            // skipped.
            UITableView table = this.owner.views.table;
            if (table != null) {
                table.refresh();
            }
            break;

        default:
            // 其他模式的处理与 mode 0 相同
            UITableView table2 = this.owner.views.table;
            if (table2 != null) {
                table2.refresh();
            }
            break;
        }
    }
}
