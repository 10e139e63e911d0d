/*
 * Shows a list of product codes through an inner adapter whose backing list is the products field.
 * setProducts replaces that list and notifies the adapter. Each row's label is looked up when it
 * is drawn: bucketOf searches TradeSessionState's stock options or options products, as
 * stockOptions selects, and the bucket title is taken in the configured language. A row click goes
 * to select, which closes the listener's drawer dialog and then hands the bucket to the listener.
 * The constructor installs the adapter and click handler, then applies the colours.
 */
package app.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.data2.ColorTheme;
import app.model2.DerivativeCode;
import app.model2.FuturesBucket;
import app.res.ColorIds;
import app.settings2.AppConfig;
import app.settings2.TradeSessionState;
import app.text.UiUtil;
import options.OptionsFragment;

/**
 * The product drawer of the options screen: lists the products of the selected expiry by name;
 * picking one hands its product bucket to the screen (which selects the first series) and closes
 * the drawer's dialog.
 */
public class DrawerView extends ListView {

    /**
     * Null until set; select does nothing while it is null.
     */
    public OptionsFragment listener = null;
    /** Stock options products rather than index options and futures. */
    public boolean stockOptions = false;
    /**
     * Backs the adapter; change it through setProducts so that the list view is notified.
     */
    public final ArrayList<DerivativeCode> products = new ArrayList<>();
    /**
     * Set by applyTheme and read for every row in getView.
     */
    public int textColor = 0;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return products.size();
        }

        @Override
        public Object getItem(int position) {
            return products.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row only when it is a TextView; otherwise a new one is built.
            TextView t = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            int pad = UiUtil.toPx(10);
            t.setPadding(pad, pad, pad, pad);
            t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            t.setTextColor(textColor);
            // The label is resolved again on every draw, which is how refreshLabels picks up a
            // language change.
            t.setText(labelOf(products.get(position)));
            return t;
        }
    };

    public DrawerView(Context context) {
        this(context, null);
    }

    public DrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(position);
            }
        });
        // The theme argument is never read, so null is accepted here; the colours come from
        // UiUtil.getColor.
        applyTheme(null);
    }

    public final FuturesBucket bucketOf(DerivativeCode code) {
        TradeSessionState state = TradeSessionState.getInstance();
        return stockOptions ? state.findStockOptionsProduct(code, false) : state.findOptionsProduct(code, false);
    }

    /** The product's name in the current language, or its code when it has none. */
    public final String labelOf(DerivativeCode code) {
        FuturesBucket bucket = code != null ? bucketOf(code) : null;
        String name = bucket != null ? bucket.title.getText(AppConfig.getInstance().language) : null;
        // A missing bucket or an empty title falls back to String.valueOf(code), which gives
        // "null" for a null code.
        return name != null && name.length() > 0 ? name : String.valueOf(code);
    }

    /** Shows these products, in this order. */
    public final void setProducts(List<DerivativeCode> codes) {
        products.clear();
        if (codes != null) {
            products.addAll(codes);
        }
        adapter.notifyDataSetChanged();
    }

    /** Redraws the names in the current language. */
    public final void refreshLabels() {
        adapter.notifyDataSetChanged();
    }

    public final void applyTheme(ColorTheme theme) {
        setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_VIEW_WS));
        textColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_DEF);
        adapter.notifyDataSetChanged();
    }

    public final void select(int position) {
        // Positions outside 0 to size minus 1 are ignored, as are clicks while no listener is set.
        if (listener == null || position < 0 || position >= products.size()) {
            return;
        }
        FuturesBucket bucket = bucketOf(products.get(position));
        // The dialog is dismissed before the bucket is handed over, and even when no bucket is
        // found, so any valid pick closes the drawer.
        if (listener.drawerDialog != null && listener.drawerDialog.isShowing()) {
            listener.drawerDialog.dismiss();
        }
        if (bucket != null) {
            listener.onItemChanged(bucket, true);
        }
    }
}
