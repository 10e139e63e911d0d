// Stand-in for a shrinker-named ViewCompat helper of AndroidX Core: c = getImportantForAccessibility.
package c0;

import android.view.View;

/** View accessibility queries. */
public final class n0_2 {
    private n0_2() {}

    /** getImportantForAccessibility (0 auto, 1 yes, 2 no, 4 no-hide-descendants) */
    public static int c(View view) {
        return view.getImportantForAccessibility();
    }
}
