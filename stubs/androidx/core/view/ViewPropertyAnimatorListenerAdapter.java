// Stand-in for ViewPropertyAnimatorListenerAdapter of AndroidX Core (androidx.core.view): a listener
// whose start, end and cancel do nothing until a subclass overrides them.
package androidx.core.view;

import android.view.View;

/** A ViewPropertyAnimatorListener that ignores every event; subclasses override the ones they need. */
public class ViewPropertyAnimatorListenerAdapter implements ViewPropertyAnimatorListener {
    @Override
    public void onAnimationEnd() {
    }

    @Override
    public void onAnimationStart(View view) {
    }

    @Override
    public void onAnimationCancel() {
    }
}
