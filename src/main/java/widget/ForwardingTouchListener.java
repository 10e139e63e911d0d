package widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.actionbar.SwitchRunnable;

/**
 * Touch listener that, after a long press on its source view, starts forwarding the gesture to a
 * popup (SwitchRunnable case 1 does the hand-over). Subclasses say how forwarding starts and where
 * the events go.
 */
public abstract class ForwardingTouchListener implements View.OnTouchListener {

    public final View source;
    public boolean forwarding = false;
    public Runnable pendingStart = null;

    public ForwardingTouchListener(View source) {
        this.source = source;
    }

    /** Opens the popup; true when forwarding may begin. */
    public abstract boolean onForwardingStarted();

    /** Passes one event of the gesture on; true when it was taken. */
    public abstract boolean onForwardEvent(MotionEvent event);

    /** Drops a posted long-press start, if any. */
    public void clearCallbacks() {
        if (pendingStart != null) {
            source.removeCallbacks(pendingStart);
            pendingStart = null;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (forwarding) {
            boolean taken = onForwardEvent(event);
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                forwarding = false;
            }
            return taken;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clearCallbacks();
                pendingStart = new SwitchRunnable(1, this);
                source.postDelayed(pendingStart, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                clearCallbacks();
                break;
            default:
                break;
        }
        return false;
    }
}
