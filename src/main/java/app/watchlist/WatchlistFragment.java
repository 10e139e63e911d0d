/*
 * Shows one watchlist as a quote table and lets the user add symbols by typing, searching or using
 * a stock pad, and remove, tick or reorder them in an edit mode. The active SymbolList supplies
 * the codes. updateWatchlist reconciles them with the symbolQuotes cache and requests data.
 * refreshTable then copies the codes into visibleSymbols, sorts them, resolves them to Quote2 rows
 * and posts those rows to the adapter. Static ChartView layouts are filled by the constructor, and
 * pickTableLayout chooses one from the page type, profile type, column type and display mode. Push
 * messages in onQuoteEvent either finish a pending symbol lookup or swap fresh quotes into the
 * cache, and many view changes are posted to the activity as tasks.
 */
package app.watchlist;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import app.actionbar.ActionClickHandler;
import app.lang.Language;
import app.callbacks.MultiClickListener;
import app.callbacks.RoutedClickListener;
import app.login.WorkspaceFragment;
import app.alert.AlertHelper;
import app.manager.WatchlistManager;
import app.mapping.DelayedAction;
import app.order.ChartRequest;
import app.order.OrderRecord;
import app.order.QuoteDraft;
import app.pages.PageUpdateTask;
import app.popover.PadEvent;
import app.popover.PopoverAlign;
import app.portfolio3.ViewUpdateTask;
import app.profile.ProfileItem;
import app.push.PushMessage;
import app.quote.Quote2;
import app.model.SymbolList;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.settings2.TradeSessionState;
import app.velnotor.RowComparator;
import app.stocksearch.StockSearchFragment;
import app.stocksearch.SymbolPicker;
import app.stocksearch2.SearchCallback;
import app.table.ChartRefreshTask;
import app.table.ChartView;
import app.table.ColorAware;
import app.text.FormatType;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.data2.ColorTheme;
import app.types.ColumnType;
import app.data2.DataSource;
import app.data2.FieldUpdate;
import app.data2.DeviceType;
import app.data2.QuoteField;
import app.data2.ScreenType;
import app.ui.base.DispatchTask;
import app.ui4.ClickHandler;
import app.ui6.ClickRouter;
import app.ui6.AnchoredDialog;
import app.ui6.ClickDispatcher;
import app.ui6.EditModeTask;
import app.ui6.InputListener;
import app.order.ui2.ViewUpdateRunnable;
import app.util.ByteUtils;
import app.widgets.PadAction;
import app.widgets.PadCallback;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.uicomponent.StockPadView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * The fragment is its own listener for the table (tableView.listener), the symbol input, the stock
 * pad and the search sheet, so those components call back into the methods below.
 */
public class WatchlistFragment extends WorkspaceFragment implements ColorAware, PadCallback, SymbolPicker, SearchCallback, InputListener 
{
	/**
	 * These lists are static, so every instance shares them. Each constructor call clears the list
	 * and adds Symbol and LongName again. These are the fields subscribed on selectedQuote and
	 * rewritten by refreshFieldValues.
	 */
	public static final ArrayList<QuoteField> defaultColumns = new ArrayList<>();
	/**
	 * Every layout is static and shared by all instances. initTableLayouts overwrites each one
	 * whenever a fragment is constructed, so the alignment that depends on deviceMode reflects the
	 * setting at construction time.
	 */
	public static final ChartView layoutPriceNormal = new ChartView();
	public static final ChartView layoutCheckPrice = new ChartView();
	public static final ChartView layoutPriceCompact = new ChartView();
	public static final ChartView layoutCheckCompact = new ChartView();
	public static final ChartView layoutIndexNormal = new ChartView();
	public static final ChartView layoutIndexCompact = new ChartView();
	public static final ChartView layoutFuturesNormal = new ChartView();
	public static final ChartView layoutOptionNormal = new ChartView();
	public static final ChartView layoutFuturesAnalytic = new ChartView();
	public static final ChartView layoutIndexFull = new ChartView();
	public static final ChartView layoutOptionFull = new ChartView();
	public static final ChartView layoutWarrantNormal = new ChartView();
	public static final ChartView layoutWarrantCompact = new ChartView();
	public static final ChartView layoutWarrantAnalytic = new ChartView();
	public static final ChartView layoutIndexBuy = new ChartView();
	public static final ChartView layoutOptionBuy = new ChartView();
	public static final ChartView layoutStockNormal = new ChartView();
	public static final ChartView layoutStockCompact = new ChartView();
	public static final ChartView layoutStockAnalytic = new ChartView();
	public static final ChartView layoutIndexSell = new ChartView();
	public static final ChartView layoutOptionSell = new ChartView();

	// 表格模式常量
	private static final int MODE_NORMAL = 1;
	/**
	 * Several methods compare displayMode with the literals 1 and 2 instead of these constants, so
	 * the values must stay 1 and 2. In editing mode refreshTable shows editingSymbols without
	 * sorting or compact mode.
	 */
	private static final int MODE_EDITING = 2;

	/**
	 * Holds the header views found in onCreateView. Any of them can be null when the inflated
	 * layout lacks that id, which is why later code checks each one before use.
	 */
	public final BrokerListFetcher viewHolder13 = new BrokerListFetcher();
	public TableBaseView tableView;
	public WatchlistAdapter tableAdapter;

	/**
	 * The row index reported by the table maps into this list. refreshTable rebuilds it on each
	 * call and sortRows reorders it, so row-based lookups must happen after the latest refresh.
	 */
	public final ArrayList<String> visibleSymbols = new ArrayList<>();
	/**
	 * The codes ticked in edit mode. The BtnCheck cell toggles entries, updateCheckedCount
	 * compares the size with visibleSymbols, and saveEdits removes each ticked code from the
	 * watchlist.
	 */
	public final ArrayList<String> checkedSymbols = new ArrayList<>();
	/**
	 * Maps a code to its cached quote. Readers mostly lock the map and match keys with
	 * UiUtil.matchesCode, not equals, so a row code can find a quote stored under a differently
	 * formatted key.
	 */
	public final HashMap<String, Quote2> symbolQuotes = new HashMap<>();
	/**
	 * Rebuilt by rebuildProfileItems: the current list's profile comes first, then any fund
	 * profiles found in the manager.
	 */
	public final ArrayList<ProfileItem> profileItems = new ArrayList<>();
	/**
	 * Refilled with Price and then Analytic in both onViewCreated and onDisabled, so index 0 is
	 * the fallback column type.
	 */
	public final ArrayList<ColumnType> columnTypes = new ArrayList<>();

	/**
	 * The quote returned for the pending lookup. It is subscribed for defaultColumns, so
	 * onDataChanged rewrites the header fields while it is set. resetPendingSymbol detaches it.
	 */
	public Quote2 selectedQuote = null;
	/**
	 * The list the table shows. selectProfile swaps it and moves the listeners, and
	 * onVisibilityChanged sets it to null when the fragment is hidden.
	 */
	public SymbolList activeWatchlist = null;
	/** The quote record picked in the list (its row's record), or null. */
	public data.QuoteRecord quote = null;
	/**
	 * Inflated in onCreateView but attached as a list footer only in onViewCreated, and only when
	 * the list has no footer yet.
	 */
	public View snapFooter;
	public StockPadView stockPad = null;
	public StockSearchFragment stockPadSheet = null;
	public app.stocksearch2.StockSearchFragment stockPadListener = null;
	public GroupAdapter quickAddPad;

	/**
	 * Set only through refreshTable, which compares the new mode with this value to decide whether
	 * the adapter's columns must be replaced.
	 */
	public int displayMode = MODE_NORMAL;
	/**
	 * When true on wide layouts, onSubmit ignores the typed text and adds selectedQuote's code
	 * directly, and setPadMode shows the pad in Add mode rather than Check mode.
	 */
	public boolean addingMode = false;

	public final WatchlistManager watchlistManager = WatchlistManager.getInstance();

	public AppCoreBase addDialogView = null;
	public AnchoredDialog addDialog = null;
	public AnchoredDialog quickAddDialog = null;

	/**
	 * In pickTableLayout, Analytic picks the analytic layouts only for profile types other than 5
	 * and 6.
	 */
	public ColumnType currentColumnType = ColumnType.Price;
	
	/**
	 * Resets the instance fields, then refills the shared static column list and layouts, so
	 * constructing a second fragment rewrites state that an existing one also reads.
	 */
	public WatchlistFragment() {
		super();

		selectedQuote = null;
		activeWatchlist = null;
		stockPad = null;
		stockPadSheet = null;
		stockPadListener = null;
		displayMode = MODE_NORMAL;
		addingMode = false;
		addDialogView = null;
		addDialog = null;
		quickAddDialog = null;

		mainType = ScreenType.Watchlist;
		
		defaultColumns.clear();
		defaultColumns.add(QuoteField.Symbol);
		defaultColumns.add(QuoteField.LongName);
		
		// Runs after mainType is set. The layouts read langSettings.deviceMode, so langSettings
		// must already be usable at construction.
		initTableLayouts();
	}

	/**
	 * Pushes one field of the quote into the header. Symbol and LongName are the only fields
	 * handled; any other field falls out of the switch and changes nothing. A null quote or the
	 * None field returns at once.
	 */
	public final void updateField(QuoteField field, Quote2 quote) {
		if (quote == null || field == QuoteField.None) {
			return;
		}
		switch (field) {
			case Symbol: {
				String code = quote.code;
				DataSource market = UiUtil.getDataSource(code);
				String priceStr = ValueFormatter.format(market, false);
				// The header value counts as valid only when the formatted string is non-empty and
				// the quote is neither pending nor closed. DispatchTask receives both and runs on
				// the activity.
				boolean valid = !android.support.v4.media.f_2.isNullOrEmpty(priceStr) && !quote.isPending() && !quote.isClosed();
				UiUtil.post(new DispatchTask(1, this, priceStr, valid), activity);
				setTextAsyncSimple(viewHolder13.symbolInput, ValueFormatter.formatValue(FormatType.FormatSymbol, code));
				break;
			}
			case LongName: {
				setTextAsyncSimple(viewHolder13.symbolNameText, quote.getName(langSettings.language));
				break;
			}
		}
	}

	/**
	 * Resolves the visible codes to quotes, sorts them with RowComparator unless the order is
	 * None, and writes the codes back. Each written code is the resolved quote's own code, so a
	 * row whose cached quote matched through matchesCode takes on that quote's spelling.
	 * Collections.sort is stable, so equal rows keep their previous order.
	 */
	public final void sortRows(QuoteField field, FieldUpdate order) {
		ArrayList<Quote2> quoteList = new ArrayList<>(resolveQuotes(visibleSymbols));

		if (order != FieldUpdate.None) {
			Collections.sort(quoteList, new RowComparator(this, field, order, 1));
		}

		visibleSymbols.clear();
		for (Quote2 quote : quoteList) {
			visibleSymbols.add(quote.code);
		}
	}

