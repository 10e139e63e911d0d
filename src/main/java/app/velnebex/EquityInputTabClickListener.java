/*
 * Click listener for the ticket input view: action 0 switches to the third tab, index 2, action 1
 * forwards to onAdjustClick, and any other action switches to the second tab, index 1.
 */
package app.velnebex;

import android.view.View;

import com.taltelin.mobilecore.tcworkspace.trade.velnebex.UCTicketEquityInputView;

public final class EquityInputTabClickListener implements View.OnClickListener {
	public final int action;
	public final UCTicketEquityInputView view;

	@Override
	public final void onClick(View target) {
		if (this.action == 0) {
			if (this.view.tabsEnabled) {
				this.view.hidePicker(true);
				this.view.selectThirdTab(true);
				// Both switches do nothing while tabsEnabled is false; on a real change they clear
				// input, store the index, then call applyTab before updateView.
				if (this.view.currentTab != 2) {
					this.view.clearInput();
					this.view.currentTab = 2;
					this.view.applyTab();
					this.view.updateView();
				}
			}
		} else if (this.action == 1) {
			this.view.onAdjustClick(target);
		} else if (this.view.tabsEnabled) {
			this.view.hidePicker(true);
			this.view.selectSecondTab(true);
			if (this.view.currentTab != 1) {
				this.view.clearInput();
				this.view.currentTab = 1;
				this.view.applyTab();
				this.view.updateView();
			}
		}

	}

	public EquityInputTabClickListener(UCTicketEquityInputView view, int action) {
		this.action = action;
		this.view = view;
	}
}
