package app.order.instr;

import android.view.View;

import app.data2.QuoteField;
import app.portfolio2.PortfolioRow;
import app.table.BaseListAdapter;

/**
 * Click listener of a holding row's buy/sell button (kind 3): reports the trade action for the
 * row to the list's adapter, which passes it to the table's listener.
 */
public final class OrderClickListener implements View.OnClickListener {
    public final PortfolioRow row;
    public final int kind;

    public OrderClickListener(PortfolioRow row, int kind) {
        this.row = row;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        BaseListAdapter adapter = row.adapter;
        if (adapter != null) {
            adapter.onRowAction(view, row.section, row.row, QuoteField.BtnBuy, Integer.MIN_VALUE);
        }
    }
}
