package app.login2;

import android.widget.ImageButton;

/**
 * The eye (show/hide) buttons of a three-field password form: current, new and confirm password.
 */
public class PasswordViews {
    public ImageButton firstEyeButton;
    public ImageButton secondEyeButton;
    public ImageButton thirdEyeButton;
}
