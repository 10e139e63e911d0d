package app.watchlist;

import android.view.View;

import app.data2.QuoteField;

/** Click on a watchlist row's down arrow (edit mode): moves the row's symbol one place down. */
public final class MoveDownClickListener implements View.OnClickListener {

    public final QuoteRowView row;
    public final int column;

    public MoveDownClickListener(QuoteRowView row, int column) {
        this.row = row;
        this.column = column;
    }

    @Override
    public void onClick(View v) {
        // The adapter hands the row's button on to its table, whose listener is the screen.
        if (row.adapter != null) {
            row.adapter.onRowAction(v, row.section, row.index, QuoteField.BtnDown, column);
        }
    }
}
