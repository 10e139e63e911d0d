package res;

import com.taltelin.mobilecore.customctrl.CustTableBaseView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

/**
 * UI-thread table step, kind 2. Built as (2, list table): the news list table redraws its rows
 * from its adapter and ends its pull-to-refresh. Built as (table, withHeader, 2): a workspace
 * table lays itself out, with or without its header row, before its adapter is attached.
 */
public final class TableViewTask implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean flag;

    public TableViewTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.flag = false;
    }

    public TableViewTask(Object target, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        if (this.kind != 2) {
            return;
        }
        if (this.target instanceof CustTableBaseView) {
            CustTableBaseView table = (CustTableBaseView) this.target;
            if (table.adapter != null) {
                table.adapter.notifyDataSetChanged();
            } else if (table.listView.getAdapter() instanceof android.widget.BaseAdapter) {
                ((android.widget.BaseAdapter) table.listView.getAdapter()).notifyDataSetChanged();
            }
            table.setRefreshing(false);
        } else if (this.target instanceof TableBaseView) {
            ((TableBaseView) this.target).initView(this.flag);
        }
    }
}
