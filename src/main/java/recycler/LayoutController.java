package recycler;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays out the item views of a TableParent and says in which directions the table scrolls. This
 * base gives one vertical list; a subclass may scroll the other way.
 */
public class LayoutController {
    /** The direction the items run: true horizontal, false vertical. */
    public final boolean horizontal;

    public LayoutController() {
        this(false);
    }

    public LayoutController(boolean horizontal) {
        this.horizontal = horizontal;
    }

    public boolean canScrollHorizontally() {
        return horizontal;
    }

    public boolean canScrollVertically() {
        return !horizontal;
    }

    /** The child's bounds in its parent, widened by its item decoration insets. */
    public void getDecorBounds(Rect out, View child) {
        Rect insets = null;
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp instanceof ItemLayoutParams) {
            insets = ((ItemLayoutParams) lp).decorInsets;
        }
        int l = insets == null ? 0 : insets.left;
        int t = insets == null ? 0 : insets.top;
        int r = insets == null ? 0 : insets.right;
        int b = insets == null ? 0 : insets.bottom;
        out.set(child.getLeft() - l, child.getTop() - t, child.getRight() + r, child.getBottom() + b);
    }
}
