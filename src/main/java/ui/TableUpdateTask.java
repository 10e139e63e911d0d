package ui;

import com.taltelin.mobilecore.customctrl.CustTableBaseView;

/**
 * A list table's redraw, posted to its list view; kind 0 redraws the rows (scrolling back to the
 * top when toTop is set) and clears the table's refresh request.
 */
public final class TableUpdateTask implements Runnable {
    public final CustTableBaseView table;
    public final boolean toTop;
    public final int kind;

    public TableUpdateTask(CustTableBaseView table, boolean toTop, int kind) {
        this.table = table;
        this.toTop = toTop;
        this.kind = kind;
    }

    @Override
    public void run() {
        CustTableBaseView t = this.table;
        if (t == null) {
            return;
        }
        switch (this.kind) {
            case 0: {
                // Only a pending request is served, so two posts redraw once.
                if (!t.refreshRequested) {
                    return;
                }
                t.refreshRequested = false;
                if (t.adapter != null) {
                    t.adapter.notifyDataSetChanged();
                }
                if (this.toTop) {
                    t.scrollToTop();
                }
                break;
            }
            default:
                break;
        }
    }
}
