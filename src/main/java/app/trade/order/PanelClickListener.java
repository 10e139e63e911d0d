/*
 * Click handler for a DialogScreen: mode 0 closes the panel, and any other mode forwards the
 * clicked view itself to DialogScreen.onPanelClicked.
 */
package app.trade.order;

import android.view.View;

import app.table.ChartView;

public final class PanelClickListener implements View.OnClickListener
{
	public final int mode;
	public final DialogScreen panel;
	
	@Override
	public final void onClick(View view)
	{
		switch (mode)
		{
		case 0:
			ChartView chartView = DialogScreen.chartView;
			panel.close();
			break;
		default:
			DialogScreen.onPanelClicked(panel, view);
		}
	}
	
	public PanelClickListener(DialogScreen panel, int mode)
	{
		this.mode=mode;
		this.panel=panel;
	}
}
