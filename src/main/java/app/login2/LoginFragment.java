/*
 * Runs the derivatives or stock-options login screen, with stockOpts choosing which of two
 * parallel sets of preference values each method reads. onCreateView binds the views.
 * onViewCreated wires the click listeners and creates the browser, OTP and change-password dialogs
 * once. onSettingsBound fills the screen and registers for preference changes, which onPause
 * unregisters. Login state changes reach handleLoginState through onSettingChanged and show busy
 * indicators or dialogs. The fields token, savedUserId and savedPassword carry credentials between
 * onPause, onResult, the login calls and loadSavedCredentials, which writes them back into the
 * inputs on the UI thread.
 */
package app.login2;

import android.net.Uri;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import app.login.BaseFragment;
import app.login.ViewEventListener;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.res.ViewUpdateTask;
import app.text.UiUtil;
import app.settings2.TradeSessionState;
import app.browser.BrowserFragment;
import app.data2.ColorTheme;
import app.data2.ConnectionState;
import app.data2.QuoteField;
import app.data2.ScreenId;
import app.data2.ScreenType;
import app.data2.ViewMode;
import app.order.OrderRecord;
import app.ui6.DataSource;
import app.core.AppRegistry;
import app.config.ServerConfig;
import app.alert.AlertHelper;
import app.lang.Language;
import app.callbacks.BiometricButtonUpdater;
import app.forms.CredentialsFillTask;

import java.util.Date;

/**
 * onResult is the StringResultListener callback; several inherited callbacks below have empty
 * bodies, so those events change nothing on this screen.
 */
public class LoginFragment extends app.login.LoginFragment implements StringResultListener, ViewEventListener
{
    public static final int DEFAULT_CODE = 0;
    /**
     * Filled by onCreateView; a field stays null when the inflated layout has no matching id,
     * which is why nearly every use is null-checked.
     */
    public final ChangePasswordViews views = new ChangePasswordViews();
    /**
     * onViewCreated creates each of the three dialogs only when it is null, so they survive view
     * re-creation; finalize unlinks them.
     */
    public BrowserFragment registerDialog = null;
    public OtpFragment biometricPrompt2 = null;
    public ChangePasswordFragment changePasswordDialog = null;
    /**
     * Extra credential sent with every login. It is set by onResult and dropped on OtpFragment
     * dismissal, on clearCredentials, before biometric login, and in two login states.
     */
    public String token = null;
    /**
     * Chooses stock-options or derivatives values throughout; every ternary unboxes it, so it must
     * stay non-null.
     */
    public Boolean stockOpts = false;
    /**
     * When true, applyTheme selects the masked password variation and passes a hidden state to the
     * visibility update.
     */
    public Boolean passwordHidden = true;
    /**
     * Captured from the inputs in onPause, replaced by the stored pair in onBiometricLogin,
     * cleared by clearCredentials and read back by loadSavedCredentials.
     */
    public String savedUserId = null;
    public String savedPassword = null;

    /**
     * Chooses the title and the localized user-id and password keys for the current mode and hands
     * them to LoginInfoTask on the UI thread; it runs when settings are bound and whenever a
     * config status field changes.
     */
    public final void postLoginInfo()
    {
        final String mdTitle = stockOpts ? logger.stockOptsTitle : logger.derivativesTitle;
        final String idKey = (stockOpts ? logger.stockOptsUserIdKey.localize(ServerConfig.current.language) : logger.derivativesUserIdKey.localize(ServerConfig.current.language));
        final String pwKey = (stockOpts ? logger.stockOptsPasswordKey.localize(ServerConfig.current.language) : logger.derivativesPasswordKey.localize(ServerConfig.current.language));

        UiUtil.runOnUi(new LoginInfoTask(this, mdTitle, null, idKey, pwKey));
    }


