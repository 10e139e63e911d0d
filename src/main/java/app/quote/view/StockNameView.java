/*
 * Inflates the stock name layout into this view and binds its code, name and market labels into a
 * ViewHolder3. That holder is reachable as nameInfo or views, which are the same object.
 */
package app.quote.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.widgets.ViewHolder3;

public final class StockNameView extends RelativeLayout
{
	public final ViewHolder3 nameInfo = new ViewHolder3();
	public final ViewHolder3 views = nameInfo;

	public StockNameView(android.content.Context activity)
	{
		super(activity);
		// With attachToRoot true, inflate returns this view itself, so the lookups below search
		// its newly inflated children.
		View mainView = ((LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.uc_stock_name_view, this,
			true);
		nameInfo.firstView = mainView.findViewById(ViewIds.lblCap_Code);
		nameInfo.secondView = mainView.findViewById(ViewIds.lblVal_Name);
		nameInfo.thirdView = mainView.findViewById(ViewIds.lblVal_Market);
		nameInfo.bind(nameInfo.firstView, nameInfo.secondView, nameInfo.thirdView);
	}
}
