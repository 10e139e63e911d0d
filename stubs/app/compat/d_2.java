// Stand-in for the shrinker-named AccessibilityNodeInfoCompat.AccessibilityActionCompat of AndroidX
// Core, with the two constants the app uses: e = ACTION_FOCUS, f = ACTION_CLEAR_FOCUS; field a =
// the platform action.
package app.compat;

import android.view.accessibility.AccessibilityNodeInfo;

/** An accessibility action. */
public final class d_2 {
    public static final d_2 e = new d_2(AccessibilityNodeInfo.AccessibilityAction.ACTION_FOCUS);
    public static final d_2 f = new d_2(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLEAR_FOCUS);

    /** The platform AccessibilityNodeInfo.AccessibilityAction. */
    public final Object a;

    public d_2(Object action) {
        a = action;
    }
}
