/*
 * Runs the equity login screen: it inflates one of two layouts depending on isPopupMode, applies
 * theme colors and localized labels, and sends typed or stored credentials to
 * loginWithCredentials. While the fragment is resumed it listens to three fields of the trade
 * session state. Changes arrive in onSettingChanged and are routed to updateLoginState or
 * updateBiometricVisibility, which show the busy indicator, the OTP dialog or the change-password
 * dialog. Four dialog fragments are created once in onViewCreated with this fragment as their
 * navigator, and onLayoutSelected decides what happens when each one closes. Text typed before a
 * pause is kept in savedUserId and savedPassword and written back on resume by
 * fillSavedCredentials.
 */
package app.login2;

import android.net.Uri;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.f_2;
import android.support.v4.media.session.h_2;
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

import app.alert.AlertHelper;
import app.browser.BrowserFragment;
import app.settings2.AppConfig;
import app.core.LoginActions;
import app.core.ScreenFactory;
import app.core.SessionManager;
import app.data2.ColorTheme;
import app.data2.ConnectionState;
import app.data2.QuoteField;
import app.data2.ScreenId;
import app.data2.ScreenType;
import app.data2.ViewMode;
import app.lang.Language;
import app.login.LoginFragment;
import app.login.ViewEventListener;
import app.login.WorkspaceFragment;
import app.order.OrderRecord;
import app.order.ui2.ClickDispatcher;
import app.order.ui2.StateToggleTask;
import app.quote3.ActionClickListener;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.settings2.TradeSessionState;
import app.text.UiUtil;
import app.ui.click.ClickHandler;
import app.ui.click.RoutedClickListener;
import app.ui.click.VisibilityUpdater;
import app.ui4.RunnableDispatcher;
import app.ui5.ViewClickListener;
import app.ui6.DataSource;

import java.util.Date;

public class LoginFragment2 extends LoginFragment implements StringResultListener, ViewEventListener
{
	/**
	 * Passed as the selector for the back and login buttons' listeners; the biometric row and the
	 * show-password button pass 1 to the same listener classes instead.
	 */
	public static final int DEFAULT_FLAG = 0;

	/**
	 * Each dialog is compared by identity in onLayoutSelected to decide how the closing screen is
	 * handled.
	 */
	public BrowserFragment infoDialog = null;
	public OtpFragment loginDialog = null;
	public ChangePasswordFragment changePwdDialog = null;
	public ForgotPasswordFragment forgotPwdDialog = null;

	/**
	 * Set by onResult and passed to every loginWithCredentials call. It is cleared when the OTP
	 * dialog closes, when the state switch reaches ordinal 8, and before the biometric login.
	 */
	public String sessionToken = null;
	/**
	 * When true, onSettingLoaded picks the masked password input variation; when false, the
	 * visible one. VisibilityUpdater receives the opposite value.
	 */
	public boolean passwordVisible = true;
	/**
	 * Holds field text captured in onPause, or the token pair copied in by onLoginCancelled;
	 * fillSavedCredentials writes these back into the fields.
	 */
	public String savedUserId = null;
	public String savedPassword = null;

	public final LoginViews views = new LoginViews();

	/**
	 * Clears each dialog's navigator, and the OTP dialog's pendingSession, so that none still
	 * refers to this fragment, then drops the dialog references.
	 */
	@Override
	public final void finalize() throws Throwable
	{
		super.finalize();
		if (infoDialog != null)
		{
			infoDialog.navigator = null;
			infoDialog = null;
		}
		if (loginDialog != null)
		{
			loginDialog.navigator = null;
			loginDialog.pendingSession = null;
			loginDialog = null;
		}
		if (changePwdDialog != null)
		{
			changePwdDialog.navigator = null;
			changePwdDialog = null;
		}
		if (forgotPwdDialog != null)
		{
			forgotPwdDialog.navigator = null;
			forgotPwdDialog = null;
		}
	}

	@Override
	public final void onStart()
	{
		super.onStart();
	}

