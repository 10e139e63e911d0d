/*
 * Ties a broadcast receiver to an ActivityDelegate's context, with subclasses supplying the intent
 * filter, the receive callback and a request code. register drops any earlier registration before
 * adding a new one, and unregister can be called at any time. setSource treats receiver as a Chart
 * instead and moves the chart's range listener onto a new range.
 */
package app.actionbar;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.util.DisplayMetrics;

import chart.Chart;
import chart.RangeListener;
import check.Checks;
import chart.range.Range;
import range.RangeSource;

public abstract class ReceiverBinding
{
    public Object          receiver;
    public final Object    owner;

    public ReceiverBinding (Object r, DisplayMetrics m)
    {
        receiver = r;
        owner    = m;
    }

    /**
     * Leaves receiver null, so the first register creates a BindingReceiver for this binding.
     */
    public ReceiverBinding (ActivityDelegate fragment)
    {
        owner = fragment;
    }

    public final ReceiverBinding setSource (Range schedule)
    {
        Chart mediator = (Chart) receiver;
        // Only a different range instance triggers work. The chart is reset, the listener is
        // detached from the old range and the new range is stored. The listener then hears the old
        // start and end if the ranges are not equal, and it is attached to the new range last, so
        // it never listens to both.
        if (mediator.range != schedule)
        {
            mediator.reset ();
            schedule = (Range) Checks.requireType (RangeSource.class, schedule);
            Range oldSource = mediator.range;
            final RangeListener listener = mediator.rangeListener;
            oldSource.removeListener (listener);
            mediator.range = schedule;
            if (!schedule.equals (oldSource))
            {
                Comparable start = oldSource.getStart ();
                Comparable end   = oldSource.getEnd ();
                schedule.getStart ();
                schedule.getEnd ();
                listener.onChanged (start, end);
            }
            schedule.addListener (listener);
        }
        return this;
    }

    public abstract IntentFilter createFilter ();

    public abstract void onReceive ();

    public abstract int getRequestCode ();

    public final void register ()
    {
        unregister ();
        final IntentFilter filter = createFilter ();
        // With no filter or no actions nothing is registered, though the earlier registration has
        // already been removed.
        if (filter == null || filter.countActions () == 0)
            return;

        if (receiver == null)
            receiver = new BindingReceiver (this);

        final ActivityDelegate owner = (ActivityDelegate) this.owner;
        owner.context.registerReceiver ((BroadcastReceiver) receiver, filter);
    }

    //-----------------------------------------------------------------------------------------
    public final void unregister ()
    {   Object localReceiver = receiver;
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. That exception is ignored, and receiver is cleared either way, so the next
        // register builds a fresh one.
        if    (localReceiver != null)
        {
            try {
                   final ActivityDelegate owner = (ActivityDelegate) this.owner;
                   owner.context.unregisterReceiver ((BroadcastReceiver) localReceiver);
            } catch (IllegalArgumentException ie) {}
            receiver = null;
        }
    }
}
