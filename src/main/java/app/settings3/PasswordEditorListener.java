/*
 * Handles the done or enter action of the mtWeb field on the security settings screen. It hides
 * the keyboard, stores the typed text in the fragment's logger.value and mirrors it into
 * mtWebValue. In demo mode, a changed value also switches the connection mode.
 */
package app.settings3;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import app.data2.QuoteField;

public final class PasswordEditorListener implements TextView.OnEditorActionListener {
	public final SecuritySettingsFragment fragment;

	public PasswordEditorListener(SecuritySettingsFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Reacts to the "done" action or to the enter key being pressed.
		if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			int flag = SecuritySettingsFragment.defaultFlag;
			SecuritySettingsFragment viewCtrl = fragment;
			if (v != null) {
				InputMethodManager inputMethodManager = (InputMethodManager) viewCtrl.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			// Read before the overwrite so that the change check below can compare old and new
			// values.
			String oldVal = viewCtrl.logger.value;
			String newVal = v.getText().toString();
			if (newVal == null) newVal = "";
			viewCtrl.logger.value = newVal;
			if ((viewCtrl.views != null)) {
				if (viewCtrl.views.mtWebValue != null) {
					viewCtrl.views.mtWebValue.setText(newVal);
				}
			}

			// a changed value switches the connection mode to 2
			if (viewCtrl.demoMode && !viewCtrl.logger.value.equals(oldVal)) {
				if (2 != viewCtrl.settings.connMode) {
					// Setting 2 only when it differs avoids repeat notifications; notifyMode then
					// reports the current connection mode change.
					viewCtrl.settings.connMode = 2;
					viewCtrl.settings.notifyMode(QuoteField.CurrConnMode);
				}
			}
		}
		// Every editor action is reported as handled, including ones not matched above.
		return true;
	}
}
