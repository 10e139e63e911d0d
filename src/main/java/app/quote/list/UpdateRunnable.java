package app.quote.list;

import android.view.View;

/**
 * Updates the order ticket's buttons on the UI thread. While locked (a futures ticket, or an
 * order awaiting its confirmation) the direct buy/sell rows take no taps and the buy/sell switch
 * is hidden; the compact workspace layout has no preset button.
 */
public final class UpdateRunnable implements Runnable {
    public final OrderTicketFragment fragment;
    public final boolean locked;
    public final boolean compact;

    public UpdateRunnable(OrderTicketFragment fragment, boolean locked, boolean compact) {
        this.fragment = fragment;
        this.locked = locked;
        this.compact = compact;
    }

    @Override
    public void run() {
        BrokerListFetcher views = fragment.views;
        if (views.directBuyView != null) {
            views.directBuyView.setClickable(!locked);
        }
        if (views.directSellView != null) {
            views.directSellView.setClickable(!locked);
        }
        if (views.buySellButton != null) {
            views.buySellButton.setVisibility(locked ? View.GONE : View.VISIBLE);
        }
        if (views.presetButton != null) {
            views.presetButton.setVisibility(compact ? View.GONE : View.VISIBLE);
        }
    }
}
