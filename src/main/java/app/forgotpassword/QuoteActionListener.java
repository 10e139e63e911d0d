package app.forgotpassword;

import android.view.View;

import app.trade.amend.AmendOrderFragment;

/**
 * Click listener of the amend-order screen's add-to-my-quote button (kind 1): adds the order's
 * symbol to the watched list, with the same checks and messages as the screen's other add action
 * (ClickDispatcher kind 1).
 */
public final class QuoteActionListener implements View.OnClickListener {
    public final AmendOrderFragment fragment;
    public final int kind;

    public QuoteActionListener(AmendOrderFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        new ClickDispatcher(fragment, 1).onClick(view);
    }
}
