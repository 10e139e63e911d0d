package app.drawer.access;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

// Accessibility delegate of the drawer layout's children.
public final class DrawerChildAccessibilityDelegate extends AccessibilityDelegateCompat {

    @Override
    public void onInitializeAccessibilityNodeInfo(View child, AccessibilityNodeInfoCompat info) {
        final AccessibilityNodeInfo nodeInfo = info.mInfo;
        DEFAULT_DELEGATE.onInitializeAccessibilityNodeInfo(child, nodeInfo);
        int importance = child.getImportantForAccessibility();
        // Children not important for accessibility are detached from their parent node.
        if (importance == 4 || importance == 2) {
            // Both mParentVirtualDescendantId and the node's parent are cleared. Any other importance
            // leaves the node as DEFAULT_DELEGATE initialized it.
            info.mParentVirtualDescendantId = -1;
            nodeInfo.setParent(null);
        }
    }
}
