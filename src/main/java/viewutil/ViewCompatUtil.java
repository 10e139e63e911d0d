package viewutil;

import android.view.View;

/** Small view helpers the chart views use. */
public final class ViewCompatUtil {
    private ViewCompatUtil() {
    }

    /** Runs task after every layout pass of the surface that changed its bounds. */
    public static void addSurfaceListener(View surface, final Runnable task) {
        if (surface == null || task == null) return;
        surface.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                    int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    v.post(task);
                }
            }
        });
    }
}
