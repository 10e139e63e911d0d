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

public final class LoginViews
{
	public CustImageButton backButton;
	public EditText loginIdField;
	public EditText passwordField;
	public Button loginButton;
	public Button openAccountButton;
	public Button resetPwdButton;
	public Button disclaimerButton;
	public Button contactButton;
	public Button regTokenButton;
	public LinearLayout biometricLayout;
	public TextView biometricLabel;
	public View separatorView;
	public ImageView titleTopImage;
	public ImageView sepHeadImage;
	public RelativeLayout titleLayout;
	public TextView titleText;
	public ImageView loginIdIcon;
	public ImageView pwdIcon;
	public RelativeLayout loginIdLayout;
	public RelativeLayout pwdLayout;
	public TextView loginIdLabel;
	public TextView pwdLabel;
	public ImageButton showPwdButton;
}
