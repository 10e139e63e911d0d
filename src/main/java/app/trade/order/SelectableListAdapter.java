/*
 * Adapts the order records in items to a one-section list: the first position is a header built
 * from a RowHolder, and every other position is an OrderPanel row. Both kinds reuse the holder
 * found in a recycled view's tag, or build and size a new one. On every bind they then reapply
 * compact mode, selection, size, list view, language and theme. For each order row, filterList is
 * searched for the quote whose code matches the order's formatted stock code, and panels being
 * recycled are handed null data.
 */
package app.trade.order;

import android.app.Activity;
import android.support.v4.media.f_2;
import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.customctrl.CustListView;
import app.data2.Market;
import app.lang.Language;
import app.table.BaseListAdapter;
import app.table.RowHolder;
import app.quote.Quote;
import app.model.OrderData;
import app.text.UiUtil;

import java.util.ArrayList;
import java.util.Iterator;

public final class SelectableListAdapter extends BaseListAdapter {
    /**
     * Cleared by the constructor only when the config's layout mode is 3; every header and row
     * bind passes it on to its holder.
     */
    public boolean compactMode = true;
    public final ArrayList items = new ArrayList();
    /**
     * Quotes searched in order when binding a row, the first code match winning; only a match that
     * is an Index2 reaches the panel.
     */
    public final ArrayList filterList = new ArrayList();

    @Override
    public final int getRowCount(int n) {
        return this.items.size();
    }

    @Override
    public final int getSectionCount() {
        return 1;
    }

    @Override
    public final Object getItem(int n) {
        return this.items.get(n);
    }

    /**
     * One more than the order count to make room for the header: with 4 orders the list has 5
     * positions, position 0 being view type 0 and positions 1 to 4 type 1.
     */
    @Override
    public final int getCount() {
        return this.items.size() + 1;
    }

    @Override
    public final int getItemViewType(int n) {
        if (n == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    public SelectableListAdapter(Activity activity, CustListView custListView) {
        super(activity, custListView);
        this.compactMode = this.config.layoutMode != 3;
    }

    @Override
    public final View getHeaderView(int n, View view, ViewGroup viewGroup) {
        RowHolder holder;
        if (view != null) {
            holder = (RowHolder) view.getTag();
        } else {
            holder = null;
        }
        if (holder == null) {
            holder = new RowHolder(this.activity, viewGroup);
            holder.initLayout(this.columnWidth, this.height);
            view = holder.binding.root;
        }
        holder.setCompact(this.compactMode);
        holder.bind(n, this.selectedPosition);
        holder.updateLayout(this.columnWidth, this.height);
        holder.setListView(this.listView);
        Language language = this.config.language;
        holder.applyLanguage();
        holder.applyTheme();
        holder.setScroll(this.scrollX, this.scrollY);
        return view;
    }

    @Override
    public final View getRowView(ViewGroup viewGroup, View view, int n, int n2) {
        Quote quote = null;
        OrderPanel holder;
        if (view != null) {
            holder = (OrderPanel) view.getTag();
        } else {
            holder = null;
        }
        if (holder == null) {
            holder = new OrderPanel(this.activity, viewGroup);
            holder.initLayout(this.columnWidth, this.height);
            view = holder.binding.root;
        }
        holder.setCompact(this.compactMode);
        holder.bind(n, n2, this.selectedPosition);
        holder.updateLayout(this.columnWidth, this.height);
        holder.setListView(this.listView);
        holder.onDataChanged(this.config.language);
        holder.onStateChanged(this.config.theme);
        Object object = null;
        if (n2 > -1) {
            ArrayList arrayList = this.items;
            if (n2 < arrayList.size()) {
                object = this.items.get(n2);
            }
        }
        OrderData data = (OrderData) object;
        String code = data.stockCode;
        app.data2.DataSource market = data.market;
        // A null or empty stock code skips the search, so the panel gets no quote.
        if (!f_2.isNullOrEmpty(code)) {
            // The code is formatted with the order's market in mode 2 before being compared with
            // each quote's code through UiUtil.codeEquals.
            code = UiUtil.formatCode(code, market, 2);
            Iterator it = this.filterList.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Quote candidate = (Quote) it.next();
                if (UiUtil.codeEquals(candidate.code, code)) {
                    quote = candidate;
                    break;
                }
            }
        }
        holder.setSources(data, quote instanceof app.quote.Index2 ? (app.quote.Index2) quote : null, true);
        return view;
    }

    /**
     * Panels leaving use get null order and quote with false, so they keep no reference to the old
     * row's data; holders of other types are ignored.
     */
    @Override
    public final void recycleHolder(Object object) {
        if (object instanceof OrderPanel) {
            OrderPanel holder = (OrderPanel) object;
            holder.setSources(null, null, false);
        }
    }
}
