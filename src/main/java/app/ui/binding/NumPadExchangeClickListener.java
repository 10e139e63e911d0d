/*
 * Click handler keyed by exchangeCode. A value of 0 submits the input for DataSource.SZSE, and any
 * value other than 0 and 1 submits it for DataSource.SSE. A value of 1 hands typing over to the
 * system keyboard on the Default panel.
 */
package app.ui.binding;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.data2.DataSource;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

/**
 * NumPad 按鍵事件：送出指定交易所的輸入內容，或切換到系統鍵盤輸入模式
 */
public final class NumPadExchangeClickListener implements View.OnClickListener {

	public final int exchangeCode;
	public final TCUCNumPadView numPad;

	public NumPadExchangeClickListener(TCUCNumPadView inView, int inExchange) {
		exchangeCode = inExchange;
		numPad = inView;
	}

	@Override
	public final void onClick(View v) {
		String inputText = null;

		switch (exchangeCode) {
			case 0:
				numPad.submitInput(numPad.input.toString(), DataSource.SZSE);
				break;

			case 1:
				inputText = numPad.input.toString();
				// The pad's current input is written through setInputText before the field takes
				// focus and the keyboard opens.
				numPad.setInputText(inputText);

				EditText editText1 = numPad.views.inputField;
				if (editText1 != null) {
					// Focus is requested first because showSoftInput only opens the keyboard for
					// the view that holds focus; SHOW_IMPLICIT marks the request as not made
					// explicitly by the user.
					editText1.requestFocus();

					InputMethodManager imm = (InputMethodManager) numPad.context.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(editText1, InputMethodManager.SHOW_IMPLICIT);
				}
				numPad.setPanel(InputMode.Default, false);
				break;

			default:
				numPad.submitInput(numPad.input.toString(), DataSource.SSE);
				break;

		}
	}
}
