// Stand-in for BiometricPrompt of the AndroidX Biometric library, with its PromptInfo (and
// PromptInfo.Builder) and AuthenticationCallback. Sign-in is a device service; this stand-in asks
// BiometricManager what the device reports ("no biometric hardware" unless a test set otherwise).
package androidx.biometric;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import java.util.concurrent.Executor;

/**
 * Asks the user for a biometric: the outcome goes to the callback on the given executor. When the
 * device cannot authenticate, the callback gets the error (12 no hardware, 11 none enrolled...);
 * otherwise success, or a failed attempt when the test made the device not recognize the user.
 */
public final class BiometricPrompt {
    public static final int ERROR_CANCELED = 5;

    /** What a biometric prompt shows: title, subtitle and the negative (cancel) button text. */
    public static final class PromptInfo {
        public final CharSequence title;
        public final CharSequence subtitle;
        public final CharSequence negativeText;

        PromptInfo(CharSequence title, CharSequence subtitle, CharSequence negativeText) {
            this.title = title;
            this.subtitle = subtitle;
            this.negativeText = negativeText;
        }

        /** Builds the prompt info; a title and a negative button text are required. */
        public static final class Builder {
            public CharSequence title;
            public CharSequence subtitle;
            public CharSequence negativeButtonText;

            public Builder() {}

            public PromptInfo build() {
                if (title == null) {
                    throw new IllegalArgumentException("Title must be set and non-empty.");
                }
                if (TextUtils.isEmpty(negativeButtonText)) {
                    throw new IllegalArgumentException("Negative text must be set and non-empty.");
                }
                return new PromptInfo(title, subtitle, negativeButtonText);
            }
        }
    }

    /** Receives the outcome of a biometric prompt; every outcome is ignored by default. */
    public abstract static class AuthenticationCallback {
        public AuthenticationCallback() {}

        /** An unrecoverable error ended the prompt (errorCode as BiometricPrompt's ERROR_* values). */
        public void onAuthenticationError(int errorCode, CharSequence errString) {}

        /** A biometric was presented but not recognized; the prompt stays open. */
        public void onAuthenticationFailed() {}

        /** The user was authenticated. */
        public void onAuthenticationSucceeded() {}
    }

    private final Executor executor;
    private final AuthenticationCallback callback;
    private volatile boolean cancelled;
    private volatile boolean running;

    public BiometricPrompt(Activity activity, Executor executor, AuthenticationCallback callback) {
        this.executor = executor;
        this.callback = callback;
    }

    public BiometricPrompt(Fragment fragment, Executor executor, AuthenticationCallback callback) {
        this.executor = executor;
        this.callback = callback;
    }

    public void authenticate(final PromptInfo info) {
        if (info == null) {
            throw new IllegalArgumentException("PromptInfo cannot be null.");
        }
        cancelled = false;
        running = true;
        final int status = BiometricManager.status();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    return;
                }
                if (status != BiometricManager.BIOMETRIC_SUCCESS) {
                    running = false;
                    callback.onAuthenticationError(status, errorText(status));
                } else if (BiometricManager.recognizes()) {
                    running = false;
                    callback.onAuthenticationSucceeded();
                } else {
                    callback.onAuthenticationFailed();
                }
            }
        });
    }

    /** A prompt still waiting ends with ERROR_CANCELED. */
    public void cancelAuthentication() {
        if (!running || cancelled) {
            return;
        }
        cancelled = true;
        running = false;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onAuthenticationError(ERROR_CANCELED, "Authentication canceled");
            }
        });
    }

    static String errorText(int status) {
        switch (status) {
            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                return "No biometric hardware";
            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                return "No biometrics enrolled";
            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                return "Biometric hardware unavailable";
            default:
                return "Biometric error " + status;
        }
    }
}
