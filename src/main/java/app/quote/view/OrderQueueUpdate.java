package app.quote.view;

import android.view.View;

import app.settings3.QuoteMeterFragment;

/**
 * Applies the quote meter's "limit exceeded" flag on the UI thread (kind 1: shows the quote meter
 * screen's exceeded-limit notice while the flag is set).
 */
public final class OrderQueueUpdate implements Runnable {
    private final QuoteMeterFragment fragment;
    private final boolean limitFlag;
    private final int kind;

    public OrderQueueUpdate(QuoteMeterFragment fragment, boolean limitFlag, int kind) {
        this.fragment = fragment;
        this.limitFlag = limitFlag;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (this.fragment.views.exceedLimitView != null) {
            this.fragment.views.exceedLimitView.setVisibility(this.limitFlag ? View.VISIBLE : View.GONE);
        }
    }
}