	/**
	 * The SymbolList field is the only one that reconciles data. EditingList only redraws, and any
	 * other field returns without redrawing. The codes are normalized, split into new and existing
	 * items, the existing ones and their cached quotes are dropped, the new ones are added with
	 * fresh quotes, and when active is true both groups are requested with type 5.
	 */
	public final void updateWatchlist(QuoteField field, SymbolList watchlist, boolean active) {
		if (watchlist == null || field == QuoteField.None) {
			return;
		}
		switch (field) {
			case SymbolList: {
				ArrayList<String> items = new ArrayList<>();
				ArrayList<String> symbols = watchlist.symbols;
				if (symbols != null && symbols.size() > 0) {
					boolean hasLocal = false;
					// selectedItems is locked while it is scanned. One enabled Local entry is
					// enough to switch every symbol's format to mode 5.
					synchronized (selectedItems) {
						for (String item : selectedItems) {
							// The empty branch makes the loop continue past items that are not
							// Local or not enabled. It breaks on the first Local, enabled item.
							if ((UiUtil.getDataSource(item) != DataSource.Local) || !UiUtil.isEnabled(item)) {
							} else {
								hasLocal = true;
								break;
							}
						}
					}
					for (String symbol : symbols) {
						// Format mode example: with no Local item and a logged-in session the mode
						// is 4; with no Local item and no login it is 2.
						items.add(UiUtil.formatCode(symbol, DataSource.None, hasLocal ? 5 : isLoggedIn() ? 4 : 2));
					}
				}
				ArrayList<String> itemsCopy = new ArrayList<>(items);
				ArrayList<String> newItems = filterNewItems(itemsCopy);
				ArrayList<String> existingItems = filterItems(itemsCopy);
				removeStaleQuotes(existingItems);
				if (newItems.size() != 0) {
					addItems(newItems, false);
					for (String item : newItems) {
						Quote2 quote;
						// Logged in, the quote is built directly from the code. Otherwise
						// quoteFactory creates it with true. Both are stored under the new code so
						// that resolveQuotes finds them.
						if (isLoggedIn()) {
							quote = new Quote2(item);
						} else {
							quote = quoteFactory.create(item, true);
						}
						symbolQuotes.put(item, quote);
						
					}
				}
				// Callers pass !isLoggedIn() here, so these two requests go out only when the
				// session is not logged in.
				if (active) {
					requestListAlt(existingItems, 5);
					requestList(newItems, 5);
				}
				break;
			}
			case EditingList:
				break;
			default:
				return;
		}
		// Redraws in the current mode after both SymbolList and EditingList changes.
		refreshTable(displayMode);
	}

	/**
	 * Puts the current list's profile first. Only when sIsLoading does it add fund profiles, each
	 * matched by code against the manager's watchlistMap keys. An info with an empty code or no
	 * matching key is left out. A type 1 info is skipped when both wifiOn and mobileOn are false.
	 */
	public final void rebuildProfileItems() {
		profileItems.clear();
		SymbolList defaultWatchlist = watchlistManager.getCurrent();
		// watchlistManager.getCurrent() is dereferenced without a null check, so a current list
		// must exist before this runs.
		profileItems.add(defaultWatchlist.profile);
		if (WorkspaceFragment.sIsLoading) {
			TradeSessionState tradeState = TradeSessionState.getInstance();
			ArrayList<ProfileItem> infos = tradeState.fundInfos;
			for (ProfileItem info : infos) {
				if (info.type == 1 && !appGlobals.listenerRegistry.wifiOn && !appGlobals.listenerRegistry.mobileOn) {
					continue;
				}
				String infoCode = info.code;
				ProfileItem found = null;
				if (!android.support.v4.media.f_2.isNullOrEmpty(infoCode)) {
					// Locks the manager's map while scanning its keys, and stops at the first key
					// whose code equals the info's code.
					synchronized (watchlistManager.watchlistMap) {
						for (ProfileItem key : watchlistManager.watchlistMap.keySet()) {
							if (key.code.equals(infoCode)) {
								found = key;
								break;
							}
						}
					}
				}
				if (found != null) {
					profileItems.add(found);
				}
			}
		}
	}

	/** Same as refreshTable. */
	public final void refreshList(int mode) {
		refreshTable(mode);
	}

	/** A record of the active list changed: the list is reconciled and saved again. */
	public final void updateWatchlist(data.QuoteRecord record) {
		updateWatchlist(QuoteField.SymbolList, activeWatchlist, !isLoggedIn());
		requestDetail(activeWatchlist);
	}

	/** The column layout the table shows in the current mode (pickTableLayout). */
	public final ChartView getTableConfig() {
		return pickTableLayout();
	}

	/** Redraws the table in its mode, as the redraw task (GroupAdapter 7) asks, update or not (requestRefresh). */
	public final void refreshTable(boolean update) {
		refreshTable(displayMode);
	}

	/**
	 * Changes the mode, refreshes the header state and rebuilds visibleSymbols from the list that
	 * matches the mode. It then hands the columns, the ticked codes, the sort state and the
	 * resolved rows to the adapter, and asks the table to redraw.
	 */
	public final void refreshTable(int mode) {
		// Computed before displayMode is overwritten. Only a real mode change replaces the
		// adapter's columns below.
		boolean modeChanged = displayMode != mode;
		displayMode = mode;
		boolean isEditing = displayMode == MODE_EDITING;

		if (isEditing) {
			updateCheckedCount();
		}
		if (tableView != null) {
			// Compact mode applies only outside editing, and only when layoutMode or deviceMode is
			// 3.
			boolean simple = !isEditing && (langSettings.layoutMode == 3 || langSettings.deviceMode == 3);
			tableView.setCompactMode(simple);
		}
		UiUtil.post(new EditModeTask(this, isEditing, 7), activity);

		QuoteField sortField = QuoteField.None;
		FieldUpdate sortOrder = FieldUpdate.None;
		// Sort state is read from the table only outside editing. In edit mode both stay None, so
		// rows keep the list's own order and the up and down buttons move the rows the user sees.
		if (tableView != null && !isEditing) {
			sortField = tableView.sortField;
			sortOrder = tableView.sortOrder;
		}

		// Cleared even when there is no active list, so the table then shows no rows.
		visibleSymbols.clear();
		if (activeWatchlist != null) {
			// Editing shows editingSymbols, so moves and ticks made in edit mode do not touch the
			// normal list until they are saved.
			ArrayList<String> symbols = isEditing ? activeWatchlist.editingSymbols : activeWatchlist.symbols;
			visibleSymbols.addAll(symbols);
			sortRows(sortField, sortOrder);
		}

		WatchlistAdapter adapter = tableAdapter;
		if (adapter != null) {
			if (modeChanged) {
				adapter.setColumns(pickTableLayout());
			}
			adapter.setItems(checkedSymbols);
			adapter.sortOrder = sortOrder;
			adapter.sortField = sortField;
			// Quotes are resolved here, and ViewUpdateRunnable posts them to the adapter's own
			// handler.
			final ArrayList<Quote2> resolvedQuotes = resolveQuotes(visibleSymbols);
			UiUtil.post(new ViewUpdateRunnable(adapter, resolvedQuotes, 7), adapter.handler);
		}
		if (tableView != null) {
			// The table redraw runs on the UI thread through the table's activity.
			tableView.activity.runOnUiThread(new ChartRefreshTask(tableView, 1));
		}
		updateButtons();
	}

	/**
	 * Returns one of three layout groups, chosen by page ordinal (5 or 6, 8, anything else).
	 * Within a group, sIsLoading enables the profile and column-type choices; otherwise only
	 * displayMode decides. Example: ordinal 8, sIsLoading true, profile type 2, Price columns and
	 * displayMode 2 reach the last else and return layoutStockCompact.
	 */
	public final ChartView pickTableLayout() {
		// With no active list the profile type defaults to 1, which goes through the Analytic and
		// displayMode checks like any type other than 5 or 6.
		int profileType = (activeWatchlist != null) ? activeWatchlist.profile.type : 1;
		// page types with ordinals 5, 6 and 8 have their own layout sets
		int pageOrdinal = pageType.ordinal();
		if (pageOrdinal == 5 || pageOrdinal == 6) {
			if (WorkspaceFragment.sIsLoading) {
				// The Analytic test runs first but excludes types 5 and 6, so those profiles keep
				// their own layouts even when Analytic is selected.
				if (profileType != 5 && profileType != 6 && currentColumnType == ColumnType.Analytic) {
					return layoutWarrantAnalytic;
				} else if (profileType == 5) {
					return layoutIndexBuy;
				} else if (profileType == 6) {
					return layoutOptionBuy;
				} else if (displayMode == 1) {
					return layoutWarrantNormal;
				} else {
					return layoutWarrantCompact;
				}
			}
			// When sIsLoading is false, profile type and column type play no part, and only normal
			// mode versus any other mode matters.
			return (displayMode == 1) ? layoutPriceCompact : layoutCheckCompact;
		}
		if (pageOrdinal == 8) {
			if (WorkspaceFragment.sIsLoading) {
				if (profileType != 5 && profileType != 6 && currentColumnType == ColumnType.Analytic) {
					return layoutStockAnalytic;
				} else if (profileType == 5) {
					return layoutIndexSell;
				} else if (profileType == 6) {
					return layoutOptionSell;
				} else if (displayMode == 1) {
					return layoutStockNormal;
				} else {
					return layoutStockCompact;
				}
			}
			return (displayMode == 1) ? layoutIndexNormal : layoutIndexCompact;
		}
		if (WorkspaceFragment.sIsLoading) {
			if (profileType != 5 && profileType != 6 && currentColumnType == ColumnType.Analytic) {
				return layoutFuturesAnalytic;
			} else if (profileType == 5) {
				return layoutIndexFull;
			} else if (profileType == 6) {
				return layoutOptionFull;
			} else if (displayMode == 1) {
				return layoutFuturesNormal;
			} else {
				return layoutOptionNormal;
			}
		}
		return (displayMode == 1) ? layoutPriceNormal : layoutCheckPrice;
	}

