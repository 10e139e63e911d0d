package com.taltelin.mobilecore.tcworkspace.trade.derivativesportfolio;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import app.data2.BSType;
import app.data2.QuoteField;
import app.portfolio.TradebookComparator;
import app.portfolio.TradebookFilter;
import app.settings2.AlertStore;
import app.settings2.TradeSessionState;
import app.text.FormatType;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.trade.ItemKey;
import app.ui6.DataListener;
import app.ui6.DataSource;
import trading.TableSpec;

/**
 * Trade book of a derivatives account: the account's trades (ItemKeys of the trades the trade
 * store holds), filtered by account (TradebookFilter) and sorted (TradebookComparator), one line
 * each (product, signed quantity, price, time). It follows the store's trade book.
 */
public class TradebookView extends RelativeLayout implements DataListener {

    public final AlertStore tradeStore = AlertStore.getInstance();
    /** Every trade key known to the view. */
    public final ArrayList<ItemKey> items = new ArrayList<ItemKey>();
    /** The trades shown (the account's, sorted). */
    public final ArrayList<ItemKey> shown = new ArrayList<ItemKey>();
    public String accountFilter = "";
    public boolean stockOptions = false;
    /** The rows, one line per shown trade. */
    public final LinearLayout rows;

    public TradebookView(Context context) {
        this(context, null);
    }

    public TradebookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** A line of four cells: product, quantity, price, time. */
    private static LinearLayout newRow(Context context) {
        LinearLayout row = new LinearLayout(context);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        for (int i = 0; i < 4; i++) {
            TextView tv = new TextView(context);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            row.addView(tv, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        return row;
    }

    /** Shows the trades of the account. */
    public void setDataContext(String account) {
        accountFilter = account == null ? "" : account;
        refreshContent();
    }

    /** Follows the store's trade book while on screen. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        tradeStore.subscribe(this, QuoteField.TradeBooks);
        refreshContent();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        tradeStore.unsubscribe(this);
    }

    @Override
    public void onDataChanged(DataSource source, QuoteField field) {
        UiUtil.runOnUi(new Runnable() {
            @Override
            public void run() {
                refreshContent();
            }
        });
    }

    /** Takes the store's trades again, then filters and sorts them. */
    public void refreshContent() {
        synchronized (items) {
            items.clear();
            synchronized (tradeStore.trades) {
                for (Object o : tradeStore.trades)
                    items.add(new ItemKey(((TableSpec) o).sysOrderId, ((TableSpec) o).tradeId, ""));
            }
        }
        shown.clear();
        TradebookFilter filter = new TradebookFilter(this);
        synchronized (items) {
            for (ItemKey k : items) {
                if (filter.accept(k)) shown.add(k);
            }
        }
        Collections.sort(shown, new TradebookComparator(this));
        rows.removeAllViews();
        for (ItemKey key : shown) {
            LinearLayout row = newRow(getContext());
            TableSpec t = tradeStore.getTrade(key.orderId, key.tradeId, key.legId, true);
            ((TextView) row.getChildAt(0)).setText(t.stockCode);
            ((TextView) row.getChildAt(1)).setText((t.side == BSType.Short ? "-" : "+") + ValueFormatter.formatValue(FormatType.FormatQty, t.qty));
            ((TextView) row.getChildAt(2)).setText(ValueFormatter.formatDecimal(FormatType.FuturesNominal, t.price, TradeSessionState.getInstance().priceDecimals(t.stockCode)));
            ((TextView) row.getChildAt(3)).setText(ValueFormatter.formatDate(FormatType.InputTime, t.inputTime));
            rows.addView(row);
        }
    }
}
