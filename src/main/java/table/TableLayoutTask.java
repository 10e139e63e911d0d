package table;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

/**
 * Runnable that sets a table up once its screen's view exists (kind 2): the table is made active
 * (or not) and laid out again.
 */
public final class TableLayoutTask implements Runnable {
    public final TableBaseView table;
    public final boolean active;
    public final int kind;

    public TableLayoutTask(TableBaseView table, boolean active, int kind) {
        this.table = table;
        this.active = active;
        this.kind = kind;
    }

    @Override
    public final void run() {
        table.setActive(active);
        table.refreshLayout();
    }
}
