package app.data;

import java.util.ArrayList;

import app.data2.ScreenType;
import app.data2.ViewMode;

/**
 * Settings the servers send at log-on: the settings mode (2 stores the soft-token letter "X" as
 * "Z") and the screens that still need a one-time password, kept as keys made by otpKey.
 */
public final class SystemSettings {
    public static final SystemSettings instance = new SystemSettings();
    /** OTP keys of the screens that need a one-time password. Lock it while reading. */
    public static final ArrayList<String> needOtpList = new ArrayList<>();

    /** The settings mode the server sent (1 normal). */
    public int mode = 1;

    private SystemSettings() {
    }

    /** The OTP key of a screen in a view mode, e.g. "CashTransfer/Futures". */
    public static String otpKey(ScreenType screenType, ViewMode viewMode) {
        return (screenType == null ? "None" : screenType.name()) + "/" + (viewMode == null ? "None" : viewMode.name());
    }
}
