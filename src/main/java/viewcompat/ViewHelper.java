package viewcompat;

import android.view.View;

import java.util.WeakHashMap;

/** Gives each view one PropertyAnimator, kept in a weak cache while the view lives. */
public final class ViewHelper {
    public static final WeakHashMap<View, PropertyAnimator> cache = new WeakHashMap<>();

    private ViewHelper() {}

    public static PropertyAnimator animate(View view) {
        synchronized (cache) {
            PropertyAnimator animator = cache.get(view);
            if (animator == null) {
                animator = new PropertyAnimator(view);
                cache.put(view, animator);
            }
            return animator;
        }
    }
}
