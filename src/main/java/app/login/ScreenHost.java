package app.login;

import app.core.ScreenFactory;
import app.mapping.ParentScreen;
import app.res.AppContext;

/**
 * The app's screens as one screen sees them: the factory that makes screens, and the shell's
 * screen state (1 = normal, 0 = a screen such as the chart popover covers the shell).
 */
public final class ScreenHost {
    private static ScreenHost instance;

    /** Makes screens by type and mode; the app's own factory once the app is up. */
    public final ScreenFactory factory;
    private int state = 1;

    private ScreenHost(ScreenFactory factory) {
        this.factory = factory;
    }

    public static synchronized ScreenHost getInstance() {
        if (instance == null) {
            AppContext app = AppContext.INSTANCE;
            instance = new ScreenHost(app != null ? app.screenFactory : new ParentScreen());
        }
        return instance;
    }

    /** Records the shell's screen state (0 while an overlay screen covers it, 1 after). */
    public synchronized void setState(int state) {
        this.state = state;
    }

    public synchronized int getState() {
        return this.state;
    }

    /** True while an overlay screen covers the shell. */
    public synchronized boolean isCovered() {
        return this.state == 0;
    }
}
