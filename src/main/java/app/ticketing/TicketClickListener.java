package app.ticketing;

import android.view.View;

import app.login.WorkspaceFragment;
import app.quote.list.OrderTicketFragment;

/**
 * Click listener of ticket buttons. Kinds 0 and 1 (the order ticket's direct buy and sell
 * prices) trade at the tapped price (the view's tag tells the row); kind 3 (a ticket's back
 * button) goes back from the ticket.
 */
public final class TicketClickListener implements View.OnClickListener {
    public final WorkspaceFragment fragment;
    public final int kind;

    public TicketClickListener(WorkspaceFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
            case 1:
                OrderTicketFragment.handleDirectClick((OrderTicketFragment) fragment, view);
                break;
            default:
                fragment.hideKeyboard(view);
                fragment.navigateBack();
                break;
        }
    }
}
