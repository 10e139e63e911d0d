package app.text;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.TextView;

/**
 * Listener of a price flash (PriceColorizer): when the colour fade of its text view has ended
 * or was cancelled, the view is dropped from the running animations.
 */
public final class ColorFadeListener extends AnimatorListenerAdapter {
    public final TextView view;

    public ColorFadeListener(TextView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        synchronized (PriceColorizer.runningAnimations) {
            if (PriceColorizer.runningAnimations.get(view) == animation) {
                PriceColorizer.runningAnimations.remove(view);
            }
        }
    }
}