	/**
	 * Fills each shared layout. initTable is called with three integers, then parallel per-column
	 * lists for width, visibility, field, alignment, title key and format. Every layout
	 * pickTableLayout returns for a displayMode other than 1 includes BtnCheck, BtnUp and BtnDown
	 * columns, which onCellAction handles in edit mode.
	 */
	public final void initTableLayouts() {
		android.support.v4.media.session.a_2.initTable(layoutCheckPrice, 8, 4, 8);
		layoutCheckPrice.setWidths(50, 60, 150, 30, 370, 50, 50, 50);
		layoutCheckPrice.setVisibles(false, false, false, false, false, false, false, false);
		layoutCheckPrice.setFields(QuoteField.BtnCheck, QuoteField.Symbol, QuoteField.LongName, QuoteField.Market, QuoteField.None, QuoteField.BtnUp, QuoteField.BtnDown, QuoteField.None);
		layoutCheckPrice.setAligns(12, 2, 3, 3, 3, 12, 12, 3);
		layoutCheckPrice.setTitles("", "", StringIds.LBL_NAME, StringIds.LBL_MARKET, "", "", "", "");
		layoutCheckPrice.setFormats(1, 3, 3, 1, 1, 1, 1, 1);

		android.support.v4.media.session.a_2.initTable(layoutPriceNormal, 9, 3, 9);
		layoutPriceNormal.setWidths(60, 150, 30, 95, 95, 95, 95, 95, 95);
		layoutPriceNormal.setVisibles(false, true, false, false, false, false, false, false, false);
		layoutPriceNormal.setFields(QuoteField.Symbol, QuoteField.LongName, QuoteField.Market, QuoteField.AFEFundFlow, QuoteField.Nominal, QuoteField.NetChg, QuoteField.PctChg, QuoteField.Volume, QuoteField.Value);
		// The Nominal column's alignment is 7 when deviceMode is 3 and 4 otherwise. The same
		// choice is repeated in several blocks below and is fixed when the constructor runs.
		layoutPriceNormal.setAligns(2, 3, 3, 4, langSettings.deviceMode == 3 ? 7 : 4, 4, 4, 4, 4);
		layoutPriceNormal.setTitles("", StringIds.LBL_NAME, StringIds.LBL_MARKET, StringIds.LBL_AFE_FF, StringIds.LBL_LAST, StringIds.LBL_NETCHG, StringIds.LBL_PCTCHG, StringIds.LBL_VOLUME, StringIds.LBL_TOVER);
		layoutPriceNormal.setFormats(3, 3, 1, 5, 5, 5, 5, 5, 5);

		android.support.v4.media.session.a_2.initTable(layoutCheckCompact, 7, 4, 7);
		layoutCheckCompact.setWidths(40, 60, 165, 45, 80, 80, 35);
		layoutCheckCompact.setVisibles(false, false, false, false, false, false, false);
		layoutCheckCompact.setFields(QuoteField.BtnCheck, QuoteField.Symbol, QuoteField.LongName, QuoteField.Market, QuoteField.BtnUp, QuoteField.BtnDown, QuoteField.None);
		layoutCheckCompact.setAligns(12, 2, 3, 3, 12, 12, 4);
		layoutCheckCompact.setTitles("", "", StringIds.LBL_NAME, StringIds.LBL_MARKET, "", "", "");
		layoutCheckCompact.setFormats(1, 3, 3, 1, 1, 1, 1);

		android.support.v4.media.session.a_2.initTable(layoutPriceCompact, 10, 3, 6);
		layoutPriceCompact.setWidths(60, 165, 45, 80, 80, 75, 80, 90, 85, 10);
		layoutPriceCompact.setVisibles(false, true, false, false, false, false, false, false, false, false);
		layoutPriceCompact.setFields(QuoteField.Symbol, QuoteField.LongName, QuoteField.Market, QuoteField.AFEFundFlow, QuoteField.Nominal, QuoteField.NetChg, QuoteField.PctChg, QuoteField.Volume, QuoteField.Value, QuoteField.None);
		layoutPriceCompact.setAligns(2, 3, 3, 4, langSettings.deviceMode == 3 ? 7 : 4, 4, 4, 4, 4, 4);
		layoutPriceCompact.setTitles("", StringIds.LBL_NAME, StringIds.LBL_MARKET, StringIds.LBL_FF, StringIds.LBL_LAST, StringIds.LBL_NETCHG, StringIds.LBL_PCTCHG, StringIds.LBL_VOLUME, StringIds.LBL_TOVER, "");
		layoutPriceCompact.setFormats(3, 3, 1, 5, 5, 5, 5, 5, 5, 5);

		android.support.v4.media.session.a_2.initTable(layoutIndexCompact, 5, 2, 5);
		layoutIndexCompact.setWidths(15, 70, 10, 10, 1);
		layoutIndexCompact.setVisibles(false, false, false, false, false, false);
		layoutIndexCompact.setFields(QuoteField.BtnCheck, QuoteField.Symbol, QuoteField.BtnUp, QuoteField.BtnDown, QuoteField.None);
		layoutIndexCompact.setAligns(12, 8, 12, 12, 4);
		layoutIndexCompact.setTitles("", StringIds.LBL_NAME, "", "", "");
		layoutIndexCompact.setFormats(1, 3, 1, 1, 1);

		android.support.v4.media.session.a_2.initTable(layoutIndexNormal, 7, 2, 4);
		layoutIndexNormal.setWidths(145, 80, 80, 80, 85, 80, 80);
		layoutIndexNormal.setVisibles(true, false, false, false, false, false, false);
		layoutIndexNormal.setFields(QuoteField.Symbol, QuoteField.AFEFundFlow, QuoteField.Nominal, QuoteField.NetChg, QuoteField.PctChg, QuoteField.Volume, QuoteField.Value);
		layoutIndexNormal.setAligns(8, 4, langSettings.deviceMode == 3 ? 7 : 4, 4, 4, 4, 4);
		layoutIndexNormal.setTitles(StringIds.LBL_NAME, StringIds.LBL_FF, StringIds.LBL_LAST, StringIds.LBL_NETCHG, StringIds.LBL_PCTCHG, StringIds.LBL_VOLUME, StringIds.LBL_TOVER);
		layoutIndexNormal.setFormats(3, 5, 5, 5, 5, 5, 5);

		android.support.v4.media.session.a_2.initTable(layoutFuturesNormal, 15, 2, 15);
		layoutFuturesNormal.setWidths(15, 85, 65, 65, 76, 70, 65, 65, 70, 65, 65, 65, 65, 80, 80);
		layoutFuturesNormal.setVisibles(false, true, false, false, false, false, false, false, false, false, false, false, false, false, false);
		layoutFuturesNormal.setFields(QuoteField.IndexType, QuoteField.Symbol, QuoteField.Nominal, QuoteField.NetChg, QuoteField.PctChg, QuoteField.BidQty, QuoteField.BidPrice, QuoteField.AskPrice, QuoteField.AskQty, QuoteField.High, QuoteField.Low, QuoteField.FBuyVol, QuoteField.FSellVol, QuoteField.Volume, QuoteField.Value);
		layoutFuturesNormal.setAligns(10, 3, langSettings.deviceMode == 3 ? 7 : 4, 4, 4, 4, 4, 4, 4, 4, 4, 3, 3, 4, 4);
		layoutFuturesNormal.setTitles("", StringIds.LBL_SYMBOL, StringIds.LBL_LAST, StringIds.LBL_NETCHG, StringIds.LBL_PCTCHG, StringIds.LBL_BID_QTY, StringIds.LBL_BID, StringIds.LBL_ASK, StringIds.LBL_ASK_QTY, StringIds.LBL_HIGH, StringIds.LBL_LOW, StringIds.LBL_FBUY, StringIds.LBL_FSELL, StringIds.LBL_VOLUME, StringIds.LBL_TOVER);
		layoutFuturesNormal.setFormats(1, 3, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5);

		android.support.v4.media.session.a_2.initTable(layoutOptionNormal, 7, 3, 7);
		layoutOptionNormal.setWidths(30, 15, 85, 606, 80, 80, 100);
		layoutOptionNormal.setVisibles(false, false, false, false, false, false, false);
		layoutOptionNormal.setFields(QuoteField.BtnCheck, QuoteField.IndexType, QuoteField.Symbol, QuoteField.None, QuoteField.BtnUp, QuoteField.BtnDown, QuoteField.None);
		layoutOptionNormal.setAligns(12, 10, 3, 4, 12, 12, 4);
		layoutOptionNormal.setTitles("", "", StringIds.LBL_SYMBOL, "", "", "", "");
		layoutOptionNormal.setFormats(1, 3, 3, 3, 1, 1, 3);

		android.support.v4.media.session.a_2.initTable(layoutFuturesAnalytic, 15, 2, 15);
		layoutFuturesAnalytic.setWidths(15, 85, 65, 65, 76, 70, 65, 65, 70, 65, 65, 65, 65, 80, 80);
		layoutFuturesAnalytic.setVisibles(false, true, false, false, false, false, false, false, false, false, false, false, false, false, false);
		layoutFuturesAnalytic.setFields(QuoteField.IndexType, QuoteField.Symbol, QuoteField.Nominal, QuoteField.NetChg, QuoteField.PctChg, QuoteField.PE, QuoteField.EPS, QuoteField.BidPrice, QuoteField.AskPrice, QuoteField.High, QuoteField.Low, QuoteField.FBuyVol, QuoteField.FSellVol, QuoteField.Volume, QuoteField.Value);
		layoutFuturesAnalytic.setAligns(10, 3, langSettings.deviceMode == 3 ? 7 : 4, 4, 4, 3, 3, 4, 4, 4, 4, 3, 3, 4, 4);
		layoutFuturesAnalytic.setTitles("", StringIds.LBL_SYMBOL, StringIds.LBL_LAST, StringIds.LBL_NETCHG, StringIds.LBL_PCTCHG, StringIds.LBL_PE, StringIds.LBL_EPS, StringIds.LBL_BID, StringIds.LBL_ASK, StringIds.LBL_HIGH, StringIds.LBL_LOW, StringIds.LBL_FBUY, StringIds.LBL_FSELL, StringIds.LBL_VOLUME, StringIds.LBL_TOVER);
		layoutFuturesAnalytic.setFormats(1, 3, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5);

		android.support.v4.media.session.a_2.initTable(layoutIndexFull, 12, 1, 12);
		layoutIndexFull.setWidths(110, 85, 80, 80, 80, 80, 80, 80, 90, 90, 90, 90);
		layoutIndexFull.setVisibles(true, false, false, false, false, false, false, false, false, false, false, false);
		layoutIndexFull.setFields(QuoteField.Symbol, QuoteField.Nominal, QuoteField.NetChg, QuoteField.PctChg, QuoteField.Open, QuoteField.High, QuoteField.Low, QuoteField.PrevClose, QuoteField.FBuyVol, QuoteField.FSellVol, QuoteField.Volume, QuoteField.Value);
		layoutIndexFull.setAligns(3, 4, 4, 4, 4, 4, 4, 3, 3, 3, 4, 4);
		layoutIndexFull.setTitles(StringIds.LBL_INDEX, StringIds.LBL_LAST, StringIds.LBL_NETCHG, StringIds.LBL_PCTCHG, StringIds.LBL_OPEN, StringIds.LBL_HIGH, StringIds.LBL_LOW, StringIds.LBL_PREV_CLOSE, StringIds.LBL_FBUY, StringIds.LBL_FSELL, StringIds.LBL_VOLUME, StringIds.LBL_TOVER);
		layoutIndexFull.setFormats(3, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5);

		android.support.v4.media.session.a_2.initTable(layoutOptionFull, 15, 1, 15);
		layoutOptionFull.setWidths(100, 65, 65, 76, 65, 70, 65, 65, 70, 65, 65, 65, 65, 80, 80);
		layoutOptionFull.setVisibles(true, false, false, false, false, false, false, false, false, false, false, false, false, false, false);
		layoutOptionFull.setFields(QuoteField.Symbol, QuoteField.Nominal, QuoteField.NetChg, QuoteField.PctChg, QuoteField.PremiumVN, QuoteField.BidQty, QuoteField.BidPrice, QuoteField.AskPrice, QuoteField.AskQty, QuoteField.High, QuoteField.Low, QuoteField.OpenInterest, QuoteField.OIPctChg, QuoteField.Volume, QuoteField.ExpiryDate);
		layoutOptionFull.setAligns(3, 7, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4);
		layoutOptionFull.setTitles(StringIds.LBL_SYMBOL, StringIds.LBL_LAST, StringIds.LBL_NETCHG, StringIds.LBL_PCTCHG, StringIds.LBL_UNDERLYING_DEVIATION, StringIds.LBL_BID_QTY, StringIds.LBL_BID, StringIds.LBL_ASK, StringIds.LBL_ASK_QTY, StringIds.LBL_HIGH, StringIds.LBL_LOW, StringIds.LBL_OI, StringIds.LBL_OI_PCTCHG, StringIds.LBL_VOLUME, StringIds.LBL_EXPIRY);
		layoutOptionFull.setFormats(3, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5);

		android.support.v4.media.session.a_2.initTable(layoutWarrantNormal, 7, 2, 7);
		layoutWarrantNormal.setWidths(15, 80, 80, 80, 80, 80, 80);
		layoutWarrantNormal.setVisibles(false, true, false, false, false, false, false);
		layoutWarrantNormal.setFields(QuoteField.IndexType, QuoteField.Symbol, QuoteField.Nominal, QuoteField.NetChg, QuoteField.PctChg, QuoteField.Volume, QuoteField.Value);
		layoutWarrantNormal.setAligns(10, 3, langSettings.deviceMode == 3 ? 7 : 4, 4, 4, 4, 4);
		layoutWarrantNormal.setTitles("", StringIds.LBL_SYMBOL, StringIds.LBL_LAST, StringIds.LBL_NETCHG, StringIds.LBL_PCTCHG, StringIds.LBL_VOLUME, StringIds.LBL_TOVER);
		layoutWarrantNormal.setFormats(1, 3, 5, 5, 5, 5, 5);

		android.support.v4.media.session.a_2.initTable(layoutWarrantCompact, 7, 3, 7);
		layoutWarrantCompact.setWidths(40, 15, 80, 240, 40, 40, 40);
		layoutWarrantCompact.setVisibles(false, false, false, false, false, false, false);
		layoutWarrantCompact.setFields(QuoteField.BtnCheck, QuoteField.IndexType, QuoteField.Symbol, QuoteField.None, QuoteField.BtnUp, QuoteField.BtnDown, QuoteField.None);
		layoutWarrantCompact.setAligns(12, 10, 3, 4, 12, 12, 4);
		layoutWarrantCompact.setTitles("", "", StringIds.LBL_SYMBOL, "", "", "", "");
		layoutWarrantCompact.setFormats(1, 3, 3, 5, 1, 1, 5);

		android.support.v4.media.session.a_2.initTable(layoutWarrantAnalytic, 7, 2, 7);
		layoutWarrantAnalytic.setWidths(15, 80, 80, 80, 80, 80, 80);
		layoutWarrantAnalytic.setVisibles(false, true, false, false, false, false, false);
		layoutWarrantAnalytic.setFields(QuoteField.IndexType, QuoteField.Symbol, QuoteField.Nominal, QuoteField.NetChg, QuoteField.PctChg, QuoteField.PE, QuoteField.EPS);
		layoutWarrantAnalytic.setAligns(10, 3, langSettings.deviceMode == 3 ? 7 : 4, 4, 4, 3, 3);
		layoutWarrantAnalytic.setTitles("", StringIds.LBL_SYMBOL, StringIds.LBL_LAST, StringIds.LBL_NETCHG, StringIds.LBL_PCTCHG, StringIds.LBL_PE, StringIds.LBL_EPS);
		layoutWarrantAnalytic.setFormats(1, 3, 5, 5, 5, 5, 5);

		android.support.v4.media.session.a_2.initTable(layoutIndexBuy, 7, 1, 7);
		layoutIndexBuy.setWidths(101, 66, 66, 66, 66, 66, 70);
		layoutIndexBuy.setVisibles(true, false, false, false, false, false, false);
		layoutIndexBuy.setFields(QuoteField.Symbol, QuoteField.Nominal, QuoteField.NetChg, QuoteField.PctChg, QuoteField.High, QuoteField.Low, QuoteField.Value);
		layoutIndexBuy.setAligns(3, 4, 4, 4, 4, 4, 4);
		layoutIndexBuy.setTitles(StringIds.LBL_INDEX, StringIds.LBL_LAST, StringIds.LBL_NETCHG, StringIds.LBL_PCTCHG, StringIds.LBL_HIGH, StringIds.LBL_LOW, StringIds.LBL_TOVER);
		layoutIndexBuy.setFormats(3, 5, 5, 5, 5, 5, 5);

		android.support.v4.media.session.a_2.initTable(layoutOptionBuy, 7, 1, 7);
		layoutOptionBuy.setWidths(100, 65, 65, 76, 65, 65, 80);
		layoutOptionBuy.setVisibles(true, false, false, false, false, false, false);
		layoutOptionBuy.setFields(QuoteField.Symbol, QuoteField.Nominal, QuoteField.NetChg, QuoteField.PctChg, QuoteField.PremiumVN, QuoteField.OpenInterest, QuoteField.Volume);
		layoutOptionBuy.setAligns(3, 7, 4, 4, 4, 4, 4);
		layoutOptionBuy.setTitles(StringIds.LBL_SYMBOL, StringIds.LBL_LAST, StringIds.LBL_NETCHG, StringIds.LBL_PCTCHG, StringIds.LBL_UNDERLYING_DEVIATION, StringIds.LBL_OI, StringIds.LBL_VOLUME);
		layoutOptionBuy.setFormats(3, 5, 5, 5, 5, 5, 5);

		android.support.v4.media.session.a_2.initTable(layoutStockNormal, 8, 3, 7);
		layoutStockNormal.setWidths(15, 2, 88, 80, 70, 85, 80, 80);
		layoutStockNormal.setVisibles(false, false, true, false, false, false, false, false);
		layoutStockNormal.setFields(QuoteField.IndexType, QuoteField.None, QuoteField.Symbol, QuoteField.Nominal, QuoteField.NetChg, QuoteField.PctChg, QuoteField.Volume, QuoteField.Value);
		layoutStockNormal.setAligns(10, 4, 3, langSettings.deviceMode == 3 ? 7 : 4, 4, 4, 4, 4);
		layoutStockNormal.setTitles("", "", StringIds.LBL_SYMBOL, StringIds.LBL_LAST, StringIds.LBL_NETCHG, StringIds.LBL_PCTCHG, StringIds.LBL_VOLUME, StringIds.LBL_TOVER);
		layoutStockNormal.setFormats(1, 1, 3, 5, 5, 5, 5, 5);

		android.support.v4.media.session.a_2.initTable(layoutStockCompact, 7, 4, 7);
		layoutStockCompact.setWidths(40, 15, 5, 80, 180, 60, 60);
		layoutStockCompact.setVisibles(false, false, false, false, false, false, false);
		layoutStockCompact.setFields(QuoteField.BtnCheck, QuoteField.IndexType, QuoteField.None, QuoteField.Symbol, QuoteField.None, QuoteField.BtnUp, QuoteField.BtnDown);
		layoutStockCompact.setAligns(12, 10, 4, 3, 4, 12, 12);
		layoutStockCompact.setTitles("", "", "", StringIds.LBL_SYMBOL, "", "", "");
		layoutStockCompact.setFormats(1, 1, 1, 3, 1, 1, 1);

		android.support.v4.media.session.a_2.initTable(layoutStockAnalytic, 8, 3, 8);
		layoutStockAnalytic.setWidths(15, 5, 80, 80, 70, 90, 80, 80);
		layoutStockAnalytic.setVisibles(false, false, true, false, false, false, false, false);
		layoutStockAnalytic.setFields(QuoteField.IndexType, QuoteField.None, QuoteField.Symbol, QuoteField.Nominal, QuoteField.NetChg, QuoteField.PctChg, QuoteField.PE, QuoteField.EPS);
		layoutStockAnalytic.setAligns(10, 4, 3, langSettings.deviceMode == 3 ? 7 : 4, 4, 4, 3, 3);
		layoutStockAnalytic.setTitles("", "", StringIds.LBL_SYMBOL, StringIds.LBL_LAST, StringIds.LBL_NETCHG, StringIds.LBL_PCTCHG, StringIds.LBL_PE, StringIds.LBL_EPS);
		layoutStockAnalytic.setFormats(1, 1, 3, 5, 5, 5, 5, 5);

		android.support.v4.media.session.a_2.initTable(layoutIndexSell, 7, 1, 5);
		layoutIndexSell.setWidths(96, 68, 62, 73, 68, 68, 71);
		layoutIndexSell.setVisibles(true, false, false, false, false, false, false);
		layoutIndexSell.setFields(QuoteField.Symbol, QuoteField.Nominal, QuoteField.NetChg, QuoteField.PctChg, QuoteField.High, QuoteField.Low, QuoteField.Value);
		layoutIndexSell.setAligns(3, 4, 4, 4, 4, 4, 4);
		layoutIndexSell.setTitles(StringIds.LBL_INDEX, StringIds.LBL_LAST, StringIds.LBL_NETCHG, StringIds.LBL_PCTCHG, StringIds.LBL_HIGH, StringIds.LBL_LOW, StringIds.LBL_TOVER);
		layoutIndexSell.setFormats(3, 5, 5, 5, 5, 5, 5);

		android.support.v4.media.session.a_2.initTable(layoutOptionSell, 8, 1, 5);
		layoutOptionSell.setWidths(97, 67, 66, 76, 65, 65, 80, 80);
		layoutOptionSell.setVisibles(true, false, false, false, false, false, false, false);
		layoutOptionSell.setFields(QuoteField.Symbol, QuoteField.Nominal, QuoteField.NetChg, QuoteField.PctChg, QuoteField.PremiumVN, QuoteField.OpenInterest, QuoteField.Volume, QuoteField.ExpiryDate);
		layoutOptionSell.setAligns(3, 7, 4, 4, 4, 4, 4, 4);
		layoutOptionSell.setTitles(StringIds.LBL_SYMBOL, StringIds.LBL_LAST, StringIds.LBL_NETCHG, StringIds.LBL_PCTCHG, StringIds.LBL_UNDERLYING_DEVIATION, StringIds.LBL_OI, StringIds.LBL_VOLUME, StringIds.LBL_EXPIRY);
		layoutOptionSell.setFormats(3, 5, 5, 5, 5, 5, 5, 5);
	}


