package app.ui4;

import app.login.WorkspaceFragment;
import app.settings2.AppConfig;

/**
 * Re-styles a screen on the UI thread after a settings change (kind 5: theme or up/down colour):
 * the screen gets the current theme through onLanguageChanged(ColorTheme).
 */
public final class ConfigRunnable implements Runnable {
    public final WorkspaceFragment target;
    public final AppConfig settings;
    public final int kind;

    public ConfigRunnable(WorkspaceFragment target, AppConfig settings, int kind) {
        this.target = target;
        this.settings = settings;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (this.target.isDetached) {
            return;
        }
        this.target.onLanguageChanged(this.settings.theme);
    }
}
