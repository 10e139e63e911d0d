/*
 * A login screen that collects credentials, packs them into a LoginInfo and hands them to its
 * FragmentListener through requestLogin. It also hosts the overlays around login: a PopoverDialog
 * whose content may be the forced password change or OTP, a WebPageView popover for pages, an
 * optional popup fragment and a biometric prompt. D1 wires the activity, app context, popover and
 * listener, P1 finds the login id and password fields, and L1 and K1 add and remove the AppConfig
 * and host listeners. While the static delegateNavigation flag is set, popups go to the listener
 * instead of being shown here.
 */
package app.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentManager;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.uicomponent.UCUpdatingView;

import java.util.ArrayList;
import java.util.concurrent.Executors;

import app.res.AppContext;
import app.res.RootActivity;
import app.res.StringIds;
import app.ui6.DataListener;
import app.ui6.DataSource;
import app.ui6.DialogListener;
import app.ui6.InputListener;
import app.data2.ColorTheme;
import data.PresentMode;
import app.data2.QuoteField;
import app.data2.ScreenId;
import app.data2.ViewMode;
import app.data2.ScreenType;
import app.albetia.ButtonBarScreen;
import app.dispatch.DispatchRunnable;
import app.lang.Language;
import app.callbacks.BiometricCallback;
import app.callbacks.LoginStockOpts;
import app.forgotpassword.ChangePasswordFragment;
import app.forgotpassword.ForgotPasswordFragment;
import app.forgotpassword.OtpFragment;
import app.forgotpassword.ResultCallback;
import popover.PopoverAnchor;
import popover.PopoverDialog;
import popover.PopoverListener;
import app.order.OrderRecord;
import app.broker.BrokerInfo;
import app.account.LoginInfo;
import app.settings2.AlertStore;
import app.settings2.AppConfig;
import app.settings2.QuoteStore;
import app.settings2.TradeSessionState;
import app.alert.AlertHelper;
import app.config.ServerConfig;
import sync.Lock;
import app.mapping.UiUpdateTask;
import app.text.UiUtil;
import app.widgets.WebPageView;

public class LoginFragment extends workspace.BaseLoginFragment implements DataListener, ResultCallback, PopoverListener, InputListener {
    /**
     * This flag is static, so it switches showPopup and dismissPopup for every LoginFragment at
     * once.
     */
    public static boolean delegateNavigation;
    /**
     * D1 takes this from navigator when navigator implements FragmentListener. Every call through
     * it is null-checked, so with no listener, logins and results go nowhere.
     */
    public FragmentListener listener;
    public Activity activity;
    public ButtonBarScreen pendingDialog;
    public ForgotPasswordFragment forgotPasswordFragment;
    public ChangePasswordFragment changePasswordFragment;
    public OtpFragment otpFragment;
    /**
     * D1 creates this once, with this fragment as its listener, so onPopoverDismissed receives its
     * dismissals. Its contentFragment is compared with changePasswordFragment and otpFragment to
     * decide what a dismissal means.
     */
    public PopoverDialog popoverDialog;
    public WebPageView webPageView;
    public androidx.fragment.app.Fragment popupFragment;
    public String lastMessage;
    public final Lock lock = new Lock(14, 0);
    public AppContext appContext = null;
    public final AppConfig appConfig = AppConfig.getInstance();
    public final TradeSessionState tradeSessionState = TradeSessionState.getInstance();
    public final QuoteStore quoteStore = QuoteStore.getInstance();
    public final AlertStore alertStore = AlertStore.getInstance();
    public final ServerConfig serverConfig = ServerConfig.getInstance();
    public BiometricPrompt biometricPrompt = null;
    /**
     * This is the inherited editFields list, not a copy. focusNextField walks it in list order.
     */
    public final ArrayList inputFields = editFields;
    public FragmentManager childFragmentManager = null;
    /**
     * Stays null while appConfig.appMode is 2, because D1 skips the assignment in that case.
     */
    public RootActivity rootActivity = null;
    public UCUpdatingView updatingView = null;