	@Override
	public final void onPause() {
		super.onPause();
	}

	
	/**
	 * With no selected quote, it builds a Quote2 from an empty code so that updateField still runs
	 * for every default column and the header is rewritten.
	 */
	public final void refreshFieldValues() {
		Quote2 targetQuote = selectedQuote;
		if (targetQuote == null) {
			targetQuote = new Quote2("");
		}
		for (QuoteField field : defaultColumns) {
			updateField(field, targetQuote);
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container)
	{
		// Compact layoutMode 3 inflates a different layout. Every lookup below can return null
		// when that layout lacks the id.
		View view = inflater.inflate(langSettings.layoutMode == 3 ? LayoutIds.watchlist_compact_view_ctrl : LayoutIds.watchlist_view_ctrl, container, false);
		viewHolder13.normalHeader = view.findViewById(ViewIds.view_NormalStockHeader);
		viewHolder13.searchButton = view.findViewById(ViewIds.btn_StockSearch);
		viewHolder13.marketText = view.findViewById(ViewIds.lblVal_Market);
		viewHolder13.symbolNameText = view.findViewById(ViewIds.lblVal_SymbolName);
		viewHolder13.editContainer = view.findViewById(ViewIds.view_EditContainer);
		viewHolder13.editButton = view.findViewById(ViewIds.btn_Edit);
		viewHolder13.editHeader = view.findViewById(ViewIds.view_EditStockHeader);
		// The same view serves as both symbolInput and searchEdit, so changes made through either
		// name affect one widget.
		viewHolder13.symbolInput = viewHolder13.searchEdit = view.findViewById(ViewIds.txt_Symbol);
		viewHolder13.selectedCountText = view.findViewById(ViewIds.lblVal_NumOfSelected);
		viewHolder13.checkAllButton = view.findViewById(ViewIds.btn_CheckAll);
		viewHolder13.deleteButton = view.findViewById(ViewIds.btn_Delete);
		viewHolder13.confirmButton = view.findViewById(ViewIds.btn_Confirm);
		viewHolder13.cancelButton = view.findViewById(ViewIds.btn_Cancel);
		viewHolder13.normalHeaderSep = view.findViewById(ViewIds.view_NormalStockHeader_sep);
		viewHolder13.editHeaderSep = view.findViewById(ViewIds.view_EditStockHeader_sep);
		viewHolder13.profileSep = view.findViewById(ViewIds.view_selectProfile_sep);
		viewHolder13.colTypeSep = view.findViewById(ViewIds.view_SelectColType_sep);
		tableView = view.findViewById(ViewIds.view_TableContent);
		if (tableView != null) {
			tableView.listener = this;
			// Inflated against the list view for layout parameters but not attached (false).
			// onViewCreated adds it as a footer.
			snapFooter = inflater.inflate(LayoutIds.ws_snap_footer, (CustListView) tableView.listHolder.listView, false);
		}
		viewHolder13.symbolNameContainer = view.findViewById(ViewIds.view_symbolNameContainer);
		viewHolder13.profileContainer = view.findViewById(ViewIds.view_selectProfileContainer);
		viewHolder13.profileLabel = view.findViewById(ViewIds.lbl_selectProfile);
		viewHolder13.colTypeContainer = view.findViewById(ViewIds.view_selectColTypeContainer);
		viewHolder13.colTypeLabel = view.findViewById(ViewIds.lbl_selectColType);
		return view;
	}
	
	@Override
	public final void onSearchChanged(CustEditText editText) {}
	
	/**
	 * Normalizes the typed text before submitting it. Upper-casing with Locale.US keeps the result
	 * independent of the device locale, and removeAll drops spaces, so " ab c" becomes "ABC". The
	 * keyboard is hidden afterwards.
	 */
	@Override
	public final void onSearchSubmit(CustEditText editText) {
		if (editText == null) {
			return;
		}
		String text = editText.getText().toString();
		text = text.toUpperCase(Locale.US);
		text = ByteUtils.removeAll(text, " ");
		onSubmit(text, DataSource.None);
		hideKeyboardFor(editText, false);
	}

	/**
	 * Adds or looks up a code for the active list. On wide layouts the code is re-formatted, and
	 * in adding mode it is replaced by selectedQuote's code. Checks run in this order: duplicate,
	 * full list, then valid code. A valid code is either added at once (adding mode) or stored in
	 * pendingText and looked up, and onQuoteEvent completes that lookup. An empty code does
	 * nothing.
	 */
	@Override
	public final void onSubmit(String code, DataSource source) {
		if (activeWatchlist == null) {
			return;
		}
		if (langSettings.isWide) {
			if (addingMode) {
				if (selectedQuote != null) {
					code = selectedQuote.code;
				} else {
					code = "";
				}
			}
			// Format mode 4 when logged in, 2 otherwise. With no selectedQuote in adding mode the
			// code is empty, so the non-empty check below stops the submit.
			code = UiUtil.formatCode(code, source, isLoggedIn() ? 4 : 2);
		}
		if (!android.support.v4.media.f_2.isNullOrEmpty(code)) {
			if (activeWatchlist.containsSymbol(code)) {
				AlertHelper.showExists(code);
			} else if (activeWatchlist.isFull()) {
				AlertHelper.showLimit();
			} else if (UiUtil.isValidCode(code) && !android.support.v4.media.f_2.isNullOrEmpty(new Quote2(code).code)) {
				if (addingMode) {
					activeWatchlist.addSymbol(code);
					requestDetail(activeWatchlist);
					if (isLoggedIn()) {
						requestItemWithType(code, 5);
					}
					AlertHelper.showAdded(code);
					resetPendingSymbol();
					dismissPopups();
				} else {
					pendingText = code;
					// The lookup type is 3 when sIsLoading is false and 2 otherwise. The reply is
					// matched against pendingText in onQuoteEvent cases 1 and 2.
					requestItemWithType(code, !WorkspaceFragment.sIsLoading ? 3 : 2);
				}
			} else {
				AlertHelper.showInvalid(code);
			}
		}
	}

	/**
	 * Wires the header listeners after the views exist. Each button gets a handler object tagged
	 * with its own number. sIsLoading decides several things: the 20-character limit and the
	 * keyboard on the symbol input, whether the profile selector is shown and clickable, and
	 * whether the symbol name row is shown. The adapter is created here with the layout
	 * pickTableLayout chooses at this point.
	 */
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		boolean loading = WorkspaceFragment.sIsLoading;
		if (viewHolder13.searchButton != null)
		{
			viewHolder13.searchButton.setVisibility(View.VISIBLE);
			viewHolder13.searchButton.setOnClickListener(new PanelClickListener(this, 0));
		}
		if (viewHolder13.symbolInput != null)
		{
			if (loading)
			{
				viewHolder13.symbolInput.setMaxChar(20);
			}
			viewHolder13.symbolInput.listener = this;
			viewHolder13.symbolInput.keyboardEnabled = loading;
		}
		if (viewHolder13.marketText != null)
		{
			viewHolder13.marketText.setVisibility(View.GONE);
		}
		if (viewHolder13.editButton != null)
		{
			viewHolder13.editButton.setOnClickListener(new RoutedClickListener(21, this));
		}
		if (viewHolder13.checkAllButton != null)
		{
			viewHolder13.checkAllButton.setOnClickListener(new MultiClickListener(25, this));
		}
		if (viewHolder13.deleteButton != null)
		{
			viewHolder13.deleteButton.setOnClickListener(new ClickDispatcher(23, this));
		}
		if (viewHolder13.confirmButton != null)
		{
			viewHolder13.confirmButton.setOnClickListener(new ActionClickHandler(16, this));
		}
		if (viewHolder13.cancelButton != null)
		{
			viewHolder13.cancelButton.setOnClickListener(new ClickHandler(17, this));
		}
		if (viewHolder13.symbolNameContainer != null)
		{
			viewHolder13.symbolNameContainer.setVisibility(loading ? View.GONE : View.VISIBLE);
		}
		if (viewHolder13.profileContainer != null)
		{
			viewHolder13.profileContainer.setVisibility(!loading ? View.GONE : View.VISIBLE);
			viewHolder13.profileContainer.setOnClickListener(new ClickRouter(18, this));
			viewHolder13.profileContainer.setClickable(loading);
		}
		// The dialogs are built in onCreate2. Each is anchored here only if it already exists, so
		// a dialog created later has no anchor.
		if (addDialog != null)
		{
			addDialog.anchorView = viewHolder13.profileContainer;
			addDialog.anchorPosition = 2;
		}
		if (viewHolder13.colTypeContainer != null)
		{
			viewHolder13.colTypeContainer.setOnClickListener(new PanelClickListener(this, 1));
			viewHolder13.colTypeContainer.setClickable(loading);
		}
		if (quickAddDialog != null)
		{
			quickAddDialog.anchorView = viewHolder13.colTypeContainer;
			quickAddDialog.anchorPosition = 2;
		}
		if (tableView != null)
		{
			tableAdapter = new WatchlistAdapter(activity, (CustListView) tableView.listHolder.listView);
			tableAdapter.setColumns(pickTableLayout());
			tableView.setAdapter(tableAdapter);
			// The footer is added only when the list has none, so creating the view again does not
			// stack duplicate footers.
			if (snapFooter != null && ((CustListView) tableView.listHolder.listView).getFooterViewsCount() == 0)
			{
				tableView.addFooter(snapFooter);
			}
		}
		rebuildProfileItems();
		columnTypes.clear();
		columnTypes.add(ColumnType.Price);
		columnTypes.add(ColumnType.Analytic);
		updateButtons();
	}

