/*
 * Shared lifecycle for axis renderers. bind fetches the axis from the service container, marks the
 * renderer attached and then calls the subclass hook. unbind frees subclass resources before
 * dropping the axis, and release frees resources but keeps the axis and the attached flag.
 */
package chart.axis;

import android.support.annotation.NonNull;

import chart.layers.IRenderable;
import chart.lifecycle.AutoPortfolioDetailFragment;
import chart.lifecycle.IAttachable;
import chart.services.IServiceContainer;

public abstract class AxisRendererBase
  extends AutoPortfolioDetailFragment
  implements IAttachable, IRenderable
{
  public IAxis axis;
  public boolean attached;
  
  public AxisRendererBase() {}
  
  public abstract void releaseResources();
  
  public abstract void onAxisAttached(IAxis paramIAxis);
  
  @Override
  public final boolean isAttached()
  {
    return attached;
  }
  
  @Override
  public final void release()
  {
    releaseResources();
  }
  
  @Override
  public final void unbind()
  {
    releaseResources();
    axis = null;
    attached = false;
  }
  
  @Override
  public final void bind(@NonNull IServiceContainer paramIServiceContainer)
  {
    // The axis is assigned before onAxisAttached so the hook and anything it calls can read the
    // field.
    axis = paramIServiceContainer.getService(IAxis.class);
    attached = true;
    onAxisAttached(axis);
  }
}