    @Override
    public final void onViewCreated(View v, Bundle savedInstanceState)
    {
        super.onViewCreated(v, savedInstanceState);

        // Each listener is built with an action code that its own class switches on; the checks
        // skip buttons the current layout leaves out, so onCreateView must have run first.
        if (views.backButton != null)
            views.backButton.setOnClickListener(new NavigationClickListener(this, 0));
        if (views.loginButton != null)
            views.loginButton.setOnClickListener(new CredentialClickListener(this, 0));
        if (views.openAccountButton != null)
            views.openAccountButton.setOnClickListener(new app.ui.click.RoutedClickListener(11, this));
        if (views.resetPasswordButton != null)
            views.resetPasswordButton.setOnClickListener(new app.ui5.ViewClickListener(12, this));
        if (views.disclaimerButton != null)
            views.disclaimerButton.setOnClickListener(new app.order.ui2.ClickDispatcher(16, this));
        if (views.contactButton != null)
            views.contactButton.setOnClickListener(new app.ui.click.ClickHandler(18, this));
        if (views.regTokenButton != null)
            views.regTokenButton.setOnClickListener(new app.quote3.ActionClickListener(15, this));
        // buttonRow is the biometric row bound from btn_Biometric.
        if (views.buttonRow != null)
            views.buttonRow.setOnClickListener(new NavigationClickListener(this, 1));
        if (views.passwordToggleButton != null)
            views.passwordToggleButton.setOnClickListener(new CredentialClickListener(this, 1));

        // Created only when absent, so a second onViewCreated reuses the same dialog objects and
        // their state.
        if (registerDialog == null)
        {
            registerDialog = new BrowserFragment();
            registerDialog.host = this;
        }
        if (biometricPrompt2 == null)
        {
            biometricPrompt2 = new OtpFragment();
            // The mode flags are copied once here, so a later change to stockOpts does not reach a
            // prompt that already exists.
            biometricPrompt2.isDerivatives = true;
            biometricPrompt2.isStockOptions = this.stockOpts;
            biometricPrompt2.initWatchedKeys();
            biometricPrompt2.host = this;
            biometricPrompt2.pendingSession = this;
        }
        if (changePasswordDialog == null)
        {
            // The cast relies on the registry returning a ChangePasswordFragment for this screen
            // type; any other type throws ClassCastException here.
            changePasswordDialog = (ChangePasswordFragment) AppRegistry.screens.create(ScreenType.ChangePassword, stockOpts ? ViewMode.StockOpts : ViewMode.Derivatives, true);
            changePasswordDialog.host = this;
        }

        // Only the popup layout gets 8dp rounded corners on the two input containers.
        if (isPopupMode)
        {
            float cornerRadius = UiUtil.dp(8);
            android.support.v4.media.session.h_2.setCornerRadius(views.userIdContainer, cornerRadius);
            android.support.v4.media.session.h_2.setCornerRadius(views.passwordContainer, cornerRadius);
        }
    }

    @Override
    public final void onQuoteUpdate(ScreenId quoteScreenNotify, OrderRecord orderRupdNotify)
    {
    }

    @Override
    public final void onLoginComplete()
    {
    }

    @Override
    public final void onBecomeVisible()
    {
    }

    @Override
    public final void onResult(String result)
    {
        // A null result only clears the token. A non-null result is kept, and the login runs at
        // once with whatever the inputs hold, so the result goes out as the extra credential.
        token = result;
        if (token != null)
        {
            onLoginClick(views.loginButton);
        }
    }

    public final void onRegisterClick(View ctrl)
    {
        // Shows the browser dialog set up with the current mode's localized user-id key, then
        // posts code 19 to the root view, which defers that step until the current UI work has
        // finished.
        String idKey = (stockOpts ? AppRegistry.serverConfig.stockOptsUserIdKey.localize(ServerConfig.current.language) : AppRegistry.serverConfig.derivativesUserIdKey.localize(ServerConfig.current.language));
        // Nothing happens before onViewCreated has created the dialog.
        if (registerDialog != null)
        {
            registerDialog.setUserId(idKey, false);
            showPopup(registerDialog);
            baseViews.rootView.post(new androidx.emoji2.text.w_2(19, this));
        }
    }

    public final void onResetClick(View ctrl)
    {
        // The disclaimer link: the disclaimer page in the app's language.
        String idKey = AppRegistry.serverConfig.currentMode();

        if (registerDialog != null)
        {
            registerDialog.setUserId(idKey, false);
            showPopup(registerDialog);
            // Posts LoginStatusTask code 0 after the popup is shown, deferred the same way as in
            // onRegisterClick.
            baseViews.rootView.post(new LoginStatusTask(this, 0));
        }
    }

