// Stand-in for androidx.drawerlayout.widget.DrawerLayout (AndroidX DrawerLayout library), built on
// FrameLayout, with the shrinker members the app calls: l = openDrawer, b = closeDrawer, c =
// closeDrawers, d = findDrawerWithGravity, f = findOpenDrawer, g = getDrawerLockMode(View), h = the
// drawer's absolute gravity, static j = isDrawerOpen(View), field r_3 = children-cancelled-touch.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Children with a left or right layout_gravity are drawers: hidden while closed, shown over the
 * content while open. Opening and closing are immediate (no slide). The lock mode (0 unlocked, 1
 * locked closed, 2 locked open) closes or opens the drawers at once.
 */
public class DrawerLayout extends FrameLayout {
    public static final int LOCK_MODE_UNLOCKED = 0;
    public static final int LOCK_MODE_LOCKED_CLOSED = 1;
    public static final int LOCK_MODE_LOCKED_OPEN = 2;

    /** Layout params of a child; for a drawer, whether it is open. */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        public boolean isOpen;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /** Set once the children were sent a cancel for the touch under way. */
    public boolean r_3;
    private int lockMode = LOCK_MODE_UNLOCKED;

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected FrameLayout.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams ? p : new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (isDrawerView(child)) {
            applyOpen(child, lockMode == LOCK_MODE_LOCKED_OPEN);
        }
    }

    /** The drawer's absolute horizontal gravity (Gravity.LEFT or Gravity.RIGHT), 0 for content. */
    public int h(View drawer) {
        int gravity = ((FrameLayout.LayoutParams) drawer.getLayoutParams()).gravity;
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    boolean isDrawerView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (!(p instanceof FrameLayout.LayoutParams) || ((FrameLayout.LayoutParams) p).gravity == -1) {
            return false;
        }
        int absolute = h(child);
        return absolute == Gravity.LEFT || absolute == Gravity.RIGHT;
    }

    /** findDrawerWithGravity: the drawer on that side (Gravity.LEFT/START 3, RIGHT/END 5), or null. */
    public View d(int gravity) {
        int wanted = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int n = 0; n < getChildCount(); n++) {
            View child = getChildAt(n);
            if (isDrawerView(child) && h(child) == wanted) {
                return child;
            }
        }
        return null;
    }

    /** findOpenDrawer */
    public View f() {
        for (int n = 0; n < getChildCount(); n++) {
            View child = getChildAt(n);
            if (isDrawerView(child) && j(child)) {
                return child;
            }
        }
        return null;
    }

    /** isDrawerOpen(drawer) */
    public static boolean j(View drawer) {
        ViewGroup.LayoutParams p = drawer.getLayoutParams();
        return p instanceof LayoutParams && ((LayoutParams) p).isOpen;
    }

    /** openDrawer(drawer) */
    public void l(View drawer) {
        if (!isDrawerView(drawer)) {
            throw new IllegalArgumentException("View " + drawer + " is not a sliding drawer");
        }
        applyOpen(drawer, true);
    }

    /** closeDrawer(drawer) */
    public void b(View drawer) {
        if (!isDrawerView(drawer)) {
            throw new IllegalArgumentException("View " + drawer + " is not a sliding drawer");
        }
        applyOpen(drawer, false);
    }

    /** closeDrawers(peekingOnly): closes every drawer (there is no peeking here). */
    public void c(boolean peekingOnly) {
        for (int n = 0; n < getChildCount(); n++) {
            View child = getChildAt(n);
            if (isDrawerView(child)) {
                applyOpen(child, false);
            }
        }
    }

    public void closeDrawers() {
        c(false);
    }

    public void setDrawerLockMode(int mode) {
        lockMode = mode;
        if (mode == LOCK_MODE_LOCKED_CLOSED) {
            c(false);
        } else if (mode == LOCK_MODE_LOCKED_OPEN) {
            for (int n = 0; n < getChildCount(); n++) {
                View child = getChildAt(n);
                if (isDrawerView(child)) {
                    applyOpen(child, true);
                }
            }
        }
    }

    public int getDrawerLockMode() {
        return lockMode;
    }

    /** getDrawerLockMode(drawer): the lock mode that applies to the drawer. */
    public int g(View drawer) {
        if (!isDrawerView(drawer)) {
            throw new IllegalArgumentException("View " + drawer + " is not a drawer");
        }
        return lockMode;
    }

    private void applyOpen(View drawer, boolean open) {
        ViewGroup.LayoutParams p = drawer.getLayoutParams();
        if (p instanceof LayoutParams) {
            ((LayoutParams) p).isOpen = open;
        }
        drawer.setVisibility(open ? View.VISIBLE : View.INVISIBLE);
        if (open) {
            drawer.bringToFront();
        }
    }
}
