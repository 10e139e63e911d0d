package app.res;

import android.view.MotionEvent;
import android.view.View;

public final class TouchEventListener implements View.OnTouchListener {
    public final RootActivity parent;

    public TouchEventListener(RootActivity parent) {
        this.parent = parent;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Moves are not forwarded. Returning true
        // consumes every event.
        int action = event.getAction();
        // Forward down, up and cancel events to the view itself
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && view != null) {
            view.onTouchEvent(event);
        }
        return true;
    }
}
