/*
 * Fragment for the AH equity screen, which fills four balance boxes and six price boxes with
 * quotes and lays them out through a CompositeCtrl. onCreateView inflates one of two layouts,
 * depending on usePopup, and binds its views into EquityAhViews. onViewCreated detaches the
 * section containers from the root, hands them to the control in a mode-dependent order, and
 * rebuilds it. onRefreshed binds quotes to the boxes and fills symbolCodes, then onEnabled shows
 * an overlay and requests that list; onEventReceived hides the overlay when a successful reply
 * arrives. symbolCodes is shared between these paths and is always accessed under a lock on
 * itself.
 */
package equity.ah;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.IntEnums;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.config.AppSettings;
import app.data2.ColorTheme;
import app.data2.DataSource;
import app.data2.QuoteField;
import app.data2.ScreenId;
import app.data2.ScreenType;
import app.data2.ViewMode;
import app.format.Formatter;
import app.lang.Language;
import app.login.RowHolder;
import app.login.WorkspaceFragment;
import app.push.PushMessage;
import app.quote.Quote2;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.text.AppCoreBase;
import menu.TableSpec;
import app.ui6.DataListener;
import app.ui6.ViewUpdateTask;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCBalanceBoxView;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicomponent.UCPriceBoxView;

import java.util.ArrayList;
import java.util.Date;

public class EquityAhFragment extends WorkspaceFragment implements Formatter, TableSpec {

//===== ViewHolder ============================================

	public final EquityAhViews views = new EquityAhViews();

//===== Data ==================================================

	public final ArrayList symbolCodes = new ArrayList<>();

//========================================================================================
//==================================== Initialization ====================================
//========================================================================================

	public EquityAhFragment() {
		// The screen type and view mode are set in the constructor, so they hold before any
		// lifecycle callback runs.
		mainType = ScreenType.EquityInfo;
		subType = ViewMode.AH;
	}

//=====================================================================
//==================================== Start ====================================
//=====================================================================

	@Override
	public final void onLoadingChanged(Boolean isActive) {}

	@Override
	public final void onVisibleChanged(Boolean isActive) {
		// Only becoming visible triggers a reload; becoming hidden does nothing here.
		if (isActive) onEnabled();
	}

	@Override
	public final void onEnabled() {
		// Nothing is requested until the fragment is ready and onRefreshed has filled symbolCodes;
		// with an empty list the overlay is left as it is. An overlay shown here is hidden again
		// by onEventReceived on a successful reply.
		if (isReady()) {
			// The lock matches the one in onRefreshed, so the list is never read while it is being
			// cleared and refilled.
			synchronized (symbolCodes) {
				if (0 < symbolCodes.size()) {
					setOverlayVisible(true);
					requestList(symbolCodes, 7);
				}
			}
		}
	}


	@Override
	public final void onSwitchTab(ScreenId screenId) {
		navigateTo(screenId, null);
		return;
	}

//===============================================
//==================== IReceiver ====================
//===============================================

	@Override
	public final void onEventReceived(PushMessage msg) {
		// Only a successful message whose type has ordinal 6 hides the overlay; failed messages
		// and other types leave it showing. A message without a timestamp leaves the stored
		// last-update time untouched.
		if ((6 == (IntEnums.ordinal(msg.type))) && msg.success) {
			setOverlayVisible(false);
			final Date t = msg.timestamp;
			if (t != null) appState.setLastUpdateTime(t);
		}
	}

	@Override
	public final void reloadData() {
		appConfig.settings.getClass();
		// Same steps as the start of onRefreshed: the enabled flag is read and a view update task
		// is posted to the UI thread, then onEnabled re-requests the current symbol list.
		final boolean enabled = AppSettings.isEnabled();
		AppCoreBase.runOnUi(new ViewUpdateTask(this, enabled, 3));
		onEnabled();
	}

//===============================================
//==================== Lifecycle ====================
//===============================================

	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
		// hostActivity is only assigned when the context is an Activity; any other context leaves
		// the previous value in place.
		if (context instanceof Activity) {
			hostActivity = (Activity) context;
		}
	}

	@Override
	public final void E1(Bundle bundle) {
		super.E1(bundle);
	}

	@Override
	public final void G1() {
		E = true;
	}

	@Override
	public final void H1() {
		super.H1();
		final EquityAhViews r = views;
		CompositeCtrl ctrl = r.ctrl;
		// ctrl is null until onCreateView has run; when set, the control is cleared and its
		// listener reference to this fragment, set in onViewCreated, is dropped.
		if (null != ctrl) {
			ctrl.clear();
			r.ctrl.listener = null;
		}
	}

	@Override
	public final void I1() {
		E = true;
	}

	@Override
	public final void K1() {
		super.K1();
	}

	@Override
	public final void L1() {
		// After the base step, a task is posted to the root view's queue, so it runs later on the
		// UI thread rather than inside this call.
		super.L1();
		((ViewGroup) viewHolder.priceView).post(new androidx.activity.b_2(8, this));
	}

	@Override
	public final void N1() {
		super.N1();
	}

	@Override
	public final void O1() {
		super.O1();
	}