    public final void showBiometricDialog(boolean show, boolean clearToken)
    {
        // Does nothing until onViewCreated has created the prompt. clearToken clears the prompt's
        // savedPassword, not this fragment's token. Hiding is done by posting LoginStatusTask code
        // 1 and is skipped when there is no root view.
        if (biometricPrompt2 == null)
            return;

        if (clearToken)
            biometricPrompt2.savedPassword = null;

        if (show)
            showPopup(biometricPrompt2);
        else if (baseViews.rootView != null)
            baseViews.rootView.post(new LoginStatusTask(this, 1));
    }

    public final void handleLoginState(ConnectionState state)
    {
        // Cases follow the declaration order of ConnectionState
        switch (state.ordinal())
        {
            // Because the cases go by ordinal, reordering the ConnectionState constants changes
            // behaviour here; ordinals 0 and 2, and any above 8, fall to default and change
            // nothing.
            case 1:
            case 6:
                // Hides the busy indicator with an empty message.
                showBusy("", false);
                break;

            case 3:
            case 5:
                // Shows the busy indicator with the processing-login text.
                showBusy(UiUtil.getString(StringIds.LBL_PROCESS_LOGIN), true);
                break;

            case 4:
                showBusy("", false);
                // Used once: the next login asks for a new code.
                token = null;
                // In popup mode the OTP prompt is left as it is; otherwise it is hidden and its
                // savedPassword cleared.
                if (!isPopupMode)
                {
                    showBiometricDialog(false, true);
                }
                break;

            case 7:
                // Hides the busy indicator with a null message, then shows the OTP prompt without
                // clearing it.
                showBusy(null, false);
                showBiometricDialog(true, false);
                break;

            case 8:
                // Any pending extra credential is dropped before the change-password dialog opens.
                token = null;
                showPopup(changePasswordDialog);
                break;

            default:
                break;
        }
    }

    public final void clearCredentials()
    {
        // All three are wiped, so the next loadSavedCredentials can only fall back to the stored
        // pair; ViewUpdateTask code 20 then runs on the UI thread.
        token = null;
        savedUserId = null;
        savedPassword = null;

        UiUtil.runOnUi(new ViewUpdateTask(20, this));
    }

    /**
     * The values captured in onPause are used as they are unless both pass the f_2.isNullOrEmpty check. In
     * that case, when the mode's login state is WaitOTP and stored auth exists, the stored pair
     * replaces them. The result is written into the inputs on the UI thread.
     */
    public final void loadSavedCredentials()
    {
        String userId = savedUserId;
        String password = savedPassword;

        // One non-empty value is enough to keep both captured values. For example, savedUserId
        // "abc" with an empty savedPassword writes "abc" and the empty password, and stored auth
        // is not read.
        if (android.support.v4.media.f_2.isNullOrEmpty(userId) && android.support.v4.media.f_2.isNullOrEmpty(password))
        {
            ConnectionState loginState = stockOpts ? preferences.stockOptsLoginState : preferences.derivLoginState;
            boolean hasAuth = stockOpts ? preferences.hasAltAuth() : preferences.hasSessionAuth();

            // Stored auth is used only in WaitOTP; in any other state the captured values are
            // passed on, possibly both null.
            if (hasAuth && loginState == ConnectionState.WaitOTP)
            {
                userId = stockOpts ? preferences.altAuthA : preferences.sessionAuthA;
                password = stockOpts ? preferences.altAuthB : preferences.sessionAuthB;
            }
        }

        // Both values can still be null, as on a first binding before any onPause, and
        // CredentialsFillTask receives them unchanged.
        UiUtil.runOnUi(new CredentialsFillTask(this, userId, password, 1));
    }

    public final void updateBiometricState()
    {
        // Stock options compare fingerprintC with altAuthA; derivatives compare fingerprintB with
        // sessionAuthA.
        String fingerprintHash = stockOpts ? preferences.fingerprintC : preferences.fingerprintB;
        String altAuth = stockOpts ? preferences.altAuthA : preferences.sessionAuthA;
        // True only when needsBiometric is set, both stored values fail the f_2.isNullOrEmpty check, and the
        // fingerprint value equals the stored user value of the same mode.
        boolean isSet = preferences.needsBiometric && !android.support.v4.media.f_2.isNullOrEmpty(fingerprintHash) && !android.support.v4.media.f_2.isNullOrEmpty(altAuth) && fingerprintHash.equals(altAuth);

        // Posted through runOnUi with code 1, so the button changes on the UI thread.
        UiUtil.runOnUi(new BiometricButtonUpdater(this, isSet, 1));
    }

