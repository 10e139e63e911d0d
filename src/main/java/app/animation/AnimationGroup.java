/*
 * Starts a list of ViewPropertyAnimatorCompat items together, giving each the shared start delay,
 * interpolator and end listener before starting it. The running flag blocks a second start2()
 * until cancel() runs or animListener has counted one end per item.
 */
package app.animation;

import android.view.View;
import android.view.animation.Interpolator;

import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import java.util.ArrayList;

/**
 * Animation Group.
 *   - Allows setting common interpolator.
 *   - Allows setting common startDelay.
 *   - Allows setting common endAction.
 *
 * Granular properties of each ViewPropertyAnimatorCompat instance is retained.
 */
public final class AnimationGroup {

    // common properties.
    public Interpolator interpolator;
    /**
     * A negative value, as the default -1, leaves each item's own start delay alone; zero and
     * above overwrite it.
     */
    public long startDelay = -1;
    public ViewPropertyAnimatorListener endAction;

    public final AnimStepListener animListener;

    // properties.
    public final ArrayList items;
    public boolean running;

    public AnimationGroup() {
        super();
        animListener = new AnimStepListener(this);

        items = new ArrayList();
    }

    public void start2() {
        if (running) {
            return;
        }
        // Every element of items must be a ViewPropertyAnimatorCompat, or this cast fails during
        // iteration.
        for (final ViewPropertyAnimatorCompat item : (ArrayList<ViewPropertyAnimatorCompat>) items) {
            if (startDelay >= 0) {
                item.setStartDelay(startDelay);
            }
            if (interpolator != null) {
                final View view = item.mView.get();
                if (view != null) {
                    view.animate().setInterpolator(interpolator);
                }
            }
            // The shared listener is attached only when endAction is set, so the per-item end
            // counting that clears running happens only then.
            if (endAction != null) {
                item.setListener(animListener);
            }
            final View animatedView = item.mView.get();
            if (animatedView != null) {
                animatedView.animate().start();
            }
        }
        running = true;
    }

    public void cancel() {
        if (!running) {
            return;
        }
        for (final ViewPropertyAnimatorCompat item : (ArrayList<ViewPropertyAnimatorCompat>) items) {
            item.cancel();
        }
        running = false;
    }
}
