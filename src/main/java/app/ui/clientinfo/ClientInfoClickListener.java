package app.ui.clientinfo;

import android.view.View;
import android.widget.ImageButton;

import app.data2.QuoteField;
import app.table.BaseListAdapter;
import app.trade.order.OrderPanel;

/**
 * Click listener of an order row's detail button (kind 1): reports the detail action for the row
 * to the list's adapter, which passes it to the table's listener.
 */
public final class ClientInfoClickListener implements View.OnClickListener {
    public final OrderPanel panel;
    public final int kind;

    public ClientInfoClickListener(OrderPanel panel, int kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        BaseListAdapter adapter = panel.adapter;
        if (view instanceof ImageButton && adapter != null) {
            adapter.onRowAction(view, panel.section, panel.row, QuoteField.BtnDetail, Integer.MIN_VALUE);
        }
    }
}
