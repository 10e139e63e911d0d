package app.table;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

/** Refreshes a table view on the UI thread: mode 0 binds the rows again, mode 1 also keeps the scroll position. */
public final class TableRefreshTask implements Runnable {

    public final TableBaseView table;
    public final int mode;

    public TableRefreshTask(TableBaseView table, int mode) {
        this.table = table;
        this.mode = mode;
    }

    @Override
    public final void run() {
        if (table == null) return;
        if (mode == 0) {
            table.refresh();
        } else {
            table.reloadData(true);
        }
    }
}