	/**
	 * The reset button follows AppConfig.resetPwdEnabled on every resume. updateLoginState is
	 * called directly with the current cfgOrderStatus because the listeners are removed while
	 * paused, so a state change during the pause produced no callback.
	 */
	@Override
	public final void onResume()
	{
		super.onResume();

		if (views.resetPwdButton != null) {
			views.resetPwdButton.setVisibility(AppConfig.resetPwdEnabled ? View.VISIBLE : View.GONE);
		}
		updateBiometricVisibility();
		UiUtil.runOnUi(new androidx.emoji2.text.w_2(20, this));
		fillSavedCredentials();

		TradeSessionState _preferences = preferences;
		_preferences.addListener(this, QuoteField.TradeReqStatus);
		_preferences.addListener(this, QuoteField.CfgTradeStatus);
		_preferences.addListener(this, QuoteField.IsNeedBiometric);
		updateLoginState(_preferences.cfgOrderStatus);
	}
	
	/**
	 * The field text is captured here so the next onResume can restore it. The three removals
	 * mirror the three registrations in onResume and must stay paired with them.
	 */
	@Override
	public final void onPause()
	{
		super.onPause();

		if (views.loginIdField != null) {
			savedUserId = views.loginIdField.getText().toString();
		}
		if (views.passwordField != null) {
			savedPassword = views.passwordField.getText().toString();
		}

		TradeSessionState _preferences = preferences;
		_preferences.removeListener(this, QuoteField.TradeReqStatus);
		_preferences.removeListener(this, QuoteField.CfgTradeStatus);
		_preferences.removeListener(this, QuoteField.IsNeedBiometric);
	}

	@Override
	public final void onStop()
	{
		initialized = true;
	}

	@Override
	public final void onDestroy()
	{
		initialized = true;
	}

	@Override
	public final void onDestroyView()
	{
		super.onDestroyView();
	}

	@Override
	public final void onDetach()
	{
		initialized = true;
	}

