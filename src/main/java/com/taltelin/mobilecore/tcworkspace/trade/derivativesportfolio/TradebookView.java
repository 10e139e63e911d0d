package com.taltelin.mobilecore.tcworkspace.trade.derivativesportfolio;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustListView;

import java.util.ArrayList;
import java.util.Collections;

import app.portfolio.TradebookComparator;
import app.portfolio.TradebookFilter;
import app.settings2.AlertStore;
import app.trade.ItemKey;

/**
 * Trade book of a derivatives account: the account's trades (ItemKeys of the trade store),
 * filtered by account (TradebookFilter) and sorted (TradebookComparator), one line each.
 */
public class TradebookView extends LinearLayout {

    public final AlertStore tradeStore = AlertStore.getInstance();
    /** Every trade key known to the view. */
    public final ArrayList<ItemKey> items = new ArrayList<ItemKey>();
    /** The trades shown (the account's, sorted). */
    public final ArrayList<ItemKey> shown = new ArrayList<ItemKey>();
    public String accountFilter = "";
    public boolean stockOptions = false;
    public final CustListView listView;
    public final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return shown.size();
        }

        @Override
        public Object getItem(int position) {
            return shown.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
            tv.setPadding(pad, pad, pad, pad);
            ItemKey key = shown.get(position);
            tv.setText(key.orderId + " / " + key.tradeId + (key.legId != null && key.legId.length() > 0 ? " / " + key.legId : ""));
            return tv;
        }
    };

    public TradebookView(Context context) {
        this(context, null);
    }

    public TradebookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        listView = new CustListView(context);
        listView.setAdapter(adapter);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the trades of the account. */
    public void setDataContext(String account) {
        accountFilter = account == null ? "" : account;
        refreshContent();
    }

    /** Filters and sorts the trades again. */
    public void refreshContent() {
        shown.clear();
        TradebookFilter filter = new TradebookFilter(this);
        synchronized (items) {
            for (ItemKey k : items) {
                if (filter.accept(k)) shown.add(k);
            }
        }
        Collections.sort(shown, new TradebookComparator(this));
        adapter.notifyDataSetChanged();
    }
}
