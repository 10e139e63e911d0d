/*
 * Shows bid and ask depth side by side: the constructor builds a header with two buttons and a
 * body with two vertical columns, then buildRows fills each column with maxRows price/volume line
 * pairs kept in bidRows and askRows. updateQueue walks those rows, reads each level from the
 * quote's bid and ask arrays through price and volume, and showLevel writes formatted text or
 * blanks. Setters that change the row count or text size rebuild the rows before redrawing, so
 * that updateQueue finds maxRows entries to index. Taps on the body or either column go to
 * onQueueClicked, which forwards them only while orderEnabled is set.
 */
package com.taltelin.mobilecore.tcworkspace.info.quote;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import app.data2.ColorTheme;
import app.lang.Language;
import app.login.BaseFragment;
import app.quote.Quote2;
import app.quote.TradeViews;
import app.text.PriceColorizer;
import app.text.TextStyle;

/**
 * Market depth of a quote: the bid queue on the left and the ask queue on the right, one line per
 * price level (price and volume), up to maxRows levels, from the quote's bid/ask price and volume
 * arrays. Tapping the queue reports its first entry to the listener (the quote screen) or to the
 * detail fragment.
 */
public class OrderQueueView extends LinearLayout {

    /**
     * The quote updateQueue reads; while it is null every line is shown blank.
     */
    public Quote2 quote = null;
    public Quote2 orderQueue = null;
    public app.login.WorkspaceFragment listener = null;
    public Object fragment = null;
    public Object dataListener = null;
    public final TradeViews views = new TradeViews(null);
    public final LinearLayout bidColumn;
    public final LinearLayout askColumn;
    public final ArrayList<TextView[]> bidRows = new ArrayList<TextView[]>();
    public final ArrayList<TextView[]> askRows = new ArrayList<TextView[]>();

    /**
     * Levels shown per column; setMaxRows keeps it at 1 or more.
     */
    public int maxRows = 5;
    public boolean showHeader = true;
    /**
     * When true, row 0 shows the deepest level: with maxRows 5, row i shows level 4 - i.
     */
    public boolean reversed = false;
    public boolean sortable = false;
    public boolean active = true;
    public boolean embedded = false;
    public boolean compact = false;
    public boolean orderEnabled = true;
    public String account = "";
    public int position = 0;
    public Language language = null;
    public ColorTheme theme = null;

    public OrderQueueView(Context context) {
        this(context, null);
    }

