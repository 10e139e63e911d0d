package annotation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.text.TextPaint;

import chart.drawing.QuoteFormat;
import services.ServiceProvider;

/**
 * One text label of a labelled annotation: it shows the annotation's label value at one end of
 * the line (start or end) while it is attached to the chart's services, in the annotation label
 * style of the theme.
 */
public class BrokerListFetcher {
    public final LabeledAnnotationView annotation;
    /** True: at the end point; false: at the start point. */
    public final boolean atEnd;
    public final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    public CharSequence text = "";
    public ServiceProvider services;

    public BrokerListFetcher(LabeledAnnotationView annotation, boolean atEnd) {
        this.annotation = annotation;
        this.atEnd = atEnd;
        textPaint.setColor(0xFF000000);
        textPaint.setTextSize(24.0F);
    }

    /** Joins the chart: from now on the label shows. */
    public void attach(ServiceProvider services) {
        this.services = services;
        update();
    }

    /** Leaves the chart: the label no longer shows until attached again. */
    public void updateTradeSelectionTags() {
        this.services = null;
    }

    public boolean isAttached() {
        return services != null;
    }

    /** Takes a label style (a QuoteFormat; anything else keeps the current one). */
    public void applyStyle(Object style) {
        if (style instanceof QuoteFormat) {
            QuoteFormat f = (QuoteFormat) style;
            textPaint.setTypeface(f.typeface);
            textPaint.setColor(f.textColor);
            textPaint.setTextSize(f.textSize);
        }
    }

    /** Takes the annotation's current label value. */
    public void update() {
        CharSequence value = annotation.getLabelValue();
        text = value == null ? "" : value;
    }

    /** Draws the text just above its end of the line. */
    public void draw(Canvas canvas, PointF start, PointF end) {
        update();
        if (!isAttached() || text.length() == 0) {
            return;
        }
        PointF at = atEnd ? end : start;
        if (Float.isNaN(at.x) || Float.isNaN(at.y)) {
            return;
        }
        textPaint.getFontMetrics(fontMetrics);
        float width = textPaint.measureText(text, 0, text.length());
        float x = atEnd ? at.x - width : at.x;
        canvas.drawText(text, 0, text.length(), Math.max(0.0F, x), at.y - fontMetrics.descent, textPaint);
    }
}
