package app.state;

import android.content.SharedPreferences;

import app.settings2.AppConfig;

/**
 * The app's shared state saved when the welcome pages are finished: the time of the last save,
 * written to the app settings' preferences so the next start knows the welcome was completed.
 */
public final class StateHolder {
    /** Made on demand by the caller before save(). */
    public static StateHolder instance;

    /** When the state was last saved (ms since the epoch), 0 if never. */
    public long savedAt;

    public StateHolder() {}

    /** Saves the shared state of the current instance; does nothing without an instance. */
    public static void save() {
        StateHolder state = instance;
        if (state == null) {
            return;
        }
        state.savedAt = System.currentTimeMillis();
        SharedPreferences prefs = AppConfig.getInstance().prefs;
        if (prefs != null) {
            prefs.edit().putLong("StateSavedAt", state.savedAt).apply();
        }
    }
}
