/*
 * Carries a target listener, an int value and a kind code; on run it casts the target to the class
 * the kind selects and applies the value, mostly as a layout height. Kinds 0 to 4 handle a broker
 * queue view, a chart view, a DralaTraView container, an order list footer and order form labels.
 * Any other kind treats the target as RightSubscriptionFragment2. The caller must pair each kind
 * with a matching target type, or the cast throws ClassCastException.
 */
package app.quote.view;

import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartMTCView;

import app.data2.DeviceType;
import app.order.ui.OrderFormFragment;
import app.order.ui.OrderListFragment;
import app.dralatra.DralaTraView;
import app.rightsub.RightSubscriptionFragment2;
import app.ui6.DataListener;

public final class LayoutHeightUpdate implements Runnable {
    /**
     * Picks the branch in run() and so fixes which type the target must have.
     */
    public final int kind;
    public final DataListener target;
    /**
     * Not final because kind 1 rewrites it to record that the repost has happened.
     */
    public int height;

    public LayoutHeightUpdate(DataListener target, int height, int kind) {
        this.kind = kind;
        this.target = target;
        this.height = height;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                final UCBrokerQueueView listener = (UCBrokerQueueView) target;
                // Skips the update when the holder or its container is missing; the container must
                // be a RelativeLayout for the cast to succeed.
                if (listener.holder != null && listener.holder.c != null) {
                    ViewGroup.LayoutParams params = ((RelativeLayout) listener.holder.c).getLayoutParams();
                    params.height = height;
                    ((RelativeLayout) listener.holder.c).setLayoutParams(params);
                }
                break;
            }
            case 1: {
                // runs the task once more after marking it as already scheduled
                if (height == 0) {
                    // Example: a first run with height 0 sets the height to 1 and reposts; the
                    // second run sees 1 and does nothing, so the task repeats exactly once.
                    height = 1;
                    UCChartMTCView listener = (UCChartMTCView) target;
                    listener.postTask(0, this);
                }
                break;
            }
            case 2: {
                final DralaTraView listener = (DralaTraView) target;
                // Popover and full-page layouts keep their container height; only other page types
                // are resized.
                if (listener.pageType != DeviceType.Popover && listener.pageType != DeviceType.Full) {
                    if (listener.viewHolder10.container != null) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listener.viewHolder10.container.getLayoutParams();
                        params.height = height;
                        listener.viewHolder10.container.setLayoutParams(params);
                    }
                }
                break;
            }
            case 3: {
                final OrderListFragment listener = (OrderListFragment) target;
                if (listener.footerView != null) {
                    ViewGroup.LayoutParams oldParams = listener.footerView.getLayoutParams();
                    // New AbsListView params are built from the old width and height because a
                    // list footer takes that params type; the old params are only read.
                    AbsListView.LayoutParams newParams = new AbsListView.LayoutParams(oldParams.width, oldParams.height);
                    // A hidden footer collapses to height 0 instead of being removed.
                    newParams.height = listener.isFooterShown() ? height : 0;
                    listener.footerView.setLayoutParams(newParams);
                }
                break;
            }
            case 4: {
                final OrderFormFragment listener = (OrderFormFragment) target;
                // For this kind the int field goes to setViewTextColor for both labels instead of
                // serving as a height.
                listener.setViewTextColor(listener.labels.left, height);
                listener.setViewTextColor(listener.labels.right, height);
                break;
            }
            default: {
                // Every kind outside 0 to 4 lands here, so such a kind paired with any other
                // target type throws ClassCastException.
                final RightSubscriptionFragment2 listener = (RightSubscriptionFragment2) target;
                if (listener.footerView != null) {
                    ViewGroup.LayoutParams oldParams = listener.footerView.getLayoutParams();
                    AbsListView.LayoutParams newParams = new AbsListView.LayoutParams(oldParams.width, oldParams.height);
                    newParams.height = listener.isFooterShown() ? height : 0;
                    listener.footerView.setLayoutParams(newParams);
                }
                break;
            }
        }
    }
}
