package app.animation;

import android.view.View;

import app.ui4.ViewWrapper;
import c0.j1_2;
import c0.k1;

//
// Animation group step listener.
// Mode 0 counts the finished animations of an AnimationGroup,
// mode 1 restores a view's visibility unless the animation was cancelled.
//
public final class AnimStepListener extends k1 {
    /**
     * 0 makes this listener count item ends for an AnimationGroup; 1 makes it restore a view's
     * visibility.
     */
    public final int mode;
    public final Object target;
    /**
     * In mode 0, counts calls of a() since the last reset. In mode 1, holds the visibility value
     * that a() restores.
     */
    public int counter;
    /**
     * In mode 1, set only by b() and never cleared, so after one b() call a() stops restoring
     * visibility. In mode 0, lets c() forward to the end action once per run.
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
    public void b(View view) {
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
    public void c() {
        switch (mode) {
            case 1: {
                ((ViewWrapper)target).view.setVisibility(View.VISIBLE);
                break;
            }
            case 0: {
                if (!started) {
                    started = true;
                    final j1_2 endAction = ((AnimationGroup)target).endAction;
                    if (endAction != null) {
                        endAction.c();
                    }
                }
                break;
            }
        }
    }

    @Override
    public void a() {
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
                // a() has run once per item. counter and started are then reset for the next run.
                if (counter == ((AnimationGroup)target).items.size()) {
                    final j1_2 endAction = ((AnimationGroup) target).endAction;
                    if (endAction != null) {
                        endAction.a();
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
