// Stand-in for the shrinker-named ViewPropertyAnimatorListener of AndroidX Core (ViewCompat
// animations): b = onAnimationStart(view), a = onAnimationEnd, c = onAnimationCancel.
package c0;

import android.view.View;

/** Told when a view property animation starts, ends or is cancelled. */
public interface j1_2 {
    /** onAnimationEnd */
    void a();

    /** onAnimationStart */
    void b(View view);

    /** onAnimationCancel */
    void c();
}
