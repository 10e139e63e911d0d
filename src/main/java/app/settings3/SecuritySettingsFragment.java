/*
 * Drives a settings screen with rows for a password value, an alpha server switch, a
 * disable-numpad switch and an mtWeb value. F1 inflates the layout and stores every row's views in
 * the shared SettingsViews holder. P1 then attaches the text watcher, the switch click listeners
 * and the editor listener, and N1 fills the two text fields. L1 derives demoMode from the
 * connection mode and calls updateVisibility, which posts a VisibilityUpdater that decides which
 * rows show and how the switches are set.
 */
package app.settings3;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.callbacks.MultiClickListener;
import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.lang.Language;
import app.login.BaseFragment;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.settings2.AppConfig;
import app.text.UiUtil;
import app.ui4.PasswordTextWatcher;
import app.ui6.ClickRouter;
import app.ui6.DataSource;

public class SecuritySettingsFragment extends BaseFragment {
	public static final int defaultFlag = 0;

	/**
	 * Filled in F1; later callbacks read these fields, so they must run after it.
	 */
	public final SettingsViews views;
	/**
	 * True when settings.connMode is 2 or 3, refreshed in L1. PasswordEditorListener and
	 * updateVisibility both read it.
	 */
	public boolean demoMode;
	public final PasswordTextWatcher passwordTextWatcher;
	public final PasswordEditorListener passwordEditorListener;

	// region ("Constructor")
	public SecuritySettingsFragment() {
		this.views = new SettingsViews();

		this.demoMode = false;

		// text
		this.passwordTextWatcher = new PasswordTextWatcher(3, this);
		this.passwordEditorListener = new PasswordEditorListener(this);
	}
	/**
	 * The drawable must be a StateListDrawable or the cast throws. getCurrent picks the child for
	 * the view's present state, which is started only if it is an AnimationDrawable. A view
	 * without a drawable is left alone.
	 */
	public static void startAnimation(SecuritySettingsFragment ctrl, ImageView v) {
		if (v instanceof ImageView) {
			Drawable drawable = ((StateListDrawable) v.getDrawable());
			if (drawable == null) return;
			drawable = drawable.getCurrent();
			if (drawable instanceof AnimationDrawable) {
				((AnimationDrawable) drawable).start();
			}
		}
	}
	@Override public final void N1() {
		E = true;
		SettingsViews views = this.views;
		
		// password
		TextView passwordValue = views.passwordValue;
		String cfgDomain = this.preferences.cfgDomain;
		// Shows the configured domain, or an empty string when none is set.
		passwordValue.setText(cfgDomain == null ? "" : cfgDomain);
		
		// mtWeb
		TextView mtWebValue = views.mtWebValue;
		String value = this.logger.value;
		mtWebValue.setText(value != null ? value : "");
	}
	// endregion


	// region USER INTERFACE
	@Override public final void applyTheme(ColorTheme theme) {
		int color = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_CAP);
		SettingsViews views = this.views;
		setTextColorOnAny(views.passwordKey, color);
		setTextColorOnAny(views.alphaServerKey, color);
		setTextColorOnAny(views.disableNumPadKey, color);
		setTextColorOnAny(views.mtWebKey, color);

