/*
 * Click handler for three keypad actions. A value of 0 passes the clicked view to onButtonClick. A
 * value of 1 hides the soft keyboard from the input field, switches to the NumPad panel and
 * redraws. Any other value submits the current input with DataSource.Local.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;

import app.data2.DataSource;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

/**
 * NumPad 數字鍵盤按鍵事件
 */
public final class NumPadDigitClickListener implements View.OnClickListener {

	public final int action;
	public final TCUCNumPadView numPad;

	public NumPadDigitClickListener(TCUCNumPadView inView, int inAction) {
		action = inAction;
		numPad = inView;
	}

	@Override
	public final void onClick(View v) {
		switch (action) {
			case 0:
				numPad.onButtonClick(v);
				break;

			case 1:
				EditText editText1 = numPad.views.inputField;
				if (editText1 != null) {
					numPad.hideKeyboard(editText1);
				}
				numPad.setPanel(InputMode.NumPad, false);
				numPad.refreshContent();
				break;

			default:
				numPad.submitInput(numPad.input.toString(), DataSource.Local);
				break;

		}
	}
}
