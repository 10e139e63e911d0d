package app.quote2;

import app.table.TableParent;
import options.OptionsFragment;

/**
 * Runnable that scrolls the option chain's three tables (bid, strike, ask) to the same row, e.g.
 * the middle strike once the chain has loaded (kind 2).
 */
public final class ScrollToRowTask implements Runnable {
    public final OptionsFragment fragment;
    public final int row;
    public final int kind;

    public ScrollToRowTask(OptionsFragment fragment, int row, int kind) {
        this.fragment = fragment;
        this.row = row;
        this.kind = kind;
    }

    @Override
    public final void run() {
        scroll(fragment.views.bidTable);
        scroll(fragment.views.udrlyTable);
        scroll(fragment.views.askTable);
    }

    private void scroll(TableParent table) {
        if (table != null) {
            table.scrollToPosition(row);
        }
    }
}
