package app.ui4;

import android.view.View;

import app.data2.ScreenId;
import app.order.OrderRecord;
import app.ticket.panel.DerivativesTicketFragment;

/**
 * Second button of the derivatives ticket's "order can be changed" dialog (the first amends it):
 * opens the cancel-order screen for the order, in the stock-options or derivatives flavour.
 */
public final class OrderAmendListener implements View.OnClickListener {
    public final DerivativesTicketFragment fragment;
    public final OrderRecord order;

    public OrderAmendListener(DerivativesTicketFragment fragment, OrderRecord order) {
        this.fragment = fragment;
        this.order = order;
    }

    @Override
    public final void onClick(View view) {
        fragment.navigateTo(fragment.isStockOptions() ? ScreenId.StockOptionsCancelOrder : ScreenId.DerivativesCancelOrder,
                order);
    }
}
