package settings;

import android.view.View;
import android.widget.ImageView;

import app.login.WorkspaceFragment;

/** Settings screen with one on/off toggle (save the login name); the toggle's state is its activation. */
public class ToggleSettingFragment extends WorkspaceFragment {

    /** The screen's views. */
    public static final class Views {
        public View toggle = null;
    }

    public final Views views = new Views();

    /** Shows the toggle as on or off. */
    public final void setToggle(ImageView toggle, boolean on) {
        if (toggle != null) {
            toggle.setActivated(on);
        }
    }
}