	/**
	 * Builds the profile dialog and the quick-add pad only when sIsLoading and an activity exists.
	 * The null checks reuse existing objects on later calls, and the pad and its dialog share the
	 * 280 by 95 size.
	 */
	@Override
	public final void onCreate2(Bundle savedInstanceState)
	{
		super.onCreate2(savedInstanceState);
		if (WorkspaceFragment.sIsLoading)
		{
			if (activity != null)
			{
				if (addDialogView == null)
				{
					addDialogView = new AppCoreBase(activity);
					addDialogView.host = this;
				}
				if (addDialog == null)
				{
					addDialog = new AnchoredDialog(activity);
					addDialog.setContentView(addDialogView);
				}
			}
			if (activity != null)
			{
				if (quickAddPad == null) {
					quickAddPad = new GroupAdapter(activity);
					quickAddPad.setContentSize(280, 95);
					quickAddPad.host = this;
				}
				if (quickAddDialog == null) {
					quickAddDialog = new AnchoredDialog(activity);
					quickAddDialog.setSize(280, 95);
					quickAddDialog.setContentView(quickAddPad);
				}
			}
		}
	}

	@Override
	public final void onAttach2(Context context)
	{
		super.onAttach2(context);
	}
	
	/**
	 * Passes the table's measured size to the adapter and re-lays it out. Before the first measure
	 * pass both values are 0.
	 */
	@Override
	public final void onReady()
	{
		if (tableView != null && tableAdapter != null)
		{
			int width = tableView.getMeasuredWidth();
			int height = tableView.getMeasuredHeight();
			tableAdapter.setViewportSize(width, height);
			tableView.relayout();
		}
	}
	
