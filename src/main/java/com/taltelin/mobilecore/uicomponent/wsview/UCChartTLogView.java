/*
 * Sums a quote's trades into traded volume per price, split three ways by side, and draws one
 * stacked bar per price level. updateField, and setDataContext through it, collects the TradeItem
 * entries of the quote and hands them to applyData, which rebuilds the levels map; onDraw reads
 * only that map and scales every bar against the largest total of any level. Levels are drawn from
 * the highest price down: as rows from the top in vertical mode, or as columns from the right in
 * horizontal mode, so there prices rise from left to right.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import app.actionbar.ChartBinder;
import app.data2.QuoteField;
import app.quote.Quote2;
import app.quote.TradeItem;
import app.quote.view.TLogChartMode;

/**
 * Trade-log chart: the traded volume at each price, split into buyer-initiated, seller-initiated
 * and other trades, one bar per price level (rows in vertical mode, columns in horizontal mode),
 * with the price and the total volume as labels.
 */
public class UCChartTLogView extends View {

    public final ChartBinder binder = new ChartBinder();
    public Quote2 dataContext = null;
    /** The trades charted (TradeItems). */
    public Object data = null;
    /**
     * Only TLogChartModeHorizontal selects columns; any other value draws rows.
     */
    public TLogChartMode chartMode = TLogChartMode.TLogChartModeVertical;
    /**
     * Segment colours, in the index order of each levels array: buy at 0, sell at 1, other at 2.
     * capColor draws the price labels and valueColor the totals.
     */
    public int buyColor = Color.rgb(0x2e, 0xa0, 0x43);
    public int sellColor = Color.rgb(0xd0, 0x30, 0x30);
    public int otherColor = Color.GRAY;
    public int capColor = Color.LTGRAY;
    public int valueColor = Color.WHITE;
    public int textColor = Color.WHITE;
    public int subTextColor = Color.LTGRAY;
    /** price -> {buy, sell, other} volume. */
    public final TreeMap<Double, long[]> levels = new TreeMap<Double, long[]>();
    /**
     * One paint for bars and text; onDraw sets its text size once and its colour before each bar
     * segment and label.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public UCChartTLogView(Context context) {
        super(context);
    }

    public UCChartTLogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only a redraw is needed: the mode changes the layout of the bars, not the summed levels.
     */
    public void setChartMode(TLogChartMode mode) {
        chartMode = mode;
        invalidate();
    }

    /**
     * Same path as a trade-log update, so a new quote rebuilds the levels at once; null empties
     * the chart.
     */
    public void setDataContext(Quote2 quote) {
        updateField(QuoteField.TLogs, quote, false);
    }

    /** The quote's trade log changed: its trades (the TradeItems among its entries) are charted. */
    public void updateField(QuoteField field, Quote2 quote, boolean animate) {
        dataContext = quote;
        ArrayList<TradeItem> trades = new ArrayList<TradeItem>();
        // A null quote leaves the list empty, so applyData clears levels and onDraw draws nothing.
        if (quote != null) {
            for (Object o : quote.entries) {
                if (o instanceof TradeItem) trades.add((TradeItem) o);
            }
        }
        applyData(trades);
        invalidate();
    }

