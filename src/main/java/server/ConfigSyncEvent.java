package server;

import android.content.SharedPreferences;

import app.settings2.AppConfig;

/**
 * Run when a shell stops: writes the app settings' pending changes (saved in the background as
 * each setting changes) to storage at once, so they survive the process being ended while the app
 * is in the background.
 */
public final class ConfigSyncEvent implements Runnable {
    @Override
    public void run() {
        SharedPreferences prefs = AppConfig.getInstance().prefs;
        if (prefs != null) {
            // commit waits for the earlier background writes and this empty one to reach disk.
            prefs.edit().commit();
        }
    }
}
