package app.order.ui;

import android.view.View;

import java.util.ArrayList;

import app.login.WorkspaceFragment;
import app.model.OrderData;
import app.order.OrderRequest;
import app.res.RootActivity;
import app.text.MessageBuilder;
import app.ui6.DialogListener;
import fix.message.FixMessage;
import popover.PopoverOptions;

/**
 * An order screen: the orders it has not sent yet (pendingItems) are listed in a popover
 * (popoverContent), and an order the user confirmed goes out on the trade stream (placeOrder).
 * state is the screen's step (0 input, 1 reviewing the pending orders).
 */
public class OrderFragment extends WorkspaceFragment {
    public int state = 0;
    /** The dialog this screen is shown in, if any; a deferred close dismisses it. */
    public androidx.fragment.app.DialogFragment hostDialog = null;
    public final ArrayList pendingItems = new ArrayList();
    public final PendingOrderList popoverContent = new PendingOrderList();

    public void setState(int state) {
        this.state = state;
    }

    /** Shows content in a popover of width x height dp by anchor (the shell's popover). */
    public void showPopover(int width, int height, View anchor, DialogListener content, PopoverOptions options) {
        RootActivity root = this.appContext != null ? this.appContext.rootActivity : null;
        if (root != null) {
            root.showPopover(width, height, anchor, content, options, true);
        }
    }

    /**
     * Sends an order on the trade stream (with the session's trade PIN unless PINs are off).
     * False when there is no order, account or code, or no message could be built.
     */
    public boolean placeOrder(OrderData order) {
        if (order == null) {
            return false;
        }
        String account = !android.support.v4.media.f_2.isNullOrEmpty(order.accountNo) ? order.accountNo : order.account;
        if (android.support.v4.media.f_2.isNullOrEmpty(account) || android.support.v4.media.f_2.isNullOrEmpty(order.stockCode)) {
            return false;
        }
        OrderRequest request = new OrderRequest(account);
        request.symbol = order.stockCode;
        request.stockCode = order.stockCode;
        request.marketCode = order.marketCode;
        request.isBuy = order.isBuy;
        request.price = order.price;
        request.quantity = order.quantity != Long.MIN_VALUE ? order.quantity : order.qty;
        request.orderType = order.orderType;
        request.traderId = this.connectionState.traderId;
        FixMessage message = MessageBuilder.buildOrderMessage(request, sAutoRefresh ? null : this.connectionState.tradePin);
        if (message == null) {
            return false;
        }
        synchronized (this.pendingItems) {
            this.pendingItems.remove(order);
        }
        dispatchFeedRequest(message, request);
        return true;
    }
}
