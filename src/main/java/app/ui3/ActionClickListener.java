/*
 * Click handler for chart screen buttons. Mode 0 picks the chart type and any mode other than 0 or
 * 1 picks the range, both through ChartFragment. Mode 1 adds the current stock to favoritesList.
 */
package app.ui3;

import android.view.View;

import app.alert.AlertHelper;
import app.data2.DataSource;
import app.model.SymbolList;
import app.quote.Quote2;
import app.text.UiUtil;

public final class ActionClickListener implements View.OnClickListener {

	public final int mode;
	public final ChartFragment owner;

	public ActionClickListener(final ChartFragment owner, final int mode) {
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
            case 1:

                final SymbolList view;
                final Quote2 slot;

                // Add the current stock to the favourites list, reporting duplicates, invalid codes and a full list
                if ((view = owner.favoritesList) != null && (slot = owner.currentStock) != null) {
                    // The key is built with DataSource.None, and the checks run in this order. So
                    // a code already in a full list is reported as a duplicate, not as a full
                    // list; only a code passing all three checks is added, followed by a detail
                    // request and a confirmation alert.
                    final String t = UiUtil.buildSymbolKey(slot.symbol, DataSource.None, 2);
                    if(view.contains(t)){
                        AlertHelper.showAlreadyInList(t);
                    } else if (!UiUtil.isValidCode(t)) {
                        AlertHelper.showInvalidCode(t);
                    } else if(view.isFull()){
                        AlertHelper.showListFull();
                    }
                    else{
                        view.add(t);
                        owner.requestDetail(view);
                        AlertHelper.showAdded(t);
                    }
                }
                return;
            default:
                ChartFragment.selectRange(owner, v);
        }
	}
}
