package threading;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the app's main (UI) thread. */
public final class MainThread {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainThread() {
    }

    /** Queues task on the main thread. */
    public static void post(Runnable task) {
        if (task != null) {
            HANDLER.post(task);
        }
    }
}
