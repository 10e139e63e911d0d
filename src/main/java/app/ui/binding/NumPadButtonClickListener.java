/*
 * Click handler for one keypad control, chosen by action. A value of 0 closes the pad with
 * dismiss. Any other value hands the pad's current input text to the listener's onConfirm, and
 * does nothing when no listener is set.
 */
package app.ui.binding;

import android.view.View;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

/**
 * NumPad 鍵盤控制按鈕
 */
public final class NumPadButtonClickListener implements View.OnClickListener {

	public final int action;
	public final TCUCNumPadView numPad;

	public NumPadButtonClickListener(TCUCNumPadView inView, int inAction) {
		action = inAction;
		numPad = inView;
	}

	@Override
	public final void onClick(View v) {
		switch (action) {
			case 0:
				CustImageButton imageButton1 = numPad.views.closeButton;

				numPad.dismiss();
				break;

			default: {

				NumPadListener valueEvent = numPad.listener;
				if (valueEvent != null) {
					valueEvent.onConfirm(numPad, numPad.input.toString());
				}

			}
			break;

		}
	}
}
