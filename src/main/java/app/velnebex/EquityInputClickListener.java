/*
 * Click listener whose action code picks the behaviour on a UCTicketEquityInputView: 0 and 1 both
 * route to onSelectClick, and any other value switches to the first tab, index 0, while
 * tabsEnabled is set.
 */
package app.velnebex;

import android.view.View;

import com.taltelin.mobilecore.tcworkspace.trade.velnebex.UCTicketEquityInputView;

public final class EquityInputClickListener implements View.OnClickListener {
	public final int action;
	public final UCTicketEquityInputView view;

	@Override
	public final void onClick(View target) {
		if (this.action == 0) {
			this.view.onSelectClick(target);
		} else if (this.action == 1) {
			this.view.onSelectClick(target);
		} else if (this.view.tabsEnabled) {
			this.view.hidePicker(true);
			this.view.selectFirstTab(true);
			// The reset runs only on a real tab change, so tapping the tab that is already current
			// keeps the typed input.
			if (this.view.currentTab != 0) {
				this.view.clearInput();
				this.view.currentTab = 0;
				this.view.applyTab();
				this.view.updateView();
			}
		}

	}

	public EquityInputClickListener(UCTicketEquityInputView view, int action) {
		this.action = action;
		this.view = view;
	}
}
