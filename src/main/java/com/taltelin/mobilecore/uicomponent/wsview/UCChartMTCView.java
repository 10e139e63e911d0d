package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import android.support.v4.media.d_2;

/**
 * Intraday (minute) chart panel of the quote screen: its frame and grid are drawn here; the
 * container (holder.c) is sized by LayoutHeightUpdate, which reschedules itself through postTask.
 */
public class UCChartMTCView extends RelativeLayout {

    public final d_2 holder = new d_2(0);
    public final Paint gridPaint = new Paint();
    public int gridColor = Color.GRAY;
    public int gridLines = 4;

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

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawGrid(this, canvas, gridPaint, gridColor, gridLines);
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
