/*
 * Lets a component add its drawables to the render layers; AxisGridRenderer adds bands and grid
 * lines to layers 0 to 2.
 */
package chart.axis;

import app.drawing.shape.CacheManager;
import app.drawing.shape.ProxyDrawable;
import chart.layers.RenderLayers;

public abstract interface IDrawableProvider
{
  public abstract void appendDrawables(ProxyDrawable paramProxyDrawable, CacheManager paramCacheManager, RenderLayers paramRenderLayers);
}
