/*
 * Click handler whose action picks the behaviour. A value of 0 passes the clicked view to the
 * pad's onButtonClick. Any other value sends the current input text to the listener's onSubmit, or
 * does nothing when no listener is set.
 */
package app.ui.binding;

import android.view.View;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

/**
 * NumPad 按鍵事件：一般按鍵，或將輸入內容送交 listener。
 */
public final class NumPadConfirmClickListener implements View.OnClickListener {

	public final int action;
	public final TCUCNumPadView numPad;

	public NumPadConfirmClickListener(TCUCNumPadView inView, int inAction) {
		action = inAction;
		numPad = inView;
	}

	@Override
	public final void onClick(View v) {
		switch (action) {
			case 0:
				numPad.onButtonClick(v);
				break;

			default: {

				String inputText = numPad.input.toString();

				NumPadListener valueEvent = numPad.listener;
				if (valueEvent != null) {
					valueEvent.onSubmit(numPad, inputText);
				}

			}
			break;

		}
	}
}