		color = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_CAP);
		setTextColorOnAny(views.passwordValue, color);
		setTextColorOnAny(views.mtWebValue, color);

		color = UiUtil.getColor(ColorIds.BDCOLOR_SETTING_SEPERATOR);
		setViewBackground(views.passwordSeparator, color);
		setViewBackground(views.alphaServerSeparator, color);
		setViewBackground(views.disableNumPadSeparator, color);
		setViewBackground(views.mtWebSeparator, color);

		int backColorId;
		EditText textView = views.passwordValue;
		backColorId = ColorIds.DRAW_EDIT_TEXT;
		if (textView != null && backColorId != Integer.MIN_VALUE) {
			// setting the background resets the padding, so it is restored afterwards
			int paddingLeft = textView.getPaddingLeft();
			int paddingRight = textView.getPaddingRight();
			int paddingTop = textView.getPaddingTop();
			int paddingBottom = textView.getPaddingBottom();
			textView.setBackgroundResource(UiUtil.getResourceId(backColorId));
			textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		}
		ImageView alphaServerSwitch = views.alphaServerSwitch;
		backColorId = ColorIds.DRAW_BTN_SWITCH_ON_OFF;
		// Both switches use the same themed on/off drawable.
		setImageResourceFromTheme(alphaServerSwitch, backColorId);
		setImageResourceFromTheme(views.disableNumPadSwitch, backColorId);
	}
	// endregion


	// region LIFECYCLE FRAGMENT
	@Override public final void D1(Context context) {
		super.D1(context);
		boolean instanceCheck = context instanceof Activity;
	}
	@Override public final void E1(Bundle savedInstanceState) {
		super.E1(savedInstanceState);
	}
	@Override public final View F1(LayoutInflater layoutInflater, ViewGroup viewGroup) {
		boolean newRoot = false;
		// The layout is inflated without attaching it to viewGroup.
		View mainView = layoutInflater.inflate(LayoutIds.setting_demomode_view_ctrl, viewGroup, newRoot);
		TextView passwordKey = (TextView) mainView.findViewById(ViewIds.textView_Password_Key);

		SettingsViews views = this.views;
		views.passwordKey = passwordKey;
		views.passwordValue = (EditText) mainView.findViewById(ViewIds.textView_Password_Value);
		views.passwordSeparator = mainView.findViewById(ViewIds.view_PasswordSeperator);

		views.alphaServerKey = (TextView) mainView.findViewById(ViewIds.textView_AlphaServer_Key);
		views.alphaServerSwitch = (ImageView) mainView.findViewById(ViewIds.switch_AlphaServer_Value);
		views.alphaServerSeparator = mainView.findViewById(ViewIds.view_AlphaServerSeperator);

		views.disableNumPadKey = (TextView) mainView.findViewById(ViewIds.textView_DisableNumPad_Key);
		views.disableNumPadSwitch = (ImageView) mainView.findViewById(ViewIds.switch_DisableNumPad_Value);
		views.disableNumPadSeparator = mainView.findViewById(ViewIds.view_DisableNumPadSeperator);

		views.mtWebKey = (TextView) mainView.findViewById(ViewIds.textView_MTWeb_Key);
		views.mtWebValue = (EditText) mainView.findViewById(ViewIds.textView_MTWeb_Value);
		views.mtWebSeparator = mainView.findViewById(ViewIds.view_MTWebSeperator);
		return mainView;
	}
	@Override public final void G1() {
		E = true;
	}
	@Override public final void H1() {
		E = true;
	}
	@Override public final void I1() {
		E = true;
	}
	@Override public final void K1() {
		super.K1();
	}
	@Override public final void L1() {
		super.L1();
		// connMode
		int mode = this.settings.connMode;
		
		// demoMode must be set before updateVisibility, which reads it to decide whether the alpha
		// server switch is activated.
		this.demoMode = 2 == mode || 3 == mode;
		this.updateVisibility();
	}
	@Override public final void O1() {
		E = true;
	}
	@Override public final void P1(View view, Bundle savedInstanceState) {		
		SettingsViews views = this.views;
		// Requires F1 to have bound every view used here.
		views.passwordValue.addTextChangedListener(this.passwordTextWatcher);
		views.alphaServerSwitch.setOnClickListener(new MultiClickListener(29, this));
		views.disableNumPadSwitch.setOnClickListener(new ClickRouter(27, this));
		views.mtWebValue.setOnEditorActionListener(this.passwordEditorListener);
		return;
	}
	// endregion


	// region LANGUAGE
	@Override public final void applyLanguage(Language language) {
		SettingsViews views = this.views;
		
		// passwordKey
		setTextFromResource(views.passwordKey, StringIds.LBL_PASSWORD);

		// alphaServerKey
		setTextFromResource(views.alphaServerKey, StringIds.LBL_ALPHA_SERVER);

		// disableNumPadKey
		setTextFromResource(views.disableNumPadKey, StringIds.LBL_DISABLE_NUMPAD);

		// mtWebKey
		setTextFromResource(views.mtWebKey, StringIds.LBL_MTWEB);
	}
	// endregion


	// region LOGIC
	public final void updateVisibility() {
		// Visibility uses settings.mode, while demoMode comes from connMode. Mode 2 or 3 shows the
		// alpha server row, and only mode 3 shows the numpad row. The alpha switch is activated
		// only in demo mode with a domain of "Safe" or "SafeDemo". For example, mode 3 with
		// connMode 2 and domain SafeDemo shows both rows with the switch on.
		int mode = this.settings.mode;
		int VISIBLE = (2 == mode || 3 == mode) ? View.VISIBLE : View.INVISIBLE;
		
		int SHOW_DISABLE_NUMPAD_SETTING = 3 == mode ? View.VISIBLE : View.INVISIBLE;

		UiUtil.post(new VisibilityUpdater(this, VISIBLE, ((!android.support.v4.media.f_2.isNullOrEmpty(this.preferences.cfgDomain) && this.preferences.cfgDomain.equals("Safe")) || this.isSafeDemo()) && this.demoMode, SHOW_DISABLE_NUMPAD_SETTING), this.activity);
	}
	/** The number pad switch may change only while its row is shown (mode 3, see updateVisibility). */
	public final boolean canSave() {
		return 3 == this.settings.mode;
	}

	/** Stores the switches and redraws the switch. */
	public final void saveSettings() {
		this.settings.saveSecuritySettings();
		if (this.views.disableNumPadSwitch != null) {
			this.views.disableNumPadSwitch.setActivated(this.settings.disableNumPad);
		}
	}

	/**
	 * This is an exact, case-sensitive match; a null or empty domain gives false.
	 */
	public final boolean isSafeDemo() {	
		return !android.support.v4.media.f_2.isNullOrEmpty(this.preferences.cfgDomain) && this.preferences.cfgDomain.equals("SafeDemo");
	}
	// endregion


	// region SETTING CHANGE LISTENER
	@Override public final void onStateChanged(DataSource settable, QuoteField element) {
		super.onStateChanged(settable, element);
		if (settable instanceof AppConfig) {
			element.ordinal();
		}
	}
	// endregion
}
