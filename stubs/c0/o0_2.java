// Stand-in for a shrinker-named ViewCompat helper of AndroidX Core: d = getLayoutDirection.
package c0;

import android.view.View;

/** View layout queries. */
public final class o0_2 {
    private o0_2() {}

    /** getLayoutDirection (0 left-to-right, 1 right-to-left) */
    public static int d(View view) {
        return view.getLayoutDirection();
    }
}
