package app.data;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import app.res.AppBase;

/** What kind of device the app runs on. */
public final class DeviceProfile {

    private DeviceProfile() {
    }

    /** True on a tablet: the screen's smallest width is 600 dp or more. */
    public static boolean isTablet() {
        Context c = AppBase.appContext;
        Configuration cfg = c != null ? c.getResources().getConfiguration() : Resources.getSystem().getConfiguration();
        return cfg.smallestScreenWidthDp >= 600;
    }
}
