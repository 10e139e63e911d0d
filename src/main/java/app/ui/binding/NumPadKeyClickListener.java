package app.ui.binding;

import android.view.View;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

/** Click listener of the number pad's keys: action 0 types the key (like a digit key), any other value closes the pad. */
public final class NumPadKeyClickListener implements View.OnClickListener {

	public final TCUCNumPadView numPad;
	public final int action;

	public NumPadKeyClickListener(TCUCNumPadView inView, int inAction) {
		numPad = inView;
		action = inAction;
	}

	@Override
	public final void onClick(View v) {
		switch (action) {
			case 0:
				numPad.onButtonClick(v);
				break;

			default:
				numPad.onCloseClicked();
				break;
		}
	}
}
