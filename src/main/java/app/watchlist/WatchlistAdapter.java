package app.watchlist;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import com.taltelin.mobilecore.customctrl.CustListView;

import app.quote.Quote2;
import app.table.BaseListAdapter;
import app.table.RowHolder;

/**
 * Table adapter of a watchlist (the table draws the column titles above the list): one quote row per quote, each
 * marked checked when its symbol is in the edit selection. Quotes are handed in on the adapter's
 * handler (the UI thread).
 */
public final class WatchlistAdapter extends BaseListAdapter {
    /** Runs the adapter's updates on the UI thread. */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** The quotes shown, in row order. */
    public final ArrayList<Quote2> items = new ArrayList<>();
    /** Symbols checked in edit mode. */
    public final ArrayList<String> selection = new ArrayList<>();
    /** Rows drawn compact (no second line) while set. */
    public boolean compact = false;

    public WatchlistAdapter(Activity activity, CustListView listView) {
        super(activity, listView);
    }

    /** Takes the symbols checked in edit mode. */
    public void setItems(ArrayList<String> checkedSymbols) {
        setSelection(checkedSymbols);
    }

    public void setSelection(ArrayList<String> checkedSymbols) {
        selection.clear();
        if (checkedSymbols != null) {
            selection.addAll(checkedSymbols);
        }
        notifyDataSetChanged();
    }

    /** Replaces the quotes shown. */
    public void setQuotes(ArrayList<Quote2> quotes) {
        items.clear();
        if (quotes != null) {
            items.addAll(quotes);
        }
        notifyDataSetChanged();
    }

    public void setViewportSize(int width, int height) {
        setViewSize(width, height);
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public void recycleItem(Object obj) {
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

    /** One row per quote: the table's own header line titles the columns. */
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return i >= 0 && i < items.size() ? items.get(i) : null;
    }

    @Override
    public int getItemViewType(int pos) {
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getHeaderView(int pos, View v, ViewGroup parent) {
        RowHolder holder = v != null && v.getTag() instanceof RowHolder ? (RowHolder) v.getTag() : null;
        if (holder == null) {
            holder = new RowHolder(activity, parent);
            holder.initLayout(width, height);
            v = holder.cells.root;
        }
        holder.setCompact(compact);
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
        row.setCompact(compact);
        row.setPosition(section, pos, layoutMode);
        row.setSize(width, height);
        row.setHighlight(highlight);
        Quote2 quote = pos >= 0 && pos < items.size() ? items.get(pos) : null;
        row.setQuote(quote, false);
        row.refreshAll();
        // Binding the symbol clears the check mark, so it is set afterwards and the theme (which
        // draws the check box) applied again.
        row.checked = quote != null && selection.contains(quote.code);
        row.applyTheme(appConfig.colorTheme);
        if (row.scrollView != null) row.scrollView.scrollToX(scrollX); // a new row starts where the others are scrolled
        return v;
    }
}
