package fundamental;

import android.view.View;

import app.order.ui2.VisibilityUpdater;

/**
 * Shows a state of the fundamentals screen on the UI thread. kind 0: whether the stock is in the
 * user's list (the star shows and the add button is marked). kind 1: the loading indicator.
 */
public final class StateUpdater implements Runnable {
    public final FundamentalFragment fragment;
    public final boolean state;
    public final int kind;

    public StateUpdater(FundamentalFragment fragment, boolean state, int kind) {
        this.fragment = fragment;
        this.state = state;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0: {
                FundamentalViews views = this.fragment.views;
                if (views.myQuoteImage != null) {
                    views.myQuoteImage.setVisibility(this.state ? View.VISIBLE : View.INVISIBLE);
                }
                if (views.addToMyQuoteButton != null) {
                    views.addToMyQuoteButton.setSelected(this.state);
                }
                break;
            }
            case 1:
                new VisibilityUpdater(this.fragment, this.state, 8).run();
                break;
            default:
                break;
        }
    }
}
