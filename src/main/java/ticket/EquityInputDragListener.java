package ticket;

import android.view.View;

import com.taltelin.mobilecore.tcworkspace.trade.velnebex.UCTicketEquityInputView;

/**
 * Click listener of the equity ticket: action 0 (the good-till-date box) opens the expiry-date list
 * under the box when there are dates to pick, any other value steps the quantity.
 */
public final class EquityInputDragListener implements View.OnClickListener {
    public final UCTicketEquityInputView view;
    public final int action;

    public EquityInputDragListener(UCTicketEquityInputView view, int action) {
        this.view = view;
        this.action = action;
    }

    @Override
    public final void onClick(View target) {
        if (action == 0) {
            if (view.interactive && view.expiryDates.size() > 0 && view.views.anchoredDialog != null
                    && !view.views.anchoredDialog.isShowing()) {
                view.views.anchoredDialog.show();
            }
        } else {
            view.adjustQty(target);
        }
    }
}