    /** Sums the trades' volumes by price and side. data is a collection or map of TradeItems. */
    public void applyData(Object d) {
        // data keeps the argument as given, including the list built by updateField.
        data = d;
        // Cleared first, so each call replaces the earlier sums instead of adding to them.
        levels.clear();
        // A map gives its values and a collection is used as it is; anything else, null included,
        // yields no items and leaves levels empty.
        Collection<?> items = d instanceof Map ? ((Map<?, ?>) d).values() : d instanceof Collection ? (Collection<?>) d : null;
        if (items != null) {
            for (Object o : items) {
                if (!(o instanceof TradeItem)) continue;
                TradeItem t = (TradeItem) o;
                // dealPrice is used only when price is NaN.
                double price = !Double.isNaN(t.price) ? t.price : t.dealPrice;
                // Long.MIN_VALUE marks a missing quantity; the first present of qty, quantity,
                // dealQty wins, e.g. qty missing and quantity 500 gives 500 whatever dealQty
                // holds.
                long qty = t.qty != Long.MIN_VALUE ? t.qty : (t.quantity != Long.MIN_VALUE ? t.quantity : t.dealQty);
                // Trades with no price, no quantity or a quantity of zero or less add nothing, so
                // each stored level has a positive total.
                if (Double.isNaN(price) || qty == Long.MIN_VALUE || qty <= 0) continue;
                // The TreeMap merges trades of exactly equal price into one level and keeps levels
                // in ascending price order.
                long[] v = levels.get(price);
                if (v == null) {
                    v = new long[3];
                    levels.put(price, v);
                }
                // isBuy is tested first, so a trade that reports both sides counts as a buy; one
                // that reports neither goes to other.
                v[t.isBuy() ? 0 : t.isSell() ? 1 : 2] += qty;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // Before layout, or with no levels, only the background from super is drawn.
        if (w <= 0 || h <= 0 || levels.isEmpty()) return;
        // Starting at 1 keeps the division below from being by zero; the level with the largest
        // total fills the full bar length.
        long max = 1;
        for (long[] v : levels.values()) max = Math.max(max, v[0] + v[1] + v[2]);
        // 10sp in pixels, used both as the text size and as the unit of label spacing.
        float textPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics());
        paint.setTextSize(textPx);
        int n = levels.size();
        boolean horizontal = chartMode == TLogChartMode.TLogChartModeHorizontal;
        int i = 0;
        // Descending order: i is 0 for the highest price.
        for (Map.Entry<Double, long[]> e : levels.descendingMap().entrySet()) {
            long[] v = e.getValue();
            // Prices with three decimals, totals with US grouping, e.g. 1234567 becomes
            // "1,234,567".
            String price = String.format(Locale.US, "%.3f", e.getKey());
            String total = String.format(Locale.US, "%,d", v[0] + v[1] + v[2]);
            if (horizontal) {
                // Example: n 4, w 400 gives cw 100, and the highest price (i 0) sits at x 300, the
                // rightmost column.
                float cw = w / (float) n;
                float x = (n - 1 - i) * cw;
                // base leaves 1.5 text heights below the bars for the price label; full leaves
                // another 1.5 above the tallest bar for its total.
                float base = h - textPx * 1.5f;
                float full = base - textPx * 1.5f;
                float y = base;
                int[] colors = { buyColor, sellColor, otherColor };
                // Segments stack from the bottom up, so after the loop y is the bar's top, where
                // the total is written.
                for (int s = 0; s < 3; s++) {
                    // Example: full 200, max 1000, v {300, 100, 0} gives segments of 60, 20 and 0,
                    // an 80 pixel bar.
                    float seg = full * v[s] / max;
                    paint.setColor(colors[s]);
                    // Each bar fills the middle 70 percent of its column.
                    canvas.drawRect(x + cw * 0.15f, y - seg, x + cw * 0.85f, y, paint);
                    y -= seg;
                }
                paint.setColor(capColor);
                canvas.drawText(price, x + 2, h - textPx * 0.3f, paint);
                paint.setColor(valueColor);
                canvas.drawText(total, x + 2, y - 2, paint);
            } else {
                // Each level gets an equal row height, and row i starts at i times that height
                // from the top.
                float rh = h / (float) n;
                float y = i * rh;
                // The width of a ten-character template plus 4 pixels is kept on the left for the
                // price and on the right for the total; the bars share the rest.
                float labelW = paint.measureText("000000.000") + 4;
                float full = w - labelW * 2;
                float x = labelW;
                int[] colors = { buyColor, sellColor, otherColor };
                for (int s = 0; s < 3; s++) {
                    // Segments run left to right; x ends at the bar's end, and the total is drawn
                    // 4 pixels after it.
                    float seg = full * v[s] / max;
                    paint.setColor(colors[s]);
                    canvas.drawRect(x, y + rh * 0.15f, x + seg, y + rh * 0.85f, paint);
                    x += seg;
                }
                paint.setColor(capColor);
                // Adding a third of the text size to the row's middle puts the text roughly in the
                // vertical centre of the row.
                canvas.drawText(price, 2, y + rh / 2 + textPx / 3, paint);
                paint.setColor(valueColor);
                canvas.drawText(total, x + 4, y + rh / 2 + textPx / 3, paint);
            }
            i++;
        }
    }
}
