// Stand-in for the shrinker-named ViewPropertyAnimatorListenerAdapter of AndroidX Core: a listener
// whose start, end and cancel do nothing until a subclass overrides them.
package c0;

import android.view.View;

/** A j1_2 that ignores every event; subclasses override the ones they need. */
public class k1 implements j1_2 {
    /** onAnimationEnd */
    @Override
    public void a() {
    }

    /** onAnimationStart */
    @Override
    public void b(View view) {
    }

    /** onAnimationCancel */
    @Override
    public void c() {
    }
}
