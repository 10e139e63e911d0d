package app.drawer.access;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import c0.b_2;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

// Accessibility delegate of the drawer layout's children.
public final class DrawerChildAccessibilityDelegate extends b_2 {

    @Override
    public void d(View child, AccessibilityNodeInfoCompat info) {
        final AccessibilityNodeInfo nodeInfo = info.mInfo;
        a.onInitializeAccessibilityNodeInfo(child, nodeInfo);
        int importance = child.getImportantForAccessibility();
        // Children not important for accessibility are detached from their parent node.
        if (importance == 4 || importance == 2) {
            // Both mParentVirtualDescendantId and the node's parent are cleared. Any other importance
            // leaves the node as a initialized it.
            info.mParentVirtualDescendantId = -1;
            nodeInfo.setParent(null);
        }
    }
}
