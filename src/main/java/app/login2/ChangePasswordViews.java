/*
 * Holds public references to the views of a login and password-change layout, such as buttons,
 * labels, input fields, show-password toggles and their containers, on top of those PasswordViews
 * holds, for the screen code to fill in and read.
 */
package app.login2;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.taltelin.mobilecore.customctrl.CustImageButton;

/** View references of a screen or row, set by findViewById. */
public final class ChangePasswordViews extends PasswordViews {
    /**
     * Every field starts null and stays null until code outside this class assigns it, so a reader
     * must check for null before using one. The back control is typed as a plain View so any kind
     * of view can fill it.
     */
    public View backButton;
    public Button loginButton;
    public Button openAccountButton;
    public Button resetPasswordButton;
    public Button disclaimerButton;
    public Button contactButton;
    public Button regTokenButton;
    public LinearLayout buttonRow;
    public ImageButton passwordToggleButton;
    public RelativeLayout userIdContainer;
    public RelativeLayout passwordContainer;
    public EditText userIdInput;
    public EditText passwordInput;
    public TextView titleText;
    public TextView subtitleText;
    public ImageView thumbImage;
    public View separatorView;
    public ImageView titleTopImage;
    public ImageView separatorImage;
    public RelativeLayout titleContainer;
    public ImageView userIdIcon;
    public ImageView passwordIcon;
    public TextView userIdLabel;
    public TextView passwordLabel;
    public TextView titleLabel;
    public TextView remarkLabel;
    public TextView oldPasswordLabel;
    public TextView newPasswordLabel;
    public TextView confirmPasswordLabel;
    public TextView loginIdLabel;
    /**
     * The current, new and confirm password fields each come as an Edit group and an Input group,
     * and each field is set on its own, so code must read the one its setup assigned.
     */
    public EditText currentPasswordEdit;
    public EditText newPasswordEdit;
    public EditText confirmPasswordEdit;
    public ImageView userIdImage;
    public ImageView oldPasswordImage;
    public RelativeLayout titleView;
    public ImageView newPasswordImage;
    public ImageView confirmPasswordImage;
    public Button confirmButton;
    public RelativeLayout oldPasswordContainer;
    public RelativeLayout newPasswordContainer;
    public RelativeLayout confirmPasswordContainer;
    public ImageButton oldPasswordToggle;
    public ImageButton newPasswordToggle;
    public ImageButton confirmPasswordToggle;
    public EditText newPasswordInput;
    public EditText currentPasswordInput;
    public EditText oldPasswordInput;
    public TextView currentLabel;
    public TextView newLabel;
    public TextView confirmLabel;
    public com.taltelin.mobilecore.customctrl.CustImageButton submitButton;
    public View eyeButton;

    /**
     * Sets no fields.
     */
    public ChangePasswordViews() {
    }

    /**
     * marker is never read, so this gives the same result as the no-argument constructor.
     */
    public ChangePasswordViews(Object marker) {
    }
}
