/*
 * Renders an axis title by delegating to a text controller chosen from the axis's title
 * orientation when the axis is attached; draw and onDetach only forward to that controller.
 */
package chart.axis;

import app.drawing.shape.CacheManager;
import app.drawing.shape.DrawTarget;
import chart.drawing.IDrawableElement;
import chart.lifecycle.AutoPortfolioDetailFragment;

public final class AxisTextController
  extends AxisRendererBase
  implements IDrawableElement
{
  public ITextController textController;
  public int textWidth;
  public int textHeight;
  
  public AxisTextController() {}
  
  @Override
  public final void onDetach()
  {
    textController.release();
  }
  
  @Override
  public final void draw(DrawTarget paramDrawTarget, CacheManager paramCacheManager)
  {
    textController.draw(paramDrawTarget, paramCacheManager);
  }
  
  @Override
  public final void onAxisAttached(IAxis paramIAxis)
  {
    TextRendererBase localTextRendererBase;
    // Ordinal 0 gets a single-line renderer, 1 a multi-line one, 2 a PageType, and 3 a single-line
    // renderer only for an X axis; any other ordinal leaves the previous controller, which is null
    // after releaseResources.
    switch (paramIAxis.getTitleOrientation().ordinal())
    {
    default: 
      break;
    case 3: 
      if (paramIAxis.isXAxis()) {
        localTextRendererBase = new SingleLineTextRenderer();
      } else {
        localTextRendererBase = new MultiLineTextRenderer();
      }
      textController = localTextRendererBase;
      break;
    case 2: 
      textController = new PageType();
      break;
    case 1: 
      textController = new MultiLineTextRenderer();
      break;
    case 0: 
      textController = new SingleLineTextRenderer();
    }
    // The chosen controller is held in a local across the four prepare calls, which run in this
    // fixed order, and is written back afterwards, so the field holds that choice whatever those
    // calls do to it.
    ITextController localITextController = textController;
    paramIAxis.prepareTitle();
    paramIAxis.prepareTitleStyle();
    paramIAxis.prepareTitleMeasure();
    paramIAxis.prepareTitleLayout();
    textController = localITextController;
  }
  
  @Override
  public final void releaseResources()
  {
    AutoPortfolioDetailFragment.releaseSafely(textController);
    textController = null;
  }
}
