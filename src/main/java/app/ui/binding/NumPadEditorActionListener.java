/*
 * Submits the keypad's current input to its listener when the input field reports GO, DONE or
 * SEND, or delivers an Enter key event.
 */
package app.ui.binding;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

/**
 * NumPad 輸入欄位的動作事件 (EditorAction)。
 */
public final class NumPadEditorActionListener implements TextView.OnEditorActionListener {

	public final TCUCNumPadView numPad;

	public NumPadEditorActionListener(TCUCNumPadView inView) {
		numPad = inView;
	}

	/**
	 * 收到 GO、SEND、DONE 或 Enter 鍵時，將輸入內容送交 listener；一律傳回 false。
	 */
	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		final NumPadControls controls = numPad.views;

		// Any Enter event that reaches here submits, whatever its key action, as long as the event
		// is not null.
		if ((actionId == EditorInfo.IME_ACTION_GO)
				|| (actionId == EditorInfo.IME_ACTION_DONE)
				|| (actionId == EditorInfo.IME_ACTION_SEND)
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

			Button button1 = controls.confirmButton;
			NumPadListener valueEvent = numPad.listener;
			if (valueEvent != null) {
				valueEvent.onSubmit(numPad, numPad.input.toString());
			}
		}
		// Returning false leaves the action unconsumed, so the text view still runs its default
		// handling for it.
		return false;
	}

}
