package app.ui4;

import app.milavan.MilaVanRowView;

/**
 * Runnable that redraws a portfolio summary row from what it is bound to (kind 17 = a header
 * row): its label and its amount.
 */
public final class RowRefreshTask implements Runnable {
    public final int kind;
    public final MilaVanRowView row;

    public RowRefreshTask(int kind, MilaVanRowView row) {
        this.kind = kind;
        this.row = row;
    }

    @Override
    public final void run() {
        row.showLabel(row.currency, row.label);
        row.showAmount(row.currency, row.dataSource);
    }
}
