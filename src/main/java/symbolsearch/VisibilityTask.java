package symbolsearch;

import android.view.View;

import com.taltelin.mobilecore.tcworkspace.trade.velnebex.UCTicketEquityInputView;

/**
 * Runnable that shows the equity ticket's expiry (GTD) row when the symbol has expiry dates
 * (kind 2); visibility is a View constant.
 */
public final class VisibilityTask implements Runnable {
    public final int visibility;
    public final int kind;
    public final UCTicketEquityInputView view;

    public VisibilityTask(int visibility, int kind, UCTicketEquityInputView view) {
        this.visibility = visibility;
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {
        View row = view.views.containerGtd;
        if (row != null) {
            row.setVisibility(visibility);
        }
    }
}
