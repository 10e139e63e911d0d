package ui.clientinfo;

import android.view.View;
import android.widget.ImageButton;

import app.data2.QuoteField;
import app.order.ui.OrderPanel;
import app.table.BaseListAdapter;

/**
 * Click listener of an order row's detail button (kind 2): reports the detail action for the row
 * to the list's adapter, which opens the order's details (as the row's retype button reports
 * its own action).
 */
public final class DetailClickListener implements View.OnClickListener {
    public final OrderPanel panel;
    public final int kind;

    public DetailClickListener(OrderPanel panel, int kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (!(view instanceof ImageButton) || panel.order == null) {
            return;
        }
        BaseListAdapter adapter = panel.adapter;
        if (adapter != null) {
            adapter.onRowAction(view, panel.section, panel.row, QuoteField.BtnDetail, Integer.MIN_VALUE);
        }
    }
}