	/**
	 * The chosen layout's root is stored in baseViews.rootView, which onSettingLoaded colors and
	 * which showLoginDialog and onCancelClick post tasks to. Any id that findViewById does not
	 * find leaves its LoginViews field null, which is why most later uses check for null.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container)
	{
		boolean isPopup = isPopupMode;
		int layoutId = (isPopup)? LayoutIds.mx_equity_login_view_ctrl : LayoutIds.equity_login_view_ctrl;
		View view = inflater.inflate(layoutId, container, false);
		baseViews.rootView = (ViewGroup)view;

		CustImageButton backButton = (CustImageButton) view.findViewById(ViewIds.btn_Back);
		
		LoginViews views = this.views;
		views.backButton = backButton;
		views.loginIdField = (EditText) view.findViewById(ViewIds.txt_EditID);
		views.passwordField = (EditText) view.findViewById(ViewIds.txt_EditPwd);
		views.loginButton = (Button) view.findViewById(ViewIds.btn_Login);
		views.openAccountButton = (Button) view.findViewById(ViewIds.btn_OpenAccount);
		views.resetPwdButton = (Button) view.findViewById(ViewIds.btn_ResetPwd);
		views.disclaimerButton = (Button) view.findViewById(ViewIds.btn_Disclaimer);
		views.contactButton = (Button) view.findViewById(ViewIds.btn_Contact);
		views.regTokenButton = (Button) view.findViewById(ViewIds.btn_RegToken);
		views.biometricLayout = (LinearLayout) view.findViewById(ViewIds.btn_Biometric);
		views.biometricLabel = (TextView) view.findViewById(ViewIds.lbl_Biometric);

		@SuppressWarnings("unused")
		ImageView biometricImage = (ImageView) view.findViewById(ViewIds.img_Biometric);

		views.separatorView = view.findViewById(ViewIds.viewSep);
		views.titleTopImage = (ImageView) view.findViewById(ViewIds.imgTitleTop);
		views.sepHeadImage = (ImageView) view.findViewById(ViewIds.imgView_imgSep);
		views.titleLayout = (RelativeLayout) view.findViewById(ViewIds.viewTitle);
		views.titleText = (TextView) view.findViewById(ViewIds.txt_Title);

		@SuppressWarnings("unused")
		ImageView titleIcon = (ImageView) view.findViewById(ViewIds.imgIcon);
		
		views.loginIdIcon = (ImageView) view.findViewById(ViewIds.imgLoginID);
		views.pwdIcon = (ImageView) view.findViewById(ViewIds.imgPwd);
		views.loginIdLayout = (RelativeLayout) view.findViewById(ViewIds.viewLoginID);
		views.pwdLayout = (RelativeLayout) view.findViewById(ViewIds.viewPwd);
		views.loginIdLabel = (TextView) view.findViewById(ViewIds.lblLoginID);
		views.pwdLabel = (TextView) view.findViewById(ViewIds.lblPwd);
		views.showPwdButton = (ImageButton) view.findViewById(ViewIds.btnPwd);

		return view;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		LoginViews views = this.views;

		if (views.backButton != null)
		{
			// Each control gets its own listener instance; the integer given with this picks which
			// handler that listener runs.
			views.backButton.setOnClickListener(new ResetClickListener(this, DEFAULT_FLAG));
		}
		if (views.loginButton != null)
		{
			views.loginButton.setOnClickListener(new LoginClickListener(this, DEFAULT_FLAG));
		}
		if (views.openAccountButton != null)
		{
			views.openAccountButton.setOnClickListener(new RoutedClickListener(12, this));
		}
		if (views.resetPwdButton != null)
		{
			views.resetPwdButton.setOnClickListener(new ViewClickListener(13, this));
		}
		if (views.disclaimerButton != null)
		{
			views.disclaimerButton.setOnClickListener(new ClickDispatcher(17, this));
		}
		if (views.contactButton != null)
		{
			views.contactButton.setOnClickListener(new ClickHandler(19, this));
		}
		if (views.regTokenButton != null)
		{
			views.regTokenButton.setOnClickListener(new ActionClickListener(16, this));
		}
		if (views.biometricLayout != null)
		{
			views.biometricLayout.setOnClickListener(new ResetClickListener(this, 1));
		}
		if (views.showPwdButton != null)
		{
			views.showPwdButton.setOnClickListener(new LoginClickListener(this, 1));
		}

		// Each dialog is built only while its field is null, so recreating the view reuses the
		// same dialog objects and their navigator links.
		if (this.infoDialog == null)
		{
			BrowserFragment fragment = new BrowserFragment();
			this.infoDialog = fragment;
			fragment.navigator = this;
		}

		if (this.loginDialog == null)
		{
			OtpFragment frag = new OtpFragment();
			loginDialog = frag;
			frag.navigator = this;
			frag.pendingSession = this;
		}

		if (this.changePwdDialog == null) {
			ScreenType scrType = ScreenType.ChangePassword;
			// The factory result is cast, so for these screen types it must return a
			// ChangePasswordFragment here and a ForgotPasswordFragment below, or a
			// ClassCastException is thrown.
			ChangePasswordFragment fragment = (ChangePasswordFragment) ScreenFactory.createScreen(scrType, ViewMode.None, true);
			this.changePwdDialog = fragment;
			fragment.navigator = this;
		}

		if (this.forgotPwdDialog == null) {
			ScreenType scrType = ScreenType.ForgotPassword;
			ForgotPasswordFragment fragment = (ForgotPasswordFragment) ScreenFactory.createScreen(scrType, ViewMode.None, true);
			this.forgotPwdDialog = fragment;
			fragment.navigator = this;
		}

		// Popup mode rounds both input rows with an 8 dp radius converted to pixels.
		if (isPopupMode) {
			float radius8 = UiUtil.dpToPx(8);
			h_2.setCornerRadius(views.loginIdLayout, radius8);
			h_2.setCornerRadius(views.pwdLayout, radius8);
		}
	}

	/**
	 * Reapplies every themed color and image from ColorIds, so it can run again whenever the theme
	 * changes. It also resets the password input type from passwordVisible.
	 */
	@Override
	public final void onSettingLoaded(ColorTheme newTheme)
	{
		ViewGroup layout = baseViews.rootView;
		if (layout != null) {
			layout.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_APPLICATION));
		}

		LoginViews views = this.views;

		if (views.separatorView != null) {
			views.separatorView.setBackgroundColor(UiUtil.getColor(ColorIds.BDCOLOR_SEP_DEF));
		}

		if (views.titleTopImage != null) {
			views.titleTopImage.setImageResource(UiUtil.getDrawableRes(ColorIds.IMG_BG_TITLE_TOP));
		}

		// The title gets a plain color in popup mode and a drawable background in the full layout.
		if (views.titleLayout != null) {
			if (isPopupMode) {
				views.titleLayout.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_VIEW_TOP));
			}
			else {
				views.titleLayout.setBackgroundResource(UiUtil.getDrawableRes(ColorIds.IMG_BG_TITLE));
			}
		}

		if (views.sepHeadImage != null) {
			views.sepHeadImage.setImageResource(UiUtil.getDrawableRes(ColorIds.IMG_BG_SEP_HEAD));
		}

		int textColor = UiUtil.getColor(ColorIds.FGCOLOR_EDIT_TITLE);
		if (views.loginIdLabel != null) {
			views.loginIdLabel.setTextColor(textColor);
		}
		if (views.pwdLabel != null) {
			views.pwdLabel.setTextColor(textColor);
		}

		if (views.loginIdIcon != null) {
			views.loginIdIcon.setImageResource(UiUtil.getDrawableRes(ColorIds.IMG_IC_PERSON));
		}
		if (views.pwdIcon != null) {
			views.pwdIcon.setImageResource(UiUtil.getDrawableRes(ColorIds.IMG_IC_LOCK));
		}

		int bdColor = UiUtil.getColor(ColorIds.BDCOLOR_EDIT_DEF);
		int border2 = UiUtil.dpToPx(2);
		h_2.setBorder(views.loginIdLayout, border2, bdColor);
		h_2.setBorder(views.pwdLayout, border2, bdColor);

		// Popup mode only: the input text and hint colors change, and the two main buttons become
		// pill-shaped with a 100 dp radius and separate normal and pressed colors.
		if (isPopupMode)
		{
			textColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_DEF);
			int hintColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL_SUB);
			if (views.loginIdField != null) {
				views.loginIdField.setTextColor(textColor);
				views.loginIdField.setHintTextColor(hintColor);
			}
			if (views.passwordField != null) {
				views.passwordField.setTextColor(textColor);
				views.passwordField.setHintTextColor(hintColor);
			}

			// rounded buttons with a normal (1) and a pressed (2) background color
			float radius100 = UiUtil.dpToPx(100);
			if (views.loginButton != null) {
				views.loginButton.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_BTN_DEF));
				h_2.setCornerRadius(views.loginButton, radius100);
				h_2.setStateBackgroundColor(views.loginButton, UiUtil.getColor(ColorIds.BGCOLOR_BTN_LOGIN), 1);
				h_2.setStateBackgroundColor(views.loginButton, UiUtil.getColor(ColorIds.BGCOLOR_PANEL_H), 2);
			}

			if (views.openAccountButton != null) {
				views.openAccountButton.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_BTN_CANCEL));
				h_2.setCornerRadius(views.openAccountButton, radius100);
				h_2.setBorder(views.openAccountButton, UiUtil.dpToPx(2), UiUtil.getColor(ColorIds.BDCOLOR_BTN_CANCEL));
				h_2.setStateBackgroundColor(views.openAccountButton, UiUtil.getColor(ColorIds.BGCOLOR_BTN_CANCEL), 1);
				h_2.setStateBackgroundColor(views.openAccountButton, UiUtil.getColor(ColorIds.BGCOLOR_BTN_CANCEL_H), 2);
			}
		}

		// The link-style buttons use FGCOLOR_TEXT_VAL, or FGCOLOR_BTN_CANCEL in popup mode; null
		// entries in the array are skipped.
		textColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);
		if (isPopupMode) {
			textColor = UiUtil.getColor(ColorIds.FGCOLOR_BTN_CANCEL);
		}

		TextView[] textArr1 = {views.resetPwdButton, views.contactButton, views.disclaimerButton, views.regTokenButton};
		for (TextView v : textArr1) {
			if (v == null) {
				continue;
			}
			v.setTextColor(textColor);
		}

		updateHints();

		// Example: with passwordVisible true the type is TYPE_TEXT_VARIATION_PASSWORD |
		// NO_SUGGESTIONS | CLASS_TEXT, which masks the text; with false the visible-password
		// variation is used. Both values keep suggestions off.
		int passwordType = (passwordVisible ? InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
				| InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT;

		if (views.passwordField != null) {
			views.passwordField.setInputType(passwordType);
		}

		boolean visibleStatus = !passwordVisible;

		// Runs the update with mode 4 through runOnUi rather than changing the view directly.
		UiUtil.runOnUi(new VisibilityUpdater(this, visibleStatus, 4));
	}

	/**
	 * Called from both onSettingLoaded and onAccountLoaded so the hints follow the current string
	 * resources.
	 */
	public final void updateHints()
	{
		LoginViews views = this.views;
		if (views.loginIdField != null) {
			views.loginIdField.setHint(UiUtil.getString(StringIds.LBL_USER_ID));
		}
		if (views.passwordField != null) {
			views.passwordField.setHint(UiUtil.getString(StringIds.LBL_PASSWORD));
		}
	}

	@Override
	public final void onQuoteUpdate(ScreenId screenId, OrderRecord record)
	{
	}

	@Override
	public final void onVisibilityChanged(boolean isVisible)
	{
	}

	/**
	 * Prefers the values captured in onPause. Only when both pass the isNullOrEmpty check, the
	 * state is WaitOTP and a token pair exists, does it use tradeTokenA and tradeTokenB. Example:
	 * the fields were empty at pause and the state is WaitOTP, so the ID field receives
	 * tradeTokenA and the password field tradeTokenB. If only one saved value has text, both saved
	 * values are used as they are.
	 */
	public final void fillSavedCredentials()
	{
		String userId = savedUserId;
		String password = savedPassword;
		if (f_2.isNullOrEmpty(userId) && f_2.isNullOrEmpty(password))
		{
			TradeSessionState _preferences = preferences;
			ConnectionState cfgTradeStatus = _preferences.cfgOrderStatus;

			boolean hasTokenPair = _preferences.hasTradeTokenPair();
			if (hasTokenPair && cfgTradeStatus == ConnectionState.WaitOTP)
			{
				userId = _preferences.tradeTokenA;
				password = _preferences.tradeTokenB;
			}
		}

		// The user ID goes in as the task's text and the password as its other value; mode 0
		// writes a null as empty text.
		UiUtil.runOnUi(new UiUpdateTask(0, userId, this, password));
	}

	/**
	 * When fromCancel is true, the OTP dialog's savedPassword is dropped first. Hiding does not
	 * act immediately: it posts StatusUpdateTask mode 1 to the root view, and nothing is posted
	 * while the root view is null.
	 */
	public final void showLoginDialog(boolean isVisible, boolean fromCancel)
	{
		OtpFragment frag = loginDialog;
		if (frag == null) {
			return;
		}

		if (fromCancel) {
			frag.savedPassword = null;
		}

		if (isVisible) {
			showPopup(frag);
		}
		else {
			ViewGroup layout = baseViews.rootView;
			if (layout != null) {
				layout.post(new StatusUpdateTask(this, 1));
			}
		}
	}

	@Override
	public final void onLoginResult(String result1, String result2) {
		AlertHelper.show(UiUtil.getString(StringIds.MSG_LOGIN_FAIL), result2, result1, true);
	}

	/**
	 * A biometric login needs fingerprintA to be non-empty, a token pair to exist, and
	 * fingerprintA to equal tradeTokenA. Example: if fingerprintA equals tradeTokenA, the tokens
	 * are copied into the saved fields, shown, and sent with every flag false; otherwise the
	 * not-registered error is shown.
	 */
	@Override
	public final void onLoginCancelled()
	{
		TradeSessionState _preferences = preferences;
		boolean hasTokenPair = _preferences.hasTradeTokenPair();
		String fingerprint = _preferences.fingerprintA;
		String tokenA = _preferences.tradeTokenA;
		String tokenB = _preferences.tradeTokenB;

		boolean hasBio = !f_2.isNullOrEmpty(fingerprint) && hasTokenPair && fingerprint.equals(tokenA);
		if (hasBio)
		{
			savedUserId = tokenA;
			savedPassword = tokenB;
			sessionToken = null;

			fillSavedCredentials();

			loginWithCredentials(savedUserId, savedPassword, sessionToken, false, false, false, false);
		}
		else
		{
			AlertHelper.showError(UiUtil.getString(StringIds.LBL_BIOMETRIC_NOT_REG));
		}
	}

	@Override
	public final void onLoginComplete() {
	}

	/**
	 * A non-null value both stores the token and triggers the same login as finishing the last
	 * field, with the login button as the view; null only clears the token.
	 */
	@Override
	public final void onResult(String s)
	{
		sessionToken = s;
		if (s != null)
		{
			onLastFieldReached(views.loginButton);
		}
	}

	/**
	 * Reads the live field text rather than the saved values and sends the current sessionToken.
	 * Its flag pattern of true, false, true, false differs from the all-false biometric call.
	 */
	@Override
	public final void onLastFieldReached(View view)
	{
		hideKeyboard(view);
		LoginViews views = this.views;
		loginWithCredentials(views.loginIdField.getText().toString(), views.passwordField.getText().toString(), sessionToken, true, false, true, false);
	}

	/**
	 * Reapplies every localized label and then the hints when the language changes.
	 */
	@Override
	public final void onAccountLoaded(Language newLang)
	{
		LoginViews views = this.views;
		if (views.titleText != null) {
			views.titleText.setText(UiUtil.getString(StringIds.LBL_ACCOUNT_EQUITY));
		}
		if (views.loginButton != null) {
			views.loginButton.setText(UiUtil.getString(StringIds.BTN_LOGIN));
		}
		if (views.openAccountButton != null) {
			views.openAccountButton.setText(UiUtil.getString(StringIds.TT_MENU_OPEN_ACCOUNT));
		}
		if (views.resetPwdButton != null) {
			views.resetPwdButton.setText(UiUtil.getString(StringIds.BTN_FORGOT_PW));
		}
		if (views.disclaimerButton != null) {
			views.disclaimerButton.setText(UiUtil.getString(StringIds.LBL_DISCLAIMER));
		}
		if (views.contactButton != null) {
			views.contactButton.setText(UiUtil.getString(StringIds.LBL_CONTACT));
		}
		if (views.biometricLabel != null) {
			views.biometricLabel.setText(UiUtil.getString(StringIds.LBL_BIOMETRIC));
		}
		if (views.loginIdLabel != null) {
			views.loginIdLabel.setText(UiUtil.getString(StringIds.LBL_USER_ID));
		}
		if (views.pwdLabel != null) {
			views.pwdLabel.setText(UiUtil.getString(StringIds.LBL_PASSWORD));
		}

		updateHints();
	}

	@Override
	public final void onSettingLoadedTimeTick(Date date, boolean isSession)
	{
	}

	/**
	 * super runs first. Only TradeSessionState sources are handled, since the cast below depends
	 * on that.
	 */
	@Override
	public final void onSettingChanged(DataSource context, QuoteField field)
	{
		super.onSettingChanged(context, field);
		if (context == null || !(context instanceof TradeSessionState)) {
			return;
		}

		TradeSessionState _preferences = (TradeSessionState) context;
		// dispatch on the ordinal of the changed field
		switch (field.ordinal())
		{
		// The cases are QuoteField ordinals, so reordering or inserting enum constants changes
		// which branch runs.
		case 25:
			updateLoginState(_preferences.cfgOrderStatus);
			break;
		case 35:
			UiUtil.runOnUi(new androidx.emoji2.text.w_2(20, this));
			break;
		case 110:
			updateBiometricVisibility();
			break;
		default:
			break;
		}
	}

	/**
	 * The cases are ConnectionState ordinals and shift if that enum is reordered. Values without a
	 * case leave the screen unchanged.
	 */
	public final void updateLoginState(ConnectionState state)
	{
		// dispatch on the ordinal of the trade connection state
		switch (state.ordinal())
		{
		case 1:
		case 6:
			showBusy("", false);
			break;
		case 3:
		case 5:
			showBusy(UiUtil.getString(StringIds.LBL_PROCESS_LOGIN), true);
			break;
		// Clears the busy state. Outside popup mode it also hides the OTP dialog as a cancel,
		// which drops the dialog's saved password.
		case 4:
			showBusy("", false);
			if (isPopupMode) {
				break;
			}
			showLoginDialog(false, true);
			break;
		case 7:
			showBusy(null, false);
			showLoginDialog(true, false);
			break;
		// The session token is cleared before the change-password popup opens.
		case 8:
			sessionToken = null;
			showPopup(changePwdDialog);
			break;
		default:
			break;
		}
	}

	/**
	 * Uses the same fingerprint-matches-token test as onLoginCancelled, plus needsBiometric.
	 * Example: needsBiometric is true but fingerprintA differs from tradeTokenA, so false is sent
	 * to StateToggleTask mode 5.
	 */
	public final void updateBiometricVisibility()
	{
		TradeSessionState _preferences = preferences;
		boolean isNeedBiometric = _preferences.needsBiometric && !f_2.isNullOrEmpty(_preferences.fingerprintA) && _preferences.fingerprintA.equals(_preferences.tradeTokenA);

		UiUtil.runOnUi(new StateToggleTask(this, isNeedBiometric, 5));
	}

	/**
	 * The dialog is filled and shown first; the posted PostLoginTask mode 0 then sets its title on
	 * a later pass of the root view's queue.
	 */
	public final void onCancelClick(View v)
	{
		if (infoDialog != null)
		{
			infoDialog.onItemChanged(LoginActions.cancelAction(), false);
			showPopup(infoDialog);
			baseViews.rootView.post(new PostLoginTask(this, 0));
		}
	}

	public final void onContinueClick(View v)
	{
		if (infoDialog != null)
		{
			infoDialog.onItemChanged(LoginActions.continueAction(), false);
			showPopup(infoDialog);
			baseViews.rootView.post(new RunnableDispatcher(20, this));
		}
	}

	@Override
	public final void onInfoMessage(ScreenType screen, ViewMode flags, String info)
	{
	}

	@Override
	public final void onSessionClosed()
	{
	}

	/**
	 * Trace: the info dialog or the forgot-password dialog goes straight to dismissPopup. The
	 * change-password dialog first logs out if the state is ForceChgPW, then dismisses. The OTP
	 * dialog clears the token and hides itself without dismissPopup. Any other screen is ignored.
	 */
	@Override
	public final void onLayoutSelected(WorkspaceFragment newScreen)
	{
		if (newScreen != infoDialog)
		{
			if (newScreen == loginDialog)
			{
				sessionToken = null;
				showLoginDialog(false, true);
				return;
			}
			if (newScreen == changePwdDialog)
			{
				if (preferences.cfgOrderStatus == ConnectionState.ForceChgPW) {
					SessionManager.logout();
				}
			}
			else
			if (newScreen != forgotPwdDialog)
			{
				return;
			}
		}

		dismissPopup();
	}

	@Override
	public final void onBecomeVisible() {
	}

	/** The contact link: dials the broker's support number when the server gave one. */
	public final void handleClick(View v)
	{
		// Reads the shared instance rather than this fragment's preferences field. It returns
		// silently without a number or an activity, and ACTION_DIAL only opens the dialer with the
		// number filled in.
		String number = app.settings2.TradeSessionState.getInstance().supportNumber;
		if (number == null || number.length() == 0 || activity == null)
		{
			return;
		}
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}
}
