/*
 * Adapts an items list to a one-column custom list view in one of two modes: MODE_QUOTE shows
 * Quote2 objects through QuoteRowView, and any other value shows Order objects through
 * TradeExecPanel. Position 0 gets its own view type, and getHeaderView builds it from a RowHolder.
 * New rows come in through setRows or setItems and are handed to an update task that runs on the
 * UI thread. recycleItem unbinds a row's model so a reused view no longer tracks the old item.
 */
package app.quotes.list;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.customctrl.CustListView;

import java.util.ArrayList;

import app.login.UiUpdateTask;
import app.order.instr.TradeExecPanel;
import app.order.ui2.ViewUpdateRunnable;
import app.text.UiUtil;
import app.table.BaseListAdapter;
import app.table.RowHolder;
import app.quote.Quote2;
import app.model.Order;
import app.lang.Language;

public final class QuoteListAdapter extends BaseListAdapter {

	/**
	 * Any mode other than this one falls into the Order branches below.
	 */
	public static final int MODE_QUOTE = 0;

	/**
	 * Fixed at construction; every switch in the adapter branches on it.
	 */
	public final int mode;

	public QuoteListAdapter(Activity mainView, CustListView lvList, int mode) {
        super(mainView, lvList);
		this.mode = mode;
	}

	@Override
	public void recycleItem(Object obj) {
        switch (mode) {
        case MODE_QUOTE:
            if (obj instanceof QuoteRowView) {
                QuoteRowView row = (QuoteRowView) obj;
                // Passing null makes QuoteRowView drop its listener on the old quote without
                // redrawing.
                row.setQuote(null, false);
            }
            break;
        default:
            if (obj instanceof TradeExecPanel) {
                TradeExecPanel row = (TradeExecPanel) obj;
                row.bindModel(null, false);
            }
            break;
        }
	}

    public final ArrayList items = new ArrayList();

    @Override
    public int getRowCount(int listIndex) {
        return items.size();
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

	@Override
	public int getCount() {
        // Reports one position more than there are items; getItemViewType gives position 0 a type
        // of its own.
        return items.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public View getHeaderView(int pos, View v, ViewGroup parent) {
        RowHolder holder = null;
        switch (mode) {

        case MODE_QUOTE:
        {
            // A recycled view is reused when its tag holds a RowHolder; otherwise a new holder is
            // built and its root becomes the view.
            if (v != null) {
                holder = (RowHolder) v.getTag();
            }
            if (holder == null) {
                holder = new RowHolder(activity, parent);
                holder.initLayout(width, height);
                v = holder.cells.root;
            }
        }
        break;
        default:
        {
            if (v != null) {
                holder = (RowHolder) v.getTag();
            }
            if (holder == null) {
                holder = new RowHolder(activity, parent);
                holder.initLayout(width, height);
                // Only the non-quote header is made compact, matching the compact TradeExecPanel
                // rows.
                holder.setCompact(true);
                v = holder.cells.root;
            }
        }
        break;
        }

        // Position, size, highlight, style, text and padding are applied on every call, so a
        // reused holder is refreshed too.
        holder.setPosition(pos, layoutMode);
        holder.setSize(width, height);
        holder.setHighlight(highlight);

        Language language = appConfig.language;
        holder.updateStyle();
        holder.updateText();
        holder.setPadding(leftPad, rightPad);

        return v;
    }

    @Override
    public View getRowView(ViewGroup parent, View v, int listIndex, int pos) {
        switch (mode) {
        
        case MODE_QUOTE:
        {
            QuoteRowView row = null;
            if (v != null) {
                row = (QuoteRowView) v.getTag();
            }
            // A row object is created only when the recycled view carries none in its tag.
            if (row == null) {
                row = new QuoteRowView(activity, parent);
                row.initLayout(width, height);
                v = row.cells.root;
            }
            row.setPosition(listIndex, pos, layoutMode);
            row.setSize(width, height);
            row.setHighlight(highlight);
            // Names are redrawn in the current language before the quote is bound.
            row.onNameChanged(appConfig.language);
            row.bindQuote(appConfig.colorTheme);
            // No bounds check in this branch: pos must be a valid index into items.
            row.setQuote((Quote2) items.get(pos), true);
        }
        break;
        default:
        {
            TradeExecPanel row = null;
            if (v != null) {
                row = (TradeExecPanel) v.getTag();
            }
            if (row == null) {
                row = new TradeExecPanel(activity, parent);
                row.initLayout(width, height);
                v = row.cells.root;
            }
            row.setCompact(true);
            row.setPosition(listIndex, pos, layoutMode);
            row.setSize(width, height);
            row.setHighlight(highlight);
            Language language = appConfig.language;
            row.bindQuote(appConfig.colorTheme);
            Order model = null;
            // The bounds check and read run under the items lock; an out-of-range pos binds null,
            // leaving the panel empty.
            synchronized (items) {
                if (pos > -1 && pos < items.size()) {
                    model = (Order) items.get(pos);
                }
            }
            row.bindModel(model, true);
        }
        break;
        }

        return v;
    }

    /**
     * <p>Position 0 has its own row type, all other positions share the second one.</p>
     * @param pos index of item in list
     */
    @Override
    public int getItemViewType(int pos) {
        int ret = 0;
        switch (mode) {
        case MODE_QUOTE:
        {
            // Both modes use the same split, so position 0 always gets type 0 and every other
            // position type 1.
            ret = (pos == 0) ? 0 : 1;
        }
        break;
        default:
        {
            ret = (pos == 0) ? 0 : 1;
        }
        break;
        }
        return ret;
    }

    /**
     * <p>Always returns two row types.</p>
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /** The rows to show (a snapshot of the caller's list), applied on the UI thread like setItems. */
    public void setRows(final ArrayList rows) {
        ArrayList copy;
        synchronized (rows) {
            // Copying under the caller's lock means later changes to that list do not reach the
            // adapter.
            copy = new ArrayList(rows);
        }
        setItems(copy);
    }

    /**
	 * <p>Hands the new rows to an update task that runs on the UI thread.</p> 
     */
    public void setItems(final ArrayList rows) {
        switch (mode) {

        case MODE_QUOTE:
        {
            // Quote mode posts a UiUpdateTask directly on the activity.
            activity.runOnUiThread(new UiUpdateTask(this, rows, 5));
        }
        break;
        default:
        {
            // Other modes post a ViewUpdateRunnable through UiUtil.
            UiUtil.runOnUiThread(new ViewUpdateRunnable(this, rows, 10), activity);
        }
        break;
        }
    }
}
