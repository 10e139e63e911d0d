package widget;

import recycler.ItemHolder;
import recycler.UpdateOp;

/**
 * What a list's adapter helper calls back on its list while it replays queued changes: find the
 * holder at a position, mark a range changed, shift positions, move an item, dispatch an op.
 */
public interface WidgetCallback {
    ItemHolder findHolderAt(int position);

    void markRangeChanged(int positionStart, int itemCount, Object payload);

    void offsetPositionsAfter(int start, int count);

    void onItemMoved(int from, int to);

    void dispatchUpdate(UpdateOp op);
}
