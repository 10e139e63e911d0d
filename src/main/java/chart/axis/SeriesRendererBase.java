/*
 * Base for axis part renderers with a measured width and height; detaching calls release, so
 * subclasses free their resources in one place.
 */
package chart.axis;

import chart.drawing.IDrawableElement;
import chart.layers.IRenderable;
import chart.lifecycle.AutoPortfolioDetailFragment;

public abstract class SeriesRendererBase
  extends AutoPortfolioDetailFragment
  implements IDrawableElement, IRenderable
{
  public int width;
  public int height;
  
  public SeriesRendererBase() {}
  
  @Override
  public final void onDetach()
  {
    release();
  }
}
