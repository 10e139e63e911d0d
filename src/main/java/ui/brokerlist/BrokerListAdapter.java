/*
 * A list adapter that lays out each row as a left and a right broker card, taking the left broker
 * from brokers and the right one from altBrokers at the same index. getItemView reuses a
 * BrokerRowHolder found in the recycled view's tag, or makes a new one. It then rebinds the holder
 * to its brokers and redraws selection, names and theme colors. recycleViews unbinds holders so
 * they stop listening to their brokers.
 */
package ui.brokerlist;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.broker.BrokerInfo;
import app.data2.QuoteField;
import app.login.RowHolder;
import app.res.ColorIds;
import app.table.BaseListAdapter;
import app.text.UiUtil;

import com.taltelin.mobilecore.customctrl.CustListView;

import java.util.ArrayList;

/**
 * Adapter laying out brokers in rows of one or two cards.
 */
public final class BrokerListAdapter extends BaseListAdapter
{
	public BrokerListFragment fragment = null;
	public boolean clickable = true;
	public final ArrayList brokers = new ArrayList();
	public final ArrayList altBrokers = new ArrayList();
	
	public int layoutMode = 2;
	public BrokerInfo selectedBroker = null;
	
	@Override
	public final View getItemView(ViewGroup container, View view, int row, int col)
	{
		// The holder's root view carries the holder as its tag, which is how a recycled view leads
		// back to its holder.
		BrokerRowHolder holder = view != null ? (BrokerRowHolder)view.getTag() : null;
		if (holder == null)
		{
			holder = new BrokerRowHolder(activity, container);
			holder.adapter = this;
			view = (RelativeLayout)holder.views.priceView;
		}
		
		holder.mode = layoutMode;
		
		// altBrokers may be shorter than brokers. For example, with 3 left and 2 right brokers,
		// col 2 gets a null alt and bind hides its right card.
		BrokerInfo alt = col < altBrokers.size() ? (BrokerInfo)altBrokers.get(col) : null;
		
		BrokerInfo broker = (BrokerInfo)brokers.get(col);
		holder.bind(broker, alt, true);
		
		holder.selectedFlag = clickable;
		holder.currentBroker = this.selectedBroker;
		
		RowHolder views = holder.views;
		// A card shows as activated only when rows are clickable and the selected broker is the
		// very object bound to that side; with no selection, neither card is activated.
		views.rowContainer.setActivated(holder.selectedFlag && holder.currentBroker != null && holder.currentBroker == holder.leftBroker);
		views.contentContainer.setActivated(holder.selectedFlag && holder.currentBroker != null && holder.currentBroker == holder.rightBroker);
		
		// bind drew the names with the holder's previous logoMode, so they are redrawn after the
		// current language is set.
		holder.logoMode = appConfig.language;
		holder.updateLeftField(QuoteField.CompanyName, holder.leftBroker);
		holder.updateRightField(QuoteField.CompanyName, holder.rightBroker);
		
		views.rowContainer.setBackgroundResource(UiUtil.getThemeDrawable(ColorIds.DRAW_BROKER_LIST_ROW));
		views.titleView.setTextColor(UiUtil.getThemeColor(ColorIds.FGCOLOR_BROKER_LIST_TXT));
		views.contentContainer.setBackgroundResource(UiUtil.getThemeDrawable(ColorIds.DRAW_BROKER_LIST_ROW));
		((TextView)views.extraView).setTextColor(UiUtil.getThemeColor(ColorIds.FGCOLOR_BROKER_LIST_TXT));
		
		return view;
	}
	
	@Override
	public final View getHeaderView(int r, View x, ViewGroup b)
	{
		return null;
	}
	
	@Override
	public final int getHeaderCount()
	{
		return 0;
	}
	
	@Override
	public final int getItemCount(int idx)
	{
		return brokers.size();
	}
	
	@Override
	public final void recycleViews(Object viewGroup)
	{
		// Passing false to bind drops both brokers' listeners without redrawing the row;
		// containers other than LinearLayout are left alone.
		if (viewGroup instanceof LinearLayout)
		{
			LinearLayout container = (LinearLayout)viewGroup;
			int sz = container.getChildCount();
			if (sz > 0)
			{
				Object obj = null;
				BrokerRowHolder holder = null;
				for (int i = 0; i < sz; i++)
				{
					obj = container.getChildAt(i).getTag();
					if (obj instanceof BrokerRowHolder)
					{
						holder = (BrokerRowHolder)obj;
						holder.bind(null, null, false);
					}
				}
			}
		}
	}
	
	public BrokerListAdapter(Activity activity, CustListView listView)
	{
		super(activity, listView);
	}
	
	@Override
	public final int getCount()
	{
		return brokers.size();
	}
	
	@Override
	public final Object getItem(int position)
	{
		return null;
	}
}
