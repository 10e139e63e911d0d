package app.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.login.WorkspaceFragment;
import app.model.OrderData;
import app.quote.Quote2;
import app.text.UiUtil;
import panel.Panel;

/**
 * Screen of one order in a collapsible panel: the header line (symbol and status) always shows, a
 * tap on it folds the details (price, quantity, filled, order number) in and out.
 */
public class PanelFragment extends WorkspaceFragment implements Panel.OrderView {

    public Panel panel = null;
    public TextView headerLabel = null;
    public TextView detailLabel = null;
    /** The order shown, looked up again in the store on each reload. */
    public String orderId = null;
    public OrderData order = null;

    /** A tap on the panel's header: the details fold in or out. */
    public static void handleClick(PanelFragment fragment, View view) {
        Panel p = fragment.panel;
        if (p != null) {
            p.setExpanded(!p.expanded, fragment::updateLayout);
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        Context context = inflater.getContext();
        ScrollView root = new ScrollView(context);
        this.panel = new Panel(context);
        this.panel.orderView = this;
        int pad = UiUtil.dp(8);
        this.headerLabel = new TextView(context);
        this.headerLabel.setPadding(pad, pad, pad, pad);
        this.headerLabel.setOnClickListener(v -> handleClick(this, v));
        this.detailLabel = new TextView(context);
        this.detailLabel.setPadding(pad, 0, pad, pad);
        this.panel.addView(this.headerLabel, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.panel.addView(this.detailLabel, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(this.panel, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        reloadData();
        return root;
    }

    /** The order to show (by id); it is read from the store now and on each reload. */
    public final void setOrderId(String id) {
        this.orderId = id;
        reloadData();
    }

    @Override
    public void setArgument(Object arg, boolean apply) {
        if (arg instanceof String) {
            this.orderId = (String) arg;
        } else if (arg instanceof OrderData) {
            this.order = (OrderData) arg;
            this.orderId = this.order.orderId;
        }
        if (apply) {
            reloadData();
        }
    }

    /** Reads the order again from the store and shows it with its quote. */
    @Override
    public void reloadData() {
        OrderData data = this.order;
        if (!android.support.v4.media.f_2.isNullOrEmpty(this.orderId)) {
            OrderData found = this.quoteData.findOrder(this.orderId, false, false, false);
            if (found != null) {
                data = found;
            } else if (data != null && !this.orderId.equals(data.orderId)) {
                data = null;
            }
        }
        this.order = data;
        Quote2 quote = null;
        if (data != null && !android.support.v4.media.f_2.isNullOrEmpty(data.symbol)) {
            quote = this.tradeData.getQuote(data.symbol, false);
        }
        showOrder(data, quote, this.panel != null ? this.panel.mode : 0);
    }

    @Override
    public void onReload() {
        reloadData();
        setLoading(false);
    }

    /** The panel takes the width it is given again and lays its rows out anew. */
    public final void updateLayout() {
        if (this.panel == null) {
            return;
        }
        ViewGroup.LayoutParams lp = this.panel.getLayoutParams();
        if (lp != null && lp.width != ViewGroup.LayoutParams.MATCH_PARENT) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            this.panel.setLayoutParams(lp);
        }
        this.panel.requestLayout();
        this.panel.invalidate();
    }

    @Override
    public void showOrder(OrderData order, Quote2 quote, int mode) {
        if (this.headerLabel == null || this.detailLabel == null) {
            return;
        }
        if (order == null) {
            this.headerLabel.setText("");
            this.detailLabel.setText("");
            return;
        }
        this.headerLabel.setText(order.symbol + "  " + String.valueOf(order.status));
        StringBuilder sb = new StringBuilder();
        sb.append("Price: ").append(Double.isNaN(order.price) ? "-" : String.valueOf(order.price));
        sb.append("\nQty: ").append(order.qty == Long.MIN_VALUE ? "-" : String.valueOf(order.qty));
        if (quote != null && !Double.isNaN(quote.nominal)) {
            sb.append("\nNominal: ").append(quote.nominal);
        }
        sb.append("\nOrder no.: ").append(order.orderNo);
        this.detailLabel.setText(sb.toString());
    }
}
