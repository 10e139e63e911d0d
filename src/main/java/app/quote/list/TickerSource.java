package app.quote.list;

import android.view.View;

/**
 * Shows the order ticket's submitting state on the UI thread: the refresh spinner runs while a
 * request is out, and the price rows and the buy/sell switch take no taps while a logged-in
 * order is being submitted (busy).
 */
public final class TickerSource implements Runnable {
    public final OrderTicketFragment fragment;
    public final boolean busy;
    public final boolean submitting;

    public TickerSource(OrderTicketFragment fragment, boolean busy, boolean submitting) {
        this.fragment = fragment;
        this.busy = busy;
        this.submitting = submitting;
    }

    @Override
    public void run() {
        BrokerListFetcher views = fragment.views;
        if (views.swipeRefresh != null) {
            views.swipeRefresh.setRefreshing(submitting);
        }
        setEnabled(views.directBuyView, !busy);
        setEnabled(views.directSellView, !busy);
        setEnabled(views.bidBackground, !busy);
        setEnabled(views.offerBackground, !busy);
        setEnabled(views.buySellButton, !busy);
    }

    private static void setEnabled(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
        }
    }
}
