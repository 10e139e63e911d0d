/*
 * View component that is also an axis cursor label and themeable, and can take an attached chart
 * modifier.
 */
package chart.axis;

import chart.modifiers.ChartModifier;
import chart.theme.IThemeable;
import chart.view.IViewComponent;

public abstract interface IAxisTextLayer
  extends IViewComponent, IAxisCursorLabel, IThemeable
{
  public abstract void attachModifier(ChartModifier paramChartModifier);
}