    @Override
    public final void focusNextField(CustEditText custEditText) {
        if (custEditText == null || this.inputFields.size() == 0) {
            return;
        }
        ArrayList arrayList = this.inputFields;
        int index = arrayList.indexOf(custEditText);
        int nextIndex = index + 1;
        if (index < 0 || nextIndex == arrayList.size()) {
            onLastFieldReached(custEditText);
        } else {
            ((CustEditText) arrayList.get(nextIndex)).requestEditFocus();
        }
        InputMethodManager inputMethodManager = (InputMethodManager) this.appContext.getSystemService("input_method");
        if (inputMethodManager.isAcceptingText()) {
            inputMethodManager.hideSoftInputFromWindow(custEditText.getWindowToken(), 0);
        }
    }

    @Override
    public void D1(Context context) {
        super.D1(context);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            this.activity = activity;
            activity.getResources().getDisplayMetrics().setTo(AppConfig.getInstance().displayMetrics);
            if (this.webPageView == null && this.activity != null) {
                this.webPageView = new WebPageView(this.activity);
            }
            if (this.popoverDialog == null) {
                PopoverDialog popoverDialog = new PopoverDialog();
                this.popoverDialog = popoverDialog;
                popoverDialog.listener = this;
            }
            if (this.listener == null && this.navigator instanceof FragmentListener) {
                this.listener = (FragmentListener) this.navigator;
            }
            AppContext appContext = (AppContext) this.activity.getApplicationContext();
            this.appContext = appContext;
            RootActivity rootActivity = appContext.rootActivity;
            if (this.appConfig.appMode != 2) {
                this.rootActivity = rootActivity;
            }
        }
    }

    @Override
    public void E1(Bundle bundle) {
        super.E1(bundle);
        if (this.updatingView == null) {
            this.updatingView = this.loadingView = new UCUpdatingView(this.activity);
        }
    }

    @Override
    public void H1() {
        this.E = true;
        showBusy(null, false);
    }

    @Override
    public void K1() {
        this.E = true;
        unregisterSettingsListener();
        LoginStockOpts currentActivity = this.appContext.currentHost;
        if (currentActivity != null) {
            currentActivity.removeListener(this);
        }
    }

    @Override
    public void L1() {
        this.E = true;
        AppConfig appConfig = this.appConfig;
        onAccountLoaded(appConfig.language);
        onSettingLoaded(appConfig.colorTheme);
        registerSettingsListener();
        LoginStockOpts currentActivity = this.appContext.currentHost;
        if (currentActivity != null) {
            currentActivity.addListener(this);
        }
        onSettingsBound();
    }

    @Override
    public void N1() {
        this.E = true;
        // Reapplies AppConfig's display metrics to the context's resources. requireContext throws
        // IllegalStateException when the fragment is not attached.
        requireContext().getResources().getDisplayMetrics().setTo(AppConfig.getInstance().displayMetrics);
    }

    /**
     * First closes pendingDialog if its dialog is showing, clearing u0 before dismissing. The
     * popover closes only when its dialog is showing and isAdded is true, and its content is
     * neither the forced change-password fragment nor, when keepOtp is true, the OTP fragment.
     */
    public final void dismissDialogs(boolean keepOtp) {
        androidx.fragment.app.DialogFragment pendingDialog = this.pendingDialog;
        if (pendingDialog != null) {
            Dialog dialog = pendingDialog.getDialog();
            if (dialog != null && dialog.isShowing()) {
                ButtonBarScreen buttonBarScreen = this.pendingDialog;
                buttonBarScreen.u0 = false;
                Dialog dialog2 = buttonBarScreen.getDialog();
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
            }
        }
        PopoverDialog popoverDialog = this.popoverDialog;
        if (popoverDialog == null) {
            return;
        }
        Dialog dialog = popoverDialog.getDialog();
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        // A forced password change must stay on screen
        ChangePasswordFragment changePasswordFragment = this.changePasswordFragment;
        boolean forcedChange = changePasswordFragment != null && popoverDialog.contentFragment == changePasswordFragment && changePasswordFragment.subType == ViewMode.ForceChgPW;
        // With OTP content, keepOtp true leaves the popover open, and keepOtp false closes it.
        // Forced change-password content stays open in both cases.
        if ((!keepOtp || popoverDialog.contentFragment != this.otpFragment) && !forcedChange) {
            // dismiss is called only while isAdded reports true.
            if (popoverDialog.isAdded()) {
                popoverDialog.dismiss();
            }
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        // Drops the OTP callback and the biometric prompt, calling cancelAuthentication on the prompt first.
        OtpFragment otpFragment = this.otpFragment;
        if (otpFragment != null) {
            otpFragment.listener = null;
            this.otpFragment = null;
        }
        BiometricPrompt biometricPrompt = this.biometricPrompt;
        if (biometricPrompt != null) {
            biometricPrompt.cancelAuthentication();
            this.biometricPrompt = null;
        }
    }

    /**
     * Does nothing unless appConfig.biometricEnabled is set. The prompt is built once and reused
     * on later calls. It is bound to appContext.currentActivity, a new single-thread executor, and
     * a BiometricCallback given 1 and this. A null title becomes empty, and the negative button
     * shows the cancel string.
     */
    public final void startBiometricAuth(String str) {
        if (!this.appConfig.biometricEnabled) {
            return;
        }
        if (this.biometricPrompt == null) {
            this.biometricPrompt = new BiometricPrompt(this.appContext.currentActivity, Executors.newSingleThreadExecutor(), new BiometricCallback(1, this));
        }
        if (str == null) {
            str = "";
        }
        BiometricPrompt.PromptInfo.Builder promptBuilder = new BiometricPrompt.PromptInfo.Builder();
        promptBuilder.title = str;
        promptBuilder.subtitle = "";
        promptBuilder.negativeButtonText = UiUtil.getString(StringIds.BTN_CANCEL);
        BiometricPrompt.PromptInfo promptInfo = promptBuilder.build();
        BiometricPrompt biometricPrompt = this.biometricPrompt;
        if (biometricPrompt != null) {
            biometricPrompt.authenticate(promptInfo);
        }
    }

    /**
     * On first use, creates the forced-change fragment through the screen factory and makes this
     * its host2. Size: deviceType 3 scales to the screen, so a 1000 x 800 screen gives 800 x 480.
     * Other device types use 640 x 440. ActionTask mode 0 then shows the popover on the UI thread.
     */
    public final void showChangePwDialog() {
        ChangePasswordFragment changePasswordFragment = this.changePasswordFragment;
        if (changePasswordFragment == null) {
            if (changePasswordFragment == null) {
                this.changePasswordFragment = (ChangePasswordFragment) this.appContext.screenFactory.create(ScreenType.ChangePassword, ViewMode.ForceChgPW, true);
            }
            this.changePasswordFragment.host2 = this;
        }
        AppConfig appConfig = this.appConfig;
        boolean scaled = appConfig.deviceType == 3;
        int width = scaled ? (int) (appConfig.screenWidth * 0.8d) : 640;
        int height = scaled ? (int) (appConfig.screenHeight * 0.6d) : 440;
        Activity activity = this.activity;
        UiUtil.runOnUiThread(new ActionTask(this, width, height, 0), activity);
    }

    /** Drops what this screen shows over itself (dialogs and the popup) when the workspace layout is reset. */
    public final void clearStack() {
        dismissDialogs(false);
        dismissPopup();
    }

    /**
     * With delegateNavigation set, the listener is asked to dismiss this fragment. Otherwise a
     * DispatchRunnable built with 26 is posted, but only while popupFragment is not null.
     */
    public final void dismissPopup() {
        if (delegateNavigation) {
            FragmentListener fragmentListener = this.listener;
            if (fragmentListener != null) {
                fragmentListener.dismissFragment(this);
            }
            return;
        }
        if (this.popupFragment == null) {
            return;
        }
        UiUtil.post(new DispatchRunnable(26, this));
    }

    /** Opens a page of the broker's site in the browser; source is the view that asked. */
    public void openUrl(String url, View source) {
        // Falls back to AppContext.instance when D1 has not set appContext yet. Nothing opens if
        // both are null.
        AppContext app = this.appContext != null ? this.appContext : AppContext.instance;
        if (app != null) {
            app.openUrl(url);
        }
    }

    /**
     * With delegateNavigation set, the fragment travels as the tag of a new OrderRecord to
     * listener.showScreen in Popup mode. Otherwise only a non-null fragment is handled, and only
     * while popupFragment is null. showBusy(null, false) is posted first, then a UiUpdateTask
     * built with 13.
     */
    public final void showPopup(androidx.fragment.app.Fragment fragment) {
        if (delegateNavigation) {
            OrderRecord orderRecord = new OrderRecord();
            orderRecord.tag = fragment;
            PresentMode presentMode = PresentMode.Popup;
            FragmentListener fragmentListener = this.listener;
            if (fragmentListener != null) {
                fragmentListener.showScreen(presentMode, orderRecord);
            }
            return;
        }
        if (fragment != null && this.popupFragment == null) {
            showBusy(null, false);
            UiUtil.post(new UiUpdateTask(this, fragment, 13));
        }
    }

    @Override
    public void onOtpResult(OtpFragment otpFragment, String str, Boolean bool) {
        this.lastMessage = str;
        if (str == null) {
            FragmentListener fragmentListener = this.listener;
            if (fragmentListener != null) {
                fragmentListener.onOtpCancelled();
            }
        }
    }

    @Override
    public final void onEditStarted(CustEditText custEditText) {
    }

    @Override
    public final void onTextChanged(CustEditText custEditText, String str) {
    }

    @Override
    public View F1(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return super.F1(layoutInflater, viewGroup);
    }

    @Override
    public void G1() {
        this.E = true;
    }

    @Override
    public void I1() {
        this.E = true;
    }

    @Override
    public final void onEditDone(CustEditText custEditText) {
        if (custEditText == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) this.appContext.getSystemService("input_method");
        if (inputMethodManager.isAcceptingText()) {
            inputMethodManager.hideSoftInputFromWindow(custEditText.getWindowToken(), 0);
        }
    }

    @Override
    public void O1() {
        this.E = true;
    }

    @Override
    public void P1(View view, Bundle bundle) {
        showBusy(null, false);
        this.childFragmentManager = getChildFragmentManager();
        // The login id and password fields of the layout, cleared together on logout.
        View idView = view != null ? view.findViewById(app.res.ViewIds.edit_LoginID) : null;
        this.loginIdText = idView instanceof android.widget.TextView ? (android.widget.TextView) idView : null;
        View pwView = view != null ? view.findViewById(app.res.ViewIds.edit_Password) : null;
        this.passwordText = pwView instanceof android.widget.TextView ? (android.widget.TextView) pwView : null;
    }

    /** The login id and password fields of the screen's layout (null when it has none). */
    public android.widget.TextView loginIdText;
    public android.widget.TextView passwordText;

    @Override
    public final void onPopoverDismissed(PopoverDialog popoverDialog) {
        androidx.fragment.app.Fragment contentFragment;
        if (popoverDialog == null || popoverDialog != this.popoverDialog || (contentFragment = popoverDialog.contentFragment) == null) {
            return;
        }
        if (contentFragment == this.changePasswordFragment) {
            FragmentListener fragmentListener = this.listener;
            if (fragmentListener != null) {
                fragmentListener.onChangePasswordClosed(false);
            }
        } else {
            OtpFragment otpFragment = this.otpFragment;
            if (contentFragment == otpFragment) {
                onOtpResult(otpFragment, null, Boolean.FALSE);
            }
        }
    }

    /**
     * L1 calls this. unregisterSettingsListener undoes the same two field listeners and the
     * events.
     */
    public void registerSettingsListener() {
        DataSource settings = this.appConfig;
        settings.addListener(this, QuoteField.CurrLang);
        settings.addListener(this, QuoteField.CurrTheme);
        registerEvents();
    }

    public final void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) this.appContext.getSystemService("input_method");
        if (inputMethodManager.isAcceptingText()) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The short form: it passes a null remark, which becomes the empty string, and drops the
     * boolean result.
     */
    public final void loginWithCredentials(String loginId, String password, String passcode, boolean saveLoginId, boolean savePassword, boolean biometricLogin, boolean autoLogin) {
        loginWithCredentialsFull(loginId, password, passcode, saveLoginId, savePassword, biometricLogin, autoLogin, null);
    }

    /**
     * For example, an empty loginId shows the missing-login alert and returns false. A true result
     * only means the request was built, because it is still returned when no listener exists to
     * receive it.
     */
    public final boolean loginWithCredentialsFull(String loginId, String password, String passcode, boolean saveLoginId, boolean savePassword, boolean biometricLogin, boolean autoLogin, String remark) {
        // When f_2.isNullOrEmpty holds for the id or password, an alert is shown, false is returned and the
        // listener is not called.
        if (android.support.v4.media.f_2.isNullOrEmpty(loginId) || android.support.v4.media.f_2.isNullOrEmpty(password)) {
            AlertHelper.showAlert("", UiUtil.getString(StringIds.MSG_LOGIN_MISSING));
            return false;
        }
        LoginInfo loginInfo = new LoginInfo(loginId);
        loginInfo.password = password;
        loginInfo.passcode = passcode;
        loginInfo.saveLoginId = saveLoginId;
        loginInfo.savePassword = savePassword;
        loginInfo.biometricLogin = biometricLogin;
        loginInfo.autoLogin = autoLogin;
        // When f_2.isNullOrEmpty holds for the remark, an empty string is sent instead.
        loginInfo.remark = android.support.v4.media.f_2.isNullOrEmpty(remark) ? "" : remark;
        FragmentListener fragmentListener = this.listener;
        if (fragmentListener != null) {
            fragmentListener.requestLogin(this, loginInfo);
        }
        return true;
    }

    /**
     * Login of the broker (workspace) login screens: the OTP code and the device go with the
     * credentials, and registerDevice asks the server to remember this device. Like the other
     * form it alerts and returns false when the id or password is missing.
     */
    public final boolean loginWithCredentialsFull(String userId, String password, String authCode, String deviceId, String deviceName, String deviceType, Boolean registerDevice, String brokerId) {
        if (android.support.v4.media.f_2.isNullOrEmpty(userId) || android.support.v4.media.f_2.isNullOrEmpty(password)) {
            AlertHelper.showAlert("", UiUtil.getString(StringIds.MSG_LOGIN_MISSING));
            return false;
        }
        LoginInfo loginInfo = new LoginInfo(userId);
        loginInfo.userId = userId;
        loginInfo.password = password;
        loginInfo.passcode = authCode;
        loginInfo.authCode = authCode;
        loginInfo.deviceId = deviceId;
        loginInfo.deviceName = deviceName;
        loginInfo.deviceType = deviceType;
        // authCode fills both passcode and authCode above. A null registerDevice counts as false
        // here.
        loginInfo.registerDevice = Boolean.TRUE.equals(registerDevice);
        loginInfo.brokerId = brokerId;
        loginInfo.remark = "";
        FragmentListener fragmentListener = this.listener;
        if (fragmentListener != null) {
            fragmentListener.requestLogin(this, loginInfo);
        }
        return true;
    }

    public void onLoginResult(String str, String str2) {
        showLoginError(str, str2);
    }

    /** A refused login: the server's text is shown under the login-failed title. */
    @Override
    public void showLoginError(String message, String details) {
        // The string passed as details goes in the position before message in the AlertHelper.show
        // call.
        AlertHelper.show(UiUtil.getString(StringIds.MSG_LOGIN_FAIL), details, message, true);
    }

    public void onLoginCancelled() {
    }

    /** The fingerprint prompt accepted the user: logs in with the stored credentials. */
    public void onBiometricSuccess() {
        // The chain runs onBiometricSuccess, then onBiometricLogin, then onLoginCancelled, which
        // is empty here. A successful prompt therefore does nothing unless a subclass overrides
        // one of these.
        onBiometricLogin();
    }

    /**
     * Logs in with the credentials stored for fingerprint login (the login screens do it; the
     * equity login's is its onLoginCancelled).
     */
    public void onBiometricLogin() {
        onLoginCancelled();
    }

    public void onLastFieldReached(View view) {
    }

    public void onAccountLoaded(Language language) {
        applyLabels(language);
    }

    public void onLoginInfo(BrokerInfo brokerInfo) {
        updateBroker(brokerInfo);
    }

    public void onSettingLoaded(ColorTheme colorTheme) {
        applyTheme(colorTheme);
    }

    @Override
    public void onDataChanged(DataSource dataSource, QuoteField quoteField) {
        if (dataSource instanceof AppConfig) {
            AppConfig appConfig = (AppConfig) dataSource;
            int ordinal = quoteField.ordinal();
            if (ordinal == 4) {
                UiUtil.runOnUiThread(new androidx.fragment.app.i_2(this, appConfig, 4), this.activity);
            } else {
                if (ordinal != 5) {
                    return;
                }
                UiUtil.runOnUiThread(new androidx.fragment.app.j_2(this, appConfig, 2), this.activity);
            }
        } else {
            // The session's fields go to the login screens' handler of them.
            onSettingChanged(dataSource, quoteField);
        }
    }

    /**
     * deviceType 3 sizes the popover at 80% of the screen on each side, so 1000 x 800 gives 800 x
     * 640, with no anchor and no source view. Other device types use 840 x 560, anchored left of
     * view. Each call builds a new WebPageView that replaces the current one, unless activity is
     * null, in which case nothing opens.
     */
    public final void openLoginDialog(String str, View view) {
        PopoverAnchor anchor = PopoverAnchor.Left;
        // When f_2.isNullOrEmpty holds for the address, nothing is opened.
        if (android.support.v4.media.f_2.isNullOrEmpty(str)) {
            return;
        }
        AppConfig appConfig = this.appConfig;
        boolean scaled = appConfig.deviceType == 3;
        if (scaled) {
            anchor = PopoverAnchor.None;
        }
        PopoverAnchor popoverAnchor = anchor;
        int width = scaled ? (int) (appConfig.screenWidth * 0.8d) : 840;
        int height = scaled ? (int) (appConfig.screenHeight * 0.8d) : 560;
        if (scaled) {
            view = null;
        }
        Activity activity = this.activity;
        if (activity == null) {
            return;
        }
        WebPageView webPageView = new WebPageView(activity);
        this.webPageView = webPageView;
        webPageView.loadUrl(str);
        UiUtil.runOnUiThread(new PopupTask(this, view, width, height, popoverAnchor), this.activity);
    }

    public void onPostLogin() {
    }

    @Override
    public final void onClearText(CustEditText custEditText) {
        if (custEditText == null) {
            return;
        }
        custEditText.requestEditFocus();
        custEditText.setText("");
    }

    public void unregisterSettingsListener() {
        DataSource settings = this.appConfig;
        settings.removeListener(this, QuoteField.CurrLang);
        settings.removeListener(this, QuoteField.CurrTheme);
        unregisterEvents();
    }

    /**
     * Every call is handed to UiUtil.runOnUiThread as a ViewUpdateTaskRunner carrying z10 and str.
     * The callers shown here pass null and false.
     */
    public final void showBusy(String str, boolean z10) {
        UiUtil.runOnUiThread(new ViewUpdateTaskRunner(this, z10, str), this.activity);
    }

  /** The broker's login domain: the host of its login info and ready-settings pages. */
  public final ServerConfig loginDomain = ServerConfig.getInstance();
}
