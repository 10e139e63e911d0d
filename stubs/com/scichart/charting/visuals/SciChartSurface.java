// Stand-in for com.scichart.charting.visuals.SciChartSurface (SciChart, a commercial library not on
// Maven Central): a view that holds the chart's series and modifiers but draws nothing of them.
// Shrinker members: a() = export to bitmap, g() = redraw request (invalidateElement).
package com.scichart.charting.visuals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Chart surface: keeps the renderable series, chart modifiers and area styles it is given, and
 * draws only its background (the series are not rendered here).
 */
public class SciChartSurface extends FrameLayout {
    private final List<Object> renderableSeries = new ArrayList<Object>();
    private final List<Object> chartModifiers = new ArrayList<Object>();
    private final List<Object> xAxes = new ArrayList<Object>();
    private final List<Object> yAxes = new ArrayList<Object>();
    private final List<Object> annotations = new ArrayList<Object>();
    private Object areaBorderStyle;
    private Object areaFillStyle;

    public SciChartSurface(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public SciChartSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public List<Object> getRenderableSeries() {
        return renderableSeries;
    }

    public List<Object> getChartModifiers() {
        return chartModifiers;
    }

    public List<Object> getXAxes() {
        return xAxes;
    }

    public List<Object> getYAxes() {
        return yAxes;
    }

    public List<Object> getAnnotations() {
        return annotations;
    }

    public void setRenderableSeriesAreaBorderStyle(Object penStyle) {
        areaBorderStyle = penStyle;
        invalidate();
    }

    public void setRenderableSeriesAreaFillStyle(Object brushStyle) {
        areaFillStyle = brushStyle;
        invalidate();
    }

    /** exportToBitmap: what the surface shows, at its size (1x1 before layout). */
    public Bitmap a() {
        int width = Math.max(1, getWidth());
        int height = Math.max(1, getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    /** invalidateElement: asks for a redraw. */
    public void g() {
        invalidate();
    }
}
