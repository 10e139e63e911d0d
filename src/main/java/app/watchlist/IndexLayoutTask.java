package app.watchlist;

import android.view.View;

/**
 * Runnable that lays a watchlist row out for the kind of its symbol: the index-type icon shows only
 * for a VN index or special code (indexRow), and the foreign buy/sell columns, which only VN stocks
 * carry, are blanked for HK codes and indices (noForeign). kind 0 is the only layout kind.
 */
public final class IndexLayoutTask implements Runnable {
    public final QuoteRowView row;
    public final boolean indexRow;
    public final boolean noForeign;
    public final int kind;

    public IndexLayoutTask(QuoteRowView row, boolean indexRow, boolean noForeign, int kind) {
        this.row = row;
        this.indexRow = indexRow;
        this.noForeign = noForeign;
        this.kind = kind;
    }

    @Override
    public final void run() {
        RowViewHolder holder = row.viewHolder;
        if (holder.indexTypeView != null) {
            holder.indexTypeView.setVisibility(indexRow ? View.VISIBLE : View.GONE);
        }
        // INVISIBLE keeps the column widths of the row.
        int foreign = noForeign ? View.INVISIBLE : View.VISIBLE;
        if (holder.fBuyView != null) {
            holder.fBuyView.setVisibility(foreign);
        }
        if (holder.fSellView != null) {
            holder.fSellView.setVisibility(foreign);
        }
    }
}
