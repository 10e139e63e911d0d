package app.drawer.access;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Accessibility delegate of the drawer layout itself.
 */
public final class DrawerAccessibilityDelegate extends AccessibilityDelegateCompat {

    public final DrawerLayout drawer;

    public DrawerAccessibilityDelegate(DrawerLayout dl) {
        drawer = dl;
        new Rect();
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            event.getText();
            final View toShowDrawer = drawer.f();
            if (toShowDrawer != null) {
                final int gravity = drawer.h(toShowDrawer);
                Gravity.getAbsoluteGravity(gravity, drawer.getLayoutDirection());
            }
            // Window-state-change events are consumed here: true is returned and
            // super.dispatchPopulateAccessibilityEvent() is not called for them.
            return true;
        } else  {
            return super.dispatchPopulateAccessibilityEvent(host, event);
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        final AccessibilityNodeInfo nodeInfo = info.mInfo;
        // The node is filled through DEFAULT_DELEGATE first, so the class name, focus and action
        // changes below override what DEFAULT_DELEGATE set.
        DEFAULT_DELEGATE.onInitializeAccessibilityNodeInfo(host, nodeInfo);
        nodeInfo.setClassName(DrawerLayout.class.getName());
        nodeInfo.setFocusable(false);
        nodeInfo.setFocused(false);
        // The drawer node itself is not focusable, and it loses the actions ACTION_FOCUS and
        // ACTION_CLEAR_FOCUS.
        nodeInfo.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_FOCUS);
        nodeInfo.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLEAR_FOCUS);
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        // Set after super.onInitializeAccessibilityEvent(), so the event always reports DrawerLayout as its class.
        event.setClassName(DrawerLayout.class.getName());
    }

    @Override
    public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        return super.onRequestSendAccessibilityEvent(host, child, event);
    }

}
