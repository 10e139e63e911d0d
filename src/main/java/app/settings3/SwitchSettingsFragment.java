package app.settings3;

import android.widget.ImageView;

import app.login.WorkspaceFragment;

/** Settings screen with one on/off switch stored in the app config (optionEnabled). */
public class SwitchSettingsFragment extends WorkspaceFragment {

    /** Shows the switch as on or off. */
    public final void updateSwitch(ImageView view, boolean on) {
        if (view != null) {
            view.setActivated(on);
        }
    }
}
