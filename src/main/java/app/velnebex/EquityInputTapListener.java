/*
 * Click listener for the ticket input view: action 0 switches to the fourth tab, index 3, and any
 * other action forwards the click to onAdjustClick.
 */
package app.velnebex;

import android.view.View;

import com.taltelin.mobilecore.tcworkspace.trade.velnebex.UCTicketEquityInputView;

public final class EquityInputTapListener implements View.OnClickListener {
	public final int action;
	public final UCTicketEquityInputView view;

	@Override
	public final void onClick(View target) {
		if (this.action == 0) {
			// Gated by fourthTabEnabled rather than tabsEnabled, so this tab can be blocked on its
			// own.
			if (this.view.fourthTabEnabled) {
				this.view.hidePicker(true);
				this.view.selectFourthTab(true);
				if (this.view.currentTab != 3) {
					this.view.clearInput();
					this.view.currentTab = 3;
					this.view.applyTab();
					this.view.updateView();
				}
			}
		} else {
			this.view.onAdjustClick(target);
		}

	}

	public EquityInputTapListener(UCTicketEquityInputView view, int action) {
		this.action = action;
		this.view = view;
	}
}