//===============================================
//==================== Create ====================
//===============================================

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
		// Popup mode uses its own layout, which is also the only one whose menu view is looked up
		// below.
		int layout = WorkspaceFragment.usePopup ? LayoutIds.mx_equity_ah_view_ctrl : LayoutIds.equity_ah_view_ctrl;
		final View ctrlViews = inflater.inflate(layout, container, false);

		// The root is stored as priceView and later cast to ViewGroup to remove sections and post
		// tasks, so the inflated root must be a ViewGroup.
		viewHolder.priceView = (ViewGroup) ctrlViews;
		//==============================
		EquityAhViews r = views;

		r.ctrl = (CompositeCtrl) ctrlViews.findViewById(ViewIds.compCtrl);
		r.compositeCtrl = r.ctrl;
		r.container = ctrlViews;
		r.refreshLayout = (SwipeRefreshLayout) ctrlViews.findViewById(ViewIds.dragToRefresh);
		r.firstBalance = (RelativeLayout) ctrlViews.findViewById(ViewIds.view_firstBalance);
		r.balanceBox1 = (UCBalanceBoxView) ctrlViews.findViewById(ViewIds.viewBalanceBox1);
		r.balanceBox2 = (UCBalanceBoxView) ctrlViews.findViewById(ViewIds.viewBalanceBox2);
		r.sep1 = ctrlViews.findViewById(ViewIds.view_Container_sep1);
		r.sep2 = ctrlViews.findViewById(ViewIds.view_Container_sep2);
		r.priceContainer = (RelativeLayout) ctrlViews.findViewById(ViewIds.view_Price);
		r.priceBox1 = (UCPriceBoxView) ctrlViews.findViewById(ViewIds.viewPriceBox1);
		r.priceBox2 = (UCPriceBoxView) ctrlViews.findViewById(ViewIds.viewPriceBox2);
		r.priceBox3 = (UCPriceBoxView) ctrlViews.findViewById(ViewIds.viewPriceBox3);
		r.secondBalance = (RelativeLayout) ctrlViews.findViewById(ViewIds.view_SecondBalance);
		r.balanceBox3 = (UCBalanceBoxView) ctrlViews.findViewById(ViewIds.viewBalanceBox3);
		r.balanceBox4 = (UCBalanceBoxView) ctrlViews.findViewById(ViewIds.viewBalanceBox4);
		r.sep3 = ctrlViews.findViewById(ViewIds.view_Container_sep3);
		r.sep4 = ctrlViews.findViewById(ViewIds.view_Container_sep4);
		r.price2Container = (RelativeLayout) ctrlViews.findViewById(ViewIds.view_Price2);
		r.priceBox4 = (UCPriceBoxView) ctrlViews.findViewById(ViewIds.viewPriceBox4);
		r.priceBox5 = (UCPriceBoxView) ctrlViews.findViewById(ViewIds.viewPriceBox5);
		r.priceBox6 = (UCPriceBoxView) ctrlViews.findViewById(ViewIds.viewPriceBox6);
		// Outside popup mode menu stays null, and every later use of it is null-checked.
		if (WorkspaceFragment.usePopup) {
			r.menu = (UCMenuView) ctrlViews.findViewById(ViewIds.viewMenu);
		}
		//==============================

		return ctrlViews;
	}

	@Override
	public final void onViewCreated(View view, Bundle bundle) {
		super.onViewCreated(view, bundle);
		final EquityAhViews r = views;
		final RowHolder holder = this.viewHolder;
		// 先从根视图移除各区块，再按模式交给 CompositeCtrl 排列
		RelativeLayout firstBalance = r.firstBalance;
		// Sections absent from the chosen layout come back null from findViewById and are skipped.
		if (null != firstBalance) {
			((ViewGroup) holder.priceView).removeView(firstBalance);
		}
		RelativeLayout secondBalance = r.secondBalance;
		if (null != secondBalance) {
			((ViewGroup) holder.priceView).removeView(secondBalance);
		}
		RelativeLayout priceContainer = r.priceContainer;
		if (null != priceContainer) {
			((ViewGroup) holder.priceView).removeView(priceContainer);
		}
		RelativeLayout price2Container = r.price2Container;
		if (null != price2Container) {
			((ViewGroup) holder.priceView).removeView(price2Container);
		}
		UCMenuView menu = r.menu;
		if (null != menu) {
			((ViewGroup) holder.priceView).removeView(menu);
		}
		CompositeCtrl ctrl = r.ctrl;
		// The control gets the child fragment manager, automatic scrolling switched off, the
		// pull-to-refresh layout, and this fragment as listener.
		if (null != ctrl) {
			ctrl.setFragmentManager(getChildFragmentManager());
			ctrl = r.ctrl;
			ctrl.autoScroll = false;
			ctrl.setRefreshLayout(r.refreshLayout, true);
			r.ctrl.listener = this;
		}
		// Both modes add the same four containers in different orders: popup mode starts with the
		// first price row and appends the menu last, the other mode starts with the first balance
		// row.
		if (WorkspaceFragment.usePopup) {
			RelativeLayout v = r.priceContainer;
			if (null != v) {
				r.ctrl.addSection(v);
			}
			v = r.firstBalance;
			if (null != v) {
				r.ctrl.addSection(v);
			}
			v = r.price2Container;
			if (null != v) {
				r.ctrl.addSection(v);
			}
			v = r.secondBalance;
			if (null != v) {
				r.ctrl.addSection(v);
			}
			UCMenuView mv = r.menu;
			if (null != mv) {
				// The menu is made non-selectable, reports to this fragment, and is filled from
				// appState's items with ScreenId.None.
				mv.selectable = false;
				mv.listener = this;
				mv.setItems(appState.menuItems, ScreenId.None);
				r.ctrl.addSection(r.menu);
			}
		} else {
			RelativeLayout v = r.firstBalance;
			if (null != v) {
				r.ctrl.addSection(v);
			}
			v = r.priceContainer;
			if (null != v) {
				r.ctrl.addSection(v);
			}
			v = r.secondBalance;
			if (null != v) {
				r.ctrl.addSection(v);
			}
			v = r.price2Container;
			if (null != v) {
				r.ctrl.addSection(v);
			}
		}
		ctrl = r.ctrl;
		if (null != ctrl) {
			// rebuild runs once, after every section has been added.
			ctrl.rebuild();
		}
	}

