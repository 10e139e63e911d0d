package threading;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the UI thread: at once when already on it, else queued there. */
public final class UiThreadUtil {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private UiThreadUtil() {
    }

    public static void runOnUiThread(Runnable task) {
        if (task == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            HANDLER.post(task);
        }
    }
}
