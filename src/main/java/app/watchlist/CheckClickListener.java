package app.watchlist;

import android.view.View;

import app.data2.QuoteField;

/** Click on a watchlist row's check button (edit mode): toggles the row's symbol in the selection. */
public final class CheckClickListener implements View.OnClickListener {

    public final QuoteRowView row;
    public final int column;

    public CheckClickListener(QuoteRowView row, int column) {
        this.row = row;
        this.column = column;
    }

    @Override
    public void onClick(View v) {
        // The adapter hands the row's button on to its table, whose listener is the screen.
        if (row.adapter != null) {
            row.adapter.onRowAction(v, row.section, row.index, QuoteField.BtnCheck, column);
        }
    }
}
