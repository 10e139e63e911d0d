package ticket;

import android.view.View;

import com.taltelin.mobilecore.tcworkspace.trade.velnebex.UCTicketEquityInputView;

/**
 * Click listener of the equity ticket: action 0 (the GTD button) switches between today only and
 * every good-till date the exchange offers, any other value steps the quantity.
 */
public final class EquityInputScrollListener implements View.OnClickListener {
    public final UCTicketEquityInputView view;
    public final int action;

    public EquityInputScrollListener(UCTicketEquityInputView view, int action) {
        this.view = view;
        this.action = action;
    }

    @Override
    public final void onClick(View target) {
        if (action == 0) {
            view.showAllExpiries = !view.showAllExpiries;
            view.dismissAnchor();
            view.loadExpiryDates();
            view.refreshExpiry();
            view.refreshButtons();
        } else {
            view.adjustQty(target);
        }
    }
}
