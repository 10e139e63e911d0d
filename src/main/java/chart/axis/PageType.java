package chart.axis;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;

import chart.drawing.QuoteFormat;

/**
 * The title renderer of TitleOrientation.Vertical: one line of text turned a quarter turn
 * anticlockwise, reading upwards, as on the left of a Y axis. Its width is the line's height and
 * its height the line's length.
 */
public final class PageType extends TextRendererBase {
    public final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();

    public PageType() {}

    @Override
    public void measureText(CharSequence text, QuoteFormat format) {
        textPaint.setTypeface(format.typeface);
        textPaint.setColor(format.textColor);
        textPaint.setTextSize(format.textSize);
        textPaint.getFontMetricsInt(fontMetrics);
        width = fontMetrics.bottom - fontMetrics.top;
        height = Math.round(Layout.getDesiredWidth(text, textPaint));
    }

    @Override
    public void drawText(Canvas canvas, CharSequence text) {
        canvas.save();
        try {
            // The line's start goes to the bottom left, its baseline runs up the right-hand side.
            canvas.translate(0.0F, height);
            canvas.rotate(-90.0F);
            canvas.drawText(text, 0, text.length(), 0.0F, -fontMetrics.top, textPaint);
        } finally {
            canvas.restore();
        }
    }
}