//======================================================================
//==================== View Appearance Management ====================
//======================================================================

	@Override
    public final void onLoaded() {
		final EquityAhViews r = views;
		CompositeCtrl ctrl = r.ctrl;
		if (null != ctrl) {
			ctrl.layoutViews();
		}
		View v = r.firstBalance;
		// The width is 0 when firstBalance is missing or not yet measured, and then no box is
		// resized.
		final int w = (null == v ? 0 : v.getMeasuredWidth());
		if (0 < w) {
			// Outside popup mode 46dp is subtracted first; with a 1080px row and 46dp at 3x
			// density (138px), each box gets (1080 - 138) / 3 = 314px, using integer division.
			int x = WorkspaceFragment.usePopup ? 0 : AppCoreBase.dpToPx(46);
			// Only priceBox2 and priceBox5 are resized, both from the width of firstBalance; the
			// other boxes keep their layout widths.
			v = r.priceBox2;
			if (null != v) {
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
				lp.width = (w - x) / 3;
				r.priceBox2.setLayoutParams(lp);
			}
			v = r.priceBox5;
			if (null != v) {
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
				lp.width = (w - x) / 3;
				r.priceBox5.setLayoutParams(lp);
			}
		}
		v = r.menu;
		if (null != v) {
			r.menu.onLayoutChanged();
		}
    }

	@Override
	public final void onSettingsChanged(Language flag) {
		// 刷新全部显示项目
		refreshView();
		// After the general refresh, each of the six price boxes reloads its content for the
		// changed setting.
		final EquityAhViews r = views;
		r.priceBox1.refreshContent();
		r.priceBox2.refreshContent();
		r.priceBox3.refreshContent();
		r.priceBox4.refreshContent();
		r.priceBox5.refreshContent();
		r.priceBox6.refreshContent();
		return;
	}

	@Override
	public final void onThemeChanged(ColorTheme theme) {
		super.onThemeChanged(theme);
		final EquityAhViews r = views;
		CompositeCtrl ctrl = r.ctrl;
		// The control is themed both before and after the six price boxes, so its second pass runs
		// with the boxes already in the new theme.
		if (null != ctrl) ctrl.applyTheme();
		UCPriceBoxView pv = r.priceBox1;
		if (null != pv) pv.applyTheme(theme);
		pv = r.priceBox2;
		if (null != pv) pv.applyTheme(theme);
		pv = r.priceBox3;
		if (null != pv) pv.applyTheme(theme);
		pv = r.priceBox4;
		if (null != pv) pv.applyTheme(theme);
		pv = r.priceBox5;
		if (null != pv) pv.applyTheme(theme);
		pv = r.priceBox6;
		if (null != pv) pv.applyTheme(theme);
		ctrl = r.ctrl;
		if (null != ctrl) ctrl.applyTheme();
	}

	@Override
	public final void onUpdate(app.ui6.DataSource source, QuoteField fld) {
		super.onUpdate(source, fld);
	}