	/**
	 * Reapplies theme drawables and colors to every header view, then to the dialogs and table if
	 * they exist. It ends with updateCheckedCount so the check-all icon and the count text follow
	 * the theme as well.
	 */
	@Override
	public final void onLanguageChanged(ColorTheme theme)
	{
		super.onLanguageChanged(theme);
		setImageRes(viewHolder13.editButton, ColorIds.DRAW_BTN_EDIT_TITLE);
		setImageRes(viewHolder13.deleteButton, ColorIds.DRAW_BTN_RUBBISHBIN_TITLE);
		setImageRes(viewHolder13.confirmButton, ColorIds.DRAW_BTN_CONFIRM_TITLE);
		setImageRes(viewHolder13.cancelButton, ColorIds.DRAW_BTN_CANCEL_TITLE);
		setImageRes(viewHolder13.searchButton, ColorIds.DRAW_BTN_SEARCH_TITLE);
		int color = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_DEF_WHITE);
		setViewTextColor(viewHolder13.symbolInput, color);
		setViewTextColor(viewHolder13.symbolNameText, color);
		setViewTextColor(viewHolder13.selectedCountText, color);
		setViewTextColor(viewHolder13.marketText, color);
		if (viewHolder13.marketText != null)
		{
			viewHolder13.marketText.setBackgroundResource(DrawableIds.border_val_b);
		}
		int sep = UiUtil.getColor(ColorIds.BDCOLOR_SEP_DEF);
		setViewBackgroundColor(viewHolder13.normalHeaderSep, sep);
		setViewBackgroundColor(viewHolder13.editHeaderSep, sep);
		setViewBackgroundColor(viewHolder13.profileSep, sep);
		setViewBackgroundColor(viewHolder13.colTypeSep, sep);
		setViewBackgroundRes(viewHolder13.profileContainer, ColorIds.DRAW_BTN_DEFAULT_BG);
		setViewBackgroundRes(viewHolder13.colTypeContainer, ColorIds.DRAW_BTN_DEFAULT_BG);
		if (addDialogView != null)
		{
			addDialogView.applyStyle(theme);
		}
		if (quickAddPad != null)
		{
			quickAddPad.applyStyle(theme);
		}
		if (tableView != null)
		{
			tableView.applyTheme(theme);
		}
		updateCheckedCount();
	}
	
	@Override
	public final void onStart3() {
		visible = true;
	}
	
	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public final void onResume2()
	{
		visible = true;
	}

	/**
	 * Hides the keyboard, empties the text only when the cancelled field is symbolInput, and then
	 * resets the input. editText itself is dereferenced without a null check.
	 */
	@Override
	public final void onInputCancelled(CustEditText editText)
	{
		hideKeyboardFor(editText, false);
		CustEditText symbolInput = viewHolder13.symbolInput;
		if (editText == symbolInput && symbolInput != null) {
			symbolInput.setText("");
		}
		editText.resetInput();
	}

	/**
	 * On wide layouts it refuses input when the list is full (alert and reset) and otherwise opens
	 * the stock pad when sIsLoading is false. On narrow layouts it only turns the system keyboard
	 * on for the symbol input.
	 */
	@Override
	public final void onInputCleared(CustEditText editText)
	{
		setFocusedEditText(editText);
		if (langSettings.isWide) {
			if (activeWatchlist == null) {
				return;
			}
			if (activeWatchlist.isFull()) {
				hideKeyboardFor(editText, false);
				AlertHelper.showLimit();
				if (viewHolder13.symbolInput != null) {
					viewHolder13.symbolInput.resetInput();
				}
			} else if (!WorkspaceFragment.sIsLoading) {
				showStockPad();
			}
		} else {
			viewHolder13.symbolInput.keyboardEnabled = true;
		}
	}

	@Override
	public final void onInputChanged(CustEditText editText, String text) {}

	/**
	 * Closes any popups first, then applies the same upper-casing and space stripping as
	 * onSearchSubmit before submitting.
	 */
	@Override
	public final void onQueryChanged(String text)
	{
		dismissPopups();
		String query = text;
		query = query.toUpperCase(Locale.US);
		query = ByteUtils.removeAll(query, " ");
		onSubmit(query, DataSource.None);
	}
	
	/**
	 * Redraws, asks for a forced refresh (honored only when logged in), then requests data for the
	 * list's symbols with type 5. With no symbols it posts a non-forced refresh instead.
	 */
	@Override
	public final void onEnabled() {
		refreshTable(displayMode);
		requestRefresh(true);
		ArrayList<String> symbols = null;
		if (activeWatchlist != null) {
			symbols = activeWatchlist.symbols;
		}
		if (symbols != null && symbols.size() > 0) {
			requestList(symbols, 5);
		} else {
			requestRefresh(false);
		}
	}

	/**
	 * Restores state for display: it rebuilds profiles and column types, reactivates the table,
	 * redraws in normal mode, detaches from the active list and, when logged out, clears the
	 * cached items and quotes. It then reselects the profile, which re-attaches listeners and
	 * reconciles the list, and refreshes the labels and column layout.
	 */
	@Override
	public final void onDisabled()
	{
		enabled = true;
		rebuildProfileItems();
		columnTypes.clear();
		columnTypes.add(ColumnType.Price);
		columnTypes.add(ColumnType.Analytic);
		if (tableView != null) {
			tableView.setActive(true);
		}
		// Reapplies lastUpdate only when it is set and at least one quote is cached.
		if (!android.support.v4.media.g_2.isNullOrEmpty(lastUpdate) && symbolQuotes.size() > 0) {
			setLastUpdate(lastUpdate);
		}
		int pageTypeId = UiUtil.getTypeId(pageType);
		UiUtil.post(new PageUpdateTask(pageTypeId, 3, this), activity);
		refreshTable(MODE_NORMAL);
		if (activeWatchlist != null) {
			activeWatchlist.detach(this);
		}
		if (!isLoggedIn()) {
			clearItems();
			symbolQuotes.clear();
		}
		// columnTypes was just refilled, so a null column type becomes Price here. The switch
		// below would throw on a null value.
		if (currentColumnType == null && columnTypes.size() > 0) {
			currentColumnType = columnTypes.get(0);
		}
		selectProfile(activeWatchlist != null ? activeWatchlist.profile : null);
		updateProfileLabel();
		int colTypeLabelId;
		switch (currentColumnType) {
			case Price:
				colTypeLabelId = StringIds.LBL_COLTYPE_PRICE;
				break;
			case Analytic:
				colTypeLabelId = StringIds.LBL_COLTYPE_ANALYTIC;
				break;
			default:
				// Integer.MIN_VALUE marks a column type with no label key, and the next line turns
				// it into an empty label.
				colTypeLabelId = Integer.MIN_VALUE;
				break;
		}
		String colTypeLabel = colTypeLabelId == Integer.MIN_VALUE ? "" : UiUtil.getString(colTypeLabelId);
		setTextAsyncSimple(viewHolder13.colTypeLabel, currentColumnType != null ? colTypeLabel : "");
		updateColumnLayout();
		requestRefresh(false);
	}
	
	@Override
	public final void onStart() {
		super.onStart();
	}
	
	@Override
	public final void onStop() {
		super.onStop();
	}
	
	@Override
	public final void onResume() {
		super.onResume();
	}
	
	@Override
	public final void onRetry()
	{
		setNavigationEnabled(true);
	}
	
	@Override
	public final void onCancel() {
		dismissPopups();
	}

	/**
	 * Detaches from the active list. When logged out or hidden, it requests the current items with
	 * type 5 through requestListAlt, then clears the items and the quote cache. Only hiding also
	 * empties lastUpdate and drops the active list. It always finishes by redrawing in normal mode
	 * and resetting the table.
	 */
	@Override
	public final void onVisibilityChanged(boolean hidden)
	{
		super.onVisibilityChanged(hidden);
		if (activeWatchlist != null) {
			activeWatchlist.detach(this);
		}
		if (!isLoggedIn() || hidden) {
			requestListAlt(copyItems(), 5);
			clearItems();
			symbolQuotes.clear();
			if (hidden) {
				android.support.v4.media.g_2.makeEmpty(lastUpdate);
				activeWatchlist = null;
			}
		}
		refreshTable(MODE_NORMAL);
		if (tableView != null) {
			tableView.reset();
		}
	}

	/**
	 * Handles taps on special cells. CellSelect in normal mode opens an order ticket. BtnUp and
	 * BtnDown move the row by one in edit mode. BtnCheck in edit mode toggles the row's code in
	 * checkedSymbols. Any row index outside visibleSymbols yields a null or empty code.
	 */
	@Override
	public final void onCellAction(View view, int rowIndex, QuoteField field)
	{
		if (field == QuoteField.CellSelect)
		{
			if (displayMode == 1)
			{
				String code = null;
				if (rowIndex > -1 && rowIndex < visibleSymbols.size()) {
					code = visibleSymbols.get(rowIndex);
				}
				
				if (!UiUtil.isTradable(code)) {
					return;
				}
				// The ticket gets the code formatted with mode 2, the market taken from the code,
				// and, when a cached quote matches, that quote's price.
				QuoteDraft order = new QuoteDraft(appConfig.accountInfo);
				order.symbol = UiUtil.formatCode(code, 2);
				order.market = UiUtil.extractMarket(code);
				order.quoteActive = true;
				boolean valid = !android.support.v4.media.f_2.isNullOrEmpty(code);
				Quote2 quote = null;
				if (valid) {
					synchronized (symbolQuotes) {
						for (Quote2 q : symbolQuotes.values()) {
							if (UiUtil.matchesCode(code, q.code)) {
								quote = q;
								break;
							}
						}
					}
				}
				if (quote != null) {
					order.quotePrice = quote.price;
				}
				reportEvent(view, ScreenType.Ticket, code, appConfig.accountInfo, order);
			}
		}
		else if (field == QuoteField.BtnUp)
		{
			if (displayMode == 2 && activeWatchlist != null)
			{
				// The target index is rowIndex - 1, so the first row asks for -1. The result of
				// that depends on SymbolList.moveSymbol.
				activeWatchlist.moveSymbol(rowIndex, rowIndex - 1);
			}
		}
		else if (field == QuoteField.BtnDown)
		{
			if (displayMode == 2 && activeWatchlist != null)
			{
				activeWatchlist.moveSymbol(rowIndex, rowIndex + 1);
			}
		}
		else if (field == QuoteField.BtnCheck && displayMode == 2)
		{
			String code = "";
			if (rowIndex > -1 && rowIndex < visibleSymbols.size()) {
				code = visibleSymbols.get(rowIndex);
			}
			if (!android.support.v4.media.f_2.isNullOrEmpty(code)) {
				// Toggle example: with A and B visible and nothing ticked, tapping B's box once
				// gives [B]; a second tap gives [].
				if (checkedSymbols.contains(code)) {
					checkedSymbols.remove(code);
				} else {
					checkedSymbols.add(code);
				}
				if (tableAdapter != null) {
					tableAdapter.setItems(checkedSymbols);
					tableAdapter.notifyDataChanged();
				}
				updateCheckedCount();
			}
		}
	}
	
	/**
	 * Routes change notifications. Quote changes update the header only for the selected quote.
	 * List changes reconcile only when they come from the active list, with requests enabled only
	 * when logged out.
	 */
	@Override
	public final void onDataChanged(app.ui6.DataSource source, QuoteField field)
	{
		super.onDataChanged(source, field);
		if ((source instanceof Quote2)) {
			Quote2 quote = (Quote2) source;
			if (quote.equals(selectedQuote)) {
				updateField(field, quote);
			}
		} else if ((source instanceof SymbolList)) {
			SymbolList sourceWatchlist = (SymbolList) source;
			if (sourceWatchlist.equals(activeWatchlist)) {
				updateWatchlist(field, sourceWatchlist, !isLoggedIn());
			}
		}
	}

	/**
	 * Dispatches push messages by the ordinal of message.kind. Kinds 1 and 2 finish a lookup
	 * started by onSubmit and are ignored unless the message code matches pendingText. Kind 4
	 * replaces a cached quote. Kind 11 forwards an error to the search sheet. Other kinds are
	 * ignored.
	 */
	@Override
	public final void onQuoteEvent(PushMessage message, Quote2 quote)
	{
		int messageType = androidx.fragment.app.IntEnums.ordinal(message.kind);
		switch (messageType)
		{
			case 2:
			{
				if (!UiUtil.matchesCode(pendingText, message.code)) {
					break;
				}
				// The old selected quote is unsubscribed before the new one subscribes, so header
				// updates come from only one quote.
				if (selectedQuote != null) {
					selectedQuote.unsubscribe(this, defaultColumns);
					selectedQuote = null;
				}
				if (quote != null) {
					selectedQuote = quote;
					selectedQuote.subscribe(this, defaultColumns);
				}
				refreshFieldValues();
				boolean valid = selectedQuote != null;
				pendingValue = valid ? selectedQuote.code : null;
				if (valid) {
					// Wide layouts switch to adding mode and wait for the pad to confirm. Narrow
					// layouts add the symbol at once while a watchlist is still active.
					if (langSettings.isWide) {
						addingMode = true;
						setPadMode(null);
					} else if (activeWatchlist != null) {
						activeWatchlist.addSymbol(pendingValue);
						requestDetail(activeWatchlist);
						if (isLoggedIn()) {
							requestItemWithType(pendingValue, 5);
						}
						AlertHelper.showAdded(pendingValue);
						resetPendingSymbol();
					}

				} else {
					AlertHelper.showInvalid(pendingText);
				}
				pendingText = null;
				requestRefresh(false);
				break;
			}
			case 1:
			{
				if (!UiUtil.matchesCode(pendingText, message.code)) {
					break;
				}
				// A reply without a quote, or with a quote whose code is empty, shows the
				// invalid-code alert. In the second case the code is also re-requested with type 2
				// through requestItemAlt.
				if (message.hasQuote) {

					if (quote != null && !android.support.v4.media.f_2.isNullOrEmpty(quote.code)) {
						if (activeWatchlist != null) {
							activeWatchlist.addSymbol(message.code);
							requestDetail(activeWatchlist);
						}
					} else {
						requestItemAlt(message.code, 2);
						AlertHelper.showInvalid(message.code);
					}
				} else {
					AlertHelper.showInvalid(message.code);
				}
				refreshFieldValues();
				pendingText = null;
				requestRefresh(false);
				break;
			}
			case 4:
			{
				String code = (message.hasQuote && quote != null) ? quote.code : null;
				// The lookup is strict when logged in. When not strict, a key exactly equal to the
				// code returns null, so nothing is replaced and only the refresh below runs.
				String existingCode = findMatchingKey(code, isLoggedIn());
				if (!android.support.v4.media.f_2.isNullOrEmpty(existingCode)) {
					synchronized (symbolQuotes) {
						symbolQuotes.remove(existingCode);
						// A non-empty code implies quote was non-null. Logged in, a clone is
						// stored instead of the pushed object.
						symbolQuotes.put(code, isLoggedIn() ? quote.clone() : quote);
					}
					ArrayList<String> items = copyItems();
					synchronized (items) {
						// Integer.MIN_VALUE marks "no matching item", so the set below runs only
						// when a match was found.
						int index = Integer.MIN_VALUE;
						for (int i = 0; i < items.size(); i++) {
							if (UiUtil.matchesCode(items.get(i), code)) {
								index = i;
								break;
							}
						}
						if (index != Integer.MIN_VALUE) {
							items.set(index, code);
						}
					}
				}
				if (message.refresh) {
					if (isLoggedIn()) {
						refreshTable(displayMode);
						setLastUpdate(null);
					}
					requestRefresh(false);
				}
				break;
			}
			case 11:
			{
				if (stockPadSheet != null) {
					stockPadSheet.onErrorResponse(message);
				}
				break;
			}
		}
	}
	
	/**
	 * An empty date falls back to the server date. simpleMode starts as isLoggedIn() and stays
	 * true only if every cached code is enabled; for example, one disabled code among three makes
	 * it false.
	 */
	@Override
	public final void setLastUpdate(Date date)
	{
		super.setLastUpdate(date);
		if (android.support.v4.media.g_2.isNullOrEmpty(date)) {
			lastUpdate.setTime(appConfig.getServerDate().getTime());
		}
		boolean simpleMode = isLoggedIn();
		for (String code : symbolQuotes.keySet()) {
			simpleMode &= UiUtil.isEnabled(code);
		}
		refreshData(simpleMode);
	}

	@Override
	public final void onRefresh() {}

	/**
	 * The order matters. Popups are dismissed, the pad is shown, addingMode is cleared so
	 * setPadMode picks Check mode with the code, and DelayedAction runs 400 ms later on the main
	 * looper.
	 */
	@Override
	public final void onOpenPad(String code)
	{
		dismissPopups();
		showStockPad();
		addingMode = false;
		setPadMode(code);
		new Handler(Looper.getMainLooper()).postDelayed(new DelayedAction(this, code, 8), 400L);
	}

	/**
	 * Ignores an empty code and any count below 1, including Integer.MIN_VALUE. A named request of
	 * type 12 carrying the code and count is sent under the key built from both, and nothing is
	 * sent when that key is empty.
	 */
	@Override
	public final void onAddSymbol(String code, int number) {
		if (android.support.v4.media.f_2.isNullOrEmpty(code) || number == Integer.MIN_VALUE || number < 1) {
			return;
		}
		String key = keyBuilder.build(code, number);
		if (android.support.v4.media.f_2.isNullOrEmpty(key)) {
			return;
		}
		ChartRequest request = new ChartRequest();
		request.type = 12;
		request.code = code;
		request.count = number;
		Language language = langSettings.language;
		requestNamed(key, request);
	}

	@Override
	public final void onDismiss(PadEvent event) {
		resetPendingSymbol();
		if (viewHolder13.symbolInput != null)
		{
			viewHolder13.symbolInput.resetInput();
		}
	}

	/**
	 * A null code leaves the pad's current code in place. Any other code is formatted with mode 2
	 * before it is set. The pad mode always follows addingMode.
	 */
	public final void setPadMode(String code) {
		if (stockPad != null) {
			if (code != null) {
				stockPad.setStockCode(UiUtil.formatCode(code, 2));
			}
			stockPad.setMode(addingMode ? PadAction.Add : PadAction.Check);
		}
	}

	/**
	 * Sizes the search popover from the screen. Compact layout uses width -1, the screen height
	 * minus 95 and any alignment. Otherwise it is centered at 40% width and 70% height, so a 1000
	 * by 800 screen gives 400 by 560. The sheet is created once and reused.
	 */
	@Override
	public final void showPopup()
	{
		boolean compact = langSettings.layoutMode == 3;
		int popW = compact ? -1 : (int) (langSettings.screenWidth * 0.4);
		int popH = compact ? langSettings.screenHeight - 95 : (int) (langSettings.screenHeight * 0.7);
		PopoverAlign align = compact ? PopoverAlign.Any : PopoverAlign.Center;
		if (stockPadSheet == null) {
			stockPadSheet = new StockSearchFragment();
			stockPadSheet.listener = this;
		}
		showPopoverAt(popW, popH, null, stockPadSheet, align);
	}

	@Override
	public final void onHide()
	{
		dismissPopups();
	}
	
	/**
	 * Needs an activity. The pad is created once with this fragment as listener, reset with an
	 * empty code, and shown 320 by 300 above the symbol input.
	 */
	public final void showStockPad()
	{
		if (activity == null) {
			return;
		}
		if (stockPad == null) {
			stockPad = new StockPadView(activity, null);
			stockPad.listener = this;
		}
		setPadMode("");
		showGroupPopover(320, 300, stockPad, viewHolder13.symbolInput, PopoverAlign.Up);
	}

	/**
	 * Sorting is accepted only in normal mode. A None order also clears the sort field, so the
	 * table never holds a field without a direction.
	 */
	@Override
	public final void onSortChanged(QuoteField sortField, FieldUpdate sortOrder) {
		if (displayMode != MODE_NORMAL) {
			return;
		}

		if (tableView != null) {
			tableView.sortField = sortOrder == FieldUpdate.None ? QuoteField.None : sortField;
			tableView.sortOrder = sortOrder;
		}

		refreshTable(displayMode);
	}

	/**
	 * Returns on the first key that matches the code through matchesCode. Strict mode returns that
	 * key. Non-strict mode returns it only when it differs from the code, and returns null when it
	 * is identical. HashMap order is not fixed, so with several matching keys the one returned can
	 * vary.
	 */
	public final String findMatchingKey(String code, boolean strict) {
		if (android.support.v4.media.f_2.isNullOrEmpty(code)) {
			return null;
		}
		synchronized (symbolQuotes) {
			for (String key : symbolQuotes.keySet()) {
				if (!UiUtil.matchesCode(key, code)) {
					continue;
				}
				if (strict || !key.equals(code)) {
					return key;
				}
				return null;
			}
		}
		return null;
	}

	/**
	 * Works only in normal mode. Compact layout opens the quote screen (the index screen for index
	 * codes) and skips futures when both network flags are off. Other layouts open an order ticket
	 * for tradable codes; unlike onCellAction, it sets no price.
	 */
	@Override
	public final void onItemClick(View clickedView, int columnIndex, int rowIndex) {
		if (displayMode != MODE_NORMAL) {
			return;
		}

		String code = "";
		if (rowIndex > -1 && rowIndex < visibleSymbols.size()) {
			code = visibleSymbols.get(rowIndex);
		}

		if (android.support.v4.media.f_2.isNullOrEmpty(code)) {
			return;
		}

		boolean isIndex = UiUtil.isIndexCode(code);
		boolean isFuture = UiUtil.isFuture(code);
		if (langSettings.layoutMode == 3) {
			if (isFuture && (!appGlobals.listenerRegistry.wifiOn && !appGlobals.listenerRegistry.mobileOn)) {
				return;
			}
			ScreenType screenType = isIndex ? ScreenType.QuoteIndex : ScreenType.Quote;
			sendToNavigator(new OrderRecord(screenType, code));
			return;
		}
		if (!UiUtil.isTradable(code)) {
			return;
		}
		QuoteDraft order = new QuoteDraft(appConfig.accountInfo);
		order.symbol = UiUtil.formatCode(code, 2);
		order.market = UiUtil.extractMarket(code);
		order.quoteActive = true;

		reportEvent(clickedView, ScreenType.Ticket, code, appConfig.accountInfo, order);
	}

	/**
	 * Moves the SymbolList and EditingList listeners from the old list to the new one, so
	 * onDataChanged follows the active list. A null profile selects the manager's current list.
	 * The list is then reconciled, with requests only when logged out.
	 */
	public final void selectProfile(ProfileItem profile) {
		if (activeWatchlist != null) {
			activeWatchlist.removeListener(this, QuoteField.SymbolList);
			activeWatchlist.removeListener(this, QuoteField.EditingList);
		}
		activeWatchlist = profile != null ? watchlistManager.getByKey(profile.code, profile.type, false) : watchlistManager.getCurrent();
		if (activeWatchlist != null) {
			activeWatchlist.addListener(this, QuoteField.SymbolList);
			activeWatchlist.addListener(this, QuoteField.EditingList);
		}
		updateWatchlist(QuoteField.SymbolList, activeWatchlist, !isLoggedIn());
	}

	/**
	 * Removes the items from the inherited item set, then drops each cached quote whose value is
	 * not null. A key mapped to null is kept.
	 */
	public final void removeStaleQuotes(ArrayList<String> existingItems) {
		if (existingItems.size() == 0) {
			return;
		}
		removeItems(existingItems);
		synchronized (symbolQuotes) {
			for (String code : existingItems) {
				if (symbolQuotes.containsKey(code) && symbolQuotes.get(code) != null) {
					symbolQuotes.remove(code);
				}
			}
		}
	}

	/**
	 * The force flag takes effect only when logged in. The task is posted to the activity with 7
	 * as its last argument.
	 */
	public final void requestRefresh(boolean force) {
		boolean shouldUpdate = isLoggedIn() && force;
		UiUtil.post(new app.ui.main.GroupAdapter(this, shouldUpdate, 7), activity);
	}

	/**
	 * Leaves adding mode, switches the pad back to Check, detaches the selected quote, blanks the
	 * header fields and clears pendingValue. Many add and cancel paths call it.
	 */
	public final void resetPendingSymbol() {
		addingMode = false;
		setPadMode(null);
		if (selectedQuote != null) {
			selectedQuote.detach(this);
			selectedQuote = null;
		}
		refreshFieldValues();
		pendingValue = null;
	}

	/**
	 * Rewrites the title and the selected name in the new language. Without a selection it builds
	 * a Quote2 from a null code, so the LongName update still runs.
	 */
	@Override
	public final void onSettingsChanged(Language language) {
		updateTitle();
		Quote2 targetQuote = selectedQuote;
		if (targetQuote == null ) {
			targetQuote = new Quote2(null);
		}
		updateField(QuoteField.LongName, targetQuote);
		if (stockPad != null) {
			stockPad.refreshModeButton();
		}
		if (tableView != null) {
			tableView.applyLanguage(language);
		}
	}

	@Override
	public final void onBack() {
		resetPendingSymbol();
	}

	/**
	 * Returns one quote per input code, in the same order. Each code gets the first cached quote
	 * that matches through matchesCode, or else a new quote that is not stored in the cache. A
	 * null list gives an empty result. The input list is locked first and the cache second.
	 */
	public final ArrayList<Quote2> resolveQuotes(ArrayList<String> symbols) {
		ArrayList<Quote2> quotes = new ArrayList<>();
		if (symbols == null) {
			return quotes;
		}
		synchronized (symbols) {
			if (symbols.size() > 0) {
				for (String code : symbols) {
					Quote2 quote = null;
					synchronized (symbolQuotes) {
						for (Quote2 q : symbolQuotes.values()) {
							if (UiUtil.matchesCode(q.code, code)) {
								quote = q;
								break;
							}
						}
					}
					if (quote == null) {
						if (isLoggedIn()) {
							quote = new Quote2(code);
						} else {
							quote = quoteFactory.create(code, true);
						}
					}
					quotes.add(quote);
				}
			}
			return quotes;
		}
	}

	/**
	 * Removes each ticked code, formatted as updateWatchlist formats them (mode 4 logged in, 2
	 * otherwise), clears the modified flag, requests the list detail and returns to normal mode.
	 * When sAutoRefresh is set, it shows the added alert with an empty code.
	 */
	public final void saveEdits() {
		if (activeWatchlist == null) {
			return;
		}
		if (checkedSymbols.size() > 0) {
			for (String code : checkedSymbols) {
				String normalized = UiUtil.formatCode(code, DataSource.None, isLoggedIn() ? 4 : 2);
				activeWatchlist.removeSymbol(normalized, true);
			}
		}
		activeWatchlist.setModified(false);
		requestDetail(activeWatchlist);
		refreshTable(MODE_NORMAL);
		if (WorkspaceFragment.sAutoRefresh) {
			AlertHelper.showAdded("");
		}
	}

	/**
	 * Re-sorts the current rows and always replaces the adapter's columns, without rebuilding
	 * visibleSymbols from the list. It also sets adapter.compact when sIsLoading is true and the
	 * list status is 5 or 6.
	 */
	public final void updateColumnLayout() {
		FieldUpdate sortOrder = FieldUpdate.None;
		QuoteField sortField = QuoteField.None;
		if (tableView != null) {
			sortField = tableView.sortField;
			sortOrder = tableView.sortOrder;
		}
		sortRows(sortField, sortOrder);
		if (tableAdapter != null) {
			tableAdapter.setColumns(pickTableLayout());
			tableAdapter.sortOrder = sortOrder;
			tableAdapter.sortField = sortField;
			tableAdapter.setItems(checkedSymbols);
			tableAdapter.compact = WorkspaceFragment.sIsLoading && activeWatchlist != null && (activeWatchlist.status == 5 || activeWatchlist.status == 6);
			final ArrayList<Quote2> resolvedQuotes = resolveQuotes(visibleSymbols);
			UiUtil.post(new ViewUpdateRunnable(tableAdapter, resolvedQuotes, 7), tableAdapter.handler);
		}
	}

	/**
	 * The header shows when sIsLoading and not editing. The add control also needs one of the four
	 * page types and a profile type other than 5 or 6. FormatKind applies both flags on the
	 * activity.
	 */
	public final void updateButtons() {
		boolean headerVisible = WorkspaceFragment.sIsLoading && displayMode != 2;
		boolean addVisible = WorkspaceFragment.sIsLoading && displayMode != 2 && (pageType == DeviceType.Full || pageType == DeviceType.Drawer || pageType == DeviceType.Popover || pageType == DeviceType.Overlay) && activeWatchlist != null && activeWatchlist.profile.type != 5 && activeWatchlist.profile.type != 6;
		UiUtil.post(new FormatKind(this, headerVisible, addVisible, 1), activity);
	}

	/**
	 * allChecked is also true when both lists are empty, so an empty table shows the check-none
	 * icon. The text reads like "3 " followed by the localized selected label.
	 */
	public final void updateCheckedCount() {
		boolean allChecked = checkedSymbols.size() == visibleSymbols.size();
		String countText = String.format(Locale.US, "%d %s", checkedSymbols.size(), UiUtil.getString(StringIds.LBL_SELECTED));
		int iconId = allChecked ? ColorIds.DRAW_BTN_CHECKNONE_TITLE : ColorIds.DRAW_BTN_CHECKALL_TITLE;
		setTextAsyncSimple(viewHolder13.selectedCountText, countText);
		ImageButton checkAllButton = viewHolder13.checkAllButton;
		if (iconId != Integer.MIN_VALUE) {
			UiUtil.post(new ViewUpdateTask(this, checkAllButton, iconId, 1), activity);
		}
	}

	/**
	 * The label is the list's name in the current language, or empty without a list. The edit
	 * button shows for status 3, the delete button for profile type 5 and the confirm button for
	 * profile type 6. VisibilityUpdater applies all three.
	 */
	public final void updateProfileLabel() {
		setTextAsyncSimple(viewHolder13.profileLabel, activeWatchlist == null ? "" : activeWatchlist.nameInfo.format(langSettings.language));
		boolean showEditButton = activeWatchlist != null && activeWatchlist.status == 3;
		boolean showDeleteButton = activeWatchlist != null && activeWatchlist.profile.type == 5;
		boolean showConfirmButton = activeWatchlist != null && activeWatchlist.profile.type == 6;
		UiUtil.post(new VisibilityUpdater(this, showDeleteButton, showConfirmButton, showEditButton), activity);
	}
}
