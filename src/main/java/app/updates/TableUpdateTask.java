package app.updates;

import java.util.ArrayList;

import app.stocksearch.StockSearchAdapter;
import app.table.BaseListAdapter;

/**
 * A table's new rows, handed over on the UI thread; kind picks the adapter. 2: a holdings table
 * (StockSearchAdapter) takes its rows and the quotes they are shown with, then redraws.
 */
public final class TableUpdateTask implements Runnable {
    public final int kind;
    public final ArrayList quotes;
    public final BaseListAdapter adapter;
    public final ArrayList items;

    public TableUpdateTask(int kind, ArrayList quotes, BaseListAdapter adapter, ArrayList items) {
        this.kind = kind;
        this.quotes = quotes;
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 2: {
                StockSearchAdapter table = (StockSearchAdapter) this.adapter;
                // The rows are replaced, not appended; a null list leaves the table empty.
                table.items.clear();
                if (this.items != null && this.items.size() > 0) {
                    table.items.addAll(this.items);
                }
                table.extra = this.quotes != null ? this.quotes : new ArrayList();
                table.refresh();
                break;
            }
            default:
                if (this.adapter != null) {
                    this.adapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
