/*
 * Chart click handler: mode 0 picks the chart type and any other mode picks the range, both
 * through ChartFragment.
 */
package app.ui3;

import android.view.View;

public final class ModeClickListener implements View.OnClickListener {

	public final int mode;
	public final ChartFragment owner;

	public ModeClickListener(final ChartFragment owner, final int mode) {
		super();
		this.owner = owner;
		this.mode = mode;
	}

	@Override
    public void onClick(final View v) {
		switch (mode) {
            case 0:
               ChartFragment.selectChartType(owner, v);
               break;

            default:
                ChartFragment.selectRange(owner, v);
        }
	}
}
