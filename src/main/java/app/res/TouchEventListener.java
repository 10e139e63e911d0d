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
        // Codes 0, 1 and 3 are down, up and cancel; moves are not forwarded. Returning true
        // consumes every event.
        int action = event.getAction();
        // Forward down, up and cancel events to the view itself
        if ((action == 0 || action == 1 || action == 3) && view != null) {
            view.onTouchEvent(event);
        }
        return true;
    }
}
