/*
 * Click handler with two actions. A value of 0 adds a decimal point, at most one per input,
 * passing it through normalizeInput before appending. Any other value hides the soft keyboard and
 * switches to the StockHKSESZ panel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

/**
 * NumPad 小數點按鍵及面板切換事件
 */
public final class NumPadDotClickListener implements View.OnClickListener {

	public final int action;
	public final TCUCNumPadView numPad;

	public NumPadDotClickListener(TCUCNumPadView inView, int keyIndex) {
		action = keyIndex;
		numPad = inView;
	}

	@Override
	public final void onClick(View v) {
		switch (action) {
			case 0:
				// 輸入內容尚未包含小數點時才加入
				if (numPad.input.indexOf(".") == -1) {
					// For example, input "12" gets the point, while "12.5" already holds one and
					// is left as it is.
					numPad.appendText(numPad.normalizeInput("."));
				}
				break;

			default:
				EditText editText1 = numPad.views.inputField;
				if (editText1 != null) {
					numPad.hideKeyboard(editText1);
				}
				numPad.setPanel(InputMode.StockHKSESZ, false);
				numPad.refreshContent();
				break;

		}
	}
}
