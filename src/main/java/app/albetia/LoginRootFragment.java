/*
 * A second login screen that keeps each view in its own field instead of a holder and submits
 * through the inherited loginWithCredentials rather than a listener. onCreateView picks one of
 * four layouts by market, simple-login flag and layout mode, onViewCreated wires listeners, and
 * onAccountLoaded and onSettingLoaded apply strings and theme colors while skipping views the
 * layout lacks. onSettingsBound runs onPostLogin, which restores the switch state and saved
 * credentials. onLastFieldReached stores each submitted LoginInfo in pendingLogin so
 * onFlowStatusChanged can resend it with a new message when the OTP flow reports its next step.
 */
package app.albetia;

import app.forgotpassword.OtpFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.actionbar.ActionClickListener;

import app.callbacks.MultiClickListener;
import app.callbacks.RoutedClickListener;

import app.data2.ActionType;
import app.data2.ColorTheme;
import app.data2.Market;

import app.lang.Language;

import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.MultiUpdateRunnable;
import app.res.StringIds;
import app.res.ViewIds;

import app.text.UiUtil;

import app.ui.util.UiTask;

import app.ui4.ClickHandler;
import app.ui4.LoginIdWatcher;

import app.ui6.ClickDispatcher;
import app.ui6.TextChangeWatcher;

import app.account.LoginInfo;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustImageButton;

public class LoginRootFragment extends app.login.LoginFragment {

    /**
     * The last submitted login, kept so onFlowStatusChanged can resend the same credentials; set
     * to null when the flow reports a null nextFlow.
     */
    public LoginInfo pendingLogin = null;
    /**
     * Switch state from onPostLogin; onLastFieldReached turns it into the saveLogin, savePassword
     * and autoLogin flags.
     */
    public boolean autoLogin = false;

    public static final int DEFAULT_MODE = 0;

    /**
     * All view fields are null until onCreateView and stay null where the chosen layout lacks the
     * id; most later uses check for null, but onLastFieldReached does not.
     */
    public ViewGroup rootView = null;
    public View backgroundView = null;
    public ImageView brokerBannerView = null;
    public EditText loginIdField = null;
    public EditText passwordField = null;
    public TextView switchLabel = null;
    public ImageView switchIcon = null;
    public CustButton loginButton = null;
    public CustButton clearButton = null;
    public CustImageButton settingsButton = null;
    public CustButton aboutButton = null;
    public TextView notifyTitle = null;
    public TextView notifyContent = null;
    public ViewGroup notifyPanel = null;
    public View passwordSeparator = null;
    public CustButton forgotPasswordButton = null;

    public CustButton disclaimerButton = null;
    public CustButton contactButton = null;
    public CustImageButton clearLoginIdButton = null;
    public CustImageButton clearPasswordButton = null;

