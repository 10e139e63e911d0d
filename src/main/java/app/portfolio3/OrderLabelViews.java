/*
 * Holds an order row's views: name, exchange, symbol, bs, price, order type, executed, qty and
 * status. It is not final because OrderLabels extends it without adding fields.
 */
package app.portfolio3;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** View references of a screen or row, set by findViewById. */
public class OrderLabelViews {
    public View valueView;
    public TextView name;
    public TextView exchange;
    public TextView symbol;
    public TextView bs;
    public TextView price;
    public TextView orderType;
    public TextView executed;
    public TextView qty;
    public View background;
    public TextView status;
    public RelativeLayout statusView;

    public OrderLabelViews() {
    }

    public OrderLabelViews(Object marker) {
    }
}
