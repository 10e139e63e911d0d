/*
 * Click handler for a DialogScreen: mode 0 closes the panel, and any other mode passes the panel's
 * chart button, not the clicked view, to DialogScreen.onPanelClicked.
 */
package app.trade.order;

import android.view.View;

import app.table.ChartView;

public final class PanelButtonListener implements View.OnClickListener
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
			DialogScreen.onPanelClicked(panel, panel.viewHolder.chartButton);
		}
	}
	
	public PanelButtonListener(DialogScreen panel, int mode)
	{
		this.mode=mode;
		this.panel=panel;
	}
}
