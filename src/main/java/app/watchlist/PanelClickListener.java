/*
 * Handles clicks on a watchlist panel control, with the action chosen by the mode fixed at
 * construction: mode 0 opens a stock search popover sized from the app configuration, and every
 * other mode reopens the quick add dialog. The search fragment is built on the first mode 0 click
 * and cached on the panel, so later clicks reuse the same instance.
 */
package app.watchlist;

import android.view.View;

import app.layout.Alignment;
import app.settings2.AppConfig;
import app.stocksearch2.StockSearchFragment;

import java.util.ArrayList;

public final class PanelClickListener implements View.OnClickListener {
	public final WatchlistFragment panel;
	public final int mode;

	public PanelClickListener(WatchlistFragment panel, int mode) {
		this.mode = mode;
		this.panel = panel;
	}

	@Override
	public final void onClick(View src) {
		int mode = this.mode;	WatchlistFragment panel = this.panel;
		switch (mode) {
			case 0:
			{
				ArrayList columnItems = WatchlistFragment.defaultColumns;
				AppConfig config = panel.appConfig;
				boolean isPhoneLandscape = (config.layoutType == 3);
				// Layout type 3 passes -1 as the width and subtracts 115 from the height.
				// Otherwise, for a 1000 by 800 screen, the width is 400 and the height 560,
				// because the compound multiply truncates back to int.
				int width = (isPhoneLandscape ? (-1) : ((int) (config.width * 0.4)));
				int height = (config.height);

				if(isPhoneLandscape) {
					height -= 115;
				} else {
					height *= 0.7;
				}
				Alignment align = isPhoneLandscape ? Alignment.Any : Alignment.Center;
				if (panel.stockPadListener == null) {
					panel.stockPadListener = new StockSearchFragment();
					panel.stockPadListener.host3 = panel;
					panel.stockPadListener.showIndex = true;
					panel.stockPadListener.updateButtonLayout();
					panel.stockPadListener.collectFilterItems();

					panel.stockPadListener.showFutures = true;
					panel.stockPadListener.updateButtonLayout();
					panel.stockPadListener.collectFilterItems();
				}
				panel.viewHolder13.searchEdit.hideKeyboard();
				panel.showPopoverAt(width, height, null, panel.stockPadListener, align);

				break;
			}
			default:
			{
				if(panel.quickAddPad != null) {
					if(panel.quickAddDialog != null) {
						panel.quickAddPad.setItems(panel.columnTypes);
						panel.quickAddPad.setSelectedItem(panel.currentColumnType);
						panel.quickAddDialog.show();
					}
				}
				break;
			}
		}
	}
}
