package app.ui.binding;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that gives a button pressed feedback: the button dims while a finger is on it and
 * comes back when the finger lifts or the touch is cancelled. The touch is not consumed, so the
 * click still fires.
 */
public final class TouchFeedbackListener implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.6f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(1.0f);
                break;
            default:
                break;
        }
        return false;
    }
}
