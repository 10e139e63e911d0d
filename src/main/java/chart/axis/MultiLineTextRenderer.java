/*
 * Measures and draws axis title text that spans several lines. measureText loads the format into
 * the shared paint and stores width and height. drawText then wraps the text in a centred
 * StaticLayout as wide as that measured width, so measureText must run first for the paint and the
 * width to match.
 */
package chart.axis;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import chart.drawing.QuoteFormat;

/**
 * Title renderer for text over several lines (split at line breaks): the width is the widest line
 * and the height the font's line height times the line count.
 */
public final class MultiLineTextRenderer extends TextRendererBase {
    public final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();

    public MultiLineTextRenderer() {}

    @Override
    public void measureText(CharSequence text, QuoteFormat format) {
        textPaint.setTypeface(format.typeface);
        textPaint.setColor(format.textColor);
        textPaint.setTextSize(format.textSize);
        textPaint.getFontMetricsInt(fontMetrics);
        // Bottom minus top gives each line the font's full extent, including the outer padding.
        int lineHeight = fontMetrics.bottom - fontMetrics.top;
        // Limit -1 keeps trailing empty lines: "a\n" gives two lines, and the height counts both.
        String[] lines = text.toString().split("\n", -1);
        float widest = 0f;
        for (String line : lines) {
            widest = Math.max(widest, Layout.getDesiredWidth(line, textPaint));
        }
        // Rounded up so the layout is never narrower than the widest line; 41.2 px becomes 42.
        width = (int) Math.ceil(widest);
        height = lineHeight * lines.length;
    }

    @Override
    public void drawText(Canvas canvas, CharSequence text) {
        // Kept at 1 or more so that an unmeasured width of 0 still gives the layout a positive
        // wrap width.
        int w = Math.max(1, width);
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, w)
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .setIncludePad(false)
                .build();
        layout.draw(canvas);
    }
}
