// Stand-in for AccessibilityNodeInfoCompat of AndroidX Core (androidx.core.view.accessibility):
// mInfo is the platform node, mParentVirtualDescendantId the parent's virtual view id (-1 = none).
package androidx.core.view.accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

/** Wraps a platform accessibility node. */
public final class AccessibilityNodeInfoCompat {
    public final AccessibilityNodeInfo mInfo;
    public int mParentVirtualDescendantId = -1;

    public AccessibilityNodeInfoCompat(AccessibilityNodeInfo info) {
        mInfo = info;
    }
}
