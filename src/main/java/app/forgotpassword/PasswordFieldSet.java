/*
 * Plain holder for an old and a new password field, a progress bar and a submit button, each null
 * until assigned.
 */
package app.forgotpassword;

import android.widget.ProgressBar;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;

public final class PasswordFieldSet {
    public CustEditText oldPasswordField = null;
    public CustEditText newPasswordField = null;
    public ProgressBar progressBar = null;
    public CustButton submitButton = null;
}
