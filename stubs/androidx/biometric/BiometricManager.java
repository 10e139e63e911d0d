// Stand-in for BiometricManager of the AndroidX Biometric library. The device here has no
// biometric hardware unless a test's own call says otherwise (setDeviceStatus).
package androidx.biometric;

import android.content.Context;

/**
 * Reports whether biometric sign-in can be used: canAuthenticate() gives 0 (success) when it can,
 * else the reason (12 no hardware, 11 none enrolled, 1 hardware unavailable).
 */
public final class BiometricManager {
    public static final int BIOMETRIC_SUCCESS = 0;
    public static final int BIOMETRIC_ERROR_HW_UNAVAILABLE = 1;
    public static final int BIOMETRIC_ERROR_NONE_ENROLLED = 11;
    public static final int BIOMETRIC_ERROR_NO_HARDWARE = 12;

    /** Holds the context the biometric manager works for. */
    public static final class DefaultInjector {
        public final Context context;

        public DefaultInjector(Context context, int unused) {
            this.context = context;
        }
    }

    private static volatile int deviceStatus = BIOMETRIC_ERROR_NO_HARDWARE;
    private static volatile boolean recognizes = true;

    private final DefaultInjector injector;

    public BiometricManager(DefaultInjector injector) {
        this.injector = injector;
    }

    public int canAuthenticate() {
        return deviceStatus;
    }

    /** Sets what the device reports (0 = a biometric is enrolled and usable); for tests. */
    public static void setDeviceStatus(int status) {
        deviceStatus = status;
    }

    /** Sets whether the enrolled biometric is recognized when the user is asked; for tests. */
    public static void setRecognizes(boolean value) {
        recognizes = value;
    }

    static int status() {
        return deviceStatus;
    }

    static boolean recognizes() {
        return recognizes;
    }
}
