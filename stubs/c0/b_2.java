// Stand-in for the shrinker-named AccessibilityDelegateCompat of AndroidX Core: a =
// dispatchPopulateAccessibilityEvent (and the field a = the platform's default delegate), c =
// onInitializeAccessibilityEvent, d = onInitializeAccessibilityNodeInfo, f =
// onRequestSendAccessibilityEvent. bridge() is what a view is given.
package c0;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/** An accessibility delegate; by default each call does what the platform does. */
public class b_2 {
    /** The platform's default behaviour. */
    public static final View.AccessibilityDelegate a = new View.AccessibilityDelegate();

    private final View.AccessibilityDelegate bridge = new View.AccessibilityDelegate() {
        @Override
        public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
            return b_2.this.a(host, event);
        }

        @Override
        public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
            b_2.this.c(host, event);
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
            b_2.this.d(host, new AccessibilityNodeInfoCompat(info));
        }

        @Override
        public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
            return b_2.this.f(host, child, event);
        }
    };

    public b_2() {}

    /** The platform delegate to set on a view (View.setAccessibilityDelegate). */
    public final View.AccessibilityDelegate bridge() {
        return bridge;
    }

    /** dispatchPopulateAccessibilityEvent */
    public boolean a(View host, AccessibilityEvent event) {
        return a.dispatchPopulateAccessibilityEvent(host, event);
    }

    /** onInitializeAccessibilityEvent */
    public void c(View host, AccessibilityEvent event) {
        a.onInitializeAccessibilityEvent(host, event);
    }

    /** onInitializeAccessibilityNodeInfo */
    public void d(View host, AccessibilityNodeInfoCompat info) {
        a.onInitializeAccessibilityNodeInfo(host, info.mInfo);
    }

    /** onRequestSendAccessibilityEvent */
    public boolean f(ViewGroup host, View child, AccessibilityEvent event) {
        return a.onRequestSendAccessibilityEvent(host, child, event);
    }
}
