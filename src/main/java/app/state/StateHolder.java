package app.state;

import server.ConfigSyncEvent;

import app.settings2.AppConfig;
import app.settings2.TradeSessionState;

/**
 * The app's shared state (its settings and the trade session's state), made on demand; save writes
 * the settings' pending changes to storage at once.
 */
public final class StateHolder {
    public static StateHolder instance = null;

    public final AppConfig settings = AppConfig.getInstance();
    public final TradeSessionState session = TradeSessionState.getInstance();

    public static void save() {
        if (instance == null) {
            return;
        }
        new ConfigSyncEvent().run();
    }
}
