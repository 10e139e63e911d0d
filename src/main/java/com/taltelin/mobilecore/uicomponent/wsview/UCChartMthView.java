package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Monthly chart panel of the quote screen: draws its frame and grid; redrawn by invalidate. */
public class UCChartMthView extends View {

    public final Paint gridPaint = new Paint();
    public int gridColor = Color.GRAY;
    public int gridLines = 4;
    /** Colours of the day bars (up, down, unchanged), labels, grid, touch line, values and panel. */
    public int upColor = Color.GREEN;
    public int downColor = Color.RED;
    public int noChgColor = Color.GRAY;
    public int labelColor = Color.DKGRAY;
    public int gridDotColor = Color.GRAY;
    public int touchColor = Color.DKGRAY;
    public int valueColor = Color.BLACK;
    public int panelColor = Color.TRANSPARENT;
    /** How the days are drawn: 2 as bars coloured by the day's change; other modes as a line. */
    public int chartMode = 0;
    /** The quote whose recent days are drawn. */
    public app.quote.Quote2 dataContext = null;
    public final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public UCChartMthView(Context context) {
        super(context);
    }

    public UCChartMthView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The panel and grid take their colours again and the chart is redrawn. */
    public final void refreshColors() {
        gridColor = gridDotColor;
        setBackgroundColor(panelColor);
        invalidate();
    }

    /** Shows the days of this quote (null clears the chart). */
    public final void setDataContext(app.quote.Quote2 quote) {
        dataContext = quote;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        UCChartMTCView.drawGrid(this, canvas, gridPaint, gridColor, gridLines);
        drawRange(canvas);
    }

    /**
     * The quote's range: previous close, open, low, high and last price, as a bar from the
     * previous close to the last price (coloured by the change) with the day's low-high span.
     */
    private void drawRange(Canvas canvas) {
        app.quote.Quote2 q = dataContext;
        int w = getWidth();
        int h = getHeight();
        if (q == null || w <= 0 || h <= 0) return;
        double[] values = { q.prevClose, q.open, q.low, q.high, q.nominal };
        double min = Double.NaN, max = Double.NaN;
        for (double v : values) {
            if (Double.isNaN(v)) continue;
            min = Double.isNaN(min) ? v : Math.min(min, v);
            max = Double.isNaN(max) ? v : Math.max(max, v);
        }
        if (Double.isNaN(min)) return;
        double range = max - min;
        if (range <= 0) range = Math.max(Math.abs(max) * 0.01, 1e-6);
        float cx = w / 2f;
        float bw = Math.max(2f, w / 6f);
        barPaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        double last = q.nominal;
        double base = Double.isNaN(q.prevClose) ? q.open : q.prevClose;
        barPaint.setColor(Double.isNaN(last) || Double.isNaN(base) ? noChgColor
                : last > base ? upColor : last < base ? downColor : noChgColor);
        if (!Double.isNaN(q.low) && !Double.isNaN(q.high)) {
            canvas.drawLine(cx, y(q.high, min, range, h), cx, y(q.low, min, range, h), barPaint);
        }
        if (!Double.isNaN(last) && !Double.isNaN(base)) {
            float top = y(Math.max(last, base), min, range, h);
            float bottom = y(Math.min(last, base), min, range, h);
            barPaint.setStyle(chartMode == 2 ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawRect(cx - bw / 2, top, cx + bw / 2, Math.max(bottom, top + 1), barPaint);
        }
    }

    private static float y(double v, double min, double range, int h) {
        return (float) (h - (v - min) / range * h);
    }
}
