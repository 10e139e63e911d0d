package clickui;

import android.view.View;

import tradehistory.TradeHistoryFragment;

/**
 * Click listener of the trade history filter's confirm button (kind 20): closes the filter menu
 * and shows the orders that pass the chosen filters, sorted.
 */
public final class IndexedClickListener implements View.OnClickListener {
    public final int kind;
    public final TradeHistoryFragment fragment;

    public IndexedClickListener(int kind, TradeHistoryFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.hideKeyboard(view);
        fragment.dismissSelectMenu();
        fragment.filterAndSortOrders();
    }
}