    @Override
    public final void onLoginClick(View ctrl)
    {
        // The text is sent exactly as typed, with no trim or empty check here, together with the
        // current token, which may be null.
        hideKeyboard(ctrl);
        String userId = views.userIdInput.getText().toString();
        String password = views.passwordInput.getText().toString();
        loginWithCredentials(userId, password, token, true, false, true, false);
    }

    @Override
    public final void onBiometricLogin()
    {
        // Unlike updateBiometricState, this check ignores needsBiometric and does not test the
        // stored user for emptiness; the equals test covers that, since a non-empty hash can only
        // match a non-empty user.
        Boolean hasAuth = stockOpts ? preferences.hasAltAuth() : preferences.hasSessionAuth();
        String savedHash = stockOpts ? preferences.fingerprintC : preferences.fingerprintB;
        String savedUser = stockOpts ? preferences.altAuthA : preferences.sessionAuthA;
        String savedPass = stockOpts ? preferences.altAuthB : preferences.sessionAuthB;

        if (!android.support.v4.media.f_2.isNullOrEmpty(savedHash) && hasAuth && savedHash.equals(savedUser))
        {
            // Copies the stored pair into the captured fields. loadSavedCredentials keeps
            // non-empty captured values, so it writes this pair into the inputs before the login
            // runs. The token is cleared so that the stored login carries no extra credential.
            savedUserId = savedUser;
            savedPassword = savedPass;
            token = null;
            loadSavedCredentials();
            loginWithCredentials(savedUserId, savedPassword, token, false, false, false, false);
        }
        else
        {
            AlertHelper.showMessage(UiUtil.getString(StringIds.LBL_BIOMETRIC_NOT_REG));
        }
    }

    @Override
    public final void onDialogDismissed(app.login.WorkspaceFragment dialog)
    {
        // registerDialog and changePasswordDialog fall through to dismissPopup. The biometric
        // prompt returns early because showBiometricDialog hides it, the popover's page (forgot
        // password) closes the popover, and any other dialog is ignored.
        if (dialog == registerDialog)
        {
            // noop
        }
        else if (dialog == biometricPrompt2)
        {
            token = null;
            showBiometricDialog(false, true);
            return;
        }
        else if (dialog == changePasswordDialog)
        {
            // The forced-change flag is cleared only if this mode's login state is still
            // ForceChgPW when the dialog is dismissed.
            if (stockOpts)
            {
                if (preferences.stockOptsLoginState == ConnectionState.ForceChgPW)
                {
                    AppRegistry.passwordManager.setStockForceChange(false);
                }
            }
            else if (preferences.derivLoginState == ConnectionState.ForceChgPW)
            {
                AppRegistry.passwordManager.setDerivForceChange(false);
            }
        }
        else if (dialog == popoverDialog.contentFragment)
        {
            dismissDialogs(false);
            return;
        }
        else
        {
            return;
        }
        dismissPopup();
    }

    @Override
    public final void onSettingChanged(DataSource source, QuoteField field)
    {
        super.onSettingChanged(source, field);

        if (source == null || !(source instanceof TradeSessionState))
            return;

        TradeSessionState state = (TradeSessionState) source;

        // Both connection fields are handled whichever mode is active; only the registration in
        // onSettingsBound keeps the other mode's field from arriving.
        switch (field)
        {
            case G2SOFConnStatus:
                handleLoginState(state.stockOptsLoginState);
                return;
            case G2FFConnStatus:
                handleLoginState(state.derivLoginState);
                return;
            case IsNeedBiometric:
                updateBiometricState();
                break;

            case CfgG2SOFStatus:
            case CfgG2FFStatus:
                // Either config status field refreshes the login info for the current mode, not
                // for the mode the field belongs to.
                postLoginInfo();
                break;

            default:
                break;
        }
    }

    @Override
    public final void showLoginError(String message, String details)
    {
        AlertHelper.showDialog(UiUtil.getString(StringIds.MSG_LOGIN_FAIL), details, message, true);
    }

