package app.actionbar;

import android.app.Activity;
import android.view.View;

/**
 * Collects panel-menu invalidations of an activity window and applies them once, on the next
 * frame, through SwitchRunnable case 0. Feature 0 is the options panel, 108 the action bar.
 */
public final class WindowDelegate {

    public final Activity activity;
    /** One bit per feature id waiting to be invalidated. */
    public int invalidatePanelMenuFeatures = 0;
    public boolean invalidatePanelMenuPosted = false;
    /** How many invalidations were applied, per the two features. */
    public int optionsInvalidations = 0;
    public int actionBarInvalidations = 0;

    public WindowDelegate(Activity activity) {
        this.activity = activity;
    }

    /** Marks a feature's panel menu stale and posts one apply task for all marks. */
    public void requestInvalidatePanelMenu(int featureId) {
        invalidatePanelMenuFeatures |= 1 << featureId;
        if (!invalidatePanelMenuPosted) {
            invalidatePanelMenuPosted = true;
            final View decor = activity.getWindow().getDecorView();
            decor.postOnAnimation(new SwitchRunnable(0, this));
        }
    }

    /** Rebuilds the panel menu of one feature. */
    public void invalidatePanelMenu(int featureId) {
        if (featureId == 108) {
            actionBarInvalidations++;
        } else {
            optionsInvalidations++;
        }
        activity.invalidateOptionsMenu();
    }
}