    @Override
    public final void onSettingLoaded(ColorTheme theme) {
        if (rootView != null) {
            rootView.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_VIEW_ROOT));
        }
        if (backgroundView != null) {
            backgroundView.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_QUOTE_STATUS));
        }
        if (loginButton != null) {
            loginButton.setBackgroundColors(UiUtil.getColor(ColorIds.BGCOLOR_BTN_LOGIN),
                    UiUtil.getColor(ColorIds.BGCOLOR_BTN_LOGIN_HIGHLIGHT));
        }
        if (clearButton != null) {
            clearButton.setBackgroundColors(UiUtil.getColor(ColorIds.BGCOLOR_BTN_CLEAR),
                    UiUtil.getColor(ColorIds.BGCOLOR_BTN_CLEAR_HIGHLIGHT));
        }
        if (switchIcon != null) {
            switchIcon.setImageResource(UiUtil.getDrawableId(ColorIds.DRAW_BTN_SWITCH_ON_OFF));
        }
        if (settingsButton != null) {
            settingsButton.setImageResource(UiUtil.getDrawableId(ColorIds.DRAW_INFOBAR_BTN_SETTING));
        }
        if (disclaimerButton != null) {
            // Text-only buttons get 0 as their normal color, which as an ARGB int is fully
            // transparent, so only the highlight color ever shows.
            disclaimerButton.setBackgroundColors(0, UiUtil.getColor(ColorIds.BGCOLOR_BTN_TEXTONLY_HIGHLIGHT));
        }
        if (contactButton != null) {
            contactButton.setBackgroundColors(0, UiUtil.getColor(ColorIds.BGCOLOR_BTN_TEXTONLY_HIGHLIGHT));
        }
        if (forgotPasswordButton != null) {
            forgotPasswordButton.setBackgroundColors(0, UiUtil.getColor(ColorIds.BGCOLOR_BTN_TEXTONLY_HIGHLIGHT));
        }
        if (aboutButton != null) {
            aboutButton.setBackgroundColors(0, UiUtil.getColor(ColorIds.BGCOLOR_BTN_TEXTONLY_HIGHLIGHT));
        }
        // The current autoLogin is posted to the UI thread with the same MultiUpdateRunnable code
        // 5 that onPostLogin uses, so applying a theme passes on the switch state again.
        final boolean finalValue = autoLogin;
        if (activity != null) {
            activity.runOnUiThread(new MultiUpdateRunnable(this, finalValue, 5));
        }
    }

    @Override
    public final void onPostLogin() {
        // loginMode 3 uses isClientSession and any other mode hasBiometricB. There is no early
        // return here, so a null activity skips only the runOnUiThread post.
        final boolean enabled;
        if(settings.loginMode == 3) {
            enabled = preferences.isClientSession;
        } else {
            enabled = preferences.hasBiometricB;
        }

        autoLogin = enabled;

        if (activity != null) {
            activity.runOnUiThread(new MultiUpdateRunnable(this, enabled, 5));
        }

        final String loginId = preferences.getBiometricKey();
        final String pw = preferences.getBiometricSecret();
        // UiTask with code 4 receives the saved login id and secret.
        UiUtil.runTask(new UiTask(this, loginId, pw, 4), activity);
    }

    @Override
    public final void onFlowStatusChanged(OtpFragment otpFragment, String nextFlow, Boolean isEidInfoExist) {
        super.onFlowStatusChanged(otpFragment, nextFlow, isEidInfoExist);
        // A null nextFlow drops the pending attempt. Any other value, even an empty one, resends
        // pendingLogin, so this relies on onLastFieldReached having set it first.
        if (nextFlow == null) {
            pendingLogin =  null;
        } else {
            // When f_2.isNullOrEmpty(nextFlow) holds, the message is cleared to null. Otherwise nextFlow
            // itself is sent as the message.
            pendingLogin.message = android.support.v4.media.f_2.isNullOrEmpty(nextFlow) ? null : nextFlow;
            // The stored flags are reused unchanged, and isEidInfoExist from the flow takes the
            // place of the false sent on the first attempt.
            loginWithCredentials(pendingLogin.loginId, pendingLogin.password, pendingLogin.message, pendingLogin.saveLogin, pendingLogin.autoLogin, pendingLogin.savePassword, isEidInfoExist);
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container) {
        // Market VN or simpleLogin selects a vn layout and otherwise a standard one; layoutMode 3
        // selects the compact variant. Example: market HK, simpleLogin true and layoutMode 3 give
        // login_root_vn_compact_view_ctrl, and the block below then hides the password separator
        // and the forgot-password button.
        final int currentLayoutMode = settings.layoutMode;
        final boolean isCompacLayout = (currentLayoutMode == 3);
        final boolean vietnamese = settings.market == Market.VN;
        final boolean isHongKong = settings.market == Market.HK;
        final boolean simpleLayout = settings.simpleLogin;
        final View view = inflater.inflate(!vietnamese && !simpleLayout  ?
                (isCompacLayout ? LayoutIds.login_root_compact_view_ctrl : LayoutIds.login_root_view_ctrl)
                : (isCompacLayout ? LayoutIds.login_root_vn_compact_view_ctrl : LayoutIds.login_root_vn_view_ctrl), container, false);

        // Save the root view for later
        this.rootView = (ViewGroup) view.findViewById(ViewIds.view_root);
        this.backgroundView = view.findViewById(ViewIds.view_background);

        final ImageView backgroundView = (ImageView) view.findViewById(ViewIds.imgView_background);
        final ImageView centerView = (ImageView) view.findViewById(ViewIds.imgView_Center);
        this.brokerBannerView = (ImageView) view.findViewById(ViewIds.imgView_BrokerBanner);
        this.switchLabel = (TextView) view.findViewById(ViewIds.lbl_Switch);
        this.switchIcon = (ImageView) view.findViewById(ViewIds.btn_Switch);

        this.notifyPanel = (ViewGroup) view.findViewById(ViewIds.viewNotify);
        this.notifyTitle = (TextView) view.findViewById(ViewIds.lblNotifyTitle);
        this.notifyContent = (TextView) view.findViewById(ViewIds.lblNotifyContent);

        this.loginButton = (CustButton) view.findViewById(ViewIds.btn_Login);
        this.clearButton = (CustButton) view.findViewById(ViewIds.btn_Clear);

        this.settingsButton = (CustImageButton) view.findViewById(ViewIds.btn_Settings);
        this.aboutButton = (CustButton) view.findViewById(ViewIds.btn_AboutProduct);

        this.passwordSeparator = view.findViewById(ViewIds.viewSep_pw);
        this.forgotPasswordButton = (CustButton) view.findViewById(ViewIds.btn_ForgotPassword);

        this.disclaimerButton = (CustButton) view.findViewById(ViewIds.btn_Disclaimer);
        this.contactButton = (CustButton) view.findViewById(ViewIds.btn_Contact);

        this.loginIdField = (EditText) view.findViewById(ViewIds.edit_LoginID);
        this.passwordField = (EditText) view.findViewById(ViewIds.edit_Password);

        this.clearLoginIdButton = (CustImageButton) view.findViewById(ViewIds.btn_clearLoginID);
        this.clearPasswordButton = (CustImageButton) view.findViewById(ViewIds.btn_clearPassword);

        // Only market HK with simple login hides these two views; other markets keep them wherever
        // the layout has them.
        if(isHongKong && simpleLayout) {
            if (passwordSeparator != null)
                passwordSeparator.setVisibility(View.GONE);
            if (forgotPasswordButton != null)
                forgotPasswordButton.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Unlike the base login screen, pausing here changes no broker registration.
        hideKeyboard(this.loginIdField);
        hideKeyboard(this.passwordField);
    }

    @Override
    public final void onSettingsBound() {
        super.onSettingsBound();

        // Focus goes to the banner rather than a text field before onPostLogin restores the switch
        // and credentials; no broker is bound on this screen.
        if (brokerBannerView != null) {
            brokerBannerView.setFocusableInTouchMode(true);
            brokerBannerView.requestFocus();
        }

        onPostLogin();
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        editFields.clear();

        // Each listener pairs a numeric code with this fragment: LoginButtonListener kinds 1, 2
        // and 0 serve the login, contact and clear-password buttons, and LoginClickListener kind 0
        // serves the clear button while kind 1 empties and focuses the login id field.
        if (this.loginButton != null) {
            this.loginButton.setOnClickListener(new LoginButtonListener(this, 1));
        }
        if (this.clearButton != null) {
            this.clearButton.setOnClickListener(new LoginClickListener(this, 0));
        }
        if (this.switchIcon != null) {
            this.switchIcon.setOnClickListener(new RoutedClickListener(23 , this));
        }

        if (this.settingsButton != null) {
            this.settingsButton.setOnClickListener(new MultiClickListener(27, this));
        }
        if(this.aboutButton != null) {
            this.aboutButton.setOnClickListener(new ClickDispatcher(24, this));
        }

        if(this.forgotPasswordButton != null) {
            this.forgotPasswordButton.setOnClickListener(new ActionClickListener(18, this));
        }

        if (this.disclaimerButton != null) {
            this.disclaimerButton.setOnClickListener(new ClickHandler(19, this));
        }
        if (this.contactButton != null) {
            this.contactButton.setOnClickListener(new LoginButtonListener(this, 2));
        }

        if (this.clearLoginIdButton != null) {
            clearLoginIdButton.setOnClickListener(new LoginClickListener(this, 1));
        }
        if (this.clearPasswordButton != null) {
            clearPasswordButton.setOnClickListener(new LoginButtonListener(this, 0));
        }

        if (this.loginIdField != null) {
            this.loginIdField.addTextChangedListener(new LoginIdWatcher(2, this));
        }

        if (this.passwordField != null) {
            this.passwordField.addTextChangedListener(new TextChangeWatcher(4, this));
            this.passwordField.setOnEditorActionListener(new PasswordEditorListener(this));
        }

        if (this.notifyPanel != null) {
            // The notification panel is visible only when preferences.connMode is ActionType.HSC;
            // it is set once at view creation and nothing later in this class changes it.
            this.notifyPanel.setVisibility(preferences.connMode == ActionType.HSC ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void onLastFieldReached(View view) {
        hideKeyboard(this.loginIdField);
        hideKeyboard(this.passwordField);

        // Both fields are read without null checks, so the chosen layout must contain them.
        final String loginId = loginIdField.getText().toString();
        final String password =  passwordField.getText().toString();
        final LoginInfo loginInfo = new LoginInfo(loginId);
        loginInfo.password = password;

        final int loginMode = settings.loginMode;
        // Example: loginMode 3, market HK and the switch off give saveLogin false; loginMode 3
        // with market VN gives true whatever the switch says; any other mode always gives true.
        loginInfo.saveLogin = loginMode != 3
                || settings.market == Market.VN
                || autoLogin;

        // Outside loginMode 3 the switch sets both savePassword and autoLogin; in mode 3 both keep
        // their LoginInfo defaults.
        if (loginMode != 3) {
            loginInfo.savePassword =
                    loginInfo.autoLogin =
                            autoLogin;
        }
        // Stored before submitting so a later onFlowStatusChanged can resend these credentials.
        pendingLogin = loginInfo;

        // message is not assigned in this method, so the LoginInfo's initial value is sent, and
        // the last argument is false on this first attempt.
        loginWithCredentials(loginId, password, loginInfo.message, loginInfo.saveLogin, loginInfo.autoLogin, loginInfo.savePassword, false);
    }

    @Override
    public final void onAccountLoaded(Language language) {

        // Every view is null-checked, so a layout without the disclaimer, contact,
        // forgot-password, about or notification views still gets labels on the views it has.
        if(this.loginIdField != null) {
            this.loginIdField.setHint(StringIds.LBL_LOGIN_ID);
        }
        if(this.passwordField != null) {
            this.passwordField.setHint(StringIds.LBL_PASSWORD);
        }

        if(this.loginButton != null)
            this.loginButton.setText(StringIds.BTN_LOGIN);
        if(this.clearButton != null)
            this.clearButton.setText(StringIds.BTN_CLEAR);
        if(this.switchLabel != null)
            this.switchLabel.setText(settings.loginMode == 3 ? StringIds.LBL_REMEMBER_ME : StringIds.LBL_AUTO_LOGIN);

        if (this.disclaimerButton != null)
            this.disclaimerButton.setText(StringIds.LBL_DISCLAIMER);
        if (this.contactButton != null)
            this.contactButton.setText(StringIds.LBL_CONTACT);
        if (this.forgotPasswordButton != null)
            this.forgotPasswordButton.setText(StringIds.BTN_FORGOT_PW);
        if (this.aboutButton != null)
            this.aboutButton.setText(StringIds.BTN_ABOUT_PRODUCT);

        if (this.notifyTitle != null) {
            this.notifyTitle.setText(StringIds.LBL_LOGON_NOTIFICATION);
        }
        if (this.notifyContent != null) {
            this.notifyContent.setText(StringIds.MSG_LOGON_NOTIFICATION);
        }

    }
}
