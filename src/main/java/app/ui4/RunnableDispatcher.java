/*
 * Runs one of many deferred UI updates, chosen by an integer kind that is fixed at construction,
 * so one Runnable class can be posted for widgets and screens across the app. run() casts target
 * to the type that kind expects, then refreshes a table or collection, sets a flag, recolors views
 * or changes enabled states. A mismatched target fails with ClassCastException. Neither field
 * changes after construction, so each posting repeats the same action. Kinds 0 to 28 are matched
 * explicitly, and every other value is treated as the options underlying-table refresh.
 */
package app.ui4;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.h_2;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.CustTableBaseView;
import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.mxworkspace.chart.MxChartSettingView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;
import com.taltelin.mobilecore.tcuicomponent.UCPriceBoxView;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;

import app.browser.BrowserFragment;
import app.trade.amend.AmendOrderFragment2;
import app.cancelorder.AmendOrderViews;
import app.data2.ConnectionState;
import app.equity.EquityHkFragment;
import app.equity.QuoteRowHolder;
import app.equity2.RowViewHolder;
import app.velnebex.VelneBexFragment;
import app.velnebex.TicketConfirmFragment;
import app.melvetec.DetailViewHolder;
import app.melvetec.GreyMktDetailFragment;
import app.ui6.ItemAdapter;
import app.listview.TableViewRef;
import app.login.WorkspaceFragment;
import app.login2.ChangePasswordFragment;
import app.login2.LoginFragment2;
import app.login2.PasswordViews;
import app.options.OptionsFragment;
import options.LadderRowHolderV2;
import app.options2.OptionsFragment2;
import app.order.ui2.OrderActionDialog;
import app.portfolio3.OrderRowHolder;
import app.quote.rows.IndexFragment;
import app.quote2.QuoteListFragment;
import app.quote2.ToolbarViews;
import app.quote3.HeaderScreen;
import app.quote3.TimerActionTask;
import app.res.ColorIds;
import app.res.LoadingPage;
import app.res.StringIds;
import app.res.ViewRefreshTask;
import app.symbolsearch.RowViews;
import app.symbolsearch.SymbolSearchFragment;
import app.text.UiUtil;
import app.ui.main.MainActivity;
import fundamental.ColumnViews;
import app.watchlist2.WatchlistFragment2;
import app.watchlist2.WatchlistFragment3;

/* Runnable that performs the deferred UI update selected by kind. */
public final class RunnableDispatcher implements Runnable {
	/**
	 * kind selects the branch in run, and target is the object that branch casts, so the two must
	 * be paired by the caller.
	 */
	public final int kind; public final Object target;

	public RunnableDispatcher(int id, Object obj) {
		kind = id;
		target = obj;
	}

