/*
 * Holds references to a login screen's widgets so that listeners and posted tasks can reach them
 * through one object. Every field starts null and stays so until assigned, so each reader must
 * null-check. ErrorVisibilityRunnable does so for the four message buttons, and
 * PasswordToggleListener does so for newPasswordInput.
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

public final class LoginViews
{
		// 頭部
		public CustImageButton backButton = null; 
		/** The details panel under the login form, shown or hidden as a whole. */
		public android.view.View detailView = null;
		
		// Input
		public EditText oldPasswordInput = null;
		/**
		 * The only input whose type PasswordToggleListener changes when it flips passwordHidden.
		 */
		public EditText newPasswordInput = null;
		
		// Button
		public Button saveButton = null;
		public Button cancelButton = null;
		/**
		 * helpButton, userIdButton, disclaimerButton and errorButton are shown or hidden by
		 * ErrorVisibilityRunnable, each from its own message string.
		 */
		public Button helpButton = null;
		public Button userIdButton = null;
		public Button disclaimerButton = null;
		public Button errorButton = null;
		
		public LinearLayout buttonRow = null;
		public TextView titleText = null;
		public TextView messageText = null;
	
		public ImageView iconView = null;
		public View separatorView = null;
		
		public ImageView	newPasswordIcon = null;
		public ImageView	confirmPasswordIcon = null;
	
		public RelativeLayout	userIdContainer = null;
		public ImageView topIcon;
		public ImageView sideIcon;
		public RelativeLayout oldPasswordContainer;
		public RelativeLayout newPasswordContainer;
		public TextView oldPasswordLabel;
		public TextView newPasswordLabel;
		public ImageButton togglePasswordButton;
		public EditText loginIdField;
		public EditText passwordField;
		public Button loginButton;
		public Button openAccountButton;
		public Button resetPwdButton;
		public Button contactButton;
		public Button regTokenButton;
		public LinearLayout biometricLayout;
		public TextView biometricLabel;
		public ImageView titleTopImage;
		public ImageView sepHeadImage;
		public RelativeLayout titleLayout;
		public ImageView loginIdIcon;
		public ImageView pwdIcon;
		public RelativeLayout loginIdLayout;
		public RelativeLayout pwdLayout;
		public TextView loginIdLabel;
		public TextView pwdLabel;
		public ImageButton showPwdButton;

}
