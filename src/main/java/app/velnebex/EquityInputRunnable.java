/*
 * Task for the ticket input view: action 0 refreshes the input, and any other action hides the
 * picker and then restores the select view's position.
 */
package app.velnebex;

import com.taltelin.mobilecore.tcworkspace.trade.velnebex.UCTicketEquityInputView;

public final class EquityInputRunnable implements Runnable {
	public final int action;
	public final UCTicketEquityInputView view;

	@Override
	public final void run() {
		if (this.action == 0) {
			this.view.refreshInput();
		} else {
			// The index is taken before hidePicker runs, so the position restored is the one found
			// when the task started.
			int index = this.view.options.indexOf(this.view.selectedOption);
			this.view.hidePicker(false);
			if (this.view.inputViews.selectView != null) {
				this.view.inputViews.selectView.setSelected(index);
			}
		}

	}

	public EquityInputRunnable(UCTicketEquityInputView view, int action) {
		this.action = action;
		this.view = view;
	}
}
