/*
 * Turns an axis's tick coordinates into three sets of grid geometry (major bands, minor lines and
 * major lines) and registers a drawable for each with the render layers. updateGridLines rebuilds
 * all three lists from scratch through a factory picked by axis direction, appendDrawables
 * registers the drawables, and releaseResources frees the list storage. The three drawables are
 * constructed with a reference to this renderer, and onDetach and onAxisAttached do nothing here.
 */
package chart.axis;

import android.util.SparseArray;

import app.drawing.shape.CacheManager;
import app.drawing.shape.ProxyDrawable;
import chart.layers.RenderLayer;
import chart.layers.RenderLayers;
import chart.style.GridStyle;
import chart.ticks.TickCoordinates;

import com.scichart.core.model.FloatValues;

public final class AxisGridRenderer
  extends AxisRendererBase
  implements IGridRenderer
{
  /**
   * Grid-line factory used for every axis that is not an X axis; X axes use X_AXIS_FACTORY.
   */
  public static final android.support.v4.media.f_2 Y_AXIS_FACTORY = new android.support.v4.media.f_2();
  
  public static final android.support.v4.media.g_2 X_AXIS_FACTORY = new android.support.v4.media.g_2();
  public final FloatValues majorBands = new FloatValues();
  public final FloatValues minorLines = new FloatValues();
  public final FloatValues majorLines = new FloatValues();
  public final BandsDrawable bandsDrawable = new BandsDrawable(this);
  public final MinorGridLinesDrawable minorLinesDrawable = new MinorGridLinesDrawable(this);
  public final MajorGridLinesDrawable majorLinesDrawable = new MajorGridLinesDrawable(this);
  
  public AxisGridRenderer() {}
  
  /**
   * paramInt1 and paramInt2 are two layout sizes: an X axis passes paramInt2 to the factory as the
   * line length, any other axis passes paramInt1. The lists are cleared first, so a disabled flag
   * or an empty tick set leaves that list empty rather than holding the previous build.
   */
  public final void updateGridLines(int paramInt1, int paramInt2)
  {
    majorBands.clear();
    minorLines.clear();
    majorLines.clear();
    GridStyle localGridStyle = axis.getStyles().gridStyle;
    TickCoordinates localTickCoordinates = axis.getSeriesInfo().getTickCoordinates();
    boolean bool1 = localTickCoordinates.majorTicks.size() > 0;
    FloatValues localMinorTicks = localTickCoordinates.minorTicks;
    boolean bool2 = localMinorTicks.size() > 0;
    IGridLineFactory localIGridLineFactory;
    if (axis.isXAxis()) {
      localIGridLineFactory = X_AXIS_FACTORY;
    } else {
      localIGridLineFactory = Y_AXIS_FACTORY;
      paramInt2 = paramInt1;
    }
    // Each list needs both its own axis flag and non-empty ticks: bands and major lines come from
    // the major ticks, minor lines from the minor ticks.
    if ((axis.isSeriesVisible()) && (bool1)) {
      localIGridLineFactory.buildBands(majorBands, localTickCoordinates.majorTicks, paramInt2, localGridStyle.bandFill, axis);
    }
    if ((axis.isTickLabelsEnabled()) && (bool2)) {
      localIGridLineFactory.buildLines(minorLines, localMinorTicks, paramInt2);
    }
    if ((axis.isDrawable()) && (bool1)) {
      localIGridLineFactory.buildLines(majorLines, localTickCoordinates.majorTicks, paramInt2);
    }
  }
  
  @Override
  public final void appendDrawables(ProxyDrawable paramProxyDrawable, CacheManager paramCacheManager, RenderLayers paramRenderLayers)
  {
    // Bands go into layer 0, minor lines into layer 1 and major lines into layer 2; each layer
    // must already exist, since SparseArray.get returns null for a missing key.
    paramRenderLayers.layers.get(0).drawables.add(bandsDrawable);
    SparseArray localSparseArray = paramRenderLayers.layers;
    ((RenderLayer)localSparseArray.get(1)).drawables.add(minorLinesDrawable);
    ((RenderLayer)localSparseArray.get(2)).drawables.add(majorLinesDrawable);
  }
  
  @Override
  public final void onDetach() {}
  
  @Override
  public final void releaseResources()
  {
    majorBands.disposeItems();
    minorLines.disposeItems();
    majorLines.disposeItems();
  }
  
  @Override
  public final void onAxisAttached(IAxis paramIAxis) {}
}
