/*
 * Shows index, futures and quota rows in a left and a right scrolling list. The constructor picks
 * the quote fields to subscribe and the candidate symbols for each side from the static flags
 * sIsLoading and sAutoRefresh and from compact mode. P1 builds one row per candidate. onDisabled
 * keeps the candidates found among the registry pages, gives each one a ChoiceGroup in quoteMap,
 * binds rows to groups and attaches cached quotes. Pushed values then flow through onFieldUpdated
 * and updateFieldForSymbol, which send each field to fillCellText, fillValueCell or
 * fillTurnoverCell by symbol kind. quoteMap is shared by all of these paths and is synchronized on
 * in several of them.
 */
package app.choice;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.TableScreenViews;
import android.support.v4.media.f_2;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;

import app.callbacks.MarketStatusCallback;
import app.data2.ColorTheme;
import app.data2.Exchange;
import app.data2.QuoteField;
import app.data2.ScreenType;
import app.lang.Language;
import app.login.ScrollTask;
import app.login.WorkspaceFragment;
import app.order.OrderRecord;
import app.popover.PopoverSide;
import app.push.PushMessage;
import app.quote.Quote2;
import app.quote.view.IdxPriceVolViewHolder;
import app.quote.view.IndexPriceChgView;
import app.res.ClickActionListener;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.text.FormatType;
import app.text.Formatter;
import app.text.TextStyle;
import app.text.UiUtil;
import app.ui6.DataSource;
import app.ui6.TouchHandler;
import app.widgets.DelayedTask;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.customctrl.CustLockScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class InfobarFragment extends WorkspaceFragment {
	/**
	 * Sentinel for "no index". onDisabled and scrollToSelection treat a selection equal to it as
	 * 0. getDisplayTypeFor returns it for an empty symbol, and populateRows treats it as a row
	 * count meaning "do nothing".
	 */
	public static final int NO_SELECTION = Integer.MIN_VALUE;
	/**
	 * Read and cleared by handleTouchAction: only a non-null value at ACTION_DOWN makes the press
	 * open the left selected index. Being volatile, a write from another thread is seen by the
	 * touch thread.
	 */
	public volatile DelayedTask pendingPress;
	/**
	 * F1 fills the slots: a is the background layout, b and c the left and right scroll views, d
	 * and e their content containers, f the options button, g and h the separators. Every other
	 * method casts a slot back by its letter, so these meanings must stay matched with F1.
	 */
	public final TableScreenViews viewHolder8 = new TableScreenViews(0);
	/**
	 * Fields passed to subscribe in attachQuote and replayed in this order by refreshSymbol.
	 */
	public final ArrayList<QuoteField> displayFields = new ArrayList<QuoteField>();
	/**
	 * Read once at construction and fixed for the fragment's life. It selects the layout, the row
	 * display types, the popup size and whether the right list is filled.
	 */
	public final boolean compact = (appSettings.mode == 3);
	/**
	 * Created lazily in E1; showOptionsPopup does nothing while it is null.
	 */
	public DualChoiceSelector optionsPopup = null;
	public app.login.BottomAreaFragment owner = null;
	/**
	 * Candidate symbols fixed by the constructor. Their sizes set how many rows P1 creates on each
	 * side, and an empty right list leaves the right side with no rows.
	 */
	public final ArrayList<String> leftSymbols = new ArrayList<String>();
	public final ArrayList<String> rightSymbols = new ArrayList<String>();
	/**
	 * Row views made by populateRows. Row i shows entry i of the matching SymbolList.
	 */
	public final ArrayList<IndexPriceChgView> leftRows = new ArrayList<IndexPriceChgView>();
	public final ArrayList<IndexPriceChgView> rightRows = new ArrayList<IndexPriceChgView>();
	/**
	 * Candidates that matched a registry page, in candidate order and spelled as the registry
	 * spells them. The selected indexes and the popup labels point into these lists.
	 */
	public final ArrayList<String> leftSymbolList = new ArrayList<String>();
	public final ArrayList<String> rightSymbolList = new ArrayList<String>();
	/**
	 * Keyed by the registry spelling. Each group holds its current quote (controller) and the rows
	 * that display it. A counterpart symbol gets its own group that shares its main symbol's row.
	 */
	public final HashMap<String, ChoiceGroup> quoteMap = new HashMap<String, ChoiceGroup>();
	/**
	 * Key 1 holds the left labels and key 2 the right labels, parallel to leftSymbolList and
	 * rightSymbolList, and this map is handed to the popup.
	 */
	public final HashMap<Integer, ArrayList<Object>> symbolTypeMap = new HashMap<Integer, ArrayList<Object>>();
	/**
	 * Index into leftSymbolList (rightSelectedIndex: into rightSymbolList). onDisabled clamps them
	 * to the list size.
	 */
	public int leftSelectedIndex = 0;
	public int rightSelectedIndex = 0;
	public final Handler mainHandler = new Handler(Looper.getMainLooper());

	public InfobarFragment() {
		mainType = ScreenType.Infobar;

		// The first five fields are always subscribed. If both flags are set, the fields come from
		// the sAutoRefresh branch, while the symbols further down come from the sIsLoading branch,
		// because the two chains test the flags in opposite order.
		this.displayFields.clear();
		this.displayFields.add(QuoteField.Nominal);
		this.displayFields.add(QuoteField.PrevClose);
		this.displayFields.add(QuoteField.NetChg);
		this.displayFields.add(QuoteField.PctChg);
		this.displayFields.add(QuoteField.Volume);

		if(sAutoRefresh) {
			this.displayFields.add(QuoteField.Symbol);
			this.displayFields.add(QuoteField.Value);
			this.displayFields.add(QuoteField.PctRemain);
			this.displayFields.add(QuoteField.FuturesPremium);
		} else if(sIsLoading) {
			this.displayFields.add(QuoteField.LongName);
			this.displayFields.add(QuoteField.ValuePM);
			this.displayFields.add(QuoteField.ProjectedPrice);
			this.displayFields.add(QuoteField.IndexVolume);
			this.displayFields.add(QuoteField.IndexValue);

			this.displayFields.add(QuoteField.PTValue);
			this.displayFields.add(QuoteField.PTVolume);
			this.displayFields.add(QuoteField.FBuyPrice);
			this.displayFields.add(QuoteField.FBuyVol);
			this.displayFields.add(QuoteField.FSellPrice);
			this.displayFields.add(QuoteField.FSellVol);

			this.displayFields.add(QuoteField.AFEEstNominal);
			this.displayFields.add(QuoteField.AFEEstNetChg);
			this.displayFields.add(QuoteField.AFEEstPctChg);

			this.displayFields.add(QuoteField.IndexNumCE);
			this.displayFields.add(QuoteField.IndexNumFL);
			this.displayFields.add(QuoteField.IndexNumUp);
			this.displayFields.add(QuoteField.IndexNumDn);
			this.displayFields.add(QuoteField.IndexNumNC);
			this.displayFields.add(QuoteField.MktStatus);
			this.displayFields.add(QuoteField.PremiumVN);
		}

		leftSymbols.clear();
		rightSymbols.clear();

		// Under sIsLoading the left side lists seven symbols.
		if (sIsLoading) {
			leftSymbols.add("VNIDX");
			leftSymbols.add("HNXIDX");
			leftSymbols.add("UPCOMIDX");
			leftSymbols.add("VN30IDX");
			leftSymbols.add("HNX30IDX");
			leftSymbols.add(".VN30c1");
			leftSymbols.add(".VN30c2");
			
			// In wide mode the right list mirrors the left one; compact mode leaves it empty, so
			// only one column of rows exists.
			if (!compact) {
				// gán cho phần phải khi đặt ở chế độ tablet
				rightSymbols.add("VNIDX");
				rightSymbols.add("HNXIDX");
				rightSymbols.add("UPCOMIDX");
				rightSymbols.add("VN30IDX");
				rightSymbols.add("HNX30IDX");
				rightSymbols.add(".VN30c1");
				rightSymbols.add(".VN30c2");
			}
		} else if (sAutoRefresh) {
			// Compact mode puts all ten symbols on the left. Wide mode keeps .HSI plus four on the
			// left and puts the other five on the right.
			leftSymbols.add(".HSI");
			if (compact) {
				leftSymbols.add("HSIc1");
				leftSymbols.add(".HSCE");
				leftSymbols.add("HCEIc1");
				leftSymbols.add(".HSTECH");
				leftSymbols.add("MAIN.HKG");
				leftSymbols.add("NBDQBAL");
				leftSymbols.add(".SQUOTA.HS");
				leftSymbols.add("NBSZDQBAL");
				leftSymbols.add(".SQUOTA.HZ");
			} else {
				leftSymbols.add(".HSCE");
				leftSymbols.add(".HSTECH");
				leftSymbols.add("NBDQBAL");
				leftSymbols.add("NBSZDQBAL");
				// gán cho phần phải khi đặt ở chế độ tablet
				rightSymbols.add("HSIc1");
				rightSymbols.add("HCEIc1");
				rightSymbols.add("MAIN.HKG");
				rightSymbols.add(".SQUOTA.HS");
				rightSymbols.add(".SQUOTA.HZ");
			}
		}
	}

	/**
	 * Sizes and fills the popup, then anchors it above anchorView. The width is 250 in compact
	 * mode and 480 in wide mode. The height is 35 per row of the longer list in compact mode, or
	 * 40 plus 40 per row in wide mode. Example: wide with 5 left and 5 right gives 40 + 5×40 =
	 * 240; compact with 10 left and 0 right gives 350.
	 */
	public static void showOptionsPopup(InfobarFragment fragment, View anchorView) {
		if (fragment.optionsPopup == null)
			return;
		// Resize heights
		final boolean compact = fragment.compact;
		int popupW = compact ? 250 : 480;
		int popupH = (compact ? 0 : 40) + (Math.max(fragment.leftSymbolList.size(), fragment.rightSymbolList.size()) * (compact ? 35 : 40));

		fragment.optionsPopup.setSizes(popupW, popupH);
		fragment.optionsPopup.setItems(fragment.symbolTypeMap);
		final DualChoiceSelector popup = fragment.optionsPopup;
		final int leftSel = fragment.leftSelectedIndex;
		final int rightSel = fragment.rightSelectedIndex;
		// Out-of-range selections fall back to the first item
		popup.leftSelected = leftSel < 0 || leftSel >= popup.leftItems.size() ? 0 : leftSel;
		popup.rightSelected = rightSel >= 0 && rightSel < popup.rightItems.size() ? rightSel : 0;
		// Reloaded after the selections are set, so the popup opens showing them.
		popup.reload();

		fragment.showGroupPopover(popupW, popupH, fragment.optionsPopup, anchorView, PopoverSide.Up);
	}

	/**
	 * Re-localizes the captions of every bound row and redraws its label cell. The label uses
	 * Symbol under sAutoRefresh and LongName otherwise. Futures rows also redraw their premium
	 * cell (Premium under sIsLoading, FuturesPremium otherwise), and quota rows redraw their value
	 * cell.
	 */
	@Override
	public final void onSettingsChanged(Language language) {
		applyLanguage();

		synchronized (quoteMap) {
			for (final String key : quoteMap.keySet()) {
				final ChoiceGroup group = quoteMap.get(key);
				if (group != null) {
					for (final IndexPriceChgView view : group.items) {
						if (view != null)
							view.setCaptions();
						fillCellText(view, sAutoRefresh ? QuoteField.Symbol : QuoteField.LongName, group.controller);
						if (isFuturesSymbol(key))
							fillCellText(view, sIsLoading ? QuoteField.Premium : QuoteField.FuturesPremium, group.controller);
						else if (isQuotaSymbol(key))
							fillValueCell(view, QuoteField.Value, group.controller);
					}
				}
			}
		}

		// Reloaded so the popup's labels follow the new language.
		if (optionsPopup != null)
			optionsPopup.reload();
	}

	@Override
	public final void E1(Bundle savedInstanceState) {
		super.E1(savedInstanceState);
		// Built only once, so the popup and its selections survive repeated calls; controller =
		// this lets the popup reach this fragment.
		if (optionsPopup == null) {
			optionsPopup = new DualChoiceSelector(activity);
			optionsPopup.controller = this;
		}
	}

	/**
	 * ACTION_DOWN with pendingPress set opens the quote screen of the left selected index when its
	 * quote has a valid code. It then clears the press and sends a synthetic ACTION_CANCEL to the
	 * background so its pressed look clears. ACTION_UP and ACTION_CANCEL clear the press and
	 * forward the same action. Any other action, and ACTION_DOWN without a pending press, do
	 * nothing.
	 */
	public final void handleTouchAction(int touchAction) {
		if (touchAction != MotionEvent.ACTION_DOWN) {
			if (touchAction == MotionEvent.ACTION_UP || touchAction == MotionEvent.ACTION_CANCEL) {
				pendingPress = null;
				final CustLinearLayout view = (CustLinearLayout) viewHolder8.a;
				if (view != null) {
					long now = SystemClock.uptimeMillis();
					// Synthetic event at coordinates 0,0 with its event time 100 ms after its down
					// time, built only to drive the layout's press state.
					MotionEvent me = MotionEvent.obtain(now, now + 100, touchAction, 0, 0, 0);
					view.onTouchEvent(me);
				}
			}
		} else if (pendingPress != null) {
			// An index beyond the list skips the navigation, but the press is still cleared below.
			if (leftSelectedIndex < leftSymbolList.size()) {
				String key = leftSymbolList.get(leftSelectedIndex);
				Quote2 quote = quoteMap.containsKey(key) ? quoteMap.get(key).controller : null;
				if (quote != null && quote.code != null && quote.code.length() > 0 && UiUtil.isValidCode(quote.code)) {
					sendToNavigator(new OrderRecord(ScreenType.QuoteIndex, quote.code));
				}
			}
			pendingPress = null;
			final CustLinearLayout view = (CustLinearLayout) viewHolder8.a;
			if (view != null) {
				long now = SystemClock.uptimeMillis();
				MotionEvent me = MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_CANCEL, 0, 0, 0);
				view.onTouchEvent(me);
			}
		}
	}

	/**
	 * Binds row i to symbol i. Rows past the end of the symbol list, or whose symbol has no group,
	 * get a null or missing key and are hidden. Each row is added to its symbol's group and to the
	 * counterpart's group, so updates from either quote reach it. Groups must already exist with
	 * empty item lists (rebuildSymbolList does both), or rows are added twice.
	 */
	public final void bindRowsToSymbols(ArrayList<IndexPriceChgView> cells, ArrayList<String> symbols) {
		if (cells == null || symbols == null) {
			return;
		}
		synchronized (cells) {
			for (int i = 0; i < cells.size(); i++) {
				final IndexPriceChgView view = i < cells.size() ? cells.get(i) : null;
				final String key = i < symbols.size() ? symbols.get(i) : null;
				final String altKey = getCounterpartSymbol(key);
				if (view != null) {
					final boolean hasKey = !f_2.isNullOrEmpty(key) && quoteMap.containsKey(key);
					final int visibility;
					if (hasKey) {
						quoteMap.get(key).items.add(view);
						visibility = View.VISIBLE;
					} else {
						visibility = View.GONE;
					}
					final boolean hasAltKey = !f_2.isNullOrEmpty(altKey) && quoteMap.containsKey(altKey);
					if (hasAltKey) {
						quoteMap.get(altKey).items.add(view);
					}
					view.setVisibility(visibility);
					// Display type depends on the symbol family and on compact mode; see
					// getDisplayTypeFor.
					view.setDisplayType(getDisplayTypeFor(key));
					// Percent is shown only in wide mode. updateLayout runs only when the flag
					// changes, so repeated binds skip the relayout.
					final boolean showPercent = !compact;
					if (view.showPercent != showPercent) {
						view.showPercent = showPercent;
						view.updateLayout();
					}
					final Language language = appSettings.language;
					view.setCaptions();
					final ColorTheme theme = appSettings.theme;
					view.applyTextColors();
				}
			}
		}
	}

	/**
	 * Writes one field of quote into one widget of view, choosing the case by the field's ordinal.
	 * Cases that set viewTarget and viewString fall through to one plain write at the end. The
	 * other cases write with a color style, sometimes animated, and return. An ordinal with no
	 * case writes nothing.
	 */
	public final void fillCellText(IndexPriceChgView view, QuoteField field, Quote2 quote) {
		if (view == null || quote == null || field == QuoteField.None) {
			return;
		}
		// Fields are matched by their ordinal
		final int ordinal = field.ordinal();
		final IdxPriceVolViewHolder viewHolder = view.widgets;
		final String code = quote.code;
		final TextView viewTarget;
		final String viewString;
		switch (ordinal) {
		case 184:
			viewTarget = viewHolder.symbolView;
			viewString = Formatter.formatRic(FormatType.FormatIndexRic, code);
			break;
		case 188:
			viewTarget = viewHolder.symbolView;
			viewString = quote.label.localize(appSettings.language);
			break;
		case 191:
		case 223:
		case 361: {
			// Three ordinals share the nominal path; only for MktStatus is a market status
			// callback also posted, with isOpen true when marketType is 1 and mktStatus is 4 or 5.
			if (field == QuoteField.MktStatus) {
				final boolean isOpen = quote.marketType == 1 && (quote.mktStatus == 4 || quote.mktStatus == 5);
				UiUtil.postToView(new MarketStatusCallback(view, isOpen, 2), view.activity);
			}
			// Resolve symbol
			final FormatType nominalFormat = isFuturesSymbol(code) && !sIsLoading ? FormatType.FuturesNominal : FormatType.FormatIndexNominal;
			// For .VN30c1 when mktStatus is 4 or 5, the nominal comes from futuresNominal and gets
			// a "*" suffix when it is a positive number. A NaN or zero value gets no star.
			final boolean isVN30f = code.equals(".VN30c1") && (quote.mktStatus == 4 || quote.mktStatus == 5);
			// Process formats
			final double nominalValue = isVN30f ? quote.futuresNominal : quote.nominal;
			final String nominalString = Formatter.format(nominalFormat, nominalValue);
			// Apply to views
			final String nominalText = String.format(Locale.US, "%s%s", nominalString, Double.isNaN(nominalValue) || !(nominalValue > 0) || !isVN30f ? "" : "*");
			// changeValue picks the up, down or unchanged color; animate is switched off by
			// refreshSymbol during a full replay.
			setTextAsyncFull(viewHolder.nominalView, nominalText, TextStyle.StylePrevUpDown, quote.changeValue, animate);
			return;
		}
		case 245:
			// Under sIsLoading, futures rows put their total volume in futuresVolumeView instead
			// of volumeView.
			setTextAsyncFlag(sIsLoading && isFuturesSymbol(code) ? viewHolder.futuresVolumeView : viewHolder.volumeView,
					Formatter.format(FormatType.Volume, quote.totalVolume), TextStyle.StyleVal, animate);
			return;
		case 251:
			setTextAsyncFlag(viewHolder.turnoverView, Formatter.format(FormatType.Turnover, quote.turnover), TextStyle.StyleVal, animate);
			return;
		case 252:
			setTextAsyncFlag(viewHolder.volumeAltView, Formatter.format(FormatType.Volume, quote.volume), TextStyle.StyleVal, animate);
			return;
		case 253:
			setTextAsyncFlag(viewHolder.turnoverView2, Formatter.format(FormatType.Turnover, quote.turnover2), TextStyle.StyleVal, animate);
			return;
		// These two ordinals write the same volumeView and turnoverView as the total volume and
		// turnover cases, so the value that arrives last is the one shown.
		case 362:
			setTextAsyncFlag(viewHolder.volumeView, Formatter.format(FormatType.Volume, quote.ptVolume), TextStyle.StyleVal, animate);
			return;
		case 363:
			setTextAsyncFlag(viewHolder.turnoverView, Formatter.format(FormatType.Turnover, quote.ptValue), TextStyle.StyleVal, animate);
			return;
		case 320: {
			// The premium gets a "*" when sessionType is 2 and the value is not NaN, and is
			// formatted with 2 digits.
			final boolean isFill = quote.sessionType == 2;
			final double premium = quote.premiumVN;
			final String premiumString = Formatter.formatWithDigits(FormatType.FuturesPremiumWithLabel, premium, 2);
			final String premiumText = String.format(Locale.US, "%s%s", premiumString, Double.isNaN(premium) || !isFill ? "" : "*");
			setTextAsyncValue(viewHolder.futuresPremiumView, premiumText, TextStyle.Premium, premium);
			return;
		}
		case 346:
			setTextAsyncValue(viewHolder.futuresPremiumView, Formatter.formatWithDigits(FormatType.FuturesPremiumWithLabel, quote.premium, 2),
					TextStyle.Premium, quote.premium);
			return;
		case 373:
			setTextAsyncFull(viewHolder.estNominalView, Formatter.format(FormatType.FormatIndexNominal, quote.estNominal),
					TextStyle.StylePrevUpDown, quote.estChange, animate);
			return;
		// Writes the change text, then colors the percent view and the arrow by the same
		// indexChange. The change and percent animate only under sIsLoading; the arrow never
		// animates.
		case 226: {
			final FormatType chgFormat = isFuturesSymbol(code) && !sIsLoading ? FormatType.FormatFuturesNChg : FormatType.IndexNChg;
			setTextAsyncFull(viewHolder.indexChgView, Formatter.format(chgFormat, quote.indexChange), TextStyle.UpDownNoChg, quote.indexChange, sIsLoading && animate);
			setViewLater(viewHolder.pctChgView, TextStyle.UpDownNoChg, quote.indexChange, sIsLoading && animate);
			setViewLater(viewHolder.indexArrow, TextStyle.UpDownArrow, quote.indexChange, false);
			return;
		}
		// Only the percent text is written here; its color comes from the change case above.
		case 227:
			viewTarget = viewHolder.pctChgView;
			viewString = Formatter.format(FormatType.PctChg, quote.pctChange);
			break;
		case 375:
			viewTarget = viewHolder.secondPctChgView;
			viewString = Formatter.format(FormatType.PctChg, quote.estPctChange);
			break;
		case 376:
			// Same three steps as the change case, applied to the estimated values and the second
			// set of views.
			setTextAsyncFull(viewHolder.secondIndexChgView, Formatter.format(FormatType.IndexNChg, quote.estNetChange), TextStyle.UpDownNoChg, quote.estNetChange, animate);
			setViewLater(viewHolder.secondPctChgView, TextStyle.UpDownNoChg, quote.estNetChange, animate);
			setViewLater(viewHolder.secondIndexArrow, TextStyle.UpDownArrow, quote.estNetChange, false);
			return;
		default:
			return;
		}
		setTextAsyncSimple(viewTarget, viewString);
	}

	@Override
	public final void onDisabled() {
		refreshPending = true;
		addItems(appGlobals.listenerRegistry.getPages(), true);
		synchronized (quoteMap) {
			// Cleared first, so symbols no longer among the pages lose their groups.
			quoteMap.clear();
			rebuildSymbolList(leftSymbolList, leftSymbols);
			rebuildSymbolList(rightSymbolList, rightSymbols);
			bindRowsToSymbols(leftRows, leftSymbolList);
			bindRowsToSymbols(rightRows, rightSymbolList);
		}
		synchronized (leftSymbolList) {
			// Example: if the left list shrinks from 5 to 3 while leftSelectedIndex is 4, the
			// index resets to 0.
			if (leftSelectedIndex == NO_SELECTION || leftSelectedIndex < 0 || leftSelectedIndex >= leftSymbolList.size())
				leftSelectedIndex = 0;
		}
		synchronized (rightSymbolList) {
			if (rightSelectedIndex == NO_SELECTION || rightSelectedIndex < 0 || rightSelectedIndex >= rightSymbolList.size())
				rightSelectedIndex = 0;
		}
		refreshAllQuotes();
		rebuildSymbolTypeMap();
		scrollToSelection();
	}

	@Override
	public final void onBack(boolean hasList) {
		super.onBack(hasList);

		isLoggedIn();
		// Re-bind controllers
		synchronized (quoteMap) {
			for (final String key : quoteMap.keySet()) {
				final ChoiceGroup group = quoteMap.get(key);
				if (!f_2.isNullOrEmpty(group.name)) {
					attachQuote(group, null);
					refreshSymbol(group.name);
				}
			}
		}
		
		if (hasItems()) {
			requestListAlt(copyItems(), 5);
		}
	}

	/**
	 * Only MAIN.HKG, after resolveSymbol with mode 4, has a counterpart: WRT.HKG. Every other
	 * symbol, and empty input, gives "", which callers treat as "none".
	 */
	public static String getCounterpartSymbol(String symbol) {
		if (f_2.isNullOrEmpty(symbol))
			return "";
		final String key = UiUtil.resolveSymbol(symbol, Exchange.None, 4);
		switch (key) {
		case "MAIN.HKG":
			return "WRT.HKG";
		default:
			return "";
		}
	}

	/**
	 * Returns a string id for the known index, futures, quota and MAIN codes. The five VN index
	 * codes return the symbol exactly as passed in. Empty input gives "" and any other code gives
	 * null. Example: ".HSI" gives LBL_IDX_HSI, "VNIDX" gives "VNIDX".
	 */
	public static Object getSymbolLabel(String symbol) {
		if (f_2.isNullOrEmpty(symbol))
			return "";
		final String key = UiUtil.resolveSymbol(symbol, Exchange.None, 4);
		Object label;
		switch (key) {
		case ".HSCE":
			label = StringIds.LBL_IDX_CEI;
			break;
		case ".HSTECH":
			label = StringIds.LBL_IDX_HSTECH;
			break;
		case "HCEIc1":
			label = StringIds.LBL_IDX_CEIF_SPOT;
			break;
		case "HSIc1":
			label = StringIds.LBL_IDX_HSIF_SPOT;
			break;
		case ".HSI":
			label = StringIds.LBL_IDX_HSI;
			break;
			// SQUOTA
		case ".SQUOTA.HS":
			label = StringIds.LBL_SSE_SB;
			break;
		case ".SQUOTA.HZ":
			label = StringIds.LBL_SZSE_SB;
			break;
		case "NBDQBAL":
		case "CCOG-NBDQBAL":
			label = StringIds.LBL_SSE_NB;
			break;
		case "NBSZDQBAL":
		case "CCOG-SZDQBAL":
			label = StringIds.LBL_SZSE_NB;
			break;
			// HNX30
		case ".HNX30c1":
			label = StringIds.LBL_HNX30F_SPOT;
			break;
		case ".HNX30c2":
			label = StringIds.LBL_HNX30F_NEXT;
			break;
			// VN30
		case ".VN30c1":
			label = StringIds.LBL_VN30F_SPOT;
			break;
		case ".VN30c2":
			label = StringIds.LBL_VN30F_NEXT;
			break;

		case "MAIN.HKG":
			label = StringIds.LBL_INFOBAR_MAIN;
			break;

		case "VNIDX":
		case "HNXIDX":
		case "UPCOMIDX":
		case "VN30IDX":
		case "HNX30IDX":
			label = symbol;
			break;

		default:
			label = null;
			break;

		}
		return label;
	}

	/**
	 * True for the six futures contract codes after resolving with mode 4; false for empty input
	 * or any other code.
	 */
	public static boolean isFuturesSymbol(String symbol) {
		if (f_2.isNullOrEmpty(symbol))
			return false;
		final String key = UiUtil.resolveSymbol(symbol, Exchange.None, 4);
		boolean result = false;
		switch (key) {
		case ".VN30c1":
		case ".VN30c2":
		case "HSIc1":
		case "HCEIc1":
		case ".HNX30c1":
		case ".HNX30c2":
			result = true;
			break;
		}
		return result;
	}

	/**
	 * True for the six quota codes, including both CCOG- spellings, after resolving with mode 4.
	 */
	public static boolean isQuotaSymbol(String symbol) {
		if (f_2.isNullOrEmpty(symbol))
			return false;
		final String key = UiUtil.resolveSymbol(symbol, Exchange.None, 4);
		boolean result = false;
		switch (key) {
		case ".SQUOTA.HS":
		case "NBDQBAL":
		case ".SQUOTA.HZ":
		case "NBSZDQBAL":
		case "CCOG-NBDQBAL":
		case "CCOG-SZDQBAL":
			result = true;
			break;
		}
		return result;
	}

	@Override
	public final void D1(Context context) {
		super.D1(context);
	}

	@Override
	public final void onReady() {
		// Give both scroll views half of their combined width
		TableScreenViews productViews = this.viewHolder8;
		if (productViews == null)
			return;
		final CustLockScrollView scrollLeft = (CustLockScrollView) productViews.b;
		if (scrollLeft != null && (CustLockScrollView) productViews.c != null) {
			final CustLockScrollView scrollRight = (CustLockScrollView) productViews.c;
			int scrollLeftWidth = scrollLeft.getMeasuredWidth();
			int scrollRightWidth = scrollRight.getMeasuredWidth();
			int totalScrollWidth = scrollLeftWidth + scrollRightWidth;
			int scrollWidthAfterResize = totalScrollWidth / 2;
			scrollLeft.getLayoutParams().width = scrollWidthAfterResize;
			scrollRight.getLayoutParams().width = scrollWidthAfterResize;
		}
	}

	@Override
	public final void onLanguageChanged(ColorTheme theme) {
		super.onLanguageChanged(theme);

		final TableScreenViews viewHolder = viewHolder8;
		setImageRes((CustImageButton) viewHolder.f, ColorIds.DRAW_BTN_DOWN_ARROW);
		final int sepColor = UiUtil.getColor(ColorIds.BDCOLOR_SEPERATOR);
		setViewBackgroundColor((View) viewHolder.h, sepColor);
		setViewBackgroundColor((View) viewHolder.g, sepColor);

		final CustLinearLayout layout = (CustLinearLayout) viewHolder.a;
		if (layout != null) {
			layout.setStateColor(0, UiUtil.getColor(sIsLoading ? ColorIds.BDCOLOR_ROW_HIGHLIGHT : ColorIds.TRANSPARANT));
		}

		for (final ChoiceGroup group : quoteMap.values()) {
			for (final IndexPriceChgView row : group.items) {
				if (row != null)
					row.applyTextColors();
			}
			refreshSymbol(group.name);
		}
		if (optionsPopup != null)
			optionsPopup.applyStyle(theme);
	}

	@Override
	public final View F1(LayoutInflater inflater, ViewGroup container) {
		final int rootId = compact ? LayoutIds.infobar_compact_view_ctrl : LayoutIds.infobar_view_ctrl;
		final View view = inflater.inflate(rootId, container, false);

		final CustLinearLayout layout = (CustLinearLayout) view.findViewById(ViewIds.view_bg);
		final TableScreenViews viewHolder = viewHolder8;
		viewHolder.a = layout;
		viewHolder.b = (CustLockScrollView) view.findViewById(ViewIds.indexScrollL);
		viewHolder.c = (CustLockScrollView) view.findViewById(ViewIds.indexScrollR);
		viewHolder.d = (LinearLayout) view.findViewById(ViewIds.indexContentL);
		viewHolder.e = (LinearLayout) view.findViewById(ViewIds.indexContentR);
		viewHolder.f = (CustImageButton) view.findViewById(ViewIds.btn_selectOptions);
		viewHolder.g = view.findViewById(ViewIds.view_IndexScroll_sep);
		viewHolder.h = view.findViewById(ViewIds.view_FunctionBtns_sep);
		return view;
	}

	@Override
	public final void G1() {
		E = true;
	}

	@Override
	public final void H1() {
		super.H1();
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

	/**
	 * Attaches each named group to its quote from quoteCache and redraws it. This covers
	 * counterpart groups as well, since they are quoteMap keys too.
	 */
	public final void refreshAllQuotes() {
		synchronized (quoteMap) {
			for (final String key : quoteMap.keySet()) {
				final ChoiceGroup group = quoteMap.get(key);
				if (!f_2.isNullOrEmpty(group.name)) {
					attachQuote(group, quoteCache.getQuote(group.name, true));
					refreshSymbol(key);
				}
			}
		}
	}

	@Override
	public final void P1(View view, Bundle savedInstanceState) {
		super.P1(view, savedInstanceState);

		// Set smooth scrolling
		final TableScreenViews viewHolder = viewHolder8;
		final CustLockScrollView scrollLeft = (CustLockScrollView) viewHolder.b;
		if (scrollLeft != null)
			scrollLeft.setSmoothScrollingEnabled(true);
		final CustLockScrollView scrollRight = (CustLockScrollView) viewHolder.c;
		if (scrollRight != null)
			scrollRight.setSmoothScrollingEnabled(true);

		final CustLinearLayout layout = (CustLinearLayout) viewHolder.a;
		if (layout != null) {
			// The background and the options button share the same listener code, 16.
			layout.setOnClickListener(new ClickActionListener(16, this));
			// The background is clickable only in compact mode and the options button only in wide
			// mode. The touch handler (a press opens the index's quote) is added in compact mode.
			layout.setClickable(compact);
			if (compact) {
				layout.setOnTouchListener(new TouchHandler(4, this));
			}
		}

		final CustImageButton optionsButton = (CustImageButton) viewHolder.f;
		if (optionsButton != null) {
			optionsButton.setOnClickListener(new ClickActionListener(16, this));
			optionsButton.setClickable(!compact);
		}

		// The row count follows the candidate lists, not the matched lists, so extra rows can
		// exist; bindRowsToSymbols hides them.
		populateRows((LinearLayout) viewHolder.d, leftRows, leftSymbols.size());
		populateRows((LinearLayout) viewHolder.e, rightRows, rightSymbols.size());
	}

	/**
	 * Replaces every row in contentContainer with rowCount new rows, each 50 dp tall and all
	 * sharing one LayoutParams. Both the list and the container are cleared, so they stay in step.
	 */
	public final void populateRows(LinearLayout contentContainer, ArrayList<IndexPriceChgView> rowList, int rowCount) {
		if (contentContainer == null || rowList == null || rowCount == NO_SELECTION) {
			return;
		}

		rowList.clear();
		contentContainer.removeAllViews();

		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtil.dp(50));

		for (int i = 0; i < rowCount; i++) {
			final IndexPriceChgView view = new IndexPriceChgView(activity);

			view.setLayoutParams(params);
			contentContainer.addView(view);
			rowList.add(view);
		}
	}

	/**
	 * Each symbol family maps to a pair of types (compact, wide): quota 8/3, VN indexes 10/9,
	 * HSIc1 and HCEIc1 6/1, VN30 and HNX30 contracts 12/11, MAIN and WRT 7/2, anything else 5/0.
	 * Empty input gives NO_SELECTION. Example: ".VN30c1" in wide mode gives 11.
	 */
	public final int getDisplayTypeFor(String symbol) {
		if (f_2.isNullOrEmpty(symbol)) {
			return NO_SELECTION;
		}
		final String resolvedName = UiUtil.resolveSymbol(symbol, Exchange.None, 4);
		final int displayType;
		switch (resolvedName) {
		// Quota balances
		case "NBSZDQBAL":
		case "NBDQBAL":
		case ".SQUOTA.HS":
		case ".SQUOTA.HZ":
		case "CCOG-NBDQBAL":
		case "CCOG-SZDQBAL":
			displayType = compact ? 8 : 3;
			break;

		case "VNIDX":
		case "HNXIDX":
		case "UPCOMIDX":
		case "VN30IDX":
		case "HNX30IDX":
			displayType = compact ? 10 : 9;
			break;

		case "HCEIc1":
		case "HSIc1":
			displayType = compact ? 6 : 1;
			break;

		case ".HNX30c1":
		case ".HNX30c2":
		case ".VN30c1":
		case ".VN30c2":
			displayType = compact ? 12 : 11;
			break;

		case "MAIN.HKG":
		case "WRT.HKG":
			displayType = compact ? 7 : 2;
			break;

		default:
			displayType = compact ? 5 : 0;
			break;
		}
		return displayType;
	}

	/**
	 * Scans the registry pages and returns the first entry that sameSymbol matches, so the
	 * registry's spelling becomes the quoteMap key. Empty input or no match gives null.
	 */
	public final String findMatchingSymbol(String symbol) {
		if (f_2.isNullOrEmpty(symbol))
			return null;
		final ArrayList<String> symbols = appGlobals.listenerRegistry.getPages();
		for (final String symbol2 : symbols) {
			if (UiUtil.sameSymbol(symbol, symbol2))
				return symbol2;
		}
		return null;
	}

	/**
	 * Finds the group by the quote's exact code and sends the field to every row in it. Quota
	 * symbols go to fillValueCell. WRT.HKG fills the alternate slot and MAIN.HKG the main slot of
	 * fillTurnoverCell, so a WRT turnover lands in otherTurnoverView of the MAIN row that shares
	 * the group. Everything else goes to fillCellText.
	 */
	public final void updateFieldForSymbol(QuoteField field, Quote2 quote) {
		if (field != QuoteField.None && quote != null) {
			final String quoteName = quote.code;
			if (!f_2.isNullOrEmpty(quoteName) && quoteMap.containsKey(quoteName)) {
				final ChoiceGroup group = quoteMap.get(quoteName);
				for (final IndexPriceChgView view : group.items) {
					final String checkLabel = UiUtil.resolveSymbol(quoteName, Exchange.None, 2);
					if (isQuotaSymbol(checkLabel)) {
						fillValueCell(view, field, quote);
					} else switch(checkLabel) {
						case "WRT.HKG":
							fillTurnoverCell(view, field, null, quote);
							break;
						case "MAIN.HKG":
							fillTurnoverCell(view, field, quote, null);
							break;
						default:
							fillCellText(view, field, quote);
					}
				}
			}
		}
	}

	/**
	 * Replays every display field for symbol with animation off, using the group's quote or, when
	 * there is none, a fresh Quote2 built from the symbol. animate is set back to true afterwards,
	 * whatever its earlier value.
	 */
	public final void refreshSymbol(String symbol) {
		if (f_2.isNullOrEmpty(symbol))
			return;

		final Quote2 quote = quoteMap.containsKey(symbol) ? quoteMap.get(symbol).controller : null;
		final Quote2 targetQuote = quote == null ? new Quote2(symbol) : quote;

		animate = false;
		for (final QuoteField field : displayFields) {
			updateFieldForSymbol(field, targetQuote);
		}
		animate = true;
	}

	/**
	 * Fills destinationSymbols with the registry spelling of each candidate, skipping unmatched
	 * ones. It creates a group for each new key and empties the rows of an existing one, so the
	 * next bind starts clean. The counterpart gets a group the same way but is not added to the
	 * list. A candidate listed twice is appended twice and shares one group.
	 */
	public final void rebuildSymbolList(ArrayList<String> destinationSymbols, ArrayList<String> sourceSymbols) {
		if (destinationSymbols == null || sourceSymbols == null) {
			return;
		}
		synchronized (destinationSymbols) {
			destinationSymbols.clear();
			for (final String key : sourceSymbols) {
				final String symbol = findMatchingSymbol(key);
				if (f_2.isNullOrEmpty(symbol))
					continue;
				destinationSymbols.add(symbol);
				if (!quoteMap.containsKey(symbol)) {
					quoteMap.put(symbol, new ChoiceGroup(symbol));
				} else {
					final ChoiceGroup group = quoteMap.get(symbol);
					group.items.clear();
				}
				// Handle alt symbol
				final String altSymbol = getCounterpartSymbol(symbol);
				final String altMatch = findMatchingSymbol(altSymbol);
				if (f_2.isNullOrEmpty(altSymbol) || f_2.isNullOrEmpty(altMatch))
					continue;
				if (!quoteMap.containsKey(altMatch)) {
					quoteMap.put(altMatch, new ChoiceGroup(altMatch));
				} else {
					final ChoiceGroup group = quoteMap.get(altMatch);
					group.items.clear();
				}
			}
		}
	}

	/**
	 * Rebuilds the popup labels from the current symbol lists: key 1 for the left list, key 2 for
	 * the right.
	 */
	public final void rebuildSymbolTypeMap() {
		synchronized(symbolTypeMap) {
			symbolTypeMap.clear();

			final ArrayList<Object> list1 = new ArrayList<Object>();
			for (final String key : leftSymbolList) {
				list1.add(getSymbolLabel(key));
			}
			symbolTypeMap.put(1, list1);

			final ArrayList<Object> list2 = new ArrayList<Object>();
			for (final String key : rightSymbolList) {
				list2.add(getSymbolLabel(key));
			}
			symbolTypeMap.put(2, list2);
		}
	}

	/**
	 * Unsubscribes the group's old quote before replacing it, so that quote stops reaching
	 * onFieldUpdated. It then subscribes the new one for displayFields. A null quote just
	 * detaches; passing the same quote again unsubscribes and resubscribes it.
	 */
	public final void attachQuote(ChoiceGroup group, Quote2 quote) {
		final DataSource controller = group.controller;
		if (controller != null) {
			controller.unsubscribe(this);
			group.controller = null;
		}

		if (quote != null) {
			group.controller = quote;
			quote.subscribe(this, displayFields);
		}
	}

	/**
	 * Fills a MAIN/WRT row. The symbol cell comes only from the main quote. The turnover ordinal
	 * writes the main turnover to turnoverView and the alternate one to otherTurnoverView, and
	 * either quote may be null. Every other ordinal is ignored here.
	 */
	public final void fillTurnoverCell(IndexPriceChgView view, QuoteField field, Quote2 quote, Quote2 quoteAlt) {
		if (view == null || field == QuoteField.None)
			return;
		final IdxPriceVolViewHolder viewHolder = view.widgets;
		switch (field.ordinal()) {
		case 184:
			if (quote != null) {
				final String ric = Formatter.formatRic(FormatType.FormatIndexRic, quote.code);
				setTextAsyncSimple(viewHolder.symbolView, ric);
			}
			break;
		case 251:
			if (quote != null) {
				final String turnover = Formatter.format(FormatType.Turnover, quote.turnover);
				setTextAsyncWithStyle(viewHolder.turnoverView, turnover, TextStyle.StyleVal);
			}
			if (quoteAlt != null) {
				final String turnover = Formatter.format(FormatType.Turnover, quoteAlt.turnover);
				setTextAsyncWithStyle(viewHolder.otherTurnoverView, turnover, TextStyle.StyleVal);
			}
			break;
		default:
			break;
		}
	}

	/** The bar shows: its rows are bound to the index quotes (onDisabled) and requested (onEnabled). */
	@Override
	public final void onActivated() {
		super.onActivated();
		onDisabled();
		onEnabled();
	}

	@Override
	public final void onEnabled() {
		if (isLoggedIn()) {
			final ArrayList<String> symbols = appGlobals.listenerRegistry.getPages();
			if (symbols.size() > 0)
				requestList(symbols, 2);
		}
	}

	/**
	 * Fills a quota row. For the turnover ordinal, a negative value shows the excess label and the
	 * absolute amount: for example, -1200 shows LBL_INFOBAR_EXCESS with 1200 formatted as a
	 * balance. A NaN or non-negative value shows the used label. The total volume and remaining
	 * percent go to their own balance views.
	 */
	public final void fillValueCell(IndexPriceChgView view, QuoteField field, Quote2 quote) {
		if (view == null || quote == null || field == QuoteField.None)
			return;
		final IdxPriceVolViewHolder viewHolder = view.widgets;
		switch (field.ordinal()) {
		case 184:
			final String ric = Formatter.formatRic(FormatType.FormatIndexRic, quote.code);
			setTextAsyncSimple(viewHolder.symbolView, ric);
			break;
		case 251:
			final boolean isExcess = !Double.isNaN(quote.turnover) && quote.turnover < 0;
			final String value = UiUtil.getString(isExcess ? StringIds.LBL_INFOBAR_EXCESS : StringIds.LBL_INFOBAR_USED);
			setTextAsyncSimple(viewHolder.excessLabelView, value);
			setTextAsyncWithStyle(viewHolder.dqBalView2, Formatter.format(FormatType.FormatDQBal, Math.abs(quote.turnover)), TextStyle.StyleVal);
			break;
		case 245:
			setTextAsyncWithStyle(viewHolder.dqBalView, Formatter.format(FormatType.FormatDQBal, quote.totalVolume), TextStyle.StyleVal);
			break;
		case 372:
			setTextAsyncWithStyle(viewHolder.remainPctView, Formatter.format(FormatType.PctRemain, quote.remainPct), TextStyle.StyleVal);
			break;
		default:
			break;
		}
	}

	/** The options popup picked new left and right symbols: the lists scroll to them. */
	public final void applySelection() {
		scrollToSelection();
	}

	/** Closes the options popup. */
	public final void dismissPopover() {
		dismissPopups();
	}

	/**
	 * Scroll offsets are index × 50: left index 3 gives 150, and a negative or NO_SELECTION index
	 * gives 0. The upper bound is not checked here; onDisabled clamps the indexes before calling
	 * this.
	 */
	public final void scrollToSelection() {
		final int leftSel = leftSelectedIndex == NO_SELECTION || leftSelectedIndex < 0 ? 0 : leftSelectedIndex;
		final int rowHeight = 50;
		final int scrollLeftPos = leftSel * rowHeight;

		final int rightSel = rightSelectedIndex != NO_SELECTION && rightSelectedIndex >= 0 ? rightSelectedIndex : 0;
		final int scrollRightPos = rightSel * rowHeight;
		// run asynchronously
		UiUtil.postToView(new ScrollTask(this, scrollLeftPos, scrollRightPos, 1), this.activity);
	}

	@Override
	public final void onEventDetail(PushMessage message, Quote2 quote) {
		if (IntEnums.ordinal(message.category) == 1) {
			final HashMap<String, ChoiceGroup> snapshot = quoteMap;
			for (final ChoiceGroup group : snapshot.values()) {
				if (UiUtil.sameSymbol(group.name, message.symbol)) {
					attachQuote(group, quote);
					break;
				}
			}
			if (isLoggedIn() && message.fullRefresh) {
				for (final ChoiceGroup group : snapshot.values()) {
					refreshSymbol(group.name);
				}
			}
		}
	}

	@Override
	public final void onFieldUpdated(DataSource source, QuoteField field) {
		super.onFieldUpdated(source, field);
		if (source instanceof Quote2) {
			updateFieldForSymbol(field, (Quote2) source);
		}
	}

}
