/*
 * Draws a quote's fund flow on a custom child view as two horizontal bars, inflow and outflow,
 * with three text labels. The outer layout only holds the chart and turns changes of quote or
 * label colour into invalidate calls; onDraw reads afeff1, afeff2 and afeFundFlow from the quote
 * on every draw.
 */
package com.taltelin.mobilecore.uicomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Locale;

import app.quote.Quote2;

/**
 * Fund flow chart of a quote: the money flowing in and out (two bars scaled to the larger) and
 * the net flow, with their values as labels.
 */
public class FundFlowChartView extends LinearLayout {

    /** The chart drawing. */
    public final class ChartView extends View {
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public ChartView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int w = getWidth();
            int h = getHeight();
            // Nothing is drawn before layout gives a size or while no quote is set.
            if (w <= 0 || h <= 0 || dataContext == null) return;
            // NaN counts as 0 and the sign is dropped, so both bars grow rightwards.
            double in = Math.abs(nz(dataContext.afeff1));
            double out = Math.abs(nz(dataContext.afeff2));
            // A NaN net flow falls back to in - out: 300 in and 500 out shows "-200".
            double net = !Double.isNaN(dataContext.afeFundFlow) ? dataContext.afeFundFlow : in - out;
            // At least 1, so the bar widths never divide by zero; with 300 in and 600 out the
            // inflow bar fills half the width.
            double max = Math.max(1, Math.max(in, out));
            float text = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics());
            paint.setTextSize(text);
            // The height left after four text heights is split between the two bars: h 200 and
            // text 30 give bars 40 high.
            float barH = (h - text * 4) / 2f;
            float top = text * 1.2f;
            paint.setColor(inColor);
            canvas.drawRect(0, top, (float) (w * in / max), top + barH, paint);
            paint.setColor(outColor);
            canvas.drawRect(0, top + barH + text, (float) (w * out / max), top + barH * 2 + text, paint);
            paint.setColor(labelColor);
            // Each amount is drawn just above its bar, and the net at the bottom with a sign.
            canvas.drawText(String.format(Locale.US, "%,.0f", in), 2, top - 2, paint);
            canvas.drawText(String.format(Locale.US, "%,.0f", out), 2, top + barH + text - 2, paint);
            canvas.drawText(String.format(Locale.US, "%+,.0f", net), 2, h - text * 0.5f, paint);
        }
    }

    public final ChartView chartView;
    public Quote2 dataContext = null;
    public int inColor = Color.rgb(0x2e, 0xa0, 0x43);
    public int outColor = Color.rgb(0xd0, 0x30, 0x30);
    public int labelColor = Color.LTGRAY;

    public FundFlowChartView(Context context) {
        this(context, null);
    }

    public FundFlowChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        chartView = new ChartView(context);
        addView(chartView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public static double nz(double v) {
        return Double.isNaN(v) ? 0 : v;
    }

    public void setDataContext(Quote2 quote) {
        dataContext = quote;
        chartView.invalidate();
    }

    public void setColorLabel(int color) {
        labelColor = color;
        chartView.invalidate();
    }
}
