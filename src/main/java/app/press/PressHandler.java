package app.press;

import android.os.Handler;
import android.os.Looper;

import app.stocksearch2.StatusUpdateTask;

/**
 * Tells presses of a view apart for its touch listener: a finger held LONG_PRESS_DELAY ms is a
 * long press (kind 0, reported while still down), lifting after it is kind 1, and a short tap is
 * kind 3. A locked handler swallows touches. Subclasses say what each kind does.
 */
public abstract class PressHandler {
    /** How long a finger must stay down to make a long press, in ms. */
    public static final long LONG_PRESS_DELAY = 500L;

    public final Handler handler = new Handler(Looper.getMainLooper());
    /** The long-press check waiting to run for the current touch, if any. */
    public StatusUpdateTask pendingTask = null;
    public boolean locked = false;

    /** Acts on one press kind (0 long press, 1 release after a long press, 3 tap). */
    public abstract void handlePress(int kind);

    /** Called by the delayed long-press check. */
    public void handle(int kind) {
        handlePress(kind);
    }
}
