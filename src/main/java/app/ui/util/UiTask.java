/*
 * Runnable that performs one of several actions chosen by kind, casting its three untyped
 * arguments as each case needs. Kind 0 runs a Callable on whichever thread executes the task. It
 * then posts the result through a Handler as a type 1 DispatchTask to a ResultConsumer, so the
 * work and the callback can run on different threads. The other kinds update UI objects directly:
 * search adapter items, the connection icon colour, search titles, login fields and order status
 * colouring.
 */
package app.ui.util;

import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import app.callback.ResultConsumer;

import app.data2.ConnectionState;
import app.data2.OrderStatus;

import app.model.OrderData;

import app.order.ui.OrderPanel;

import app.quotes.list.QuoteSearchActivity;

import app.stocksearch.StockSearchAdapter;

import app.text.PriceColorizer;
import app.text.TextStyle;

import app.login.LoginFragment;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class UiTask implements Runnable {
    public final int kind;
    public final Object arg0;
    public final Object arg1;
    public final Object arg2;

    @Override
    public final void run() {
        switch (kind) {
            // Any exception from call is swallowed and the consumer receives null, the same as a
            // null result.
            case 0: {
                Object result = null;
                try {
                    result = ((Callable) arg1).call();
                } catch (Exception ignored) {
                }
                ((Handler) arg0).post(new DispatchTask(this, (ResultConsumer) arg2, result, 1));
                return;
            }
            case 1: {
                final StockSearchAdapter adp = ((StockSearchAdapter) arg0);
                // Items are replaced, not appended; a null or empty arg1 leaves the adapter empty,
                // and extra is still set and refresh still called.
                adp.items.clear();
                ArrayList itemsList = ((ArrayList) arg1);
                if (itemsList != null && itemsList.size() > 0) {
                    adp.items.addAll(itemsList);
                }
                adp.extra = (String) arg2;
                adp.refresh();
                return;
            }
            case 2: {
                // A null icon view skips colouring.
                final ImageView connView = (ImageView) arg1;
                if (connView != null) {
                    PriceColorizer.colorizeView(connView, TextStyle.NetState, (ConnectionState) arg2, false);
                }
                return;
            }
            case 3: {
                final QuoteSearchActivity qsActivity = (QuoteSearchActivity) arg0;
                final TextView textView1 = qsActivity.titleText;
                if (textView1 != null) {
                    textView1.setText((String) arg1);
                }
                final TextView textView2 = qsActivity.subtitleText;
                if (textView2 != null) {
                    textView2.setText((String) arg2);
                }
                return;
            }
            case 4: {
                final LoginFragment loginFrag = (LoginFragment) arg0;
                final TextView textView1 = loginFrag.loginIdText;
                if (textView1 != null) {
                    textView1.setText((String) arg1);
                }
                final TextView textView2 = loginFrag.passwordText;
                if (textView2 != null) {
                    textView2.setText((String) arg2);
                }
                return;
            }
            // Kind 5 and any unknown kind treat the arguments as an order panel, an order status
            // and order data.
            default: {
                final OrderPanel orderPanel = (OrderPanel) arg0;
                PriceColorizer.colorizeOrderStatus((OrderStatus) arg1, orderPanel.cells.statusView, ((OrderData) arg2).side, false);
            }
        }
    }

    /**
     * kind is the last parameter, and arg0 to arg2 must match the casts of the chosen case or run
     * throws a ClassCastException.
     */
    public UiTask(
            Object arg0,
            Object arg1,
            Object arg2,
            int kind) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg0 = arg0;
    }
}