    @Override
    public final void onSettingsBound()
    {
        super.onSettingsBound();

        // Fills the screen first, then registers, then applies the current login state once,
        // because changes made before registration raise no callback here. These three
        // registrations must match the three that onPause removes.
        updateBiometricState();
        postLoginInfo();
        loadSavedCredentials();

        QuoteField connField = stockOpts ? QuoteField.G2SOFConnStatus : QuoteField.G2FFConnStatus;

        preferences.registerListener(this, connField);
        preferences.registerListener(this, stockOpts ? QuoteField.CfgG2SOFStatus : QuoteField.CfgG2FFStatus);
        preferences.registerListener(this, QuoteField.IsNeedBiometric);

        handleLoginState(stockOpts ? preferences.stockOptsLoginState : preferences.derivLoginState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container)
    {
        // Both layouts must use the same view ids. findViewById returns null for a missing id, and
        // a view whose type differs from its cast throws ClassCastException.
        int layoutId = isPopupMode ? LayoutIds.mx_derivatives_login_view_ctrl : LayoutIds.derivatives_login_view_ctrl;
        View root = inflater.inflate(layoutId, container, false);
        // rootView is set here because the post calls and applyTheme reach the root through it.
        baseViews.rootView = (ViewGroup) root;

        views.backButton = root.findViewById(ViewIds.btn_Back);
        views.userIdInput = (EditText) root.findViewById(ViewIds.txt_EditID);
        views.passwordInput = (EditText) root.findViewById(ViewIds.txt_EditPwd);
        views.loginButton = (Button) root.findViewById(ViewIds.btn_Login);
        views.openAccountButton = (Button) root.findViewById(ViewIds.btn_OpenAccount);
        views.resetPasswordButton = (Button) root.findViewById(ViewIds.btn_ResetPwd);
        views.disclaimerButton = (Button) root.findViewById(ViewIds.btn_Disclaimer);
        views.contactButton = (Button) root.findViewById(ViewIds.btn_Contact);
        views.regTokenButton = (Button) root.findViewById(ViewIds.btn_RegToken);
        views.buttonRow = (LinearLayout) root.findViewById(ViewIds.btn_Biometric);
        views.titleText = (TextView) root.findViewById(ViewIds.txt_Title);
        views.subtitleText = (TextView) root.findViewById(ViewIds.lbl_Biometric);
        views.thumbImage = (ImageView) root.findViewById(ViewIds.img_Biometric);
        views.separatorView = root.findViewById(ViewIds.viewSep);
        views.titleTopImage = (ImageView) root.findViewById(ViewIds.imgTitleTop);
        views.separatorImage = (ImageView) root.findViewById(ViewIds.imgView_imgSep);
        views.titleContainer = (RelativeLayout) root.findViewById(ViewIds.viewTitle);
        ImageView logoImage = (ImageView) root.findViewById(ViewIds.imgIcon);
        views.userIdIcon = (ImageView) root.findViewById(ViewIds.imgLoginID);
        views.passwordIcon = (ImageView) root.findViewById(ViewIds.imgPwd);
        views.userIdContainer = (RelativeLayout) root.findViewById(ViewIds.viewLoginID);
        views.passwordContainer = (RelativeLayout) root.findViewById(ViewIds.viewPwd);
        views.userIdLabel = (TextView) root.findViewById(ViewIds.lblLoginID);
        views.passwordLabel = (TextView) root.findViewById(ViewIds.lblPwd);
        views.passwordToggleButton = (ImageButton) root.findViewById(ViewIds.btnPwd);

        return root;
    }

    @Override
    public final void applyTheme(ColorTheme theme)
    {
        if (baseViews.rootView != null)
            baseViews.rootView.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_APPLICATION));

