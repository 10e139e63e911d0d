/*
 * Draws an axis's tick marks and tick labels, each in its own rectangle. When the axis is
 * attached, its layout ordinal and orientation pick one of four arrangements, each a matching
 * label layout, tick-line renderer and shared placement strategy. draw then renders the tick lines
 * into tickBounds and the labels into labelBounds through one reused proxy drawable.
 * releaseResources frees and clears all three choices, while onDetach only releases the two
 * renderers.
 */
package chart.axis;

import android.graphics.Rect;

import androidx.fragment.app.IntEnums;

import app.drawing.shape.CacheManager;
import app.drawing.shape.DrawTarget;
import app.drawing.shape.ProxyDrawable;
import chart.lifecycle.AutoPortfolioDetailFragment;
import chart.placement.BottomLabelPlacer;

public final class AxisLabelController
  extends AxisRendererBase
  implements IAxisModifier
{
  /**
   * Placement strategies are static, one per side, and shared by every controller, whereas label
   * layouts and tick lines are created anew on each attach.
   */
  public static final androidx.emoji2.text.l_2 LEFT_PLACEMENT = new androidx.emoji2.text.l_2();
  public static final LabelPlacer RIGHT_PLACEMENT = new LabelPlacer();
  public static final android.support.v4.media.session.h_2 TOP_PLACEMENT = new android.support.v4.media.session.h_2();
  public static final BottomLabelPlacer BOTTOM_PLACEMENT = new BottomLabelPlacer();
  public LabelLayoutBase labelLayout;
  public GridLinesBase tickLines;
  public LabelPlacementStrategy placementStrategy;
  public int layoutWidth;
  public int layoutHeight;
  /**
   * draw reads tickBounds for the tick-line pass and labelBounds for the label pass.
   */
  public final Rect tickBounds = new Rect();
  public final Rect labelBounds = new Rect();
  public final ProxyDrawable proxyDrawable = new ProxyDrawable();
  
  public AxisLabelController() {}
  
  @Override
  public final void onDetach()
  {
    // Needs both renderers set, as they are once onAxisAttached has chosen a layout.
    labelLayout.release();
    tickLines.release();
  }
  
  @Override
  public final void draw(DrawTarget paramDrawTarget, CacheManager paramCacheManager)
  {
    ProxyDrawable localProxyDrawable = proxyDrawable;
    // The proxy is flushed after each pass so the tick lines are finished before it is re-attached
    // to the label rectangle.
    localProxyDrawable.attachTo(paramDrawTarget, tickBounds, false);
    tickLines.draw(localProxyDrawable, paramCacheManager);
    localProxyDrawable.flush();
    localProxyDrawable.attachTo(paramDrawTarget, labelBounds, false);
    labelLayout.draw(localProxyDrawable, paramCacheManager);
    localProxyDrawable.flush();
  }
  
  @Override
  public final void releaseResources()
  {
    AutoPortfolioDetailFragment.releaseSafely(labelLayout);
    AutoPortfolioDetailFragment.releaseSafely(tickLines);
    labelLayout = null;
    tickLines = null;
    placementStrategy = null;
  }
  
  // picks label layout, tick lines and placement for the axis alignment
  @Override
  public final void onAxisAttached(IAxis paramIAxis)
  {
    int i = paramIAxis.getAxisLayout();
    boolean bool = paramIAxis.isVertical();
    // Worked from the branches: vertical axes take left for 0, right for 1, bottom for 2, top for
    // 3 and, for 4, top when flipped else left; other axes take right for 0, left for 1, top for
    // 2, bottom for 3 and, for 4, bottom when flipped else right. Any other ordinal returns and
    // keeps the previous choice.
    int j = IntEnums.ordinal(i);
    if (bool)
    {
      if (j == 0)
      {
        useLeftLayout();
        return;
      }
      // A vertical axis with ordinal 1 skips this block and ends at useRightLayout below.
      if (j != 1)
      {
        if (j == 2)
        {
          useBottomLayout();
          return;
        }
        if (j == 3)
        {
          useTopLayout();
          return;
        }
        if (j != 4) {
          return;
        }
        if (paramIAxis.isFlipped())
        {
          useTopLayout();
          return;
        }
        useLeftLayout();
        return;
      }
    }
    else if (j != 0)
    {
      if (j == 1)
      {
        useLeftLayout();
        return;
      }
      if (j == 2)
      {
        useTopLayout();
        return;
      }
      if (j == 3)
      {
        useBottomLayout();
        return;
      }
      if (j != 4) {
        return;
      }
      if (paramIAxis.isFlipped())
      {
        useBottomLayout();
        return;
      }
    }
    // Reached by a non-vertical axis with ordinal 0 or an unflipped ordinal 4, and by a vertical
    // axis with ordinal 1.
    useRightLayout();
  }
  
  public final void useBottomLayout()
  {
    labelLayout = new HorizontalLabelLayout();
    tickLines = new BottomAxisTickLines();
    placementStrategy = BOTTOM_PLACEMENT;
  }
  
  public final void useLeftLayout()
  {
    labelLayout = new VerticalLabelLayout();
    tickLines = new LeftAxisTickLines();
    placementStrategy = LEFT_PLACEMENT;
  }
  
  public final void useRightLayout()
  {
    labelLayout = new VerticalLabelLayout();
    tickLines = new RightAxisTickLines();
    placementStrategy = RIGHT_PLACEMENT;
  }
  
  public final void useTopLayout()
  {
    labelLayout = new HorizontalLabelLayout();
    tickLines = new TopAxisTickLines();
    placementStrategy = TOP_PLACEMENT;
  }
}