	@Override public final void run() {
		final int id = kind;
		final Object obj = target;
		if (id == 0) ((Toolbar)obj).k();
		else if (id == 1) {
			final LoadingPage p0 = (LoadingPage)obj;
			final Handler handler = new Handler(Looper.getMainLooper());
			// Schedules a kind-0 ViewRefreshTask on the main thread one second later, whichever
			// thread this runs on.
			handler.postDelayed(new ViewRefreshTask(0, p0), 1000L);
		}
		else if (id == 2) {
			// back to the first row
			final CustTableBaseView p0 = (CustTableBaseView)((TableViewRef)obj).tableView;
			// An empty list is left alone. Otherwise the list returns to row 0, animated when
			// smoothScroll is set and jumped to directly when it is not.
			if (((CustListView)p0.listHolder.listView).getCount() > 0) {
				if (p0.smoothScroll) ((CustListView)p0.listHolder.listView).smoothScrollToPosition(0);
				else ((CustListView)p0.listHolder.listView).setSelection(0);
		}	}
		else if (id == 3) {
			final ItemAdapter p0 = (ItemAdapter)obj;
			final int count = p0.items.size();
			// Reports a change across every item, from 0 to the current count, before refreshing.
			// With no items the range is empty.
			p0.changeObserver.onRangeChanged(0, count);
			p0.refresh();
		}
		else if (id == 4) {
			final UITableView p0 = (UITableView)obj;
			p0.refreshVisible(false);
		}
		else if (id == 5) {
			final MainActivity p0 = (MainActivity)obj;
			p0.session.setConnectionState(ConnectionState.Disconnected);
		}
		else if (id == 6) {
			final MxChartSettingView self = (MxChartSettingView)obj;
			final UICollectionView col = self.views.collectionView;
			if (col != null) col.refresh();
		}
		else if (id == 7) {
			final OrderActionDialog self = (OrderActionDialog)obj;
			// All four cells get the same default-button highlight color, each with 2 as the last
			// argument.
			final int bg = UiUtil.getColor(ColorIds.BGCOLOR_BTN_DEF_H);
			final ColumnViews parentRefs = self.columnViews;
			h_2.setStateBackgroundColor((RelativeLayout)parentRefs.firstCell, bg, 2);
			h_2.setStateBackgroundColor((RelativeLayout)parentRefs.secondCell, bg, 2);
			h_2.setStateBackgroundColor((RelativeLayout)parentRefs.thirdCell, bg, 2);
			h_2.setStateBackgroundColor((RelativeLayout)parentRefs.fourthCell, bg, 2);
		}
		else if (id == 8) {
			// The timer task's target is the header screen to redraw.
			final HeaderScreen self = (HeaderScreen)((TimerActionTask)obj).target;
			self.refreshHeader();
		}
		else if (id == 9) {
			final UICollectionView col = (UICollectionView)((OptionsFragment)obj).views.actionView;
			if (col != null) col.refresh();
		}
		else if (id == 10) {
			final CompositeCtrl self = (CompositeCtrl)obj;
			self.refresh();
		}
		else if (id == 11) {
			final TCUCNumPadView self = (TCUCNumPadView)obj;
			self.updateKeys();
		}
		else if (id == 12) {
			final UCPriceBoxView self = (UCPriceBoxView)obj;
			// Only the flag is set. Nothing is drawn by this runnable.
			self.initialized = true;
		}
		else if (id == 13) {
			final QuoteRowHolder self = (QuoteRowHolder)obj;
			// Only the dirty flag is set here, and the row is not redrawn by this runnable.
			self.dirty = true;
		}
		else if (id == 14) {
			final UITableView col = ((EquityHkFragment)obj).views.tableView;
			if (col != null) col.refresh();
		}
		else if (id == 15) {
			final RowViewHolder self = (RowViewHolder)obj;
			self.dirty = true;
		}
		else if (id == 16) {
			final GreyMktDetailFragment self = (GreyMktDetailFragment)obj;
			final DetailViewHolder holder = self.views;
			final OrderQueueView queue = holder.orderQueue;
			// The order queue receives the current quote with the flags true and false. The mini
			// log is shown only when notFutures is set, and otherwise it is hidden while still
			// keeping its space.
			if (queue != null) queue.setData(self.quote, true, false);
			final View miniLog = holder.miniLogView;
			if (miniLog != null)
				miniLog.setVisibility((!self.notFutures) ? View.INVISIBLE : View.VISIBLE);
		}
		else if (id == 17) {
			final UITableView col = ((IndexFragment)obj).views.tableView;
			if (col != null) col.refreshVisible(false);
		}
		else if (id == 18) {
			final QuoteListFragment self = (QuoteListFragment)obj;
			final ToolbarViews parentRefs = self.views;
			UITableView col = parentRefs.tableView;
			if (col != null) col.refreshAll(true);
			View header = parentRefs.headerView;
			// After a full refresh of the table, the header is shown only while editing. Otherwise
			// it is removed from the layout.
			if (header != null) header.setVisibility(!self.editing ? View.GONE : View.VISIBLE);
		}
		else if (id == 19) {
			// swaps the eye icons of the three password fields
			final ChangePasswordFragment self = (ChangePasswordFragment)obj;
			// Each eye button gets the on icons when its field's hidden flag is true and the off
			// icons otherwise, with normal and highlighted states paired. The third call reaches
			// the same choice through an inverted condition.
			final boolean inpwd1 = self.currPwdHidden;
			final boolean inpwd2 = self.newPwdHidden;
			final boolean inpwd3 = self.confirmPwdHidden;

			final int ivPass_24_resId = UiUtil.getImageId(ColorIds.IMG_BTN_EYE_ON_N);
			final int ivPass_20_resId = UiUtil.getImageId(ColorIds.IMG_BTN_EYE_OFF_N);
			final int ivPass_act_24_resId = UiUtil.getImageId(ColorIds.IMG_BTN_EYE_ON_H);
			final int ivPass_act_20_resId = UiUtil.getImageId(ColorIds.IMG_BTN_EYE_OFF_H);

			final PasswordViews views = self.views;
			h_2.setImageStatesOrScroll(views.firstEyeButton, (inpwd1) ? ivPass_24_resId : ivPass_20_resId,
				(inpwd1) ? ivPass_act_24_resId : ivPass_act_20_resId, 0);
			h_2.setImageStatesOrScroll(views.secondEyeButton, (inpwd2) ? ivPass_24_resId : ivPass_20_resId,
				(inpwd2) ? ivPass_act_24_resId : ivPass_act_20_resId, 0);
			h_2.setImageStatesOrScroll(views.thirdEyeButton, (!inpwd3) ? ivPass_20_resId : ivPass_24_resId,
				(!inpwd3) ? ivPass_act_20_resId : ivPass_act_24_resId, 0);
		}
		else if (id == 20) {
			final BrowserFragment view = ((LoginFragment2)obj).infoDialog;
			// The disclaimer text is shown only when the info dialog exists.
			if (view != null) view.showText(UiUtil.getString(StringIds.LBL_DISCLAIMER));
		}
		else if (id == 21) {
			final SymbolSearchFragment self = (SymbolSearchFragment)obj;
			final String content = UiUtil.getString(StringIds.LBL_CLEAR_SEARCH_HIST);
			final int fontsize = 22;
			// The icon uses the scaled 22 and the scaled 28 as its two size arguments. Color and
			// text are applied whenever the label exists, but the rubbish icon is added only when
			// useIcons is set.
			int textsize = UiUtil.scale(fontsize);
			int mintextsize = UiUtil.scale(28);
			final RowViews rowViews = self.views;
			final TextView textview = rowViews.titleLabel;
			if (textview != null) {
				textview.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL));
				textview.setText(content);
				if (WorkspaceFragment.useIcons) {
					h_2.setCompoundImages(textview, textsize, mintextsize, UiUtil.getImageId(ColorIds.IMG_RUBBISH), 0);
				}
			}
		}
		else if (id == 22) {
			final WatchlistFragment2 p0 = (WatchlistFragment2)obj;
			final UITableView col = p0.views.tableView;
			if (col != null) col.refresh();
		}
		else if (id == 23) {
			final WatchlistFragment3 p0 = (WatchlistFragment3)obj;
			final UITableView col = p0.views.tableView;
			if (col != null) col.refresh();
		}
		else if (id == 24) {
			final app.cancelorder.AmendOrderFragment self = (app.cancelorder.AmendOrderFragment)obj;
			final AmendOrderViews views = self.views;
			// Confirm and cancel both follow inputEnabled, and a button that is missing is
			// skipped.
			if (views.confirmButton != null) views.confirmButton.setEnabled(self.inputEnabled);
			if (views.cancelButton != null) views.cancelButton.setEnabled(self.inputEnabled);
		}
		else if (id == 25) {
			final OrderRowHolder self = (OrderRowHolder)obj;
			self.dirty = true;
		}
		else if (id == 26) {
			final UITableView col = ((TicketConfirmFragment)obj).views.tableView;
			if (col != null) col.refresh();
		}
		else if (id == 27) {
			final VelneBexFragment self = (VelneBexFragment)obj;
			// The composite control is activated before reset(true) runs on it.
			self.views.compositeCtrl.setActive(true);
			final CompositeCtrl rel = self.views.compositeCtrl;
			rel.reset(true);
		}
		else if (id == 28) {
			final LadderRowHolderV2 self = (LadderRowHolderV2)obj;
			// Only the dirty flag is set, so the row is not redrawn here.
			self.dirty = true;
		}
		else {
			// Any kind outside 0 to 28 ends here, and the underlying table is refreshed only if it
			// exists.
			final options.OptionsFragment col = (options.OptionsFragment)obj;
			if (col.views.udrlyTable != null) col.views.udrlyTable.refresh();
		}
	}
}
