package app.albetia;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustImageView;

/**
 * This holds the views that LoginBaseFragment.onCreateView finds. Every field stays null until
 * then, and afterwards remains null when the layout lacks that id.
 */
public final class LoginViewHolder {

    public ViewGroup panel = null;
    public CustImageView brokerBanner = null;
    public EditText loginIdField = null;
    public CustImageButton clearLoginIdButton = null;
    public EditText passwordField = null;
    public CustImageButton clearPasswordButton = null;
    public ImageView switchButton = null;
    public TextView switchLabel = null;
    public CustButton loginButton = null;
    public CustButton clearButton = null;
    /** The two message lines of the login form (login errors and notices). */
    public TextView firstMessageText = null;
    public TextView secondMessageText = null;
    /** The caption over the password field, shown only while the field has text (ModeTextWatcher). */
    public View inputLabel = null;

    public LoginViewHolder() {
    }

}
