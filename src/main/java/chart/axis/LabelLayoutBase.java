/*
 * Common state and drawing for axis label layouts. Subclasses fill items and bounds during measure
 * and layout, and draw renders the visible labels into a cached brush the size of the target
 * through a CanvasDrawer of kind 0, then paints that brush at the origin. The text paint, shared
 * buffer and dynamic layout are reused for every label.
 */
package chart.axis;

import android.graphics.Paint;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;

import chart.cache.CacheKey;
import app.drawing.shape.Brush;
import app.drawing.shape.CacheManager;
import app.drawing.shape.DrawTarget;
import chart.util.Caches;

import com.scichart.core.model.FloatValues;
import com.scichart.core.model.IntegerValues;

import java.util.ArrayList;
import java.util.List;

public abstract class LabelLayoutBase
  extends SeriesRendererBase
{
  public final TextPaint textPaint = new TextPaint();
  public final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
  public final CacheKey cacheKey = new CacheKey(0);
  public final ArrayList items = new ArrayList<>();
  public final IntegerValues visibleIndices = new IntegerValues();
  public final FloatValues bounds = new FloatValues();
  public final SpannableStringBuilder textBuffer = new SpannableStringBuilder();
  /**
   * A width of Integer.MAX_VALUE keeps the layout from wrapping label text by width.
   */
  public final DynamicLayout textLayout = new DynamicLayout(textBuffer, textPaint, Integer.MAX_VALUE, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
  public final CanvasDrawer drawer = new CanvasDrawer(this, 0);
  
  public LabelLayoutBase() {}
  
  public abstract void measureLabels(List paramList, TextPaint paramTextPaint, Paint.FontMetricsInt paramFontMetricsInt, BrokerListFetcher paramBrokerListFetcher);
  
  public abstract void layoutLabels(int paramInt1, int paramInt2, IAxis paramIAxis);
  
  @Override
  public final void draw(DrawTarget paramDrawTarget, CacheManager paramCacheManager)
  {
    // With no visible labels, nothing is drawn and no brush is created.
    if (visibleIndices.size() <= 0) {
      return;
    }
    int m = paramDrawTarget.getWidth();
    int i1 = paramDrawTarget.getHeight();
    CacheKey localCacheKey = cacheKey;
    // Brushes are cached under this layout's key and the target size; on a miss a new one is
    // created and stored, so later draws at the same size reuse it.
    Brush localBrush = (Brush)Caches.lookup(paramCacheManager, localCacheKey, m, i1, Brush.class);
    if (localBrush == null)
    {
      localBrush = paramCacheManager.createBrush(m, i1);
      paramCacheManager.put(localCacheKey, localBrush);
    }
    paramDrawTarget.drawOnBrush(localBrush, drawer);
    paramDrawTarget.drawBrush(localBrush, 0.0F, 0.0F, m, i1);
  }
  
  @Override
  public final void release()
  {
    LabelItem.disposeAll(items);
    visibleIndices.disposeItems();
    bounds.disposeItems();
  }
}
