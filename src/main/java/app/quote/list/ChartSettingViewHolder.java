package app.quote.list;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import app.login.RowHolder;

/**
 * One-shot layout listener of a ticket's row container after LayoutSizeListener resized it: on
 * the next layout pass it stops listening and has the container's parent lay it out again, so the
 * new size is placed (centred) in the parent.
 */
public final class ChartSettingViewHolder implements ViewTreeObserver.OnGlobalLayoutListener {

    public final OrderTicketFragment owner;

    public ChartSettingViewHolder(OrderTicketFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onGlobalLayout() {
        RowHolder holder = owner.viewHolder;
        ViewGroup container = holder != null ? holder.rowContainer : null;
        if (container == null) {
            return;
        }
        ViewTreeObserver observer = container.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.removeOnGlobalLayoutListener(this);
        }
        if (container.getParent() instanceof ViewGroup) {
            ((ViewGroup) container.getParent()).requestLayout();
        }
    }
}
