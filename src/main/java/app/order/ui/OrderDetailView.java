package app.order.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.settings2.TradeSessionState;
import app.ui6.DataListener;

/**
 * The order-detail panel of a trade screen: it belongs to an order-detail fragment, shows a busy
 * indicator while a cancel is being sent and an empty-state text when there are no orders.
 */
public class OrderDetailView extends FrameLayout implements DataListener {
    /** Rows still waiting for a reply, shared by all panels. */
    public static int pendingRows = 0;

    public OrderDetailFragment parent;
    public final TradeSessionState session = TradeSessionState.getInstance();
    /** The order numbers shown, as the server lists them (empty when there are none). */
    public String orderList = "";
    public final ProgressBar busyView;
    public final TextView emptyView;

    public OrderDetailView(Context context) {
        this(context, null);
    }

    public OrderDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        busyView = new ProgressBar(context);
        busyView.setVisibility(View.GONE);
        addView(busyView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        emptyView = new TextView(context);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText("--");
        emptyView.setVisibility(View.GONE);
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setBusy(boolean busy) {
        busyView.setVisibility(busy ? View.VISIBLE : View.GONE);
        setEnabled(!busy);
    }

    public void setEmptyState(boolean empty) {
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}
