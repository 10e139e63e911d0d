package app.control;

import app.settings2.AppConfig;

/** App-wide actions of the settings screens: applying a changed setting to every open screen. */
public final class AppController {
    private AppController() {
    }

    /** The settings screens set a value directly; this applies it everywhere (see AppConfig.refresh). */
    public static void refresh() {
        AppConfig.getInstance().refresh();
    }
}
