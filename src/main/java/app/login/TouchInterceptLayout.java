/*
 * Full-size RelativeLayout for a workspace fragment that watches each touch-down before its
 * children see it. If a text field has focus and the touch lands outside it, the fragment is asked
 * to hide the keyboard. The layout takes the touch itself only if that call returns true and the
 * touch missed every view in the fragment's tempItems list.
 */
package app.login;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.taltelin.mobilecore.customctrl.CustEditText;

import java.util.ArrayList;
import java.util.Iterator;

public final class TouchInterceptLayout extends RelativeLayout {
    public final WorkspaceFragment fragment;

    public TouchInterceptLayout(WorkspaceFragment fragment, Activity activity) {
        super(activity);

        this.fragment = fragment;
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Hit test in raw screen coordinates. Example: a view at (100,200) of size 50x40 gives the
     * rect 100..150 by 200..240; Rect.contains excludes the right and bottom edges, so raw
     * (150,210) is outside.
     */
    public static boolean isPointInView(View view, MotionEvent event) {
        int[] location = new int[]{0, 0};
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getWidth();
        int screenTop = location[1];
        Rect bounds = new Rect(left, top, right, screenTop + view.getHeight());
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        return bounds.contains(rawX, rawY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        boolean canHandleClick = true;
        int action = event.getAction();
        boolean handleTouch = false;
        // Only ACTION_DOWN is examined. For other actions handleTouch stays false, so the layout
        // does not intercept and is made non-clickable.
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                ArrayList<View> hitViews = this.fragment.tempItems;

                if (hitViews != null && hitViews.size() > 0) {
                    Iterator<View> it = this.fragment.tempItems.iterator();
                    for (; it.hasNext(); ) {
                        View view = it.next();
                        if (isPointInView(view, event)) {
                            canHandleClick = false;
                            break;
                        }
                    }
                }
                CustEditText instance = WorkspaceFragment.sFocusedEditText;
                if (instance != null) {
                    if (!isPointInView(instance, event)) {
                        // This runs even when the touch hit a tempItems view; in that case the
                        // keyboard may be hidden, but the layout does not intercept the touch.
                        handleTouch = this.fragment.hideKeyboardFor(instance, true);
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
        // Clickability follows the intercept decision, so the layout consumes the touch only when
        // it takes it.
        this.setClickable(canHandleClick && handleTouch);

        return (canHandleClick && handleTouch) || super.onInterceptTouchEvent(event);
    }
}
