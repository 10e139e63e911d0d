/*
 * Measures and draws one line of title text. measureText loads typeface, colour and size into the
 * paint and sets width and height from them, and drawText renders through a reusable buffer and a
 * dynamic layout that does not wrap by width.
 */
package chart.axis;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;

import chart.drawing.QuoteFormat;

public final class SingleLineTextRenderer
  extends TextRendererBase
{
  public final TextPaint textPaint = new TextPaint();
  public final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
  public final SpannableStringBuilder textBuffer = new SpannableStringBuilder();
  public final DynamicLayout textLayout = new DynamicLayout(textBuffer, textPaint, Integer.MAX_VALUE, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
  
  public SingleLineTextRenderer() {}
  
  @Override
  public final void measureText(CharSequence paramCharSequence, QuoteFormat paramQuoteFormat)
  {
    TextPaint localTextPaint = textPaint;
    localTextPaint.setTypeface(paramQuoteFormat.typeface);
    localTextPaint.setColor(paramQuoteFormat.textColor);
    localTextPaint.setTextSize(paramQuoteFormat.textSize);
    Paint.FontMetricsInt localFontMetricsInt = fontMetrics;
    localTextPaint.getFontMetricsInt(localFontMetricsInt);
    // The height is the rounded font line height, bottom minus top, whatever the text; the width
    // is the rounded desired width of the text itself.
    int j = Math.round(localFontMetricsInt.bottom - localFontMetricsInt.top);
    width = Math.round(Layout.getDesiredWidth(paramCharSequence, localTextPaint));
    height = j;
  }
  
  @Override
  public final void drawText(Canvas paramCanvas, CharSequence paramCharSequence)
  {
    SpannableStringBuilder localSpannableStringBuilder = textBuffer;
    try
    {
      // The buffer is cleared in finally, so it is empty for the next call even if drawing throws.
      localSpannableStringBuilder.append(paramCharSequence);
      textLayout.draw(paramCanvas);
    }
    finally
    {
      localSpannableStringBuilder.clear();
    }
  }
}
