/*
 * Chart screen click handler. Mode 0 toggles the drawer, mode 1 opens the current stock's related
 * code, and any other mode picks the chart type.
 */
package app.ui3;

import android.view.View;
import android.widget.Button;

import app.quote.Quote2;
import app.text.UiUtil;

public final class ButtonClickListener implements View.OnClickListener {

	public final int mode;
	public final ChartFragment owner;

  public ButtonClickListener(final ChartFragment owner, final int mode) {
		super();
		this.owner = owner;
		this.mode = mode;
	}

	@Override
    public void onClick(final View v) {
		switch (mode) {
			case 0:
				owner.toggleDrawer(v);
                break;
			case 1:
			    final Quote2 q = owner.currentStock;
			    final String t = q == null ? null : q.relatedCode;
			    // t is null when there is no current stock, and the request is made only for a
			    // Button with a valid symbol.
			    if (v instanceof Button && UiUtil.isValidSymbol(t)) {
			        owner.pendingText = t;
			        owner.requestItemWithType(t, 2);
			    }
			    return;

			default:
				ChartFragment.selectChartType(owner, v);
		}
	}
}
