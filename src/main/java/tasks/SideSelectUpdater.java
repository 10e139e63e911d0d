package tasks;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import tradehistory.TradeHistoryFragment;

/**
 * Marks the chosen buy/sell option in the trade history's side select view, on the UI thread.
 * An index of -1 (a value not among the options) selects the first option.
 */
public final class SideSelectUpdater implements Runnable {
    private final TradeHistoryFragment fragment;
    private final int index;

    public SideSelectUpdater(TradeHistoryFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void run() {
        Object v = this.fragment.views.viewBuySellSelect;
        if (v instanceof UCTextSelectView) {
            ((UCTextSelectView) v).setSelected(this.index < 0 ? 0 : this.index);
        }
    }
}
