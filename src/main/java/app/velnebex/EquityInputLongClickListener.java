/*
 * A plain click listener despite its name: action 0 opens the picker on the ticket input view, and
 * every other action forwards the clicked view to onOptionClick.
 */
package app.velnebex;

import android.view.View;

import com.taltelin.mobilecore.tcworkspace.trade.velnebex.UCTicketEquityInputView;

public final class EquityInputLongClickListener implements View.OnClickListener {
	public final int action;
	public final UCTicketEquityInputView view;

	@Override
	public final void onClick(View target) {
		if (this.action == 0) {
			this.view.showPicker(true);
		} else {
			this.view.onOptionClick(target);
		}

	}

	public EquityInputLongClickListener(UCTicketEquityInputView view, int action) {
		this.action = action;
		this.view = view;
	}
}
