/*
 * Positions a label layout and its tick lines within a container rectangle; LabelPlacer implements
 * it.
 */
package chart.axis;

import android.graphics.Rect;

public abstract interface LabelPlacementStrategy
{
  public abstract void arrangeElements(LabelLayoutBase paramLabelLayoutBase, GridLinesBase paramGridLinesBase, Rect paramRect1, Rect paramRect2, Rect paramRect3);
}