        if (views.separatorView != null)
            views.separatorView.setBackgroundColor(UiUtil.getColor(ColorIds.BDCOLOR_SEP_DEF));
        if (views.titleTopImage != null)
            views.titleTopImage.setImageResource(UiUtil.getDrawableRes(ColorIds.IMG_BG_TITLE_TOP));
        if (views.titleContainer != null)
        {
            // The popup title bar gets a flat color, while the full layout uses a drawable
            // background.
            if (isPopupMode)
                views.titleContainer.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_VIEW_TOP));
            else
                views.titleContainer.setBackgroundResource(UiUtil.getDrawableRes(ColorIds.IMG_BG_TITLE));
        }
        if (views.separatorImage != null)
            views.separatorImage.setImageResource(UiUtil.getDrawableRes(ColorIds.IMG_BG_SEP_HEAD));

        int labelColor = UiUtil.getColor(ColorIds.FGCOLOR_EDIT_TITLE);
        if (views.userIdLabel != null)
            views.userIdLabel.setTextColor(labelColor);
        if (views.passwordLabel != null)
            views.passwordLabel.setTextColor(labelColor);

        int borderColor = UiUtil.getColor(ColorIds.BDCOLOR_EDIT_DEF);
        int borderWidth = UiUtil.dp(2);
        // Both input containers get a 2dp border in the default edit border color.
        android.support.v4.media.session.h_2.setBorder(views.userIdContainer, borderWidth, borderColor);
        android.support.v4.media.session.h_2.setBorder(views.passwordContainer, borderWidth, borderColor);

        if (views.userIdIcon != null)
            views.userIdIcon.setImageResource(UiUtil.getDrawableRes(ColorIds.IMG_IC_PERSON));
        if (views.passwordIcon != null)
            views.passwordIcon.setImageResource(UiUtil.getDrawableRes(ColorIds.IMG_IC_LOCK));

        // Input text colors and the rounded, state-colored buttons are set only in popup mode; the
        // full layout keeps its inflated styling.
        if (isPopupMode)
        {
            int fgColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_DEF);
            int hintColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL_SUB);

            if (views.userIdInput != null)
            {
                views.userIdInput.setTextColor(fgColor);
                views.userIdInput.setHintTextColor(hintColor);
            }
            if (views.passwordInput != null)
            {
                views.passwordInput.setTextColor(fgColor);
                views.passwordInput.setHintTextColor(hintColor);
            }

            float buttonRadius = UiUtil.dp(100);
            if (views.loginButton != null)
            {
                views.loginButton.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_BTN_DEF));
                android.support.v4.media.session.h_2.setCornerRadius(views.loginButton, buttonRadius);
                android.support.v4.media.session.h_2.setStateBackgroundColor(views.loginButton, UiUtil.getColor(ColorIds.BGCOLOR_BTN_LOGIN), 1);
                android.support.v4.media.session.h_2.setStateBackgroundColor(views.loginButton, UiUtil.getColor(ColorIds.BGCOLOR_PANEL_H), 2);
            }
            if (views.openAccountButton != null)
            {
                views.openAccountButton.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_BTN_CANCEL));
                android.support.v4.media.session.h_2.setCornerRadius(views.openAccountButton, buttonRadius);
                android.support.v4.media.session.h_2.setBorder(views.openAccountButton, UiUtil.dp(2), UiUtil.getColor(ColorIds.BDCOLOR_BTN_CANCEL));
                android.support.v4.media.session.h_2.setStateBackgroundColor(views.openAccountButton, UiUtil.getColor(ColorIds.BGCOLOR_BTN_CANCEL), 1);
                android.support.v4.media.session.h_2.setStateBackgroundColor(views.openAccountButton, UiUtil.getColor(ColorIds.BGCOLOR_BTN_CANCEL_H), 2);
            }
        }

        // Links use the value text color, or the cancel-button color in popup mode.
        int linkColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);
        if (isPopupMode)
            linkColor = UiUtil.getColor(ColorIds.FGCOLOR_BTN_CANCEL);

        if (views.resetPasswordButton != null)
            views.resetPasswordButton.setTextColor(linkColor);
        if (views.contactButton != null)
            views.contactButton.setTextColor(linkColor);
        if (views.disclaimerButton != null)
            views.disclaimerButton.setTextColor(linkColor);
        if (views.regTokenButton != null)
            views.regTokenButton.setTextColor(linkColor);

        updateHints();

        // Uses the same derivation as LoginClickListener, so reapplying the theme keeps the
        // password field in step with passwordHidden.
        int inputType = (passwordHidden ? InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT;
        if (views.passwordInput != null)
            views.passwordInput.setInputType(inputType);

        final boolean passwordShown = !passwordHidden;
        UiUtil.runOnUi(new app.order.ui2.VisibilityUpdater(this, passwordShown, 4));
    }

    public final void updateHints()
    {
        if (views.userIdInput != null)
            views.userIdInput.setHint(UiUtil.getString(StringIds.LBL_USER_ID));

        if (views.passwordInput != null)
            views.passwordInput.setHint(UiUtil.getString(StringIds.LBL_PASSWORD));
    }

    @Override
    public final void applyLabels(Language lang)
    {
        // backButton is bound as a plain View, so its text is set only when the layout supplies a
        // Button.
        if (views.backButton instanceof Button)
            ((Button) views.backButton).setText(UiUtil.getString(StringIds.BTN_BACK));
        if (views.titleText != null)
            views.titleText.setText(UiUtil.getString(stockOpts ? StringIds.LBL_ACCOUNT_STOCKOPTS : StringIds.LBL_ACCOUNT_DERIVATIVES));
        if (views.loginButton != null)
            views.loginButton.setText(UiUtil.getString(StringIds.BTN_LOGIN));
        if (views.openAccountButton != null)
            views.openAccountButton.setText(UiUtil.getString(StringIds.TT_MENU_OPEN_ACCOUNT));
        if (views.resetPasswordButton != null)
            views.resetPasswordButton.setText(UiUtil.getString(StringIds.BTN_FORGOT_PW));
        if (views.disclaimerButton != null)
            views.disclaimerButton.setText(UiUtil.getString(StringIds.LBL_DISCLAIMER));
        if (views.contactButton != null)
            views.contactButton.setText(UiUtil.getString(StringIds.LBL_CONTACT));
        if (views.subtitleText != null)
            views.subtitleText.setText(UiUtil.getString(StringIds.LBL_BIOMETRIC));
        if (views.userIdLabel != null)
            views.userIdLabel.setText(UiUtil.getString(StringIds.LBL_USER_ID));
        if (views.passwordLabel != null)
            views.passwordLabel.setText(UiUtil.getString(StringIds.LBL_PASSWORD));

        updateHints();
    }

    @Override
    public final void onNotify(ScreenType targetScreen, ViewMode viewMode, String message)
    {
    }

    @Override
    public final void onDetachView()
    {
    }

    @Override
    public final void onHiddenChanged(boolean hidden)
    {
    }

    @Override
    public final void onDateChanged(Date selectedDate, boolean isFinal)
    {
    }

    @Override
    public final void onStart()
    {
        called = true;
    }

    @Override
    public final void onStop()
    {
        called = true;
    }

    @Override
    public final void onDetach()
    {
        super.onDetach();
    }

    @Override
    public final void onDestroyView()
    {
        called = true;
    }

    @Override
    public final void onPause()
    {
        super.onPause();

        // The typed values are captured here so loadSavedCredentials can restore them.
        if (views.userIdInput != null)
            savedUserId = views.userIdInput.getText().toString();

        if (views.passwordInput != null)
            savedPassword = views.passwordInput.getText().toString();

        // Unregisters the same three fields that onSettingsBound registered. stockOpts must not
        // change in between, or the other mode's fields would be removed while these stay
        // registered.
        QuoteField connField = stockOpts ? QuoteField.G2SOFConnStatus : QuoteField.G2FFConnStatus;
        preferences.unregisterListener(this, connField);
        preferences.unregisterListener(this, stockOpts ? QuoteField.CfgG2SOFStatus : QuoteField.CfgG2FFStatus);
        preferences.unregisterListener(this, QuoteField.IsNeedBiometric);
    }

    @Override
    public final void onResume()
    {
        super.onResume();
    }

    @Override
    public final void finalize() throws Throwable
    {
        super.finalize();

        // Breaks the dialogs' links back to this fragment and drops them; finalize runs only when
        // the garbage collector reclaims the object, at no fixed time.
        if (registerDialog != null)
        {
            registerDialog.host = null;
            registerDialog = null;
        }
        if (biometricPrompt2 != null)
        {
            biometricPrompt2.host = null;
            biometricPrompt2.pendingSession = null;
            biometricPrompt2 = null;
        }
        if (changePasswordDialog != null)
        {
            changePasswordDialog.host = null;
            changePasswordDialog = null;
        }
    }

    /** The contact link: dials the broker's support number when the server gave one. */
    public final void handleClick(View v) {
        String number = app.settings2.TradeSessionState.getInstance().supportNumber;
        // With no number, an empty number or no attached activity, the method returns without any
        // feedback.
        if (number == null || number.length() == 0 || activity == null) {
            return;
        }
        // ACTION_DIAL only opens the dialer with the number filled in and leaves placing the call
        // to the user; the number is appended to the tel: scheme unchanged.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }
}
