package app.order.instr;

import app.settings2.AppConfig;

/**
 * The display layout the instrument rows are built for, read from the app's settings when the
 * first row is made (3 is the workspace shell's narrow-column layout).
 */
public final class DisplaySettings {

    public static int layoutMode = AppConfig.getInstance().layoutMode;

    private DisplaySettings() {
    }
}
