/*
 * Feeds one list of Quote2 to the table's base adapter. setItems swaps that list on the UI thread,
 * the count methods report its size, getRowView binds each row to its quote, and getHeaderView
 * draws the header row. Views are reused through their tag: a view whose tag holds the expected
 * holder is reconfigured, otherwise a new holder builds its own root view. Mode 1 makes both
 * header and rows compact.
 */
package adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import com.taltelin.mobilecore.customctrl.CustListView;

import app.quote.Quote2;
import app.quotes.list.QuoteRowView;
import app.table.BaseListAdapter;
import app.table.RowHolder;

/**
 * Table adapter of quote rows in the table's columns (the table draws their titles): one row per quote. Mode 1
 * draws the rows compact. Items are handed over on the UI thread and replace the list.
 */
public final class ItemAdapter extends BaseListAdapter {
    public final int mode;
    public final ArrayList<Quote2> items = new ArrayList<>();

    public ItemAdapter(Activity activity, CustListView listView, int mode) {
        super(activity, listView);
        this.mode = mode;
    }

    /** Replaces the quotes shown (on the UI thread). */
    public void setItems(final ArrayList<Quote2> quotes) {
        // Clearing and refilling happen in one posted run, so the list view never reads a
        // half-filled list; null quotes leave the table empty.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                items.clear();
                if (quotes != null) {
                    items.addAll(quotes);
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void recycleItem(Object obj) {
        // A recycled row is cleared of its quote so it stops showing the old one.
        if (obj instanceof QuoteRowView) {
            ((QuoteRowView) obj).setQuote(null, false);
        }
    }

    @Override
    public int getRowCount(int section) {
        return items.size();
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // An out-of-range index gives null instead of throwing.
        return i >= 0 && i < items.size() ? items.get(i) : null;
    }

    @Override
    public int getItemViewType(int pos) {
        // Every item reports view type 1 of the two counted, so all rows share one recycling pool.
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getHeaderView(int pos, View v, ViewGroup parent) {
        // A reused view whose tag is not a RowHolder is not reused; a new holder and root replace
        // it.
        RowHolder holder = v != null && v.getTag() instanceof RowHolder ? (RowHolder) v.getTag() : null;
        if (holder == null) {
            holder = new RowHolder(activity, parent);
            holder.initLayout(width, height);
            v = holder.cells.root;
        }
        // These settings run on every call, new or reused, since a reused view may still carry
        // another position's size, style or sort state.
        holder.setCompact(mode == 1);
        holder.setPosition(pos, layoutMode);
        holder.setSize(width, height);
        holder.updateStyle();
        holder.updateText();
        holder.setSortState(sortField, sortOrder);
        holder.setPadding(leftPad, rightPad);
        return v;
    }

    @Override
    public View getRowView(ViewGroup parent, View v, int section, int pos) {
        QuoteRowView row = v != null && v.getTag() instanceof QuoteRowView ? (QuoteRowView) v.getTag() : null;
        if (row == null) {
            row = new QuoteRowView(activity, parent);
            row.initLayout(width, height);
            v = row.cells.root;
        }
        row.setCompact(mode == 1);
        row.setPosition(section, pos, layoutMode);
        row.setSize(width, height);
        row.setHighlight(highlight);
        row.onNameChanged(appConfig.language);
        row.bindQuote(appConfig.colorTheme);
        // A position outside the list binds null, so the row shows no quote.
        row.setQuote(pos >= 0 && pos < items.size() ? items.get(pos) : null, true);
        return v;
    }
}
