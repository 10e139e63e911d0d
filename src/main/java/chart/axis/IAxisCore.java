/*
 * Core axis contract covering ranges, coordinate transforms, tick and style data, visibility flags
 * and cursor settings, on top of the service, hit-test, style, theme and attach roles. IAxis
 * extends it, and AxisBinding holds its axis through this type. The grid renderer reads getStyles
 * for the band fill, getSeriesInfo for the major and minor tick coordinates, and three flags that
 * each switch one grid list on.
 */
package chart.axis;

import android.support.annotation.NonNull;

import chart.coordinates.CoordinateTransform;
import calculators.CoordinateCalculator;
import chart.cursor.CursorStyle;
import chart.drawing.QuoteFormat;
import chart.drawing.QuoteInfo;
import chart.drawing.RenderingOptions;
import chart.lifecycle.IAttachable;
import chart.lifecycle.IHitTestable;
import chart.lifecycle.IStyleable;
import chart.range.Range;
import chart.services.IServiceConsumer;
import chart.style.AxisStyles;
import chart.theme.IThemeable;
import chart.ticks.SeriesInfo;

public abstract interface IAxisCore
  extends IServiceConsumer, IHitTestable, IStyleable, IThemeable, IAttachable
{
  public abstract CharSequence getTitleText();
  
  public abstract boolean isCollapsed();
  
  public abstract boolean isVisible();
  
  public abstract void animateTo(Range paramRange, long paramLong);
  
  /**
   * Gates the major grid lines in AxisGridRenderer.
   */
  public abstract boolean isDrawable();
  
  public abstract Range getDataRange();
  
  /**
   * Its gridStyle supplies the band fill passed to the band factory.
   */
  public abstract @NonNull AxisStyles getStyles();
  
  public abstract boolean isGridVisible();
  
  public abstract Range getCurrentRange();
  
  public abstract int getMaxTicks();
  
  public abstract CoordinateTransform getTransform(Range paramRange);
  
  public abstract @NonNull CursorStyle getCursorStyle();
  
  public abstract boolean isAutoRange();
  
  public abstract void invalidateAll();
  
  public abstract AxisInfo getAxisInfo(Comparable paramComparable);
  
  public abstract int getPadding();
  
  public abstract boolean isHovered();
  
  public abstract boolean isEnabled();
  
  public abstract CoordinateTransform getMapping();
  
  public abstract QuoteInfo getAxisLineStyle();
  
  public abstract Range getRangeWithin(boolean paramBoolean);
  
  public abstract QuoteInfo getMajorTickLineStyle();
  
  public abstract Range getCurrentRangeValue();
  
  public abstract RenderingOptions getRenderingOptions();
  
  public abstract Comparable getMinimum();
  
  public abstract float getMajorDelta();
  
  public abstract int getVisibility();
  
  public abstract QuoteFormat getLabelFormat();
  
  public abstract float getMinorDelta();
  
  public abstract boolean hasCursor();
  
  public abstract Comparable getMaximum();
  
  public abstract Double valueAt(float paramFloat);
  
  /**
   * Its tick coordinates give the major and minor tick positions read by the grid and label code.
   */
  public abstract @NonNull SeriesInfo getSeriesInfo();
  
  /**
   * Gates the minor grid lines in AxisGridRenderer.
   */
  public abstract boolean isTickLabelsEnabled();
  
  public abstract @NonNull Range getTargetRange();
  
  public abstract QuoteInfo getMinorTickLineStyle();
  
  public abstract Range getEndRange();
  
  /**
   * Gates the major bands in AxisGridRenderer.
   */
  public abstract boolean isSeriesVisible();
  
  public abstract QuoteFormat getGridStyle();
  
  public abstract QuoteInfo getLimits();
  
  public abstract String getName();
  
  public abstract Range getTargetValue();
  
  public abstract CoordinateCalculator getCurrentCoordinateCalculator();
}
