package recycler;

import android.graphics.Rect;

import app.table.TableParent;

/**
 * Drags one item of a table with the finger and scrolls the table while the item is held past
 * one of its edges. startX/startY is where the item was when the drag began and deltaX/deltaY
 * how far the finger has moved since.
 */
public class DragHelper {

    /** Tells how far to scroll for an overshoot. */
    public static class Callback {
        /** Longest scroll step, in pixels per frame. */
        public int maxScrollStep = 20;

        /**
         * Scroll step for an item of size viewSize held overshoot pixels past the edge for
         * msSinceStart ms: grows with the overshoot (up to the item size) and over the first
         * two seconds; never 0 for a non-zero overshoot.
         */
        public int scrollAmount(TableParent parent, int viewSize, int overshoot, long msSinceStart) {
            int dir = overshoot < 0 ? -1 : 1;
            float outOfBounds = Math.min(1f, Math.abs(overshoot) / (float) Math.max(1, viewSize));
            float time = Math.min(1f, msSinceStart / 2000f);
            int step = (int) (dir * this.maxScrollStep * outOfBounds * (0.2f + 0.8f * time * time));
            return step == 0 ? dir : step;
        }
    }

    public final TableParent parent;
    public final Callback callback;
    /** The dragged item; null when nothing is dragged. */
    public ItemHolder selected = null;
    public float startX;
    public float startY;
    public float deltaX;
    public float deltaY;
    /** When the edge scroll started; Long.MIN_VALUE while none runs. */
    public long scrollStartTime = Long.MIN_VALUE;
    public Rect tmpRect = null;
    /** The frame task that scrolls while the item is held past an edge. */
    public Runnable scrollRunnable = null;

    public DragHelper(TableParent parent, Callback callback) {
        this.parent = parent;
        this.callback = callback != null ? callback : new Callback();
    }

    /** Moves the dragged item's view to follow the finger. */
    public final void updateDrag(ItemHolder holder) {
        if (holder == null || holder.itemView == null) {
            return;
        }
        holder.itemView.setTranslationX(this.startX + this.deltaX - holder.itemView.getLeft());
        holder.itemView.setTranslationY(this.startY + this.deltaY - holder.itemView.getTop());
    }
}
