/*
 * Fragment that runs one cell: a pager of WorkspaceFragment screens built from the cell settings
 * for its cellType, showing as pages only those the network checker marks visible. It holds a
 * cell-wide symbol and index. saveCellSymbol captures a leaving page's pendingValue, and
 * setCellSymbol and onPageChanged hand the right value to the page being shown, with the pending
 * fields carrying a jump request until the page change arrives. Between onStart and onStop it
 * listens to AppConfig and TradeSessionState. Order matters: onCreate fills cells, onCreateView
 * finds the views, and onViewCreated builds the adapter before refreshCells, which uses both.
 */
package app.mapping;

import app.data2.DisplayMode;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.f_2;
import android.support.v4.media.session.h_2;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.emoji2.text.x_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.DialogFragment;

import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.customctrl.CustViewPager;
import com.taltelin.mobilecore.uicomponent.StockPadView;

import app.data2.DeviceType;
import app.data2.Market;
import app.data2.PanelKind;
import app.data2.QuoteField;
import app.data2.ScreenId;
import app.data2.ScreenType;
import app.data2.ViewMode;
import app.popup.PopupDialog;
import app.login.ViewEventListener;
import app.login.WorkspaceFragment;
import app.login.WsMenuDialog;
import app.order.OrderRecord;
import app.res.AppContext;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.MultiActionRunnable;
import app.res.MultiUpdateRunnable;
import app.res.RootActivity;
import app.res.StringIds;
import app.res.UiUpdateRunnable;
import app.res.ViewIds;
import app.res.ViewRefreshTask;
import app.settings2.AppConfig;
import app.settings2.TradeSessionState;
import app.text.FormatType;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.ui.UiUpdateTask;
import app.ui4.ClickDispatcher;
import app.ui6.CellListener;
import app.ui6.DataListener;
import app.ui6.DataSource;
import app.ui6.DialogListener;
import app.ui6.PagerMode;
import app.util.ByteUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class CellViewCtrl extends DialogListener implements CellListener, ViewEventListener, DataListener {
	public static boolean sInitialized;

	// Common Controllers
	public final AppContext mainCtrl = AppContext.instance;
	public final AppConfig settings = AppConfig.get();
	public final TradeSessionState clientInfo = TradeSessionState.getInstance();

	public CellLayoutCtrl layout;
	/**
	 * cells holds every fragment addCell appended, in settings order. visibleCells is the subset
	 * refreshCells keeps, and pager positions index into visibleCells, never into cells.
	 */
	public final ArrayList cells = new ArrayList();
	public final ArrayList visibleCells = new ArrayList();

	// Input Params
	public DeviceType cellType = DeviceType.None;
	/**
	 * Integer.MIN_VALUE serves throughout this class as "no position", the same value indexOfKind
	 * returns when no page matches.
	 */
	public int cellPos = Integer.MIN_VALUE;
	public String cellIndex = null;
	public String cellSymbol = null;
	public int indicatorDrawable = 0;
	public ScreenType defaultKind = ScreenType.None;
	public ViewMode defaultSubKind = ViewMode.None;

	public Date queryTime = null;
	public CustViewPager viewPager;
	public CellPagerAdapter adapter;
	public CustPageIndicator pageIndicator;

	/**
	 * setCellSymbol fills these three fields when it must page to another cell; onPageChanged
	 * consumes them and resets them.
	 */
	public String pendingSymbol = null;
	public ScreenType pendingKind = ScreenType.None;
	public ViewMode pendingSubKind = ViewMode.None;

	// UI Components
	public View snapPanel;
	public TextView queryTimeCaption;
	public TextView queryTimeValue;
	public TextView delayLabel;
	public boolean indicatorEnabled = true;
	public View accountPanel;
	public TextView accountIdCaption;
	public TextView accountIdValue;
	public View selectAccountView;
	/**
	 * Set in onAttach and passed to every UiUtil.runOnUiThread call below, so those UI updates
	 * depend on attachment having happened first.
	 */
	public Activity activity;
	public CellViewCtrl() {
		// Do nothing
	}

	@Override
	public final void onBecomeVisible() {
		showWsMenu();
	}

	/**
	 * Initializing this CellListener
	 *
	 * @param savedInstanceState : Saved State
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Cell Data
		if (savedInstanceState != null) {
			cellType = ByteUtils.parseEnum(DeviceType.class, savedInstanceState.getString("cellType"), null);
			cellIndex = savedInstanceState.getString("cellIndex");
			cellSymbol = savedInstanceState.getString("cellSymbol");
			cellPos = savedInstanceState.getInt("cellPos");
		}

		// cells is cleared before filling, so a recreated fragment rebuilds its list instead of
		// appending to an old one.
		ArrayList cellSettings = mainCtrl.networkChecker.listFor(cellType, PanelKind.None);
		cells.clear();
		// Only a Popover cell with no configured entries falls back to one cell of
		// defaultKind/defaultSubKind; any other type with an empty list ends with no cells.
		if (cellType == DeviceType.Popover && cellSettings.size() == 0) {
			addCell(defaultKind, defaultSubKind);
		} else {
			for (OrderRecord cellSet : (ArrayList<OrderRecord>) cellSettings) {
				// In the VN market QuoteIndex entries never become cells here: indexOfKind maps
				// QuoteIndex requests onto a Quote cell instead.
				if (cellSet.exchange != ScreenType.QuoteIndex || settings.market != Market.VN) {
					addCell(cellSet.exchange, cellSet.orderType);
				}
			}
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		updateAccountLabel();
		// A Popover with a default kind gets a ViewRefreshTask posted to the main looper 10 ms
		// later.
		if (cellType == DeviceType.Popover && defaultKind != ScreenType.None) {
			Runnable task = new ViewRefreshTask(1, this);
			new Handler(Looper.getMainLooper()).postDelayed(task, 10);
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
		// Reverting Display Metrics.
		Activity activity = requireActivity();
		DisplayMetrics display = activity.getResources().getDisplayMetrics();
		display.setTo(AppConfig.get().displayMetrics);

		// Each registration here has a matching removal in onStop, so onDataEvent receives these
		// five fields only while the fragment is started.
		settings.addListener(this, QuoteField.CurrLang);
		settings.addListener(this, QuoteField.CurrTheme);

		clientInfo.addListener(this, QuoteField.CurrClientID);
		clientInfo.addListener(this, QuoteField.ClientGroups);
		clientInfo.addListener(this, QuoteField.ClientFuturesGroups);
	}

	@Override
	public final void onStop() {
		super.onStop();
		settings.removeListener(this, QuoteField.CurrLang);
		settings.removeListener(this, QuoteField.CurrTheme);

		clientInfo.removeListener(this, QuoteField.CurrClientID);
		clientInfo.removeListener(this, QuoteField.ClientGroups);
		clientInfo.removeListener(this, QuoteField.ClientFuturesGroups);
	}

	/**
	 * UI Creation Event.
	 *
	 * @param view               : View
	 * @param savedInstanceState : Saved State
	 */
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		View mainView = getView();
		// getView() returns the view made in onCreateView; without it there is nothing to wire.
		if (mainView == null) {
			return;
		}

		viewPager = mainView.findViewById(ViewIds.CellViewPager);
		// screenMode 3 selects TwoPointCell. The same test hides the page indicator in
		// onCreateView and gates the account panel in updateAccountVisibility.
		viewPager.setMode(settings.screenMode == 3 ? PagerMode.TwoPointCell : PagerMode.OnePoint);
		viewPager.x(new h_2());

		// The limit uses the size of cells, which is never smaller than the number of visible
		// pages.
		viewPager.setOffscreenPageLimit(cells.size());
		viewPager.cellListener = this;
		adapter = new CellPagerAdapter(getContext(), cells);
		adapter.host = this;
		viewPager.setAdapter(adapter);
		// This must run after the adapter is assigned, because refreshCells writes adapter.items
		// and notifies the adapter.
		refreshCells();

		mainView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this, mainView));
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(LayoutIds.cell_view_ctrl, container, false);

		pageIndicator = view.findViewById(ViewIds.page_indicator);
		pageIndicator.setIndicatorEnabled(indicatorEnabled);
		pageIndicator.setVisibility(settings.screenMode == 3 ? View.GONE : View.VISIBLE);
		pageIndicator.setItemDrawable(indicatorDrawable);

		snapPanel = view.findViewById(ViewIds.viewPanelSnap);
		queryTimeCaption = view.findViewById(ViewIds.lblCap_QueryTime);
		queryTimeValue = view.findViewById(ViewIds.lblVal_QueryTime);
		delayLabel = view.findViewById(ViewIds.lbl_Delay);

		accountPanel = view.findViewById(ViewIds.viewPanelAccountID);
		accountIdCaption = view.findViewById(ViewIds.lblCap_AccountID);
		accountIdValue = view.findViewById(ViewIds.lblVal_AccountID);

		selectAccountView = view.findViewById(ViewIds.viewSelectAccount);
		// The layout may lack the account selector, so the click handler is attached only when the
		// view exists.
		if (selectAccountView != null) {
			selectAccountView.setOnClickListener(new ClickDispatcher(2, this));
		}
		return view;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onDestroyView() {
		// The pager drops its pages with the view, and a dropped page removes its cell's screen.
		if (viewPager != null) viewPager.setAdapter(null);
		super.onDestroyView();
	}

	@Override
	public final void onDetach() {
		super.onDetach();
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	/**
	 * Saving State
	 */
	@Override
	public final void onSaveInstanceState(Bundle outState) {
		// Writes the four keys that onCreate reads back.
		outState.putString("cellType", cellType.toString());

		outState.putString("cellSymbol", cellSymbol);
		outState.putString("cellIndex", cellIndex);

		outState.putInt("cellPos", cellPos);
	}

	/**
	 * Builds or reuses a screen through parentScreen and appends it to cells. For Popover chart
	 * cells, the first call creates the fragment and caches it, and later calls reuse that
	 * instance, so a second chart entry adds the same fragment again. A null result is skipped. A
	 * non-WorkspaceFragment result would fail at the cast.
	 */
	public final void addCell(ScreenType kind, ViewMode subKind) {
		ParentScreen parentScreen = mainCtrl.parentScreen;

		Fragment newFrag;
		// Popover chart cells share one cached fragment.
		boolean chartCell = (cellType == DeviceType.Popover && kind == ScreenType.Chart);

		if (!chartCell || parentScreen.cachedFragment == null) {
			newFrag = parentScreen.createFragment(kind, subKind, true);
		} else {
			newFrag = parentScreen.cachedFragment;
		}

		if (chartCell) {
			parentScreen.cachedFragment = (WorkspaceFragment) newFrag;
		}

		WorkspaceFragment wsFrag = (WorkspaceFragment) newFrag;
		if (wsFrag != null) {
			// Tags the fragment with this cell's type and points its navigator at this controller.
			wsFrag.pageType = cellType;
			wsFrag.navigator = this;
			cells.add(newFrag);
		}
	}

	public final void showWsMenu() {
		// Popover cells never show the workspace menu.
		if (cellType == DeviceType.Popover) return;

		WorkspaceFragment curCell = getCurrentCell();

		// Symbol screens pass their own pendingValue; other screens pass the cell-wide cellSymbol.
		// With no current cell, the code stays null and both types become None.
		String cellCode = null;
		if (curCell != null) {
			if (mainCtrl.networkChecker.isSymbolCell(curCell.mainType, curCell.subType)) {
				cellCode = curCell.pendingValue;
			} else {
				cellCode = cellSymbol;
			}
		}

		// Without a layout no menu is shown, because the display mode and root activity come from
		// it.
		if (layout != null) {
			ScreenType mainType = (curCell != null) ? curCell.mainType : ScreenType.None;
			ViewMode subType = (curCell != null) ? curCell.subType : ViewMode.None;
			RootActivity rootActivity = layout.mainCtrl.rootActivity;
			DisplayMode displayMode = layout.getDisplayMode();

			// Replacing any menu still showing.
			DialogFragment oldMenu = rootActivity.wsMenu;
			if (oldMenu != null) {
				oldMenu.dismiss();
				rootActivity.wsMenu = null;
			}
			// After the dismissal above, wsMenu is always null here, so every call builds a fresh
			// dialog.
			if (rootActivity.wsMenu == null) {
				rootActivity.wsMenu = new WsMenuDialog();
			}

			WsMenuDialog wsMenu = rootActivity.wsMenu;
			wsMenu.displayMode = displayMode;
			wsMenu.cellType = cellType;
			wsMenu.cellPos = cellPos;
			wsMenu.mainType = mainType;
			wsMenu.subType = subType;
			wsMenu.symbolCode = cellCode;
			wsMenu.listener = this;

			// The panel list is reset to None, Info, Trade and Account in that order, with None
			// selected.
			ArrayList panelKinds = wsMenu.panelKinds;
			panelKinds.clear();
			panelKinds.add(PanelKind.None);
			panelKinds.add(PanelKind.Info);
			panelKinds.add(PanelKind.Trade);
			panelKinds.add(PanelKind.Account);
			wsMenu.selectedPanel = PanelKind.None;

			StockPadView stockPad = wsMenu.stockPad;
			// The stock pad is reset only when the dialog already holds one.
			if (stockPad != null) {
				stockPad.resetInput();
				stockPad.refreshValues();
				stockPad.refreshLayout();
			}

			FragmentManager fragmentManager = rootActivity.getSupportFragmentManager();
			rootActivity.wsMenu.show(fragmentManager, "WSMenu");
		}
	}

	@Override
	public final void onWsMenuRequested() {
		showWsMenu();
	}

	@Override
	public final void onSessionClosed() {
		updateCellTitle();
	}

	@Override
	public final void onLayoutSelected(WorkspaceFragment requester) {
		// Do nothing
	}

	@Override
	public final void onSessionEnd() {
		// Closes the menus, dismisses the content popup if it is added, and clears the reference
		// either way, so a popup that was never added is still forgotten.
		RootActivity rootActivity = mainCtrl.rootActivity;
		rootActivity.closeMenus();
		PopupDialog popup = rootActivity.contentView;
		if (popup != null) {
			if (popup.isAdded()) {
				popup.dismiss();
			}
			rootActivity.contentView = null;
		}
	}

	@Override
	public final void onQuoteUpdate(ScreenId cellId, OrderRecord wsStock) {
		// A screen of this cell opens another: this cell shows it when it has a page of its kind,
		// else it opens in the workspace's popup.
		ScreenType kind;
		switch (cellId) {
			case QuoteL1:
			case QuoteL2:
				kind = ScreenType.Quote;
				break;
			case Chart:
				kind = ScreenType.Chart;
				break;
			case QuoteTlog:
				kind = ScreenType.TLog;
				break;
			case Fundamental:
				kind = ScreenType.Fundamental;
				break;
			case News:
				kind = ScreenType.News;
				break;
			case NewsStory:
				kind = ScreenType.NewsStory;
				break;
			case GreyMktDetail:
				kind = ScreenType.GreyMktDetail;
				break;
			case StockSearch:
				kind = ScreenType.StockSearch;
				break;
			case VelneBex:
				kind = ScreenType.Ticket;
				break;
			case EquityTradeHist:
				kind = ScreenType.HistOrderbook;
				break;
			case EService:
				kind = ScreenType.EService;
				break;
			case EquityAmendOrder:
				openOrderScreen(ScreenType.AmendOrder, wsStock);
				return;
			case EquityCancelOrder:
				openOrderScreen(ScreenType.CancelOrder, wsStock);
				return;
			case EquityOrderDetail:
				openOrderScreen(ScreenType.OrderDetails, wsStock);
				return;
			case LoginDerivatives:
				// As on the phones: the derivatives login, shown over the workspace as its own login is.
				if (mainCtrl.rootActivity != null) {
					mainCtrl.rootActivity.derivLogin.clearCredentials();
					mainCtrl.rootActivity.showLogin(mainCtrl.rootActivity.derivLogin);
				}
				return;
			default:
				return;
		}
		// A record whose tag is a String supplies the tag as the code; otherwise its code field is
		// used, and a null record gives null.
		String code = wsStock == null ? null : wsStock.tag instanceof String ? (String) wsStock.tag : wsStock.code;
		// A match means a visible page of that kind exists. Passing null index and symbol keeps
		// the stored ones while jumping to that page.
		if (indexOfKind(kind) != Integer.MIN_VALUE) {
			setCellSymbol(kind, ViewMode.None, null, null, code, true);
		} else if (mainCtrl.rootActivity != null) {
			mainCtrl.rootActivity.showMessagePopup(kind, code);
		}
	}

	/**
	 * An order row's amend, cancel or detail opens that screen over the workspace (the popover the
	 * order book opens in), handed the order the record names (its id, as the order rows tag it).
	 */
	private void openOrderScreen(ScreenType kind, OrderRecord record) {
		// An OrderData tag is used directly, and a String tag is looked up through
		// AlertStore.findOrder. Any other tag gives null, and then nothing is shown.
		Object tag = record == null ? null : record.tag;
		app.model.OrderData order = tag instanceof app.model.OrderData ? (app.model.OrderData) tag
				: tag instanceof String ? app.settings2.AlertStore.getInstance().findOrder((String) tag, false, false, false) : null;
		DialogListener screen = app.core.ScreenFactory.createScreen(kind, ViewMode.Equity, false);
		if (order == null || !(screen instanceof WorkspaceFragment) || mainCtrl.rootActivity == null) {
			return;
		}
		((WorkspaceFragment) screen).onDataChanged(order);
		RootActivity root = mainCtrl.rootActivity;
		if (kind == ScreenType.CancelOrder) {
			// The cancel leaves through the activity: its navigateBack closes the popover.
			((WorkspaceFragment) screen).navigator = root;
		}
		root.showPopover(0, 0, null, screen, null, true);
		if (root.commonPopover != null) {
			// As the workspace's main popup: 90% of the screen each way.
			AppConfig settings = AppConfig.getInstance();
			// For example, a screen 1080 by 1920 gives a popover of 972 by 1728, after truncation
			// to int.
			root.commonPopover.width = (int) (settings.screenWidth * 0.9f);
			root.commonPopover.height = (int) (settings.screenHeight * 0.9f);
		}
		// Shown, the screen becomes active as a cell's does (takes its order, then loads).
		new Handler(Looper.getMainLooper()).postDelayed(new x_2(3, screen), 100);
	}

	@Override
	public final void onLoginComplete() {
		// A Popover closes menus and its content popup, as in onSessionEnd; any other cell type
		// dismisses the main layout instead.
		if (cellType == DeviceType.Popover) {
			RootActivity rootActivity = mainCtrl.rootActivity;
			rootActivity.closeMenus();
			PopupDialog popup = rootActivity.contentView;
			if (popup != null) {
				if (popup.isAdded()) {
					popup.dismiss();
				}
				rootActivity.contentView = null;
			}
		} else {
			mainCtrl.rootActivity.dismissMainLayout();
		}
	}

	// Refreshing Visible Cells.
	public final void refreshCells() {
		// visibleCells is rebuilt under its own lock, and the adapter receives this same list
		// object, so later rebuilds change the adapter's items too.
		synchronized (visibleCells) {
			visibleCells.clear();
			for (Fragment child : (ArrayList<Fragment>) cells) {
				WorkspaceFragment wsFrag = (WorkspaceFragment) child;
				// The cast holds because addCell appends only fragments that passed as
				// WorkspaceFragment.
				if (mainCtrl.networkChecker.isVisibleCell(wsFrag.mainType, wsFrag.subType)) {
					visibleCells.add(wsFrag);
				}
			}
		}
		pageIndicator.setItemCount(visibleCells.size());
		adapter.items = visibleCells;
		adapter.notifyDataSetChanged();

		updateSnapPanel();
		updateQueryTime();
	}

	/**
	 * Two paths. If the target page is already current, it is updated in place; otherwise the
	 * request is stored and the pager moves. No visible page of that kind means nothing happens.
	 * viewPager must already exist, so this needs onViewCreated to have run.
	 */
	public final synchronized void setCellSymbol(ScreenType cellKind, ViewMode cellSubKind, String cellIndex, String cellSymbol, String symbolValue, boolean jumpToCell) {

		int targetPos = indexOfKind(cellKind);
		int curPos = viewPager.getCurrentItem();
		if (targetPos == Integer.MIN_VALUE) return;

		boolean symbolGrid = mainCtrl.networkChecker.isSymbolCell(cellKind, cellSubKind);
		boolean snapNetwork = mainCtrl.networkChecker.isSnapMode();

		// A new symbol or index replaces the stored one only when f_2.isNullOrEmpty returns false for it.
		if (!f_2.isNullOrEmpty(cellSymbol)) {
			this.cellSymbol = cellSymbol;
		}
		if (!f_2.isNullOrEmpty(cellIndex)) {
			this.cellIndex = cellIndex;
		}
		if (targetPos == curPos) {
			// Saving first lets the page's previous pendingValue update cellIndex or cellSymbol
			// before those serve as fallbacks below.
			saveCellSymbol(curPos);

			if (settings.market == Market.VN && f_2.isNullOrEmpty(this.cellIndex)) {
				this.cellIndex = "VNIDX";
			}

			// A fallback is taken only for a symbol grid outside snap mode with no given value.
			// For example, in the VN market a QuoteIndex request with no value and no stored index
			// ends with "VNIDX".
			if (snapNetwork || !symbolGrid || !f_2.isNullOrEmpty(symbolValue)) {
				// Do nothing
			} else if (cellKind == ScreenType.QuoteIndex) {
				symbolValue = this.cellIndex;
			} else {
				symbolValue = this.cellSymbol;
			}
			f_2.logDebug("CellPagerCtrl", ">> [%s(%d)] keep workspace [%s%s] Symbol:%s", cellType, cellPos,
					cellKind, (cellSubKind != ViewMode.None) ? ":" + cellSubKind.toString() : "",
					(!f_2.isNullOrEmpty(symbolValue)) ? symbolValue : "-");
			WorkspaceFragment cell = getCellAt(targetPos);
			cell.pendingValue = symbolValue;
			// Disabling and then re-enabling makes the page act on its new pendingValue.
			cell.onDisabled();
			// A cell already started is activated again for the new symbol (it came after onActivated).
			if (cell.started && !f_2.isNullOrEmpty(symbolValue)) cell.onEnabled();
		} else {
			// onPageChanged reads these fields once the pager reports the move.
			pendingSymbol = symbolValue;
			pendingKind = cellKind;
			pendingSubKind = cellSubKind;
			viewPager.v(targetPos, jumpToCell);
		}
	}

	public final WorkspaceFragment getCurrentCell() {
		if (viewPager == null) return null;
		// getLastPos is an index into visibleCells; an index out of range gives null rather than
		// an exception.
		int cellIdx = viewPager.getLastPos();

		if (cellIdx < 0 || cellIdx >= visibleCells.size()) {
			return null;
		}
		return (WorkspaceFragment) visibleCells.get(cellIdx);
	}

	// Get index for Workspace fragment.
	public final int indexOfKind(ScreenType cellKind) {
		// Returns the first visible page whose mainType matches. In the VN market Quote and
		// QuoteIndex match each other, so a QuoteIndex request on pages [Chart, Quote] returns 1.
		for (int i = 0; i < visibleCells.size(); i++) {
			WorkspaceFragment cell = (WorkspaceFragment) visibleCells.get(i);
			if (cell == null) continue;
			boolean matches = (cellKind == cell.mainType);
			if (settings.market == Market.VN) {
				// Merge tab with ALL Quote.
				matches |= ((cellKind == ScreenType.Quote || cellKind == ScreenType.QuoteIndex)
						&& (cell.mainType == ScreenType.Quote || cell.mainType == ScreenType.QuoteIndex));
			}
			if (matches) {
				return i;
			}
		}
		return Integer.MIN_VALUE;
	}

	public final WorkspaceFragment getCellAt(int cellIdx) {
		if (viewPager == null) return null;
		if (cellIdx < 0 || cellIdx >= visibleCells.size()) {
			return null;
		}
		return (WorkspaceFragment) visibleCells.get(cellIdx);
	}

	@Override
	public final void onPageChanged(int oldPos, int newPos) {
		WorkspaceFragment oldCell = getCellAt(oldPos);
		WorkspaceFragment newCell = getCellAt(newPos);
		boolean isSnapMode = mainCtrl.networkChecker.isSnapMode();

		if (oldCell != null) {
			// The leaving page's value is saved before the new value is computed below. On phones,
			// meaning not tablets, the leaving cell also gets onBack(false).
			saveCellSymbol(oldPos);

			if (!mainCtrl.isTablet()) {
				oldCell.onBack(false);
			}
		}

		// The query time shows " - " until the next tick. Only in Full display mode is it copied
		// to the root activity.
		queryTime = null;

		updateQueryTime();
		if (layout != null) {
			Date time = queryTime;
			if (layout.getDisplayMode() == DisplayMode.Full) {
				RootActivity rootActivity = layout.mainCtrl.rootActivity;
				rootActivity.queryTime = time;
				rootActivity.refreshQueryTime();
			}
		}

		updateSnapPanel();
		if (settings.market == Market.VN && f_2.isNullOrEmpty(cellIndex)) {
			cellIndex = "VNIDX";
		}

		if (newCell != null) {
			String symbolValue = null;

			// A pending request from setCellSymbol overrides the new page's own kind and sub-kind
			// when picking the value.
			ScreenType kind = (pendingKind != ScreenType.None) ? pendingKind : newCell.mainType;
			ViewMode subKind = (pendingSubKind != ViewMode.None) ? pendingSubKind : newCell.subType;

			boolean symbolGrid = mainCtrl.networkChecker.isSymbolCell(kind, subKind);
			if (symbolGrid && !isSnapMode) {
				symbolValue = (kind == ScreenType.QuoteIndex) ? cellIndex : cellSymbol;
			}
			// An explicit pending symbol wins. If the page has no symbolCode and the request
			// differs from the computed value, symbolCode first takes the computed value.
			if (!f_2.isNullOrEmpty(pendingSymbol)) {
				String requested = pendingSymbol;
				if (f_2.isNullOrEmpty(newCell.symbolCode) && !UiUtil.isEqual(requested, symbolValue)) {
					newCell.symbolCode = symbolValue;
				}
				symbolValue = requested;
			}

			String logSubType = (newCell.subType != ViewMode.None) ? ":" + newCell.subType.toString() : "";
			f_2.logDebug("CellPagerCtrl", ">> [%s(%d)] change workspace [%s%s] Symbol:%s", cellType, cellPos,
					newCell.mainType.toString(), logSubType, !f_2.isNullOrEmpty(symbolValue) ? symbolValue : "-");

			newCell.pendingValue = symbolValue;
			// The new cell is activated 100 ms later on the main looper, not inline.
			Runnable runnable = new x_2(3, newCell);
			new Handler(Looper.getMainLooper()).postDelayed(runnable, 100);
			pageIndicator.setItemSelected(newPos);
			updateAccountVisibility(newCell.pageType);
		}

		// Pending state is cleared even when there is no new cell, so an old request cannot apply
		// to a later swipe.
		pendingSymbol = null;
		pendingKind = ScreenType.None;
		pendingSubKind = ViewMode.None;
	}

	public final void updateSnapPanel() {
		// The snap panel shows only in snap mode and never for Full cells.
		boolean visible = (mainCtrl.networkChecker.isSnapMode() && (cellType != DeviceType.Full));
		UiUtil.runOnUiThread(new MultiUpdateRunnable(this, visible, 2), activity);
	}

	public final void updateQueryTime() {
		String queryTimeStr = " - ";
		// A null or non-positive time shows " - "; any other time is formatted as hours and
		// minutes.
		if (queryTime != null && queryTime.getTime() > 0) {
			queryTimeStr = ValueFormatter.format(FormatType.HrMin, queryTime);
		}

		UiUtil.runOnUiThread(new UiUpdateRunnable(this, queryTimeStr, 1), activity);
	}

	public final void saveCellSymbol(int oldPos) {
		// Only non-negative positions that map to a visible page are used.
		if (oldPos == Integer.MIN_VALUE) return;

		if (oldPos < 0) return;

		WorkspaceFragment oldCell = getCellAt(oldPos);
		if (oldCell == null) return;

		boolean symbolGrid = mainCtrl.networkChecker.isSymbolCell(oldCell.mainType, oldCell.subType);
		if (symbolGrid && !f_2.isNullOrEmpty(oldCell.pendingValue)) {
			// Values UiUtil.isIndexCode accepts become the cell's index; all others become its
			// symbol.
			if (UiUtil.isIndexCode(oldCell.pendingValue)) {
				cellIndex = oldCell.pendingValue;
			} else {
				cellSymbol = oldCell.pendingValue;
			}
		}
	}

	@Override
	public final void onDataRefresh() {
		// Only cell types other than Full and Popover update the title on refresh.
		if (cellType != DeviceType.Full
				&& cellType != DeviceType.Popover) {
			updateCellTitle();
		}
	}

	@Override
	public final void onTimeTick(Date serverTime, boolean animate) {
		queryTime = serverTime;
		updateQueryTime();

		// As in onPageChanged, the server time reaches the root activity only in Full display
		// mode.
		if (layout != null && layout.getDisplayMode() == DisplayMode.Full) {
			RootActivity rootActivity = layout.mainCtrl.rootActivity;
			rootActivity.queryTime = serverTime;
			rootActivity.refreshQueryTime();
		}
	}

	@Override
	public final void onDataEvent(DataSource src, QuoteField msgId) {
		if (src instanceof AppConfig) {
			switch (msgId) {
				case CurrLang:
					updateAccountLabel();
					UiUtil.runOnUiThread(new UiUpdateTask(5, this), activity);
					break;
				case CurrTheme: {
					// The colors are read here, before the ThemeColorUpdater is posted, so the
					// update uses the theme current at event time.
					int titleBgColor = UiUtil.getColor(ColorIds.BGCOLOR_VIEW_TITLE);
					int captionColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_CAP);
					int valueColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);
					UiUtil.runOnUiThread(new ThemeColorUpdater(this, titleBgColor, captionColor, valueColor), activity);
					break;
				}
				default:
					// Do nothing
					break;
			}
		} else if (src instanceof TradeSessionState) {
			TradeSessionState config = (TradeSessionState) src;
			switch (msgId) {
				case CurrClientID:
				case ClientGroups:
				case ClientFuturesGroups:
					updateAccountLabel();
					break;
				default:
					// Do nothing
					break;
			}
		}
	}

	@Override
	public final void onVisibilityChanged(boolean visible) {
		// Only becoming visible matters: the current cell is enabled again, and hiding does
		// nothing here.
		if (!visible) return;

		WorkspaceFragment curCell = getCurrentCell();
		if (curCell != null) {
			curCell.onEnabled();
		}
	}

	@Override
	public final void onInfoMessage(ScreenType cellKind, ViewMode cellSubKind, String symbolValue) {
		queryTime = null;
		updateQueryTime();
		if (layout != null) {
			Date time = queryTime;
			if (layout.getDisplayMode() == DisplayMode.Full) {
				RootActivity rootActivity = layout.mainCtrl.rootActivity;
				rootActivity.queryTime = time;
				rootActivity.refreshQueryTime();
			}
		}
		// Passing the stored cellIndex and cellSymbol back keeps them unchanged, so only
		// symbolValue and the jump take effect.
		setCellSymbol(cellKind, cellSubKind, cellIndex, cellSymbol, symbolValue, true);
	}

	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
		// Unlike CellLayoutCtrl, super.onAttach runs first here, and the Activity is kept for the
		// UI updates.
		if (context instanceof Activity) {
			activity = ((Activity) context);
			DisplayMetrics display = activity.getResources().getDisplayMetrics();
			display.setTo(settings.displayMetrics);
		}
	}

	public final void updateAccountLabel() {
		// Counts groups across both lists, so one equity group plus one futures group (1 + 1 = 2)
		// counts as multiple accounts.
		boolean multiAccount = (clientInfo.clientGroups.size() + clientInfo.clientFuturesGroups.size()) > 1;
		boolean twoPointMode = (settings.screenMode == 3);

		// Builds the caption as "<label> :" using Locale.US.
		String fmtCaption = String.format(Locale.US, "%s :", UiUtil.getString(StringIds.LBL_ACCOUNT_ID));
		UiUtil.runOnUiThread(new AccountLabelUpdater(this, fmtCaption, clientInfo.currentClientId, multiAccount, twoPointMode), activity);
	}

	public final void updateAccountVisibility(DeviceType pageType) {
		boolean visible = false;
		// The account panel can show only in screenMode 3, and then only in snap mode on a Phone
		// page.
		if (settings.screenMode == 3) {
			visible = (mainCtrl.networkChecker.isSnapMode() && (pageType == DeviceType.Phone));
		}

		UiUtil.runOnUiThread(new MultiActionRunnable(this, visible, 1), activity);
	}

	public final void updateCellTitle() {
		WorkspaceFragment cell = getCurrentCell();

		if (cell != null) {
			// Changing TitleBar.
			String title = cell.symbolCode;
			// In snap mode a Quote cell gets an empty title, while other kinds keep their
			// symbolCode.
			if (mainCtrl.networkChecker.isSnapMode()) {
				title = (cell.mainType == ScreenType.Quote) ? "" : title;
			}
			mainCtrl.rootActivity.updateTitle(cell.mainType, title);
		}
	}
}
