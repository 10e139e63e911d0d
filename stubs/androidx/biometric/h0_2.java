// Stand-in for the shrinker-named BiometricPrompt of the AndroidX Biometric library: a = authenticate,
// b = cancelAuthentication. Sign-in is a device service; this stand-in asks c0_2 what the device
// reports ("no biometric hardware" unless a test set otherwise).
package androidx.biometric;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.m0_2;

import java.util.concurrent.Executor;

/**
 * Asks the user for a biometric: the outcome goes to the callback on the given executor. When the
 * device cannot authenticate, the callback gets the error (12 no hardware, 11 none enrolled...);
 * otherwise success, or a failed attempt when the test made the device not recognize the user.
 */
public final class h0_2 {
    public static final int ERROR_CANCELED = 5;

    private final Executor executor;
    private final m0_2 callback;
    private volatile boolean cancelled;
    private volatile boolean running;

    public h0_2(Activity activity, Executor executor, m0_2 callback) {
        this.executor = executor;
        this.callback = callback;
    }

    public h0_2(Fragment fragment, Executor executor, m0_2 callback) {
        this.executor = executor;
        this.callback = callback;
    }

    /** authenticate */
    public void a(final g0_2 info) {
        if (info == null) {
            throw new IllegalArgumentException("PromptInfo cannot be null.");
        }
        cancelled = false;
        running = true;
        final int status = c0_2.status();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    return;
                }
                if (status != c0_2.BIOMETRIC_SUCCESS) {
                    running = false;
                    callback.e(status, errorText(status));
                } else if (c0_2.recognizes()) {
                    running = false;
                    callback.i();
                } else {
                    callback.h();
                }
            }
        });
    }

    /** cancelAuthentication: a prompt still waiting ends with ERROR_CANCELED. */
    public void b() {
        if (!running || cancelled) {
            return;
        }
        cancelled = true;
        running = false;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callback.e(ERROR_CANCELED, "Authentication canceled");
            }
        });
    }

    static String errorText(int status) {
        switch (status) {
            case c0_2.BIOMETRIC_ERROR_NO_HARDWARE:
                return "No biometric hardware";
            case c0_2.BIOMETRIC_ERROR_NONE_ENROLLED:
                return "No biometrics enrolled";
            case c0_2.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                return "Biometric hardware unavailable";
            default:
                return "Biometric error " + status;
        }
    }
}