    public OrderQueueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        Button bidButton = new Button(context);
        bidButton.setText("Bid");
        Button askButton = new Button(context);
        askButton.setText("Ask");
        header.addView(bidButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        header.addView(askButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Both pairs hold the same two buttons: buildRows hides leftButton and rightButton, and
        // setOrderEnabled toggles clicks on firstButton and secondButton.
        views.leftButton = bidButton;
        views.rightButton = askButton;
        views.firstButton = bidButton;
        views.secondButton = askButton;
        views.titleBar = header;

        LinearLayout body = new LinearLayout(context);
        body.setOrientation(HORIZONTAL);
        bidColumn = new LinearLayout(context);
        bidColumn.setOrientation(VERTICAL);
        askColumn = new LinearLayout(context);
        askColumn.setOrientation(VERTICAL);
        body.addView(bidColumn, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        body.addView(askColumn, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        views.bodyView = body;

        // One listener serves the body and both columns, so a tap anywhere in the queue reaches
        // onQueueClicked with the view tapped.
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                onQueueClicked(v);
            }
        };
        body.setOnClickListener(click);
        bidColumn.setOnClickListener(click);
        askColumn.setOnClickListener(click);
        // Runs only after the columns exist and views.leftButton is set, since buildRows uses
        // both.
        buildRows();
    }

    /** Builds maxRows lines in each column. */
    public final void buildRows() {
        // Clearing the views and the lists together keeps each list entry matched to a line on
        // screen when maxRows or compact changes.
        bidColumn.removeAllViews();
        askColumn.removeAllViews();
        bidRows.clear();
        askRows.clear();
        for (int i = 0; i < maxRows; i++) {
            bidRows.add(addLine(bidColumn));
            askRows.add(addLine(askColumn));
        }
        // Only the two buttons follow showHeader; the header layout itself stays in place.
        views.leftButton.setVisibility(showHeader ? View.VISIBLE : View.GONE);
        views.rightButton.setVisibility(showHeader ? View.VISIBLE : View.GONE);
    }

    public final TextView[] addLine(LinearLayout column) {
        LinearLayout line = new LinearLayout(getContext());
        line.setOrientation(HORIZONTAL);
        TextView price = new TextView(getContext());
        TextView volume = new TextView(getContext());
        // compact is read only here, when lines are built, so changing it needs a rebuild, as
        // setCompact does.
        float size = compact ? 12 : 14;
        price.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        volume.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        price.setGravity(Gravity.START);
        volume.setGravity(Gravity.END);
        // 4 dp in pixels: at density 2.0 the padding is 8 px.
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        line.setPadding(pad, 0, pad, 0);
        line.addView(price, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        line.addView(volume, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        column.addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Index 0 is the price cell and index 1 the volume cell; showLevel relies on this order.
        return new TextView[] { price, volume };
    }

    // ---- data ----

    public void setDataContext(Quote2 q) {
        quote = q;
        orderQueue = q;
        updateQueue();
    }

    public void setData(Object data, boolean refresh, boolean animate) {
        if (data instanceof Quote2) {
            quote = (Quote2) data;
            orderQueue = quote;
        }
        if (refresh) updateQueue();
    }

    /** Shows the quote's price levels. */
    public void updateQueue() {
        // Example: maxRows 5 and reversed, so row 0 takes level 4 and row 4 takes level 0.
        for (int i = 0; i < maxRows; i++) {
            int level = reversed ? maxRows - 1 - i : i;
            // With no quote, NaN and Long.MIN_VALUE are passed so showLevel blanks both cells.
            showLevel(bidRows.get(i), quote == null ? Double.NaN : price(quote.bidPrices, level),
                    quote == null ? Long.MIN_VALUE : volume(quote.bidVolumes, level), TextStyle.StyleBid);
            showLevel(askRows.get(i), quote == null ? Double.NaN : price(quote.askPrices, level),
                    quote == null ? Long.MIN_VALUE : volume(quote.askVolumes, level), TextStyle.StyleAsk);
        }
    }

    /**
     * An index past the array's end gives NaN instead of throwing: with 3 bid prices and maxRows
     * 5, levels 3 and 4 show blank.
     */
    public static double price(double[] a, int i) {
        return i >= 0 && i < a.length ? a[i] : Double.NaN;
    }

    /**
     * Long.MIN_VALUE marks a missing volume, matching the check in showLevel.
     */
    public static long volume(long[] a, int i) {
        return i >= 0 && i < a.length ? a[i] : Long.MIN_VALUE;
    }

    public final void showLevel(TextView[] line, double price, long volume, TextStyle style) {
        // A zero or negative price counts as missing, and the volume is shown only with a price:
        // 12.5 and 3000 show as "12.500" and "3,000".
        boolean has = !Double.isNaN(price) && price > 0;
        line[0].setText(has ? String.format(Locale.US, "%.3f", price) : "");
        line[1].setText(has && volume != Long.MIN_VALUE ? String.format(Locale.US, "%,d", volume) : "");
        // Only the price cell is coloured, using the bid or ask style passed in.
        PriceColorizer.colorizeView(line[0], style, null, false);
    }

    public void refresh() {
        updateQueue();
    }

    /** A tap on the queue: the first entry goes to the listener or the detail fragment. */
    public final void onQueueClicked(View v) {
        // While orders are disabled, taps are dropped.
        if (!orderEnabled) return;
        // listener takes precedence over fragment; when both are null the tap does nothing.
        if (listener != null) {
            new app.ui.click.ClickHandler(14, this).onClick(v);
        } else if (fragment != null) {
            new app.order.ui2.ClickDispatcher(12, this).onClick(v);
        }
    }

    // ---- options ----

    public void setMaxRows(int rows, boolean header, boolean reverse) {
        // Row counts below 1 become 1, so 0 still gives one line per column.
        maxRows = Math.max(1, rows);
        showHeader = header;
        reversed = reverse;
        // Rows are rebuilt before the update so that every index updateQueue reads exists.
        buildRows();
        updateQueue();
    }

    public void configure(int rows, boolean header, boolean reverse) {
        setMaxRows(rows, header, reverse);
    }

    /** The queue's mode: its depth in levels (0: the current depth), header and order. */
    public int mode = 0;

    public void setMode(int mode, boolean header, boolean reverse) {
        this.mode = mode;
        // A mode of 0 or less keeps the current depth but still applies header and order and
        // rebuilds the rows.
        setMaxRows(mode > 0 ? mode : maxRows, header, reverse);
    }

    /** The quote stream is up; while it is down the queue shows dimmed (its levels may be stale). */
    public boolean online = true;

    public void setOnline(boolean on) {
        online = on;
        // Offline the whole queue is drawn at half opacity.
        setAlpha(on ? 1f : 0.5f);
    }

    public void setAccount(String acc) {
        // A null account is stored as an empty string.
        account = acc == null ? "" : acc;
    }

    public void setEmbedded(boolean e) {
        embedded = e;
    }

    public void setCompact(boolean c) {
        compact = c;
        buildRows();
        updateQueue();
    }

    public void setOrderEnabled(boolean e) {
        orderEnabled = e;
        // Disabling orders also makes both header buttons unclickable.
        views.firstButton.setClickable(e);
        views.secondButton.setClickable(e);
    }

    /** Scrolls the queue to show the level at pos. */
    public void setPosition(int pos, boolean show, boolean animate) {
        position = pos;
        // The position is stored even when it is out of range; only an in-range position scrolls.
        if (show && pos >= 0 && pos < bidRows.size()) {
            // The parent of a price cell is the line layout addLine created for it.
            View line = (View) bidRows.get(pos)[0].getParent();
            // The second argument is immediate, so animate true asks for a smooth scroll.
            line.requestRectangleOnScreen(new android.graphics.Rect(0, 0, line.getWidth(), line.getHeight()), !animate);
        }
    }

    public void applyLanguage(Language lang) {
        language = lang;
        // Prices and volumes keep Locale.US formatting whatever the language.
        updateQueue();
    }

    public void setLanguage(Language lang) {
        applyLanguage(lang);
    }

    public void applyTheme(ColorTheme t) {
        theme = t;
        // The background is set transparent whatever theme is passed.
        setBackgroundColor(Color.TRANSPARENT);
        updateQueue();
    }

    public void setTheme(ColorTheme t) {
        applyTheme(t);
    }
}
