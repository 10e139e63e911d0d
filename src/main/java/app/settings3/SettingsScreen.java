package app.settings3;

import android.widget.ImageView;

import app.login.WorkspaceFragment;
import app.settings2.AppConfig;

/** Display settings screen: the keep-screen-on toggle, stored in the app config. */
public class SettingsScreen extends WorkspaceFragment {
    /** The settings this screen edits (the app config, not the session state). */
    public final AppConfig appState = AppConfig.getInstance();

    /** Shows the toggle as on or off. */
    public final void updateToggleIcon(ImageView view, boolean on) {
        if (view != null) {
            view.setActivated(on);
        }
    }
}
