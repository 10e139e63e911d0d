package app.animation;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

import app.ui4.ViewWrapper;

//
// Animation group step listener.
// Mode 0 counts the finished animations of an AnimationGroup,
// mode 1 restores a view's visibility unless the animation was cancelled.
//
public final class AnimStepListener extends ViewPropertyAnimatorListenerAdapter {
    /**
     * 0 makes this listener count item ends for an AnimationGroup; 1 makes it restore a view's
     * visibility.
     */
    public final int mode;
    public final Object target;
    /**
     * In mode 0, counts calls of onAnimationEnd() since the last reset. In mode 1, holds the
     * visibility value that onAnimationEnd() restores.
     */
    public int counter;
    /**
     * In mode 1, set only by onAnimationStart() and never cleared, so after one onAnimationStart()
     * call onAnimationEnd() stops restoring visibility. In mode 0, lets onAnimationCancel() forward
     * to the end action once per run.
     */
    public boolean started = false;

    public AnimStepListener(AnimationGroup holder) {
        this.mode = 0;
        this.target = holder;
        this.counter = 0;
    }

    public AnimStepListener(ViewWrapper holder, int target) {
        this.mode = 1;
        this.target = holder;
        this.counter = target;
    }

    @Override
    public void onAnimationStart(View view) {
        switch (mode) {
            case 1: {
                started = true;
                break;
            }

            case 0: {
                break;
            }
        }
    }

    @Override
    public void onAnimationCancel() {
        switch (mode) {
            case 1: {
                ((ViewWrapper)target).view.setVisibility(View.VISIBLE);
                break;
            }
            case 0: {
                if (!started) {
                    started = true;
                    final ViewPropertyAnimatorListener endAction = ((AnimationGroup)target).endAction;
                    if (endAction != null) {
                        endAction.onAnimationCancel();
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onAnimationEnd() {
        switch (mode) {
            case 1: {
                if (!started) {
                    ((ViewWrapper)target).view.setVisibility(counter);
                }
                break;
            }
            case 0: {
                counter++;
                // start2() passes this single listener to every item, so the end action fires once
                // onAnimationEnd() has run once per item. counter and started are then reset for the
                // next run.
                if (counter == ((AnimationGroup)target).items.size()) {
                    final ViewPropertyAnimatorListener endAction = ((AnimationGroup) target).endAction;
                    if (endAction != null) {
                        endAction.onAnimationEnd();
                    }
                    counter = 0;
                    started = false;
                    ((AnimationGroup) target).running = false;
                }
                break;
            }
        }
    }
}
