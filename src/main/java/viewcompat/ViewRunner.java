package viewcompat;

import android.view.View;

/** Runs work on a view's next animation frame. */
public final class ViewRunner {
    private ViewRunner() {}

    public static void postOnNextFrame(View view, Runnable action) {
        view.postOnAnimation(action);
    }
}
