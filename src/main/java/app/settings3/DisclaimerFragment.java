/*
 * Shows a scrollable disclaimer whose text is looked up in the session map for the language stored
 * in the app settings. F1 inflates the layout and binds the text view, which N1, applyTheme and
 * applyLanguage then use, so F1 must have run before them. N1 and applyLanguage fill the same text
 * by the same lookup.
 */
package app.settings3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.lang.Language;
import app.login.BaseFragment;
import app.data2.ColorTheme;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.settings2.AppConfig;
import app.text.UiUtil;

public class DisclaimerFragment extends BaseFragment {
	/**
	 * Bound in F1 and null before that.
	 */
	public TextView disclaimerView;

	@Override public final void N1() {
		E = true;
		AppConfig settings = this.settings;
		
		Language language = settings.language;
		// Uses the configured language, so the text follows the settings.
		String lblDisclaimer = this.preferences.sessionMap.resolve(language);
		this.disclaimerView.setText(lblDisclaimer);
		return; 
	}


	// region USER INTERFACE
	@Override public final void applyTheme(ColorTheme theme) {
		TextView disclaimerView = this.disclaimerView;
		int color = ColorIds.FGCOLOR_SETTING_CONTENT;
		// The color id is applied only when it is neither Integer.MIN_VALUE nor 0.
		if ((color != Integer.MIN_VALUE) && (color != 0)) {
			color = UiUtil.getColor(color);
			setTextColorOnAny(disclaimerView, color);
		}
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
	@SuppressLint("JavascriptInterface") @Override public final View F1(LayoutInflater layoutInflater, ViewGroup viewGroup) {
		boolean newRoot = false;
		// Inflates without attaching to viewGroup; the returned view is attached by the caller.
		View mainView = layoutInflater.inflate(LayoutIds.setting_disclaimer_view_ctrl, viewGroup, newRoot);
		int id = ViewIds.textView_Disclaimer;

		this.disclaimerView = (TextView) mainView.findViewById(id);
		// Lets the text scroll inside the view when the disclaimer is longer than the visible
		// area.
		this.disclaimerView.setMovementMethod(new ScrollingMovementMethod());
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
	}
	@Override public final void O1() {
		E = true;
	}
	// endregion


	// region LANGUAGE
	@Override public final void applyLanguage(Language language) {		
		AppConfig settings = this.settings;
		
		// The language argument is not used; the text follows the settings language, just as in
		// N1.
		Language sessionLanguage = settings.language;
		String lblDisclaimer = this.preferences.sessionMap.resolve(sessionLanguage);
		setTextOnAny(this.disclaimerView, lblDisclaimer);
	}
	// endregion
}
