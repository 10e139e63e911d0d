package app.otp;

import app.data2.ScreenType;
import app.data2.ViewMode;

import java.util.HashSet;

/**
 * Which screens the user has passed the one-time password step on in this session; a screen stays
 * verified until the session is cleared (logout).
 */
public final class OtpSession {
    private static final OtpSession INSTANCE = new OtpSession();

    private final HashSet<String> verified = new HashSet<>();

    public static OtpSession getInstance() {
        return INSTANCE;
    }

    private static String key(ScreenType screen, ViewMode mode) {
        return String.valueOf(screen) + "/" + String.valueOf(mode);
    }

    public synchronized Boolean isVerified(ScreenType screen, ViewMode mode) {
        return Boolean.valueOf(verified.contains(key(screen, mode)));
    }

    /** Records a passed OTP step for the screen. */
    public synchronized void setVerified(ScreenType screen, ViewMode mode) {
        verified.add(key(screen, mode));
    }

    public synchronized void clear() {
        verified.clear();
    }
}
