package app.core;

import app.res.AppBase;
import app.settings2.AppConfig;

/** The running app as background tasks reach it: its settings and its Application object. */
public final class AppRuntime {
    public static final AppConfig config = AppConfig.getInstance();
    /** The Application, once it has started (null before); the Application sets it. */
    public static AppBase app = AppBase.appContext instanceof AppBase ? (AppBase) AppBase.appContext : null;

    private AppRuntime() {
    }
}
