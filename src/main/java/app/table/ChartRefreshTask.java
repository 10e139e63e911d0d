package app.table;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

/** Runnable that redraws a table's rows from its adapter's current items, keeping the scroll position (kind 1). */
public final class ChartRefreshTask implements Runnable {
    public final TableBaseView table;
    public final int kind;

    public ChartRefreshTask(TableBaseView table, int kind) {
        this.table = table;
        this.kind = kind;
    }

    @Override
    public final void run() {
        table.reloadData(true);
    }
}
