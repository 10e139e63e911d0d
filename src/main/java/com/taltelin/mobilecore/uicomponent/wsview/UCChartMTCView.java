package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import android.support.v4.media.TableScreenViews;

/**
 * Intraday (minute) chart panel of the quote screen: its frame and grid are drawn here; the
 * container (holder.c) is sized by LayoutHeightUpdate, which reschedules itself through postTask.
 */
public class UCChartMTCView extends RelativeLayout {

    public final TableScreenViews holder = new TableScreenViews(0);
    public final Paint gridPaint = new Paint();
    public int gridColor = Color.GRAY;
    public int gridLines = 4;
    /** Colours of the price line, previous close line, volume bars, labels, grid, touch line and values. */
    public int priceColor = Color.BLUE;
    public int prevCloseColor = Color.GRAY;
    public int volumeColor = Color.LTGRAY;
    public int labelColor = Color.DKGRAY;
    public int gridDotColor = Color.GRAY;
    public int touchColor = Color.DKGRAY;
    public int valueColor = Color.BLACK;
    /** Colours of volume bars of trades up, down and unchanged against the previous close. */
    public int upColor = Color.GREEN;
    public int downColor = Color.RED;
    public int noChgColor = Color.GRAY;
    /** The quote whose trades of the day are drawn. */
    public app.quote.Quote2 dataContext = null;
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public UCChartMTCView(Context context) {
        this(context, null);
    }

    public UCChartMTCView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        RelativeLayout chart = new RelativeLayout(context);
        addView(chart, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        holder.c = chart;
    }

    /** Runs a task on the UI thread after delay ms. */
    public final void postTask(int delay, Runnable task) {
        postDelayed(task, delay);
    }

    /** The grid takes its colour again and the chart is redrawn. */
    public final void refreshColors() {
        gridColor = gridDotColor;
        invalidate();
    }

    /** Shows the day of this quote (null clears the chart). */
    public final void setDataContext(app.quote.Quote2 quote) {
        dataContext = quote;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawGrid(this, canvas, gridPaint, gridColor, gridLines);
        drawDay(canvas);
    }

    /**
     * The trades of the day, oldest first: the price as a line over the upper three quarters,
     * the volumes as bars in the lowest quarter, and the previous close as a flat line.
     */
    private void drawDay(Canvas canvas) {
        app.quote.Quote2 q = dataContext;
        int w = getWidth();
        int h = getHeight();
        if (q == null || w <= 0 || h <= 0) return;
        java.util.ArrayList<app.quote.TradeItem> trades = new java.util.ArrayList<>();
        synchronized (q.tradeLogs) {
            for (Object o : q.tradeLogs) {
                if (o instanceof app.quote.TradeItem && !Double.isNaN(((app.quote.TradeItem) o).price)) {
                    trades.add((app.quote.TradeItem) o);
                }
            }
        }
        java.util.Collections.sort(trades, new java.util.Comparator<app.quote.TradeItem>() {
            @Override
            public int compare(app.quote.TradeItem a, app.quote.TradeItem b) {
                return Integer.compare(a.seq, b.seq);
            }
        });
        double min = Double.NaN, max = Double.NaN;
        long maxVol = 0;
        for (app.quote.TradeItem t : trades) {
            min = Double.isNaN(min) ? t.price : Math.min(min, t.price);
            max = Double.isNaN(max) ? t.price : Math.max(max, t.price);
            if (t.volume > maxVol) maxVol = t.volume;
        }
        if (!Double.isNaN(q.prevClose)) {
            min = Double.isNaN(min) ? q.prevClose : Math.min(min, q.prevClose);
            max = Double.isNaN(max) ? q.prevClose : Math.max(max, q.prevClose);
        }
        if (Double.isNaN(min)) return;
        double range = max - min;
        if (range <= 0) range = Math.max(Math.abs(max) * 0.01, 1e-6);
        float priceH = h * 0.75f;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        if (!Double.isNaN(q.prevClose)) {
            float y = (float) (priceH - (q.prevClose - min) / range * priceH);
            linePaint.setColor(prevCloseColor);
            canvas.drawLine(0, y, w, y, linePaint);
        }
        int n = trades.size();
        if (n == 0) return;
        float step = n > 1 ? w / (float) (n - 1) : 0f;
        float lastX = 0, lastY = 0;
        for (int i = 0; i < n; i++) {
            app.quote.TradeItem t = trades.get(i);
            float x = i * step;
            float y = (float) (priceH - (t.price - min) / range * priceH);
            if (maxVol > 0 && t.volume > 0) {
                float barH = (h - priceH) * t.volume / (float) maxVol;
                linePaint.setColor(Double.isNaN(q.prevClose) ? volumeColor
                        : t.price > q.prevClose ? upColor : t.price < q.prevClose ? downColor : noChgColor);
                canvas.drawLine(x, h, x, h - barH, linePaint);
            }
            if (i > 0) {
                linePaint.setColor(priceColor);
                canvas.drawLine(lastX, lastY, x, y, linePaint);
            }
            lastX = x;
            lastY = y;
        }
    }

    /** Frame and horizontal grid lines of a chart panel. */
    public static void drawGrid(android.view.View v, Canvas canvas, Paint paint, int color, int lines) {
        int w = v.getWidth();
        int h = v.getHeight();
        if (w <= 0 || h <= 0) return;
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        canvas.drawRect(0.5f, 0.5f, w - 0.5f, h - 0.5f, paint);
        for (int i = 1; i < lines; i++) {
            float y = h * i / (float) lines;
            canvas.drawLine(0, y, w, y, paint);
        }
    }
}
