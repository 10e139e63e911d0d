/*
 * Lists option product codes in a ListView whose rows show each code's option bucket name, found
 * by scanning the session's stockOptions. A tap goes through select, which passes the matching
 * bucket, or null, to the listener, then hides the list when hideOnSelect is set. The adapter
 * reads symbols live, so a change to that list needs notifyDataSetChanged afterwards, as
 * setSymbols does.
 */
package app.panel;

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
import app.model2.OptionBucket;
import app.res.ColorIds;
import app.settings2.AppConfig;
import app.settings2.TradeSessionState;
import app.symbol.SymbolListener;
import app.text.UiUtil;

/**
 * Picker of option products: lists the given product codes by name; picking one hands the
 * product's option bucket to the listener and, with hideOnSelect, hides the panel.
 */
public class SymbolPanel extends ListView {

    public SymbolListener listener = null;
    public boolean hideOnSelect = true;
    /** The product codes shown (codes or DerivativeCodes), in order. */
    public final ArrayList symbols = new ArrayList();
    /**
     * Set by applyTheme, which the constructor calls.
     */
    public int textColor = 0;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return symbols.size();
        }

        @Override
        public Object getItem(int position) {
            return symbols.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused only when it is a TextView; padding, size and color are set
            // again on every bind.
            TextView t = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            int pad = UiUtil.toPx(10);
            t.setPadding(pad, pad, pad, pad);
            t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            t.setTextColor(textColor);
            Object code = symbols.get(position);
            OptionBucket bucket = bucketOf(code);
            String name = null;
            // Name order: the bucket's text for the configured language, then its plain name, then
            // the code itself. A code with no bucket, or only empty names, shows
            // String.valueOf(code).
            if (bucket != null) {
                name = bucket.names.getText(AppConfig.getInstance().language);
                if (name == null || name.length() == 0) name = bucket.name;
            }
            t.setText(name != null && name.length() > 0 ? name : String.valueOf(code));
            return t;
        }
    };

    public SymbolPanel(Context context) {
        this(context, null);
    }

    public SymbolPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(position);
            }
        });
        // The theme argument is not read; the colors come from the UI color ids.
        applyTheme(null);
    }

    /** The stock option bucket of a product code, or null. */
    public static OptionBucket bucketOf(Object code) {
        if (code == null) {
            return null;
        }
        ArrayList list = TradeSessionState.getInstance().stockOptions;
        // The session's list is shared, so the scan holds its lock. Every element is cast to
        // OptionBucket.
        synchronized (list) {
            for (Object o : list) {
                OptionBucket b = (OptionBucket) o;
                // The first bucket wins whose product equals the code or whose code equals the
                // code's text, so both code objects and plain strings can match.
                if (code.equals(b.product) || code.toString().equals(b.code)) {
                    return b;
                }
            }
        }
        return null;
    }

    /**
     * Copies the elements, so later edits to codes are not shown; null empties the panel.
     */
    public final void setSymbols(List codes) {
        symbols.clear();
        if (codes != null) {
            symbols.addAll(codes);
        }
        adapter.notifyDataSetChanged();
    }

    /** Redraws the names (after a language or data change). */
    public final void refresh() {
        adapter.notifyDataSetChanged();
    }

    /** Shows the panel again with its list redrawn, before its dialog opens. */
    public final void reload() {
        setVisibility(VISIBLE);
        adapter.notifyDataSetChanged();
    }

    public final void applyTheme(ColorTheme theme) {
        setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_VIEW_WS));
        textColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_DEF);
        adapter.notifyDataSetChanged();
    }

    public final void select(int position) {
        // Positions outside the list are ignored, for example position 3 when there are three
        // symbols.
        if (position < 0 || position >= symbols.size()) {
            return;
        }
        OptionBucket bucket = bucketOf(symbols.get(position));
        if (listener != null) {
            // The listener also gets null when no bucket matches the code.
            listener.onBucketSelected(bucket);
        }
        if (hideOnSelect) {
            setVisibility(GONE);
        }
    }
}
