/*
 * Mutable holder of view references for a login-style screen: back button, title and separator
 * images, one login id input, several labels, three buttons, a field container, a message text and
 * an icon. It has no logic, and every field is null until a caller assigns it, so users must check
 * before use.
 */
package app.login2;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

public final class LoginViewRefs {
    public CustImageButton backButton;
    public RelativeLayout topLayout;
    public View separatorView;
    public ImageView titleImage;
    public ImageView separatorImage;
    public EditText loginIdInput;
    public TextView titleText;
    public TextView remarkText;
    public TextView label;
    public TextView inputLabel;
    public TextView loginIdLabel;
    public TextView emailLabel;
    public Button confirmButton;
    public Button cancelButton;
    public Button submitButton;
    public RelativeLayout fieldLayout;
    public TextView messageText;
    public ImageView icon;
}
