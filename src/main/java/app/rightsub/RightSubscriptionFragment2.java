/*
 * Shows one client's right-subscription entitlements in a table and lets the user open an exercise
 * ticket or a detail popover from a row. onDisabled activates the page: it copies the session's
 * current client id into pendingKey, registers observers and calls reloadSubscriptions.
 * reloadSubscriptions copies the store's entitlements into subscriptions, updates the stock-code
 * item list and quoteCache, then calls refreshTable. refreshTable filters and sorts the
 * entitlements and posts them with one quote per code to the adapter on the UI thread. onEnabled
 * sends a query for the client behind an overlay that onEventDone hides, and onBack undoes the
 * observer registrations.
 */
package app.rightsub;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.f_2;
import android.support.v4.media.g_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.actionbar.ButtonHolder;
import app.actionbar.UiUpdateTask;

import app.callback.HolderCallback;

import app.login.ViewEventListener;
import app.login.WorkspaceFragment;

import app.quote.view.LayoutHeightUpdate;

import app.text.AppFlags;
import app.text.UiUtil;

import app.order.OrderBase;
import app.order.OrderRecord;
import app.order.TicketParams;

import app.order.instr.ActionClickListener;

import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import app.data2.ColorTheme;
import app.data2.DeviceType;
import app.data2.FieldUpdate;
import app.data2.QuoteField;
import app.data2.ScreenId;
import app.data2.ScreenType;
import app.data2.ViewMode;

import app.settings2.AlertStore;
import app.settings2.TradeSessionState;

import app.cachekey.NamePairKey;

import app.ui6.DataSource;

import app.caldalio.FieldComparator;

import app.popover.PopoverArrow;

import protocol.FieldGroup;
import fix.message.FieldKey;
import fix.message.FieldMap;
import fix.message.FixMessage;
import fix.message.GroupType;
import fix.message.MessageType;

import app.table.ChartView;
import app.table.ColorAware;

import app.quote.Quote2;

import app.push.PushMessage;
import app.event.ResultEvent;

import app.entitlement.Entitlement;
import app.account.RightInfo;