//==================== Refresh ====================

	@Override
	public final void onRefreshed() {
		appConfig.settings.getClass();
		final boolean enabled = AppSettings.isEnabled();
		AppCoreBase.runOnUi(new ViewUpdateTask(this, enabled, 3));

		// The four balance quotes are fetched by fixed codes and bound to balanceBox1 through
		// balanceBox4 in that order.
		final Quote2 r1 = quoteStore.getQuote("NBDQBAL", true);
		final Quote2 r2 = quoteStore.getQuote(".SQUOTA.HS", true);
		final Quote2 r3 = quoteStore.getQuote("NBSZDQBAL", true);
		final Quote2 r4 = quoteStore.getQuote(".SQUOTA.HZ", true);
		views.balanceBox1.setDataContext(r1);
		views.balanceBox2.setDataContext(r2);
		views.balanceBox3.setDataContext(r3);
		views.balanceBox4.setDataContext(r4);
		// 区域价格
		final DataSource FLD = DataSource.None;
		// The six price codes go through formatCode with DataSource.None, using market code 3 for
		// the first three and 2 for the last three.
		final int MKTCODE = 3;
		String codeSSEA = AppCoreBase.formatCode(".SSEA", FLD, MKTCODE);
		String codeSSEC = AppCoreBase.formatCode(".SSEC", FLD, MKTCODE);
		String codeCSI300 = AppCoreBase.formatCode("/.CSI300", FLD, MKTCODE);
		String codeSZSC1 = AppCoreBase.formatCode(".SZSC1", FLD, 2);
		String codeSZ100 = AppCoreBase.formatCode(".SZS100", FLD, 2);
		String codeCHINXTP = AppCoreBase.formatCode(".CHINEXTP", FLD, 2);
		final EquityAhViews r = views;
		// The resulting quotes bind to priceBox1 through priceBox6 in the same order as the codes.
		final Quote2 rSSEA = quoteStore.getQuote(codeSSEA, true);
		final Quote2 rSSEC = quoteStore.getQuote(codeSSEC, true);
		final Quote2 rCSI300 = quoteStore.getQuote(codeCSI300, true);
		final Quote2 rSZSC1 = quoteStore.getQuote(codeSZSC1, true);
		final Quote2 rSZ100 = quoteStore.getQuote(codeSZ100, true);
		final Quote2 rCHINXTP = quoteStore.getQuote(codeCHINXTP, true);
		r.priceBox1.setDataContext(rSSEA);
		r.priceBox2.setDataContext(rSSEC);
		r.priceBox3.setDataContext(rCSI300);
		r.priceBox4.setDataContext(rSZSC1);
		r.priceBox5.setDataContext(rSZ100);
		r.priceBox6.setDataContext(rCHINXTP);

		// The list is cleared before being refilled, so repeated refreshes leave exactly ten
		// codes, six price codes followed by four balance codes, rather than duplicates.
		synchronized (symbolCodes) {
			symbolCodes.clear();
			symbolCodes.add(codeSSEA);
			symbolCodes.add(codeSSEC);
			symbolCodes.add(codeCSI300);
			symbolCodes.add(codeSZSC1);
			symbolCodes.add(codeSZ100);
			symbolCodes.add(codeCHINXTP);
			symbolCodes.add("NBDQBAL");
			symbolCodes.add(".SQUOTA.HS");
			symbolCodes.add("NBSZDQBAL");
			symbolCodes.add(".SQUOTA.HZ");
		}

		// With the list now filled, onEnabled shows the overlay and requests all ten codes.
		onEnabled();
		return;
	}

	@Override
	public final void onUpdated() {
		// All ten data contexts bound in onRefreshed are reset to null, leaving the boxes without
		// quotes until the next refresh.
		final EquityAhViews r = views;
		r.balanceBox1.setDataContext(null);
		r.balanceBox2.setDataContext(null);
		r.balanceBox3.setDataContext(null);
		r.balanceBox4.setDataContext(null);
		r.priceBox1.setDataContext(null);
		r.priceBox2.setDataContext(null);
		r.priceBox3.setDataContext(null);
		r.priceBox4.setDataContext(null);
		r.priceBox5.setDataContext(null);
		r.priceBox6.setDataContext(null);
	}

}
