package app.login;

import app.settings2.AppConfig;

/** Hands a screen the app's current language on the UI thread, after the language setting changed. */
public final class ThemeTask implements Runnable {
    public final BaseFragment fragment;
    public final AppConfig settings;

    public ThemeTask(BaseFragment fragment, AppConfig settings) {
        this.fragment = fragment;
        this.settings = settings;
    }

    @Override
    public void run() {
        this.fragment.onSettingsBound(this.settings.language);
    }
}
