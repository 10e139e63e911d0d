/*
 * Chart component tied to one axis through getAxis, which receives data values through
 * updateValue.
 */
package chart.axis;

import chart.lifecycle.IChartComponent;

public abstract interface IAxisCursorLabel
  extends IChartComponent
{
  public abstract void updateValue(Comparable paramComparable);
  
  public abstract IAxis getAxis();
  
  public abstract void setShowFormatCursorLabel(boolean paramBoolean);
}
