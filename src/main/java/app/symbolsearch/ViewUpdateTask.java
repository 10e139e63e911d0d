/*
 * Applies one layout or visibility change to the target object, chosen by kind: 0 is a symbol
 * search row, 1 selects a tab, 2 is an equity ticket's expiry dates and good-till-date views, 3 is
 * a watchlist footer, and any other kind is a holding screen's spacer and bottom panel. The
 * constructor stores an integer value, the kind and the target. run casts the target to the type
 * its kind expects, so a mismatched pair throws ClassCastException. SymbolRowView posts kind 0
 * through UiUtil.runOnUiThread.
 */
package app.symbolsearch;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.tcworkspace.trade.velnebex.UCTicketEquityInputView;

import app.login.WorkspaceFragment;
import app.milavan.HoldingFragment;
import app.watchlist.WatchlistFragment;
import app.portfolio.ViewUpdateListener;
import app.trade.datepicker.EquityDateAdapter;
import app.quote.DetailViewHolder;
import app.options.PanelViews;

import java.util.ArrayList;
import java.util.Date;

public final class ViewUpdateTask implements Runnable
{
	// Run-able task
	public final int kind;
	public final Object target;
	public final int value;
	/**
	 * Arguments are value, then kind, then target; SymbolRowView passes (dpToPx(24) or dpToPx(0),
	 * 0, this).
	 */
	public ViewUpdateTask(int val, int kind, Object owner)
	{
		this.kind = kind;
		this.target = owner;
		this.value = val;
	}

	/**
	 * Run-able exec all background tasks
	 */
	@Override
	public final void run()
	{
		if(kind == 0)
		{
			SymbolRowView cellView = (SymbolRowView)target;
			PanelViews holder = cellView.holder;

			// Update on text view
			if((TextView)holder.compositeCtrl != null)
			{
				RelativeLayout.LayoutParams lyp = (RelativeLayout.LayoutParams)(((TextView)holder.compositeCtrl).getLayoutParams());
				// value is a left margin in pixels, 24dp when the row is hidden and 0 otherwise,
				// which shifts the name label.
				lyp.leftMargin = value;
				((TextView)holder.compositeCtrl).setLayoutParams(lyp);
			}
			// A hidden row sets the exchange label to GONE, so it takes no space.
			if((TextView)holder.boxView != null)
			{
				((TextView)holder.boxView).setVisibility(cellView.hidden ? View.GONE : View.VISIBLE);
			}
		}
		else if(kind == 1)
		{
			ViewUpdateListener obj = (ViewUpdateListener)target;
			// Here value is the tab index to select.
			obj.screen.selectTab(value);
		}
		else if(kind == 2)
		{
			UCTicketEquityInputView view = (UCTicketEquityInputView)target;
			// value is used as a View visibility constant for the three good-till-date views.
			int visibility = value;

			EquityDateAdapter adp = (view.views.dateAdapter != null) ? view.views.dateAdapter : null;
			if(adp != null)
			{
				ArrayList<Date> data = view.expiryDates;
				Date dft = view.expiryDate;
				{
					// The adapter's dates are rebuilt under its own lock, skipping duplicates. The
					// default date is selected only after the new list is in place.
					synchronized (adp.dates)
					{
						adp.dates.clear();
						if (data != null && data.size() > 0)
							for (Date src : data)
								if (!adp.dates.contains(src))
									adp.dates.add(src);
					}
					adp.setSelectedDate(dft);
				}
			}

			if(view.views.gtdCaption != null)
				view.views.gtdCaption.setVisibility(visibility);

			if(view.views.containerGtd != null)
				view.views.containerGtd.setVisibility(visibility);

			if(view.views.sepView != null)
				view.views.sepView.setVisibility(visibility);
		}
		else if(kind == 3)
		{
			WatchlistFragment wlst = ((WatchlistFragment)target);
			if(wlst.snapFooter != null)
			{
				AbsListView.LayoutParams lp = (AbsListView.LayoutParams)wlst.snapFooter.getLayoutParams();
				// The footer collapses to height 0 unless hasPageType is true; otherwise it is
				// value pixels tall.
				lp.height = wlst.hasPageType() ? value : 0;
				wlst.snapFooter.setLayoutParams(lp);
			}
		}
		else
		{
			HoldingFragment view = ((HoldingFragment)target);
			DetailViewHolder holder = view.detailViews;

			// Update the ui controls
			if(holder.spacerView != null)
			{
				AbsListView.LayoutParams lp = (AbsListView.LayoutParams)holder.spacerView.getLayoutParams();
				lp.height = value;
				holder.spacerView.setLayoutParams(lp);
			}
			if((ViewGroup)holder.bottomPanel != null)
			{
				// Hidden only while loading in mode 3
				((ViewGroup)holder.bottomPanel).setVisibility((WorkspaceFragment.sIsLoading &&
						view.displayState.mode == 3) ? View.GONE : View.VISIBLE);

				// Load Params
				ViewGroup.LayoutParams lp = ((ViewGroup)holder.bottomPanel).getLayoutParams();
				// Only RelativeLayout or LinearLayout params get the margin. Any other type
				// returns without setLayoutParams, after the visibility has already been set.
				if(lp instanceof RelativeLayout.LayoutParams)
					((RelativeLayout.LayoutParams)lp).bottomMargin = value;
				else if(lp instanceof LinearLayout.LayoutParams)
					((LinearLayout.LayoutParams)lp).bottomMargin = value;
				else return;

				// Set value to view
				((ViewGroup)holder.bottomPanel).setLayoutParams(lp);
			}
		}
	}
}
