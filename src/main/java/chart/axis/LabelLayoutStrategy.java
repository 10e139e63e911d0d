/*
 * Strategy that fills title layout info for an axis side and arranges label and tick rectangles
 * inside a container; LabelPlacer implements it.
 */
package chart.axis;

import android.graphics.Rect;

public abstract interface LabelLayoutStrategy
{
  public abstract void fillLayoutInfo(int paramInt, AxisTextController paramAxisTextController, AxisTextLayoutInfo paramAxisTextLayoutInfo);
  
  public abstract void arrangeBounds(int paramInt1, int paramInt2, int paramInt3, int paramInt4, Rect paramRect1, Rect paramRect2, Rect paramRect3);
}
