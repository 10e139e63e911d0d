// Stand-in for androidx.swiperefreshlayout.widget.SwipeRefreshLayout (AndroidX SwipeRefreshLayout
// library), built on FrameLayout.
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Holds one content view; while refreshing it shows a spinner over the content. A pull-down
 * gesture is not tracked here: requestRefresh() stands for it and tells the listener, as a
 * completed pull does, when the layout is enabled.
 */
public class SwipeRefreshLayout extends FrameLayout {
    /** Told when the user asks for a refresh. */
    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener listener;
    private boolean refreshing;
    private ProgressBar spinner;

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Shows or hides the spinner; the listener is not told. */
    public void setRefreshing(boolean value) {
        if (value == refreshing) {
            return;
        }
        refreshing = value;
        if (value) {
            if (spinner == null) {
                spinner = new ProgressBar(getContext());
                spinner.setIndeterminate(true);
            }
            if (spinner.getParent() == null) {
                addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                        Gravity.TOP | Gravity.CENTER_HORIZONTAL));
            }
        } else if (spinner != null && spinner.getParent() == this) {
            removeView(spinner);
        }
    }

    /** The user's pull: starts refreshing and tells the listener; nothing when disabled or already refreshing. */
    public void requestRefresh() {
        if (!isEnabled() || refreshing) {
            return;
        }
        setRefreshing(true);
        if (listener != null) {
            listener.onRefresh();
        }
    }
}
