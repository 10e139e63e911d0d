package ticket;

import android.view.View;

import com.taltelin.mobilecore.tcworkspace.trade.velnebex.UCTicketEquityInputView;

/** Click listener of the equity ticket: action 0 (sell button) submits a sell order, any other value steps the third price. */
public final class EquityInputHoldListener implements View.OnClickListener {
    public final UCTicketEquityInputView view;
    public final int action;

    public EquityInputHoldListener(UCTicketEquityInputView view, int action) {
        this.view = view;
        this.action = action;
    }

    @Override
    public final void onClick(View target) {
        if (action == 0) {
            view.publishOrder(false);
        } else {
            view.onPrice3Step(target);
        }
    }
}
