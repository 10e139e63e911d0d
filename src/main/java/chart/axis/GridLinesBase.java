/*
 * Base for tick-line renderers: it holds major and minor tick lengths, styles and flat segment
 * lists, and draws the minor segments before the major ones. Subclasses fill the lists through
 * buildLines, and the static helpers turn one coordinate list into four floats per segment.
 * release frees the segment storage and drops both styles.
 */
package chart.axis;

import app.drawing.shape.CacheManager;
import app.drawing.shape.DrawTarget;
import chart.drawing.QuoteInfo;

import com.scichart.core.model.FloatValues;

public abstract class GridLinesBase
  extends SeriesRendererBase
{
  public float majorTickLength;
  public float minorTickLength;
  public QuoteInfo majorTickStyle;
  public QuoteInfo minorTickStyle;
  public final FloatValues majorTickLines = new FloatValues();
  public final FloatValues minorTickLines = new FloatValues();
  
  public GridLinesBase() {}
  
  public abstract void setStrokeWidth(float paramFloat);
  
  public abstract void buildLines(FloatValues paramFloatValues1, FloatValues paramFloatValues2, float paramFloat1, int paramInt1, int paramInt2, float paramFloat2);
  
  // one horizontal segment (from, y, to, y) per coordinate
  public static void buildHorizontalLines(FloatValues paramFloatValues1, FloatValues paramFloatValues2, float paramFloat1, float paramFloat2, float paramFloat3)
  {
    // The output is resized to four floats per input coordinate, so an empty input gives an empty
    // output. Each y is the coordinate minus paramFloat3; e.g. coordinates [10, 30] with from 0,
    // to 5 and offset 2 give [0, 8, 5, 8, 0, 28, 5, 28].
    int n = paramFloatValues2.size();
    paramFloatValues1.setSize(n * 4);
    float[] arrayOfFloat1 = paramFloatValues2.getItemsArray();
    float[] arrayOfFloat2 = paramFloatValues1.getItemsArray();
    int i1 = 0;
    int m = 0;
    while (i1 < n)
    {
      float f1 = arrayOfFloat1[i1] - paramFloat3;
      int i2 = m + 1;
      arrayOfFloat2[m] = paramFloat1;
      int i3 = i2 + 1;
      arrayOfFloat2[i2] = f1;
      int i4 = i3 + 1;
      arrayOfFloat2[i3] = paramFloat2;
      m = i4 + 1;
      arrayOfFloat2[i4] = f1;
      i1++;
    }
  }
  
  // one vertical segment (x, from, x, to) per coordinate
  public static void buildVerticalLines(FloatValues paramFloatValues1, FloatValues paramFloatValues2, float paramFloat1, float paramFloat2, float paramFloat3)
  {
    // Same packing with x and y swapped: coordinate 10 with from 0, to 5 and offset 2 gives [8, 0,
    // 8, 5].
    int n = paramFloatValues2.size();
    paramFloatValues1.setSize(n * 4);
    float[] arrayOfFloat1 = paramFloatValues2.getItemsArray();
    float[] arrayOfFloat2 = paramFloatValues1.getItemsArray();
    int i1 = 0;
    int m = 0;
    while (i1 < n)
    {
      float f1 = arrayOfFloat1[i1] - paramFloat3;
      int i2 = m + 1;
      arrayOfFloat2[m] = f1;
      int i3 = i2 + 1;
      arrayOfFloat2[i2] = paramFloat1;
      int i4 = i3 + 1;
      arrayOfFloat2[i3] = f1;
      m = i4 + 1;
      arrayOfFloat2[i4] = paramFloat2;
      i1++;
    }
  }
  
  public static void drawLines(DrawTarget paramDrawTarget, CacheManager paramCacheManager, FloatValues paramFloatValues, QuoteInfo paramQuoteInfo)
  {
    boolean bool;
    // Nothing is drawn for an empty list or an invisible style, so no pen is requested from the
    // cache either.
    if ((paramFloatValues.size() <= 0) || (!paramQuoteInfo.isVisible())) {
      bool = false;
    } else {
      bool = true;
    }
    if (!bool) {
      return;
    }
    paramDrawTarget.drawVertices(paramFloatValues.getItemsArray(), 0, paramFloatValues.size(), paramCacheManager.getPen(paramQuoteInfo));
  }
  
  @Override
  public final void draw(DrawTarget paramDrawTarget, CacheManager paramCacheManager)
  {
    // Minor first, so major lines are drawn over them where they overlap.
    drawLines(paramDrawTarget, paramCacheManager, minorTickLines, minorTickStyle);
    drawLines(paramDrawTarget, paramCacheManager, majorTickLines, majorTickStyle);
  }
  
  @Override
  public final void release()
  {
    majorTickLines.disposeItems();
    minorTickLines.disposeItems();
    majorTickStyle = null;
    minorTickStyle = null;
  }
}
