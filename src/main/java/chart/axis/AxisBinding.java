/*
 * Keeps a reference to the chart's axis so that value and state callbacks can ask it to refresh
 * its labels. bind looks the axis up in the service container, unbind drops it, and isAttached
 * reports whether a reference is held. Both callbacks call invalidateLabels(false) on that axis,
 * so they expect bind or the one-argument constructor to have run first.
 */
package chart.axis;

import android.support.annotation.NonNull;

import chart.lifecycle.IAttachable;
import chart.lifecycle.IStateListener;
import chart.lifecycle.IValueListener;
import chart.services.IServiceContainer;

public final class AxisBinding
  implements IAttachable, IValueListener, IStateListener
{
  public IAxisCore axis;
  
  public AxisBinding() {}
  
  public AxisBinding(AxisCoreImpl paramAxisCoreImpl)
  {
    axis = paramAxisCoreImpl;
  }
  
  /**
   * Both arguments are ignored; any value change triggers the same label refresh as a state
   * change.
   */
  @Override
  public final void onValueChanged(Object paramObject1, Object paramObject2)
  {
    ((Formatter)axis).invalidateLabels(false);
  }
  
  @Override
  public final void onStateChanged(boolean paramBoolean)
  {
    ((Formatter)axis).invalidateLabels(false);
  }
  
  @Override
  public final boolean isAttached()
  {
    boolean bool;
    if ((IAxis)axis != null) {
      bool = true;
    } else {
      bool = false;
    }
    return bool;
  }
  
  @Override
  public final void unbind()
  {
    axis = null;
  }
  
  @Override
  public final void bind(@NonNull IServiceContainer paramIServiceContainer)
  {
    // The looked-up axis replaces any axis given to the constructor.
    axis = paramIServiceContainer.getService(IAxis.class);
  }
}
