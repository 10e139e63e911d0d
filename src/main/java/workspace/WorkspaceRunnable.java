package workspace;

import android.view.View;

import app.message.AccountBalance;
import app.quote.list.TicketFragment;

/**
 * Runnable that updates the equity ticket's labels: kind 7 shows the order amount text (empty for
 * no amount); kind 8 shows the maximum-quantity label only while the account balance gives one.
 */
public final class WorkspaceRunnable implements Runnable {
    public final TicketFragment fragment;
    public final Object payload;
    public final int kind;

    public WorkspaceRunnable(TicketFragment fragment, Object payload, int kind) {
        this.fragment = fragment;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 7) {
            if (fragment.views.lblOrderAmount != null) {
                fragment.views.lblOrderAmount.setText(payload == null ? "" : (String) payload);
            }
        } else if (kind == 8) {
            AccountBalance balance = (AccountBalance) payload;
            if (fragment.views.lblMaxQty != null) {
                boolean known = balance != null && balance.maxQty != Long.MIN_VALUE && balance.maxQty >= 0L;
                fragment.views.lblMaxQty.setVisibility(known ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }
}
