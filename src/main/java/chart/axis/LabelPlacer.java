/*
 * Placement for the right-hand side of an axis, shared by AxisLabelController as RIGHT_PLACEMENT.
 * Both arrange methods apply the same pair of gravities to a container rectangle through
 * Gravity.apply.
 */
package chart.axis;

import android.graphics.Rect;
import android.view.Gravity;

public final class LabelPlacer
  implements LabelLayoutStrategy, LabelPlacementStrategy
{
  public LabelPlacer() {}
  
  // tick lines fill vertically on the left, labels on the right
  @Override
  public final void arrangeElements(LabelLayoutBase paramLabelLayoutBase, GridLinesBase paramGridLinesBase, Rect paramRect1, Rect paramRect2, Rect paramRect3)
  {
    Gravity.apply(115, paramGridLinesBase.width, paramGridLinesBase.height, paramRect3, paramRect2);
    Gravity.apply(117, paramLabelLayoutBase.width, paramLabelLayoutBase.height, paramRect3, paramRect1);
  }
  
  @Override
  public final void arrangeBounds(int paramInt1, int paramInt2, int paramInt3, int paramInt4, Rect paramRect1, Rect paramRect2, Rect paramRect3)
  {
    // The same split from raw sizes: the label size paramInt1 by paramInt2 goes into paramRect1
    // and the tick size paramInt3 by paramInt4 into paramRect2, both inside paramRect3.
    Gravity.apply(117, paramInt1, paramInt2, paramRect3, paramRect1);
    Gravity.apply(115, paramInt3, paramInt4, paramRect3, paramRect2);
  }
  
  @Override
  public final void fillLayoutInfo(int paramInt, AxisTextController paramAxisTextController, AxisTextLayoutInfo paramAxisTextLayoutInfo)
  {
    // Only the axis size and the title width are carried over; offset, spacing and margin are zero
    // for this side.
    paramAxisTextLayoutInfo.axisSize = paramInt;
    paramAxisTextLayoutInfo.titleSize = paramAxisTextController.textWidth;
    paramAxisTextLayoutInfo.offset = 0;
    paramAxisTextLayoutInfo.spacing = 0;
    paramAxisTextLayoutInfo.margin = 0;
  }
}
