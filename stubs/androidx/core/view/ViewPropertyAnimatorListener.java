// Stand-in for ViewPropertyAnimatorListener of AndroidX Core (androidx.core.view); here only
// onAnimationStart is given the view.
package androidx.core.view;

import android.view.View;

/** Told when a view property animation starts, ends or is cancelled. */
public interface ViewPropertyAnimatorListener {
    void onAnimationEnd();

    void onAnimationStart(View view);

    void onAnimationCancel();
}
