// Stand-in for the shrinker-named AccessibilityNodeInfoCompat of AndroidX Core: a = the platform
// node, b = the parent's virtual view id (-1 = none).
package app.compat;

import android.view.accessibility.AccessibilityNodeInfo;

/** Wraps a platform accessibility node. */
public final class f_2 {
    public final AccessibilityNodeInfo a;
    public int b = -1;

    public f_2(AccessibilityNodeInfo info) {
        a = info;
    }
}
