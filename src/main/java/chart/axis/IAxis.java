/*
 * Full axis contract used by the renderers here, adding drawing, measuring, layer, gesture and
 * layout members to the core axis. The renderers read it at attach time: the label controller
 * chooses its arrangement from getAxisLayout, isVertical and isFlipped. The title controller uses
 * getTitleOrientation and isXAxis before calling the four prepare methods, and the label layouts
 * read getCursorOffset and isLabelClampingEnabled when placing labels.
 */
package chart.axis;

import android.support.annotation.NonNull;

import annotation.IAnnotationSurface;
import chart.anchors.AnchorPoint;
import chart.drawing.IDrawableElement;
import chart.gestures.IGestureTarget;
import chart.labels.LabelFormatter;
import chart.layers.ILayerProvider;
import chart.layers.IRenderable;
import chart.lifecycle.IInvalidatable;
import chart.lifecycle.IMeasurable;
import chart.range.Range;
import chart.title.AxisTitle;

import com.scichart.charting.visuals.axes.AutoRange;

import java.util.HashMap;

public abstract interface IAxis
  extends IAxisCore, IDrawableElement, IDrawableProvider, IMeasurable, IInvalidatable, ILayerProvider, IGestureTarget, IRenderable
{
  /**
   * Subtracted from every major tick coordinate before a label is centred on it.
   */
  public abstract int getCursorOffset();
  
  @NonNull
  public abstract AxisBinding getAxisBinding();
  
  public abstract boolean isVertical();
  
  public abstract LabelInfo getLabelInfo(Comparable paramComparable);
  
  /**
   * AxisTextController calls prepareTitle, prepareTitleStyle, prepareTitleMeasure and
   * prepareTitleLayout in that order.
   */
  public abstract void prepareTitle();
  
  /**
   * When true, the label layouts shift each label box toward the inside of the axis length.
   */
  public abstract boolean isLabelClampingEnabled();
  
  public abstract void prepareTitleMeasure();
  
  public abstract int getTickCount();
  
  public abstract CharSequence formatLabel(Comparable paramComparable);
  
  /**
   * Decides layout ordinal 4: vertical axes go to the top when flipped, other axes to the bottom.
   */
  public abstract boolean isFlipped();
  
  public abstract BrokerListFetcher getLabelLayoutParams();
  
  public abstract LabelLayer getLabelLayer();
  
  public abstract void zoomBy(float paramFloat, AnchorPoint paramAnchorPoint);
  
  public abstract void invalidateLayout();
  
  public abstract AxisTitle getTitle();
  
  public abstract void setDrawLabels(boolean paramBoolean);
  
  public abstract void prepareTitleStyle();
  
  @NonNull
  public abstract TickProvider getTickProvider();
  
  public abstract void prepareTitleLayout();
  
  /**
   * Ordinals 0 to 3 select the title renderer in AxisTextController.
   */
  @NonNull
  public abstract TitleOrientation getTitleOrientation();
  
  public abstract CharSequence formatCursorLabel(Comparable paramComparable);
  
  public abstract boolean hasTitle();
  
  public abstract void scrollBy(float paramFloat, AnchorPoint paramAnchorPoint);
  
  public abstract Range computeRange(HashMap paramHashMap);
  
  public abstract void setRange(double paramDouble1, double paramDouble2);
  
  public abstract boolean isAnimated();
  
  public abstract void setOrientation(int paramInt);
  
  public abstract boolean isRotated();
  
  /**
   * Selects the X grid-line factory and, for title orientation 3, the single-line title renderer.
   */
  public abstract boolean isXAxis();
  
  public abstract boolean isHorizontalAxis();
  
  public abstract Comparable getDataValue(float paramFloat);
  
  public abstract IAnnotationSurface getAxisSurface();
  
  public abstract AxisTextLayoutInfo getAxisLabelProvider();
  
  /**
   * Its ordinal, together with isVertical, picks the label arrangement in AxisLabelController.
   */
  @NonNull
  public abstract int getAxisLayout();
  
  public abstract LabelFormatter getLabelFormatter();
  
  public abstract void invalidate();
  
  public abstract void setVisibleRangeLocked(boolean paramBoolean);

  /** Sets when the axis fits its range to the data (Never turns auto-ranging off). */
  public abstract void y0(AutoRange paramAutoRange);
}