import app.lang.Language;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class RightSubscriptionFragment2 extends WorkspaceFragment implements ColorAware, ViewEventListener {
	/**
	 * Static, so every instance shares both layouts; each constructor call resets and refills them
	 * with the same values. This compact layout is chosen when the page type ordinal is 5, 6 or 8,
	 * and mainTableConfig otherwise.
	 */
	public static final ChartView detailTableConfig;
	public static final ChartView mainTableConfig;
	public RightInfo client;
	/**
	 * Maps a stock code to its Quote2. refreshTable and removeFromCache lock on this map while
	 * reading or removing entries.
	 */
	public final HashMap quoteCache;
	public final ButtonHolder queryButtonHolder;
	public CaldaLioDetailFragment adapter;
	public View footerView;
	public TableBaseView tableView;
	public TextView titleView;
	/**
	 * Every entitlement the store returned for pendingKey, each observed for IsValid;
	 * filteredSubscriptions below holds the rows actually shown, and the row indexes in
	 * onCellClick and onRowClick index into that filtered list.
	 */
	public final ArrayList subscriptions;
	public final ArrayList filteredSubscriptions;

	static {
		mainTableConfig = new ChartView();
		detailTableConfig = new ChartView();
	}

	/**
	 * Besides creating the per-instance lists, rewrites both shared table layouts, so a new
	 * instance leaves them in this fixed state.
	 */
	public RightSubscriptionFragment2() {
		this.queryButtonHolder = new ButtonHolder((HolderCallback) null);
		this.subscriptions = new ArrayList();
		this.filteredSubscriptions = new ArrayList();
		this.quoteCache = new HashMap();
		this.mainType = ScreenType.RightSubscription;
		// column layout of the full table
		ChartView aTableConfig = mainTableConfig;
		aTableConfig.reset();
		// Every array below has 11 entries to match columnCount; the widths add up to
		// 70+70+75+40+135+50+60+80+80+75+75 = 810, and only the first two flags are true, matching
		// the two fixed date columns.
		aTableConfig.columnCount = 11;
		aTableConfig.fixedColumns = 2;
		aTableConfig.visibleColumns = 11;
		aTableConfig.setColumnWidths(70, 70, 75, 40, 135, 50, 60, 80, 80, 75, 75);
		aTableConfig.setColumnFlags(true, true, false, false, false, false, false, false, false, false, false);
		aTableConfig.setColumnFields(new QuoteField[]{QuoteField.DateFrom, QuoteField.DateTo, QuoteField.EntID, QuoteField.BtnExec, QuoteField.Description, QuoteField.Exchange, QuoteField.StockCode, QuoteField.Rate, QuoteField.Price, QuoteField.ExercisedQty, QuoteField.ExercisableQty});
		// Type 12 is given only to the button column (BtnExec) and 3 to all the others; the
		// compact layout follows the same pattern for BtnDetail and BtnExec.
		aTableConfig.setCellTypes(3, 3, 3, 12, 3, 3, 3, 3, 3, 3, 3);
		aTableConfig.setColumnTitles(new Object[]{StringIds.LBL_FROM, StringIds.LBL_TO, StringIds.LBL_ENTITLEMENT_ID_S, "", StringIds.LBL_DESCRIPTION, StringIds.LBL_MARKET, StringIds.LBL_STOCK, StringIds.LBL_SUB_RATE, StringIds.LBL_SUB_PRICE, StringIds.LBL_EXERCISED_QTY, StringIds.LBL_EXERCISABLE_QTY});
		aTableConfig.setColumnGravity(1, 1, 3, 1, 3, 3, 3, 5, 5, 5, 5);
		// column layout of the compact table
		ChartView aTableConfig2 = detailTableConfig;
		aTableConfig2.reset();
		// Six columns whose widths add up to 35+75+35+50+80+85 = 360, with a detail button first
		// and the exercise button third.
		aTableConfig2.columnCount = 6;
		aTableConfig2.fixedColumns = 2;
		aTableConfig2.visibleColumns = 6;
		aTableConfig2.setColumnWidths(35, 75, 35, 50, 80, 85);
		aTableConfig2.setColumnFlags(false, false, false, false, false, false);
		aTableConfig2.setColumnFields(new QuoteField[]{QuoteField.BtnDetail, QuoteField.EntID, QuoteField.BtnExec, QuoteField.StockCode, QuoteField.Rate, QuoteField.ExercisableQty});
		aTableConfig2.setCellTypes(12, 3, 12, 3, 3, 3);
		aTableConfig2.setColumnTitles(new Object[]{"", StringIds.LBL_ENTITLEMENT_ID_S, "", StringIds.LBL_STOCK, StringIds.LBL_SUB_RATE, StringIds.LBL_EXERCISABLE_QTY});
		aTableConfig2.setColumnGravity(1, 3, 1, 3, 3, 3);
	}

	@Override
	public final void applyLanguage(Language aLanguage) {
		// Texts are refreshed before the title and the table headers so all of them use the new
		// language.
		refreshTexts();
		setViewTextRes(this.titleView, StringIds.TT_RIGHT_SUBSCRIPTION);
		TableBaseView aTableView = this.tableView;
		if (aTableView != null) {
			aTableView.applyLanguage(aLanguage);
		}
	}

	/**
	 * Rebuilds the rows: filters by pendingKey, applies the table's sort, pushes the sort state
	 * and layout to the adapter, then builds one quote per item code and hands both lists to the
	 * adapter on the UI thread.
	 */
	public final void refreshTable() {
		filterSubscriptions();
		TableBaseView aTable = this.tableView;
		if (aTable != null) {
			QuoteField aQuoteField = aTable.sortField;
			FieldUpdate aOrderState = aTable.sortOrder;
			// A sort order of None leaves the list in store order (the second filter call rebuilds
			// it unsorted); any other order sorts the filtered list in place.
			if (aOrderState != FieldUpdate.None) {
				Collections.sort(this.filteredSubscriptions, new FieldComparator(this, aQuoteField, aOrderState, 2));
			} else {
				filterSubscriptions();
			}
		}
		if (this.adapter != null) {
			if (this.tableView != null) {
				CaldaLioDetailFragment aAutoPortAdapter = this.adapter;
				TableBaseView aTableView = this.tableView;
				QuoteField aSortField = aTableView.sortField;
				// The adapter gets the same field and order as the table so it can mark the sorted
				// column.
				aAutoPortAdapter.sortOrder = this.tableView.sortOrder;
				aAutoPortAdapter.sortField = aSortField;
			}
			CaldaLioDetailFragment aAutoPortAdapter2 = this.adapter;
			int ordinal = this.pageType.ordinal();
			aAutoPortAdapter2.setTableConfig((ordinal == 5 || ordinal == 6 || ordinal == 8) ? detailTableConfig : mainTableConfig);
			CaldaLioDetailFragment aAutoPortAdapter3 = this.adapter;
			ArrayList aSubscriptionList = this.filteredSubscriptions;
			// aQuoteList ends up with the same length and order as this copy of the item codes,
			// one quote for each code.
			ArrayList aCodeKeys = copyItems();
			ArrayList aQuoteList = new ArrayList();
			synchronized (aCodeKeys) {
				int iCount = aCodeKeys.size();
				if (iCount > 0) {
					Iterator e = aCodeKeys.iterator();
					while (e.hasNext()) {
						Quote2 aQuote = null;
						String aStockCode = (String) e.next();
						// look for a cached quote of this stock code
						synchronized (this.quoteCache) {
							// Linear scan of the cached values comparing with UiUtil.sameCode; the
							// first match wins, so with two cached quotes of the same code only
							// one is used.
							Iterator e2 = this.quoteCache.values().iterator();
							while (true) {
								if (e2.hasNext()) {
									Quote2 aTempQuote = (Quote2) e2.next();
									if (UiUtil.sameCode(aTempQuote.code, aStockCode)) {
										aQuote = aTempQuote;
										break;
									}
								} else {
									break;
								}
							}
						}
						Quote2 aQuote2 = aQuote;
						// On a cache miss, a logged-in session gets an empty Quote2 for the code,
						// and otherwise the repository's quote; reloadSubscriptions applies the
						// same rule when it fills the cache.
						if (aQuote2 == null) {
							if (isLoggedIn()) {
								aQuote2 = new Quote2(aStockCode);
							} else {
								aQuote2 = quoteRepository.getQuote(aStockCode, true);
							}
						}
						aQuoteList.add(aQuote2);
					}
				}
			}
			if (aSubscriptionList == null) {
				aSubscriptionList = new ArrayList();
			}
			// Adapter changes go through runOnUi with the adapter's own activity, since
			// refreshTable can be reached from data callbacks.
			UiUtil.runOnUi(new UiUpdateTask(aAutoPortAdapter3, aSubscriptionList, aQuoteList, 7), aAutoPortAdapter3.activity);
		}
	}

	@Override
	public final void onBecomeHidden() {
	}

	@Override
	public final void onSortChanged(QuoteField aField, FieldUpdate aNewState) {
		TableBaseView aTable = this.tableView;
		if (aTable == null) {
			return;
		}
		if (aNewState == FieldUpdate.None) {
			aTable.sortField = QuoteField.None;
		} else {
			aTable.sortField = aField;
		}
		aTable.sortOrder = aNewState;
	}

	@Override
	public final void onBecomeVisible() {
	}

	@Override
	public final void onQuoteUpdate(ScreenId aPriceActionCode, OrderRecord aKey) {
	}

	@Override
	public final void onReset() {
	}

	@Override
	public final void I1() {
		// Detaches the adapter from the table; tableView itself stays set, so later null checks on
		// it still pass.
		TableBaseView aTableView = this.tableView;
		if (aTableView != null) {
			aTableView.setAdapter(null);
		}
		E = true;
	}

	/**
	 * An entitlement stays only if it has a key, neither key part nor its clientId passes f_2.isNullOrEmpty,
	 * and its clientId equals pendingKey. The list is cleared first, so with no subscriptions, or
	 * with a pendingKey that passes f_2.isNullOrEmpty, it ends up empty.
	 */
	public final void filterSubscriptions() {
		this.filteredSubscriptions.clear();
		if (this.subscriptions.size() > 0 && !f_2.isNullOrEmpty(this.pendingKey)) {
			Iterator e = this.subscriptions.iterator();
			while (e.hasNext()) {
				Entitlement aSubscription = (Entitlement) e.next();
				NamePairKey aPortfolioItem = aSubscription.key;
				boolean found = false;
				if (aPortfolioItem != null && (!f_2.isNullOrEmpty(aPortfolioItem.first)) && !f_2.isNullOrEmpty(aPortfolioItem.second)) {
					found = true;
				}
				if (found) {
					String aAccountId = aSubscription.clientId;
					if (!f_2.isNullOrEmpty(aAccountId) && aAccountId.equals(this.pendingKey)) {
						this.filteredSubscriptions.add(aSubscription);
					}
				}
			}
		}
	}

	@Override
	public final void D1(Context aContext) {
		super.D1(aContext);
	}

	@Override
	public final void E1(Bundle aBundle) {
		super.E1(aBundle);
	}

	@Override
	public final void H1() {
		super.H1();
	}

	@Override
	public final void K1() {
		super.K1();
	}

	@Override
	public final void L1() {
		super.L1();
	}

	@Override
	public final void N1() {
		super.N1();
	}

	@Override
	public final void O1() {
		super.O1();
	}

	@Override
	public final void onDisabled() {
		// Activation path: marks the page active, adjusts the layout height for its tab on the UI
		// thread, then loads data.
		activated = true;
		TableBaseView aTableView = this.tableView;
		if (aTableView != null) {
			aTableView.setActive(true);
		}
		int iTabId = UiUtil.tabIdOf(this.pageType);
		UiUtil.runOnUi(new LayoutHeightUpdate(this, iTabId, 5), this.activity);
		TradeSessionState aLoginInfo = this.connectionState;
		// pendingKey has to be set before reloadSubscriptions runs, because both the store lookups
		// and filterSubscriptions key on it.
		this.pendingKey = aLoginInfo.currentClientId;
		QuoteField nField = QuoteField.RightSubscription;
		AlertStore aStore = this.quoteData;
		// These two registrations are undone in onBack; reloadSubscriptions is called directly as
		// well, so the table fills without waiting for a store notification.
		aStore.addObserver(this, nField);
		aLoginInfo.addObserver(this, QuoteField.CurrClientID);
		reloadSubscriptions(nField, aStore, true);
		Object aQueryButton = this.queryButtonHolder.button;
		if (!navigationLocked) {
			setNavigationEnabled(true);
		}
	}

	@Override
	public final void onEnabled() {
		// flag records whether a query was sent; when none was, the overlay shown just below is
		// hidden again at once instead of staying up.
		boolean flag = true;
		if (!f_2.isNullOrEmpty(this.pendingKey)) {
			// The client's RightInfo is kept in client so onBack can remove the IsAllowRightSub
			// observer registered here.
			RightInfo aRightInfo = this.quoteData.getRightInfo(this.pendingKey, false);
			this.client = aRightInfo;
			if (aRightInfo != null) {
				aRightInfo.addObserver(this, QuoteField.IsAllowRightSub);
			}
		}
		setOverlayVisible(true);
		if (!f_2.isNullOrEmpty(this.pendingKey)) {
			String aClientId = this.pendingKey;
			boolean aFlag = AppFlags.enabled;
			FixMessage aMessage;
			if (f_2.isNullOrEmpty(aClientId)) {
				aMessage = null;
			} else {
				// The query carries one DEFAULT group whose field map holds only CLIENT_ID set to
				// pendingKey.
				FieldMap aFields = new FieldMap();
				aFields.put(FieldKey.CLIENT_ID, aClientId);
				FieldGroup aGroup = new FieldGroup(GroupType.DEFAULT);
				aGroup.add(aFields, false);
				aMessage = new FixMessage(MessageType.QueryRightSub);
				aMessage.add(aGroup);
			}
			if (aMessage != null) {
				// The overlay stays up until onEventDone receives a matching result for this
				// client.
				dispatchFeedRequest(aMessage, new OrderBase(this.pendingKey));
			} else {
				flag = false;
			}
		} else {
			flag = false;
		}
		if (!flag) {
			setOverlayVisible(false);
		}
	}

	@Override
	public final void onBack(boolean goBack) {
		// Removes the observers registered in onDisabled, reloadSubscriptions and onEnabled,
		// including the IsValid observer on each held entitlement.
		super.onBack(goBack);
		this.quoteData.removeObserver(this, QuoteField.RightSubscription);
		this.connectionState.removeObserver(this, QuoteField.CurrClientID);
		Iterator e = this.subscriptions.iterator();
		while (e.hasNext()) {
			((Entitlement) e.next()).removeAllObservers(this);
		}
		if (this.client != null) {
			this.client.removeObserver(this, QuoteField.IsAllowRightSub);
		}
		// Items are released only when not logged in or when going back; a logged-in page being
		// left some other way keeps its codes.
		if (!isLoggedIn() || goBack) {
			if (hasItems()) {
				// The codes are copied and passed to requestListAlt before clearItems, so the
				// request still sees them.
				requestListAlt(copyItems(), 5);
				clearItems();
				if (this.adapter != null) {
					CaldaLioDetailFragment aAutoPortAdapter = this.adapter;
					ArrayList aSubscriptionList = new ArrayList();
					// Posting two empty lists blanks the table on the UI thread.
					UiUtil.runOnUi(new UiUpdateTask(aAutoPortAdapter, aSubscriptionList, new ArrayList(), 7), aAutoPortAdapter.activity);
				}
			}
			if (goBack) {
				// Going back also forgets the client; onDisabled sets pendingKey again from the
				// session state on the next activation.
				this.pendingKey = "";
				g_2.makeEmpty(this.lastUpdate);
			}
		}
		TableBaseView aTableView = this.tableView;
		if (aTableView != null) {
			aTableView.reset();
		}
	}

	@Override
	public final void G1() {
		E = true;
	}

	@Override
	public final View F1(LayoutInflater aContext, ViewGroup aParent) {
		// Inflates the page and looks up the query button, the title and the table; the adapter
		// exists only when the table view is found, so a null adapter implies a null table.
		View aRootView = aContext.inflate(LayoutIds.rightsubscription_view_ctrl, aParent, false);
		this.queryButtonHolder.button = (ImageButton) aRootView.findViewById(ViewIds.btn_Query_Icon);
		this.titleView = (TextView) aRootView.findViewById(ViewIds.tv_Title);
		this.tableView = (TableBaseView) aRootView.findViewById(ViewIds.view_TableContent);
		TableBaseView aTableView = this.tableView;
		if (aTableView != null) {
			aTableView.listener = this;
			CaldaLioDetailFragment aAutoPortAdapter = new CaldaLioDetailFragment(this.activity, (CustListView) this.tableView.listContainer.listView);
			this.adapter = aAutoPortAdapter;
			int pNum = this.pageType.ordinal();
			// Same page-type rule as refreshTable: ordinals 5, 6 and 8 take the compact layout.
			aAutoPortAdapter.setTableConfig((pNum == 5 || pNum == 6 || pNum == 8) ? detailTableConfig : mainTableConfig);
			this.tableView.setAdapter(this.adapter);
			this.tableView.setShowHeader(true);
			// Inflated here but attached in P1, once the view hierarchy is in place.
			this.footerView = aContext.inflate(LayoutIds.ws_snap_footer, this.tableView, false);
		}
		return aRootView;
	}

	@Override
	public final void onVisibilityChanged(boolean aVisible) {
	}

	@Override
	public final void onTimeTick(Date aDate, boolean aAlt) {
	}

	@Override
	public final void P1(View aView, Bundle savedInstanceState) {
		super.P1(aView, savedInstanceState);
		ImageButton btn = this.queryButtonHolder.button;
		if (btn != null) {
			btn.setOnClickListener(new ActionClickListener(this, 2));
		}
		TableBaseView tbl = this.tableView;
		if (tbl == null) {
			return;
		}
		// The footer is added only when the table has none, so it is never attached twice.
		if (tbl.getFooterViewsCount() == 0) {
			this.tableView.addFooter(this.footerView);
		}
	}

	@Override
	public final void onInfoMessage(ScreenType aType, ViewMode aIndex, String aMessage) {
	}

	@Override
	public final void onDataUpdate(DataSource aObject, QuoteField aField) {
		super.onDataUpdate(aObject, aField);
		// Dispatches by source: store changes reload the list, a session change updates
		// pendingKey, an entitlement's IsValid change rebuilds the rows, and RightInfo changes
		// lead to no further action.
		if (aObject instanceof AlertStore) {
			// reloadSubscriptions itself ignores every field whose ordinal is not 854.
			reloadSubscriptions(aField, (AlertStore) aObject, true);
		} else if (aObject instanceof TradeSessionState) {
			TradeSessionState aAccountInfo = (TradeSessionState) aObject;
			// For field ordinal 8 the new client id replaces pendingKey; navigation is re-enabled
			// only when a non-null previous id differs and navigation is not locked. The list is
			// not reloaded here.
			if (aField.ordinal() == 8) {
				String aPrev = this.pendingKey;
				this.pendingKey = aAccountInfo.currentClientId;
				if (aPrev != null && !aPrev.equals(this.pendingKey)) {
					Object aQueryButton = this.queryButtonHolder.button;
					if (!navigationLocked) {
						setNavigationEnabled(true);
					}
				}
			}
		} else if (aObject instanceof Entitlement) {
			if (aField == QuoteField.IsValid) {
				refreshTable();
			}
		} else if (aObject instanceof RightInfo) {
			RightInfo aRightInfo = (RightInfo) aObject;
			QuoteField aNone = QuoteField.None;
		}
	}

	@Override
	public final void onReady() {
		// Passes the table's measured size to the adapter before relayout; both values are 0 until
		// the table has been measured.
		if (this.tableView != null) {
			if (this.adapter != null) {
				int iWidth = this.tableView.getMeasuredWidth();
				int iHeight = this.tableView.getMeasuredHeight();
				this.adapter.setViewSize(iWidth, iHeight);
				this.tableView.refreshLayout();
			}
		}
	}

	@Override
	public final void onCellClick(View anchorView, int aItemIndex, QuoteField aSenderCode) {
		// Integer.MIN_VALUE and out-of-range indexes are ignored. Ordinal 566 opens a 400 by 500
		// details popover only when deviceMode is 3, and the exercise button (BtnExec) opens the ticket screen.
		if (aItemIndex != Integer.MIN_VALUE) {
			if (aItemIndex >= 0) {
				if (aItemIndex < this.filteredSubscriptions.size()) {
					if (aSenderCode != QuoteField.None) {
						// Row indexes refer to filteredSubscriptions, so the bounds checks above
						// are made against that list.
						Entitlement aRightSub = (Entitlement) this.filteredSubscriptions.get(aItemIndex);
						if (aRightSub != null) {
							int ordinal = aSenderCode.ordinal();
							ViewMode viewMode = ViewMode.None;
							if (ordinal != 566) {
								if (aSenderCode == QuoteField.BtnExec) {
									TicketParams aParams = new TicketParams();
									aParams.rightSub = aRightSub;
									reportEvent(anchorView, ScreenType.RightSubTicket, null, null, aParams);
								}
							} else if (settings.deviceMode == 3) {
								ScreenType screenType = ScreenType.RightSubscriptionDetails;
								// The detail screen comes from the screen factory, is set to the
								// popover page type and receives the entitlement before being
								// shown beside the anchor with a left arrow.
								RightSubscriptionDetailsFragment detailView = (RightSubscriptionDetailsFragment) appContext.screenFactory.createScreen(screenType, viewMode, false);
								detailView.pageType = DeviceType.Popover;
								detailView.onDataChanged(aRightSub);
								showPopoverAt(400, 500, anchorView, detailView, PopoverArrow.Left);
							}
						}
					}
				}
			}
		}
	}

	@Override
	public final void onLanguageChanged(ColorTheme newTheme) {
		// Applies the color theme to the title, the table and the query button background after
		// the superclass has handled its part.
		super.onLanguageChanged(newTheme);
		setViewTextColorRes(this.titleView, ColorIds.FGCOLOR_TEXT_TITLE);
		TableBaseView aTableView = this.tableView;
		if (aTableView != null) {
			aTableView.applyTheme(newTheme);
		}
		ImageButton btn = this.queryButtonHolder.button;
		if (btn != null) {
			btn.setBackgroundResource(UiUtil.resolveResource(ColorIds.DRAW_BTN_UDRLY));
		}
	}

	@Override
	public final void onLoginComplete() {
		dismissPopups();
	}

	@Override
	public final void onEventDone(PushMessage anEvent) {
		ResultEvent result = (ResultEvent) anEvent;
		// Results are matched to the page by client id; a result for another client, or one
		// arriving after pendingKey was cleared, is ignored.
		if (!f_2.isNullOrEmpty(result.clientId) && !f_2.isNullOrEmpty(this.pendingKey) && result.clientId.equals(this.pendingKey)) {
			int pMsgType = result.msgType.ordinal();
			// Only message type ordinals 47 and 48 count; success records the update time, but the
			// overlay is hidden whether or not the request succeeded.
			if (pMsgType == 47 || pMsgType == 48) {
				if (result.success) {
					setLastUpdate(result.updateTime);
				}
				setOverlayVisible(false);
			}
		}
	}

	@Override
	public final void onSessionClosed() {
	}

	@Override
	public final void onLayoutSelected(WorkspaceFragment aTemplate) {
	}

	@Override
	public final void onRowClick(View anchorView, int aSenderCode, int aItemIndex) {
		// Looks up the entitlement in filteredSubscriptions but takes the stock code at the same
		// index of the item list; an index past the end of that list leaves the code null.
		if (aItemIndex != Integer.MIN_VALUE) {
			if (aItemIndex >= 0) {
				if (aItemIndex < this.filteredSubscriptions.size()) {
					Entitlement aRightSub = (Entitlement) this.filteredSubscriptions.get(aItemIndex);
					ArrayList aCodeKeys = copyItems();
					String aFocusItem = null;
					int iCount = aCodeKeys.size();
					if (aItemIndex > -1 && aItemIndex < iCount) {
						aFocusItem = (String) aCodeKeys.get(aItemIndex);
					}
					if (aRightSub != null) {
						// With deviceMode 3 the quote screen is sent through the navigator; in any
						// other mode UiUtil.openQuote opens it directly.
						if (settings.deviceMode == 3) {
							sendToNavigator(new OrderRecord(ScreenType.Quote, aFocusItem));
						} else {
							UiUtil.openQuote(aFocusItem);
						}
					}
				}
			}
		}
	}

	public final void removeFromCache(ArrayList aKeys) {
		// An empty list returns before removeItems, so nothing is touched.
		if (aKeys.size() == 0) {
			return;
		}
		removeItems(aKeys);
		synchronized (this.quoteCache) {
			Iterator e = aKeys.iterator();
			while (e.hasNext()) {
				String aKey = (String) e.next();
				// An entry is removed only when its key maps to a non-null quote; a key mapped to
				// null stays in the map.
				if (this.quoteCache.containsKey(aKey)) {
					if (((Quote2) this.quoteCache.get(aKey)) != null) {
						this.quoteCache.remove(aKey);
					}
				}
			}
		}
	}

	public final void reloadSubscriptions(QuoteField aConnectionStatus, AlertStore aPortfolioData, boolean aConnected) {
		// A null store or a None field does nothing; aConnected does not affect the result.
		if (aPortfolioData != null && aConnectionStatus != QuoteField.None) {
			int ordinal = aConnectionStatus.ordinal();
			if (ordinal == 854) {
				// A null result from the store is treated as an empty list, which clears the held
				// subscriptions.
				ArrayList aSubscriptions = aPortfolioData.getRightSubscriptions(this.pendingKey);
				if (aSubscriptions == null) {
					aSubscriptions = null;
				}
				if (aSubscriptions == null) {
					aSubscriptions = new ArrayList();
				}
				// Observers are removed from the old entitlements before the list is cleared, and
				// each new one is observed for IsValid, so no entitlement keeps a stale
				// registration.
				synchronized (this.subscriptions) {
					Iterator e = this.subscriptions.iterator();
					while (true) {
						if (!e.hasNext()) {
							break;
						}
						((Entitlement) e.next()).removeAllObservers(this);
					}
					this.subscriptions.clear();
					Iterator e2 = aSubscriptions.iterator();
					while (e2.hasNext()) {
						Entitlement aAutoPortItem = (Entitlement) e2.next();
						this.subscriptions.add(aAutoPortItem);
						aAutoPortItem.addObserver(this, QuoteField.IsValid);
					}
				}
				// filterNewItems and filterItems split the store's codes for this client into the
				// codes to add and the codes to drop; dropped codes also leave quoteCache.
				ArrayList aCodeKeys = this.quoteData.getRightSubCodes(this.pendingKey);
				ArrayList aNewKeys = this.filterNewItems(aCodeKeys);
				ArrayList aRemovedKeys = this.filterItems(aCodeKeys);
				this.removeFromCache(aRemovedKeys);
				if (aNewKeys.size() != 0) {
					addItems(aNewKeys, false);
					Iterator e3 = aNewKeys.iterator();
					while (e3.hasNext()) {
						String aStockCode = (String) e3.next();
						// Each newly added code gets a cache entry by the same rule refreshTable
						// uses on a cache miss.
						Quote2 aQuote = this.isLoggedIn() ? new Quote2(aStockCode) : quoteRepository.getQuote(aStockCode, true);
						this.quoteCache.put(aStockCode, aQuote);
					}
				}
				// Both lists go out with code 5, the dropped codes through requestListAlt and the
				// added ones through requestList, before the rows are rebuilt.
				requestListAlt(aRemovedKeys, 5);
				requestList(aNewKeys, 5);
				refreshTable();
			}
		}
	}

	/** The footer (room for the tab bar) shows while the page is hosted and lists subscriptions. */
	public final boolean isFooterShown() {
		// False whenever no entitlement matches pendingKey, even when subscriptions for other
		// clients are held.
		return hasPageType() && !this.filteredSubscriptions.isEmpty();
	}
}
