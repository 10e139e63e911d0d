package tradehistory;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

/**
 * Marks the chosen status option in the trade history's status select view, on the UI thread.
 * An index of -1 (a value not among the options) selects the first option.
 */
public final class StatusSelectUpdater implements Runnable {
    private final int index;
    private final int kind;
    private final TradeHistoryFragment fragment;

    public StatusSelectUpdater(int index, int kind, TradeHistoryFragment fragment) {
        this.index = index;
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Object v = this.fragment.views.viewStatusSelect;
        if (v instanceof UCTextSelectView) {
            ((UCTextSelectView) v).setSelected(this.index < 0 ? 0 : this.index);
        }
    }
}
