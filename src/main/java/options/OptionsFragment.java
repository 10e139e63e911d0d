/*
 * Drives an options screen: it lists option products for a chosen market and shows the selected
 * series' strike prices as rows of three tables (bid-side rows, ask-side rows and a middle strike
 * column) beside a header panel of the underlying's quote fields. setSelectedSeries is the hub: it
 * fixes the series, posts the header texts, loads the underlying quote through loadUnderlying,
 * rebuilds strikePrices and hands the series' row codes to the watch-list and request helpers.
 * Every table callback (getRowCount, createRow, bindRow, alignColumns) indexes into strikePrices,
 * and bindRow looks each strike up in the series' bidRows or askRows and attaches the row holder
 * as listener of that quote. setOverlayVisible counts outstanding quote requests and, once the
 * count is back to zero, scrolls to the middle strike. onCreateView finds the views, onViewCreated
 * wires listeners and builds the drawer, onResume picks the first expiry and a series, and
 * onDestroy and onDestroyView detach what points back here.
 */
package options;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import app.login.WorkspaceFragment;

import app.ui.base.ListCellHolder;
import app.ui.base.RowAdapterListener;

import app.ui.binding.ViewListener;

import app.actionbar.ActionClickListener;
import app.ui.click.ViewClickListener;
import app.ui.click.UiUpdateTask;

import app.ui5.PanelClickHandler;
import app.ui5.ViewClickHandler;

import app.ui4.RunnableDispatcher;

import app.ui6.AnchoredDialog;
import app.ui6.BackgroundTask;
import app.ui6.DataSource;

import app.dispatch.DispatchRunnable;

import app.mapping.SelectAllLabelUpdate;

import app.options.SortComparator;

import app.product.ProductSortComparator;

import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.res.ViewUpdateTask;

import app.text.FormatType;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;

import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.data2.ScreenId;
import app.data2.ScreenType;
import app.data2.ViewMode;

import app.quote2.ScrollToRowTask;

import app.model2.DerivativeCode;
import app.model2.FuturesBucket;
import app.model2.Holding;
import app.model2.OptionBucket;
import app.derivs.OptionSeries;
import app.model2.QuoteRow;

import app.quote.Quote2;

import app.table.TableParent;

import app.push.PushMessage;
import app.event.ResultEvent;

import app.order.OrderBase;
import app.order.OrderDraft;
import app.order.OrderRecord;

import app.lang.Language;

import app.drawer.DrawerView;

import app.request.QuoteBatch;

import app.ladder.LadderViews;

import app.summary.SummaryViews;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Locale;

/*******************************************************************************
 * Options screen controller
 * 
 ******************************************************************************/
public class OptionsFragment extends WorkspaceFragment implements RowAdapterListener, ViewListener
	{
	public static final int	NO_FLAGS	= 0;

	/**
	 * Holds every view looked up in onCreateView; any of them is null when the inflated layout
	 * lacks its id, which is why nearly every use is null-checked.
	 */
	public final OptionsViews views = new OptionsViews();

	/**
	 * Built once in onViewCreated with this as listener and fed productCodes by refreshProducts;
	 * kept across view recreation and only dropped in onDestroy.
	 */
	public DrawerView drawerView = null;
	/**
	 * Hosts drawerView; shown by onSelectionChanged and dismissed in onDestroyView if still
	 * showing.
	 */
	public AnchoredDialog drawerDialog = null;

	/**
	 * Underlying quote fields this screen listens to; rebuilt by resetFieldList and locked on
	 * itself whenever it is rebuilt or walked.
	 */
	public final ArrayList<QuoteField> detailFields = new ArrayList<>();
	/**
	 * Products of the buckets whose region and exchange match selectedExpiry, without duplicates;
	 * its first entry is the fallback product in setSelectedSeries.
	 */
	public final ArrayList<DerivativeCode> productCodes = new ArrayList<>();
	/**
	 * Row model shared by all three tables: row i of each table is strike i; refilled from the
	 * selected series' sorted strikes by setSelectedSeries.
	 */
	public final ArrayList<Double> strikePrices = new ArrayList<>();
	/**
	 * Market holdings loaded in onViewCreated; onResume takes the first as selectedExpiry, and
	 * refreshExpiries looks up a holding's position in it.
	 */
	public final ArrayList<Holding> expiries = new ArrayList<>();

	/**
	 * Null until a series is chosen; setSelectedSeries replaces null with the first non-hidden
	 * series of the first product when products exist.
	 */
	public OptionSeries selectedSeries = null;
	/**
	 * Filters refreshProducts: while it is null no bucket qualifies and productCodes ends up
	 * empty.
	 */
	public Holding selectedExpiry = null;

	/**
	 * Quote whose detailFields fill the header; this screen is registered as its listener, and
	 * loadUnderlying and onDestroy unregister it before replacing or dropping it.
	 */
	public Quote2 underlying = null;
	/** The options row last picked; its instrument's quote opens on the row's quote button. */
	public app.instrument.OptionRow selectedRow = null;
	/** Where the rows' quotes are looked up (the screen's quote store). */
	public final app.settings2.QuoteStore dataCenter = tradeData;
	/**
	 * Number of outstanding overlay requests: raised once per batch sent by requestQuotes and
	 * lowered by onEventDone through setOverlayVisible.
	 */
	public int loadingCount = 0;

	// Ctor //
	public OptionsFragment()
		{
		mainType = ScreenType.Options;

		// Fills detailFields up front so the list is ready before loadUnderlying registers it with
		// a quote.
		resetFieldList();
		}

	/**
	 * Re-reads each localized caption after a language change; labels the layout lacks are
	 * skipped, and the drawer refreshes its own labels.
	 */
	@Override
	public final void onSettingsChanged(Language language)
		{
		// The title is rebuilt before the caption texts are reapplied.
		updateTitle();

		if (views.titleView != null)
			views.titleView.setText(UiUtil.getString(StringIds.TT_OPTIONS));
		if (views.openLabel != null)
			views.openLabel.setText(UiUtil.getString(StringIds.LBL_OPEN));
		if (views.highLabel != null)
			views.highLabel.setText(UiUtil.getString(StringIds.LBL_HIGH));
		if (views.lowLabel != null)
			views.lowLabel.setText(UiUtil.getString(StringIds.LBL_LOW));
		if (views.prevCloseLabel != null)
			views.prevCloseLabel.setText(UiUtil.getString(StringIds.LBL_PREV_CLOSE));

		if (views.buyLabel != null)
			views.buyLabel.setText(UiUtil.getString(StringIds.LBL_OPTIONS_BUY));
		if (views.sellLabel != null)
			views.sellLabel.setText(UiUtil.getString(StringIds.LBL_OPTIONS_SELL));

		if (drawerView != null)
			drawerView.refreshLabels();
		}

    /**
     * Recolors the screen for the given theme after the base class has applied it: root
     * background, title bar, bid/ask header values, caption labels, drawer and separators.
     */
    @Override
    public final void onLanguageChanged(ColorTheme theme)
		{
		super.onLanguageChanged(theme);

		final View root = viewHolder.root;
		if (root != null)
			root.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_APPLICATION));

		if (views.titleView != null)
			views.titleView.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_TOP));
		if (views.titleBar != null)
			{
			// Popup layouts use a flat title color; the other layout uses a background image.
			if (sUsePopup)
				views.titleBar.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_VIEW_TOP));
			else
				views.titleBar.setBackgroundResource(UiUtil.getImageRes(ColorIds.IMG_BG_TITLE));
			}
		
		android.support.v4.media.session.h_2.setImageStatesOrScroll(views.btnBack, UiUtil.getImageRes(ColorIds.IMG_BTN_BACK_N), UiUtil.getImageRes(ColorIds.IMG_BTN_BACK_H), 0);
		
		if (views.bidPrice != null)
			views.bidPrice.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_BID));
		if (views.bidQty != null)
			views.bidQty.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_BID));
		if (views.askPrice != null)
			views.askPrice.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_ASK));
		if (views.askQty != null)
			views.askQty.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_ASK));

		// One value color is shared by the four open/high/low/previous-close captions.
		final int valColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);

		if (views.openLabel != null)
			views.openLabel.setTextColor(valColor);
		if (views.highLabel != null)
			views.highLabel.setTextColor(valColor);
		if (views.lowLabel != null)
			views.lowLabel.setTextColor(valColor);
		if (views.prevCloseLabel != null)
			views.prevCloseLabel.setTextColor(valColor);

		// Only in popup mode are the buy and sell captions given the table-title color.
		if (sUsePopup)
			{
			android.support.v4.media.session.h_2.setStateBackgroundColor(views.dropDown, UiUtil.getColor(ColorIds.BGCOLOR_BTN_DEF_H), 2);

			final int labelColor = UiUtil.getColor(ColorIds.FGCOLOR_TABLE_TITLE);
			if (views.buyLabel != null)
				views.buyLabel.setTextColor(labelColor);
			if (views.sellLabel != null)
				views.sellLabel.setTextColor(labelColor);
			}

		if (drawerView != null)
			drawerView.applyTheme(theme);

		// Reloading the three tables makes every visible row rebind and pick up the new colors.
		if (views.udrlyTable != null)
			views.udrlyTable.reloadData();
		if (views.bidTable != null)
			views.bidTable.reloadData();
		if (views.askTable != null)
			views.askTable.reloadData();

		// Separators
		final int sepColor = UiUtil.getColor(ColorIds.BDCOLOR_SEP_DEF);
		if (views.vSep1 != null)
			views.vSep1.setBackgroundColor(sepColor);
		if (views.vSep2 != null)
			views.vSep2.setBackgroundColor(sepColor);
		if (views.vSep3 != null)
			views.vSep3.setBackgroundColor(sepColor);
		if (views.vSep4 != null)
			views.vSep4.setBackgroundColor(sepColor);
		if (views.hSep1 != null)
			views.hSep1.setBackgroundColor(sepColor);

		if (views.hSep2 != null)
			views.hSep2.setBackgroundColor(sepColor);
		if (views.hSep3 != null)
			views.hSep3.setBackgroundColor(sepColor);
		if (views.hSep4 != null)
			views.hSep4.setBackgroundColor(sepColor);

		// Reposts the product and expiry texts so the header redraws with the new theme.
		refreshHeader();
		}

	/**
	 * Cuts every path that calls back into this fragment: the select views' listeners and lists,
	 * the underlying's listener registration and the three tables' delegate.
	 */
	@Override
	public final void onDestroy()
		{
		if (views.viewSelect != null)
			{
			views.viewSelect.listener = null;
			views.viewSelect.setSelections(null);
			// With the selection list cleared, selecting Integer.MAX_VALUE leaves an index past
			// any list.
			views.viewSelect.setSelected(Integer.MAX_VALUE);
			}

		if (views.drawerSelect != null)
			{
			views.drawerSelect.listener = null;
			views.drawerSelect.setSelections(null);
			views.drawerSelect.setSelected(Integer.MAX_VALUE);
			}

		if (drawerView != null)
			drawerView = null;
		if (drawerDialog != null)
			drawerDialog = null;

		if (underlying != null)
			{
			underlying.removeListener(this);
			underlying = null;
			}

		if (views.bidTable != null)
			views.bidTable.delegate = null;
		if (views.askTable != null)
			views.askTable.delegate = null;
		if (views.udrlyTable != null)
			views.udrlyTable.delegate = null;

		// mCalled is the flag the framework's Fragment checks after this callback returns.
		mCalled = true;
		}

	/**
	 * Runs the watch-list sequence of setSelectedSeries with an empty code list, resends a pending
	 * confirmed code, and closes the drawer dialog before the base class tears the view down.
	 */
	@Override
	public final void onDestroyView()
		{
		final ArrayList<String> oldCodes = new ArrayList<>();
		final ArrayList<String> removedQuotes = filterNewItems(oldCodes);
		final ArrayList<String> removedQuotes2 = filterItems(oldCodes);

		// As in setSelectedSeries, filterItems' result goes to requestQuotesForNames and
		// filterNewItems' to requestQuotes, with addItems between them.
		requestQuotesForNames(removedQuotes2);
		addItems(oldCodes, true);
		requestQuotes(removedQuotes);

		// pendingValue holds a code whose request onEventDone reported as successful; it is sent
		// once by name and then cleared so it is not sent again.
		if (!android.support.v4.media.f_2.isNullOrEmpty(pendingValue))
			{
			final String mover = pendingValue;
			if (!android.support.v4.media.f_2.isNullOrEmpty(mover))
				{
				final ArrayList<String> codes = new ArrayList<>();
				codes.add(mover);
				requestQuotesForNames(codes);
				}
			pendingValue = null;
			}

		// The dialog is closed while its window still has a live view to attach to.
		if (drawerDialog != null && drawerDialog.isShowing())
			drawerDialog.dismiss();

		super.onDestroyView();
		}

	/**
	 * Binds one row of whichever table asked: the row index selects a strike, the strike selects
	 * the bid or ask quote row of the selected series, and the holder is re-pointed at that quote;
	 * rows of the middle table only show the strike.
	 */
	@Override
	public final void bindRow(UITableView sender, ListCellHolder viewHolder, int section, int row)
		{
			// Retrieve price from row
		double price = Double.NaN;
		// A row past the end of strikePrices keeps price NaN. Example: strikePrices [20.0, 22.5,
		// 25.0] and row 1 give price 22.5, which bidRows or askRows is then asked for.
		if (row < strikePrices.size())
			price = strikePrices.get(row);

			// Try to find a know quote
		if (sender == views.bidTable)
			{
			LadderRowHolderV2 holder = null;
			if (viewHolder instanceof LadderRowHolderV2)
				{
				holder = (LadderRowHolderV2) viewHolder;
				}

			QuoteRow quoteRow = null;
			if (selectedSeries != null)
				quoteRow = selectedSeries.bidRows.get(price);

			Quote2 row2 = null;
			if (quoteRow != null)
				row2 = tradeData.getQuote(quoteRow.code, true);

			if (holder != null)
				{
				final LadderViews lv = holder.ladderViews;
				if (lv.content != null)
					{
					// The row width is split into thirds, the first and last columns each taking
					// one; at 600 px each gets 200. Before layout the width is 0, the third is 0
					// and the columns are left as they are.
					int viewWidth = lv.content.getWidth();
					viewWidth /= 3;

					if (viewWidth > 0)
						{
						final View first = (TextView) lv.firstColumn;
						if (first != null)
							{
							final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) first.getLayoutParams();
							lp.width = viewWidth;

							((TextView) lv.firstColumn).setLayoutParams(lp);
							}

						if (lv.lastColumn != null)
							{
							final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lv.lastColumn.getLayoutParams();
							lp.width = viewWidth;

							lv.lastColumn.setLayoutParams(lp);
							}
						}
					}

				// A recycled holder may still listen to the quote of the strike it showed before;
				// it is unregistered first, then registered with its freshly initialized columns,
				// so a row never takes updates from two quotes.
				if (holder.quote != row2)
					{
					if (holder.quote != null)
						{
						holder.quote.removeListener(holder);
						holder.quote = null;
						}

					if (row2 != null)
						{
						holder.quote = row2;
						holder.initColumns();
						holder.quote.addListener(holder, holder.columns);
						}
					}

				// Refreshed whether or not the quote changed, so a row whose strike has no quote
				// is still redrawn.
				holder.refresh();
				}
			}
		else if (sender == views.askTable)
			{
			LadderRowHolder holder = null;
			if (viewHolder instanceof LadderRowHolder)
				holder = (LadderRowHolder) viewHolder;

			QuoteRow quoteRow = null;
			if (selectedSeries != null)
				quoteRow = selectedSeries.askRows.get(price);

			Quote2 row2 = null;
			if (quoteRow != null)
				row2 = tradeData.getQuote(quoteRow.code, true);

			if (holder != null)
				{
				final OrderRowViews lv = holder.ladderViews;
				if (lv.content != null)
					{
					// The ask side reads the measured width, while the bid side reads the laid-out
					// width.
					int viewWidth = lv.content.getMeasuredWidth();
					viewWidth /= 3;

					if (viewWidth > 0)
						{
						if (lv.firstColumn != null)
							{
							final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lv.firstColumn.getLayoutParams();
							lp.width = viewWidth;

							lv.firstColumn.setLayoutParams(lp);
							}

						if (lv.lastColumn != null)
							{
							final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lv.lastColumn.getLayoutParams();
							lp.width = viewWidth;

							lv.lastColumn.setLayoutParams(lp);
							}
						}
					}

				if (holder.quote != row2)
					{
					if (holder.quote != null)
						{
						holder.quote.removeListener(holder);
						holder.quote = null;
						}

					if (row2 != null)
						{
						holder.quote = row2;
						holder.initColumns();
						holder.quote.addListener(holder, holder.columns);
						}
					}

				holder.refresh();
				}
			}
		else
			{
			PriceSepHolder holder = null;
			if (viewHolder instanceof PriceSepHolder)
				holder = (PriceSepHolder) viewHolder;

			if (holder != null)
				{
				// Keeps the strike on the holder; resetRow sets it back to NaN.
				holder.price = price;

				final String formatted = ValueFormatter.format(FormatType.FuturesNominal, price);
				holder.showPlainText((TextView) holder.views.priceLabel, formatted);
				}
			}
		}

	/**
	 * refreshProducts is called once before and once after the expiry is chosen; on a first resume
	 * selectedExpiry is null, so the first call leaves productCodes empty and only the second
	 * fills it for the first expiry.
	 */
	@Override
	public final void onResume()
		{
		super.onResume();

		refreshProducts();
		refreshExpiries();
		refreshHeader();

		// Any earlier choice is dropped so the first expiry always wins on resume.
		selectedExpiry = null;

		// Pick the first expiry if available
		selectedExpiry = expiries.size() > 0 ? expiries.get(0) : null;

		refreshProducts();
		// Reapplies the current series, or falls back to the first product's first visible series
		// when none is chosen.
		setSelectedSeries(selectedSeries);
		}

	/**
	 * Swaps the header's underlying quote for the first row, by name order, of the stock-option
	 * bucket found for the code, then repaints the header fields and, when connected, requests
	 * that quote.
	 */
	public final void loadUnderlying(DerivativeCode underlyingCode)
		{
		Quote2 tempQuote = null;
		if (underlyingCode != null)
			{
			final OptionBucket bucket = connectionState.findStockOptionBucket(underlyingCode, false);
			if (bucket != null && bucket.rows.size() > 0)
				{
				// Sorts the bucket's own row list in place, so later readers of bucket.rows see it
				// in this order too.
				Collections.sort(bucket.rows, new NameComparator());

				final QuoteRow row = bucket.rows.get(0);
				final String code = row != null ? row.code : null;

				tempQuote = tradeData.getQuote(code, true);
				}
			}

		// The old underlying is unregistered before the new one is registered, so header fields
		// never get updates from both.
		if (underlying != null)
			{
			underlying.removeListener(this);
			underlying = null;

			if (!android.support.v4.media.f_2.isNullOrEmpty(pendingValue))
				{
				final String mover = pendingValue;
				if (!android.support.v4.media.f_2.isNullOrEmpty(mover))
					{
					final ArrayList<String> codes = new ArrayList<>();
					codes.add(mover);
					requestQuotesForNames(codes);
					}
				pendingValue = null;
				}
			}

		if (tempQuote != null)
			{
			underlying = tempQuote;
			// The field list is rebuilt before it is passed to addListener, so the quote is
			// registered with the full fourteen fields.
			resetFieldList();
			underlying.addListener(this, detailFields);
			}

		Quote2 quote = underlying;
		if (quote == null)
			quote = new Quote2(""); // Placeholder so the fields are cleared

		// Same lock as resetFieldList, so the loop never sees a half-rebuilt list.
		synchronized (detailFields)
			{
			for (QuoteField field : detailFields)
				updateField(field, quote);
			}

		// With no connection the code is not requested and pendingText keeps its earlier value.
		if (isConnected() || isFeedConnected())
			{
			if (underlying != null)
				{
				// pendingText is the code onEventDone matches its reply against; a successful
				// match becomes pendingValue.
				pendingText = underlying.code;
				if (!android.support.v4.media.f_2.isNullOrEmpty(pendingText))
					{
					final ArrayList<String> codes = new ArrayList<>();
					codes.add(pendingText);

					requestQuotes(codes);
					}
				}
			}
		}

	/**
	 * Makes value the current series (or a fallback), then refreshes header, underlying, strike
	 * list and watched codes, and finally posts three UI tasks to redraw.
	 */
	public final void setSelectedSeries(OptionSeries value)
		{
		selectedSeries = value;

		// Fallback: the first series not marked hidden in the first product's bucket; if every
		// series is hidden, selectedSeries stays null.
		if (selectedSeries == null && productCodes.size() > 0)
			{
			final DerivativeCode productCode = productCodes.get(0);
			// Stock-options mode and the other mode read their buckets from different lookups.
			final FuturesBucket bucket = isStockOptions()
					? connectionState.findStockOptionsProduct(productCode, false)
					: connectionState.findOptionsProduct(productCode, false);
			if (bucket != null && bucket.series.size() > 0)
				{
				for (final OptionSeries series : bucket.series)
					{
					if (series.hidden)
						continue;

					selectedSeries = series;
					break;
					}
				}
			}

		FuturesBucket bucket = null;
		if (selectedSeries != null)
			{
			// This lookup is the stock-options one in either mode; hasUdrly below also requires
			// stock-options mode.
			bucket = connectionState.findStockOptionsProduct(selectedSeries.product, false);
			}

		// True only in stock-options mode with a bucket whose underlying is set; the result is
		// passed to the posted label update.
		final boolean hasUdrly = isStockOptions() && bucket != null && !android.support.v4.media.f_2.isNullOrEmpty(bucket.underlying);
		UiUtil.runOnUi(new SelectAllLabelUpdate(this, hasUdrly, 6));

		refreshHeader();
		final DerivativeCode udrlyCode = selectedSeries != null ? selectedSeries.product : null;

		// With no series the code is null, so the header is cleared through the placeholder quote.
		loadUnderlying(udrlyCode); // Update underlying quote

		// Locked while cleared and refilled so table callbacks reading the list do not see it half
		// built.
		synchronized (strikePrices)
			{
			if (strikePrices.size() > 0)
				strikePrices.clear();

			if (selectedSeries != null && selectedSeries.strikes.size() > 0)
				{
				// Sorts the series' own strike list in place before copying it; strikePrices is
				// only a copy of it in that order.
				Collections.sort(selectedSeries.strikes, new SortComparator(1));
				strikePrices.addAll(selectedSeries.strikes);
				}
			}

			// Prepare watch list and update watches
		final ArrayList<String> oldCodes = new ArrayList<>();
		if (selectedSeries != null)
			{
			Collection<QuoteRow> str = selectedSeries.askRows.values();
			// Each values collection is locked while it is walked.
			synchronized (str)
				{
				for (final QuoteRow row : str)
					{
					if (!android.support.v4.media.f_2.isNullOrEmpty(row.code) && !oldCodes.contains(row.code))
						oldCodes.add(row.code);
					}
				}

			str = selectedSeries.bidRows.values();
			synchronized (str)
				{
				for (final QuoteRow row : str)
					{
					if (!android.support.v4.media.f_2.isNullOrEmpty(row.code) && !oldCodes.contains(row.code))
						oldCodes.add(row.code);
					}
				}
			}
		// Both filters read oldCodes before addItems(oldCodes, true) is called; only requestQuotes
		// raises the loading overlay.
		final ArrayList<String> removedQuotes = filterNewItems(oldCodes);
		final ArrayList<String> removedQuotes2 = filterItems(oldCodes);

		requestQuotesForNames(removedQuotes2);
		addItems(oldCodes, true);
		requestQuotes(removedQuotes);

		UiUtil.runOnUi(new ViewUpdateTask(26, this));
		UiUtil.runOnUi(new DispatchRunnable(23, this));
		UiUtil.runOnUi(new RunnableDispatcher(29, this));
		}

	/**
	 * Returns a middle-table row to its empty state: strike NaN and the NaN text in its label;
	 * holders of the other tables are left untouched.
	 */
	@Override
	public final void resetRow(ListCellHolder viewHolder)
		{
		PriceSepHolder holder = null;
		if (viewHolder instanceof PriceSepHolder)
			holder = (PriceSepHolder) viewHolder;

		if (holder != null)
			{
			holder.price = Double.NaN;

			final String formatted = ValueFormatter.format(FormatType.FuturesNominal, Double.NaN);
			holder.showPlainText((TextView) holder.views.priceLabel, formatted);
			}
		}

	/**
	 * Wires click handlers, reloads expiries, builds the drawer and its dialog once, and makes
	 * this screen the listener and delegate of the selects, tables and scroll views.
	 */
	@Override
	public final void onViewCreated(View view, Bundle bundle)
		{
		super.onViewCreated(view, bundle);

		// The layout's drawer view is taken out of the root.
		if (views.drawer != null)
			viewHolder.root.removeView(views.drawer);

		if (views.btnBack != null)
			views.btnBack.setOnClickListener(new ViewClickListener(17, this));
		if (views.btnMenu != null)
			views.btnMenu.setOnClickListener(new ViewClickHandler(22, this));
		if (views.udrlyBtn != null)
			views.udrlyBtn.setOnClickListener(new ActionClickListener(21, this));
		if (views.dropDown != null)
			views.dropDown.setOnClickListener(new PanelClickHandler(21, this));

		// expiries is locked and refilled from stock-options or futures market info depending on
		// the mode.
		synchronized (expiries)
			{
			if (expiries.size() > 0)
				expiries.clear();

			final ArrayList<Holding> markets = isStockOptions()
					? connectionState.getSofMarketInfo("HK")
					: connectionState.getFuturesMarketInfo("HK");
			if (markets != null && markets.size() > 0)
				{
				for (final Holding market : markets)
					expiries.add(market);
				}
			}

		refreshExpiries();

		// The panel shows only outside stock-options mode; onReady anchors a separator to match.
		if (views.panel != null)
			views.panel.setVisibility(isStockOptions() ? View.GONE : View.VISIBLE);

		// Created only when absent, so a recreated view reuses the drawer and dialog kept from
		// before.
		if (drawerView == null)
			{
			drawerView = new DrawerView(hostContext);
			drawerView.stockOptions = isStockOptions();
			drawerView.listener = this;
			}

		if (drawerDialog == null)
			{
			drawerDialog = new AnchoredDialog(hostContext);
			drawerDialog.setSize(0, 310);
			drawerDialog.setContentView(drawerView);
			}

		// Only in the non-popup layout do the two select views get a style and this screen as
		// listener.
		if (!sUsePopup)
			{
			if (views.viewSelect != null)
				{
				views.viewSelect.style = 3;
				views.viewSelect.listener = this;
				}

			if (views.drawerSelect != null)
				{
				views.drawerSelect.vertical = true;
				views.drawerSelect.style = 2;
				views.drawerSelect.listener = this;
				}
			}

		// One delegate serves all three tables, so each callback tells them apart by comparing
		// sender with views.
		if (views.bidTable != null)
			views.bidTable.delegate = this;
		if (views.askTable != null)
			views.askTable.delegate = this;
		if (views.udrlyTable != null)
			views.udrlyTable.delegate = this;

		if (views.scrollLeft != null)
			views.scrollLeft.listener = this;
		if (views.scrollRight != null)
			views.scrollRight.listener = this;
		}

	/**
	 * Rebuilds the fourteen fields the underlying quote reports; updateField draws eleven of them,
	 * while Symbol and LongName fall to its default branch and PrevClose also redraws open, high
	 * and low.
	 */
	public final void resetFieldList()
		{
		synchronized (detailFields)
			{
			if (detailFields.size() > 0)
				detailFields.clear();

			detailFields.add(QuoteField.Symbol);
			detailFields.add(QuoteField.LongName);
			detailFields.add(QuoteField.Nominal);
			detailFields.add(QuoteField.Open);
			detailFields.add(QuoteField.High);
			detailFields.add(QuoteField.Low);
			detailFields.add(QuoteField.PrevClose);
			detailFields.add(QuoteField.LastQty0);

			detailFields.add(QuoteField.BidQty);
			detailFields.add(QuoteField.BidPrice);
			detailFields.add(QuoteField.AskQty);
			detailFields.add(QuoteField.AskPrice);

			detailFields.add(QuoteField.PctChg);
			detailFields.add(QuoteField.NetChg);
			}
		}

	/**
	 * Shows a single title in both select views: the found market holding's name in the current
	 * language, or the fallback caption when there is none.
	 */
	public final void refreshExpiries()
		{
		final ArrayList<String> titles = new ArrayList<>();

		final boolean isStock = isStockOptions();
		final Holding holding = connectionState.findMarketInfo("HK", "HKEX", isStock);
		if (holding != null)
			titles.add(holding.getName(langSettings.language));
		else
			titles.add(UiUtil.getString(StringIds.TT_DERIVATIVES_HKEX));

		// indexOf gives -1 when the holding is null or not in expiries; the selection then falls
		// back to 0.
		int index = expiries.indexOf(holding);
		if (index == -1)
			index = 0;

		if (views.viewSelect != null)
			{
			views.viewSelect.setSelections(titles);
			views.viewSelect.setSelected(index);
			}

		if (views.drawerSelect != null)
			{
			views.drawerSelect.setSelections(titles);
			views.drawerSelect.setSelected(index);
			}
		}

	/**
	 * Sends codes in batches of at most 30 and returns false for an empty list or when any batch
	 * produced no chunk.
	 */
	public final boolean requestQuotes(ArrayList<String> codes)
		{
		if (codes.size() == 0)
			return false;

		// Request quotes
		final int max = 30, step = codes.size();
		int startIndex = 0;
		boolean sent = true;

		while (startIndex < step)
			{
				// Prepare included items
			final ArrayList<String> batch = new ArrayList<>();
			// 65 codes give batches of indices 0–29, 30–59 and 60–64.
			for (int i = startIndex; (i < step && batch.size() < max); i++)
				batch.add(codes.get(i));

				// Adjust
			startIndex += batch.size();
			if (batch.size() > 0)
				{
				final QuoteBatch chunk = android.support.v4.media.g_2.E(batch);
				// One missing chunk makes the whole result false, while the other batches are
				// still sent.
				sent &= (chunk != null);
				if (chunk != null)
					{
					final OrderBase args = new OrderBase(pendingKey);
					args.setItems(codes);

					// Each sent batch raises loadingCount once; onEventDone lowers it once per
					// reply.
					setOverlayVisible(true);
					dispatchRequest(chunk, args);
					}
				}
			}
		return sent;
		}

	/**
	 * Same batching of up to 30 codes as requestQuotes, but sent without raising the overlay, so
	 * loadingCount is unaffected.
	 */
	public final boolean requestQuotesForNames(ArrayList<String> codes)
		{
		if (codes.size() == 0)
			return false;

			// Request quotes
		final int max = 30, step = codes.size();
		int startIndex = 0;
		boolean sent = true;

		while (startIndex < step)
			{
				// Prepare included items
			final ArrayList<String> batch = new ArrayList<>();
			for (int i = startIndex; (i < step && batch.size() < max); i++)
				batch.add(codes.get(i));

				// Adjust
			startIndex += batch.size();
			if (batch.size() > 0)
				{
				final QuoteBatch chunk = android.support.v4.media.g_2.F(batch);
				sent &= (chunk != null);
				if (chunk != null)
					{
					final OrderBase args2 = new OrderBase(pendingKey);
					args2.setItems(codes);

					dispatchRequest(chunk, args2);
					}
				}
			}
		return sent;
		}

	/**
	 * The mode switch used across the screen: bucket lookups, market info, drawer style, panel
	 * visibility and ticket screen.
	 */
	public final boolean isStockOptions()
		{
		return this.subType.equals(ViewMode.StockOpts);
		}

	/**
	 * Rebuilds productCodes from the stock-options or futures bucket list; a bucket counts only if
	 * it has series and its region and exchange match selectedExpiry, and each product appears
	 * once before the list is sorted and passed to the drawer.
	 */
	public final void refreshProducts()
		{
		// Refresh list for drop down values
			// Clear old list
		synchronized (productCodes)
			{
			if (productCodes.size() > 0)
				productCodes.clear();

			for (final FuturesBucket bucket : (ArrayList<FuturesBucket>) (isStockOptions() ? connectionState.optionsKeys : connectionState.futuresKeys))
				{
				if (bucket == null || bucket.series.size() <= 0)
					continue;

				if (selectedExpiry != null && bucket.region == selectedExpiry.region && bucket.exchange == selectedExpiry.exchange
						&& !productCodes.contains(bucket.product))
					productCodes.add(bucket.product);
				}

			Collections.sort(productCodes, new ProductSortComparator(1, this));
			}

		if (drawerView != null)
			drawerView.setProducts(productCodes);
		}

	/**
	 * Builds the product title and year-month expiry of the selected series, "--" for each when
	 * unknown, and posts them to the UI thread.
	 */
	public final void refreshHeader()
		{
		String prodName = "--", expName = "--";

		if (selectedSeries != null)
			{
			final FuturesBucket bucket = isStockOptions() ? connectionState.findStockOptionsProduct(selectedSeries.product, false)
					: connectionState.findOptionsProduct(selectedSeries.product, false);
			if (bucket != null)
				prodName = bucket.title.getText(langSettings.language);

			expName = ValueFormatter.formatYearMonth(FormatType.YearMth, selectedSeries.expiry);
			}

		final String prod = prodName, exp = expName;
		UiUtil.runOnUi(new UiUpdateTask(this, prod, exp, 1));
		}

	/**
	 * Reapplies the current series, which refreshes strikes and re-requests its quotes; does
	 * nothing when no series is chosen.
	 */
	@Override
	public final void onMainAction()
		{
		if (selectedSeries != null)
			setSelectedSeries(selectedSeries);
		}

	/**
	 * A click on a bid or ask row opens the order ticket for the quote at that strike;
	 * middle-table clicks and strikes with no quote row do nothing.
	 */
	@Override
	public final void onRowClick(UITableView sender, int section, int row)
		{
				// Retrieve price from row
			double price = Double.NaN;
			if (row < strikePrices.size())
				price = strikePrices.get(row);

			QuoteRow quoteRow = null;
			if (sender == views.bidTable)
				{
				quoteRow = selectedSeries == null ? null : selectedSeries.bidRows.get(price);
				}
			else if (sender == views.askTable)
				{
				quoteRow = selectedSeries == null ? null : selectedSeries.askRows.get(price);
				}

			if (quoteRow != null)
				{
				final String code = quoteRow.code;
				if (!android.support.v4.media.f_2.isNullOrEmpty(code))
					{
					// The draft carries the quote code and no price; the ticket screen depends on
					// the mode.
					final OrderDraft draft = new OrderDraft();
					draft.remarks = code;
					draft.openPrice = Double.NaN;
					draft.enabled = true;

					final OrderRecord record = new OrderRecord();
					record.tag = draft;
					final ScreenId next = isStockOptions() ? ScreenId.StockOptionsTicket
							: ScreenId.DerivativesTicket;
					navigateTo(next, record);
					}
				}
		}

	/**
	 * Scrolls every table other than the sender by the same amount so the three stay row-aligned;
	 * the delta is passed as scrollBy's vertical offset.
	 */
	@Override
	public final void syncScroll(UITableView sender, int deltaX)
		{
		final TableParent bidTable = views.bidTable;
		if (sender != bidTable)
			bidTable.scrollBy(0, deltaX);
		final TableParent askTable = views.askTable;
		if (sender != askTable)
			askTable.scrollBy(0, deltaX);
		final TableParent udrlyTable = views.udrlyTable;
		if (sender != udrlyTable)
			udrlyTable.scrollBy(0, deltaX);
		}

	/**
	 * Clears the watch items and the pending code so it is not resent later.
	 */
	@Override
	public final void onMainPressed()
		{
		clearItems();
		pendingValue = null;
		}

	/**
	 * A bucket selects its first series: fully applied when updateUi is true, otherwise only
	 * stored until the next setSelectedSeries.
	 */
	@Override
	public final void onItemChanged(Object item, boolean updateUi)
		{
		if (item instanceof FuturesBucket)
			{
			final FuturesBucket bucket = (FuturesBucket) item;
			if (bucket.series.size() > 0)
				{
				final OptionSeries series = bucket.series.get(0);
				if (updateUi)
					setSelectedSeries(series);
				else
					selectedSeries = series;
				}
			}
		}

	/**
	 * Data changes only store the bucket's first series, without redrawing.
	 */
	@Override
	public final void onDataChanged(Object item)
		{
		onItemChanged(item, false);
		}

	@Override
	public final void onScrollChanged(int deltaX, int deltaY)
		{
		}

	/**
	 * Overlay visibility follows loadingCount, not the argument: two batches give 2, the first
	 * reply leaves 1 and keeps it shown, the second reaches 0 and hides it.
	 */
	@Override
	public final void setOverlayVisible(boolean visible)
		{
		loadingCount += visible ? 1 : -1;
		if (loadingCount == 0)
			{
			// At zero with at least three strikes it scrolls to index (size - 1) / 2: 7 strikes
			// give 3, 8 strikes give 3.
			if (strikePrices.size() >= 3)
				{
				final int middleIndex = (strikePrices.size() - 1) / 2;
				UiUtil.runOnUi(new ScrollToRowTask(this, middleIndex, 2));
				}
			}
		visible = (loadingCount != 0 ? true : false);

		super.setOverlayVisible(visible);
		}

	/**
	 * Any selection change on either select view only opens the drawer dialog; the index is not
	 * used.
	 */
	@Override
	public final void onSelectionChanged(UCTextSelectView view, int index)
		{
		if (drawerDialog != null && !drawerDialog.isShowing())
			drawerDialog.show();
		}

	/**
	 * Runs after layout: re-anchors the third horizontal separator and scrolls the left scroll
	 * view to its right end.
	 */
	@Override
	public final void onReady()
		{
		if (views.hSep3 != null)
			{
			final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) views.hSep3.getLayoutParams();
			// BELOW with anchor 0 removes the earlier rule, so the separator never keeps a stale
			// anchor.
			layoutParams.addRule(RelativeLayout.BELOW, 0);

			int sepBelow = 0;
			if (views.dropDown != null)
				sepBelow = views.dropDown.getId();

			int otherId = 0;
			if (views.panel != null)
				otherId = views.panel.getId();
			// Outside stock-options mode the separator sits under the visible panel; in that mode
			// it sits under the drop-down. If the chosen view is absent its id is 0 and no rule is
			// set.
			if (!isStockOptions())
				sepBelow = otherId;

			if (sepBelow != 0)
				layoutParams.addRule(RelativeLayout.BELOW, sepBelow);

			views.hSep3.setLayoutParams(layoutParams);
			}

		if (views.scrollLeft != null && views.bidTable != null)
			{
			int leftWidth = views.bidTable.getWidth();
			final int scrollWidth = views.scrollLeft.getWidth();

			// Table 900 px wide in a 360 px scroll view gives scrollTo(540), its right end.
			leftWidth -= scrollWidth;
			views.scrollLeft.scrollTo(leftWidth, 0);
			}
		}

	@Override
	public final void onCreate(Bundle bundle)
		{
		super.onCreate(bundle);
		}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup group)
		{
		// Popup mode inflates its own layout; every lookup below may give null if that layout
		// lacks the id.
		final View view = inflater.inflate(sUsePopup ? LayoutIds.mx_options_view_ctrl : LayoutIds.options_view_ctrl, group, false);
		viewHolder.root = (ViewGroup) view;

		views.viewSelect = (UCTextSelectView) view.findViewById(ViewIds.viewSelect);
		views.udrlyBtn = (Button) view.findViewById(ViewIds.btn_Udrly);
		final CustImageButton searchButton = (CustImageButton) view.findViewById(ViewIds.btn_Search);
		views.btnMenu = (CustImageButton) view.findViewById(ViewIds.btn_Menu);
		views.btnBack = (ImageButton) view.findViewById(ViewIds.btnBack);
		views.titleView = (TextView) view.findViewById(ViewIds.lblTitle);
		views.buyLabel = (TextView) view.findViewById(ViewIds.lblCap_BuyOptions);
		views.sellLabel = (TextView) view.findViewById(ViewIds.lblCap_SellOptions);
		views.headerLabel = (TextView) view.findViewById(ViewIds.lbl_SelProduct);
		views.subHeaderLabel = (TextView) view.findViewById(ViewIds.lbl_SelDate);
		views.hSep1 = view.findViewById(ViewIds.viewSepH1);
		views.hSep2 = view.findViewById(ViewIds.viewSepH2);
		views.hSep3 = view.findViewById(ViewIds.viewSepH3);
		views.hSep4 = view.findViewById(ViewIds.viewSepH4);
		views.vSep1 = view.findViewById(ViewIds.viewSepV1);
		views.vSep2 = view.findViewById(ViewIds.viewSepV2);
		views.vSep3 = view.findViewById(ViewIds.viewSepV3);
		views.vSep4 = view.findViewById(ViewIds.viewSepV4);
		views.openLabel = (TextView) view.findViewById(ViewIds.lblCap_Open);
		views.highLabel = (TextView) view.findViewById(ViewIds.lblCap_High);
		views.lowLabel = (TextView) view.findViewById(ViewIds.lblCap_Low);
		views.prevCloseLabel = (TextView) view.findViewById(ViewIds.lblCap_PrevClose);
		views.openValue = (TextView) view.findViewById(ViewIds.lblVal_Open);
		views.highValue = (TextView) view.findViewById(ViewIds.lblVal_High);
		views.lowValue = (TextView) view.findViewById(ViewIds.lblVal_Low);
		views.closeValue = (TextView) view.findViewById(ViewIds.lblVal_Close);
		views.udrlyLast = (TextView) view.findViewById(ViewIds.lbl_UdrlyLast);
		views.udrlyLastQty = (TextView) view.findViewById(ViewIds.lbl_UdrlyLastQty);
		views.udrlyPctChg = (TextView) view.findViewById(ViewIds.lbl_UdrlyPctChg);
		views.udrlyNetChg = (TextView) view.findViewById(ViewIds.lbl_UdrlyNetChg);
		views.bidPrice = (TextView) view.findViewById(ViewIds.lbl_BidPrice);
		views.bidQty = (TextView) view.findViewById(ViewIds.lbl_BidQty);
		views.askPrice = (TextView) view.findViewById(ViewIds.lbl_AskPrice);
		views.askQty = (TextView) view.findViewById(ViewIds.lbl_AskQty);
		views.udrlyView = view.findViewById(ViewIds.viewUdrly);
		views.dropDown = (RelativeLayout) view.findViewById(ViewIds.viewDropDown);
		views.panel = (RelativeLayout) view.findViewById(ViewIds.viewPanel);
		views.scrollLeft = (com.taltelin.mobilecore.mxcustomctrl.UIHScrollView) view.findViewById(ViewIds.scrollView_Left);
		views.scrollRight = (com.taltelin.mobilecore.mxcustomctrl.UIHScrollView) view.findViewById(ViewIds.scrollView_Right);
		views.bidTable = (UITableView) view.findViewById(ViewIds.viewTableBid);
		views.askTable = (UITableView) view.findViewById(ViewIds.viewTableAsk);
		views.udrlyTable = (UITableView) view.findViewById(ViewIds.viewTableUdrly);
		views.drawer = (RelativeLayout) view.findViewById(ViewIds.viewDrawer);
		final TextView drawerTitle = (TextView) view.findViewById(ViewIds.lbl_DrawerTitle);
		views.drawerSelect = (UCTextSelectView) view.findViewById(ViewIds.viewDrawerSelect);
		views.titleBar = (RelativeLayout) view.findViewById(ViewIds.viewTitle);
		return view;
		}

	@Override
	public final void onDetach()
		{
		// Sets the framework's mCalled flag for this callback.
		mCalled = true;
		}

	@Override
	public final void onPause()
		{
		super.onPause();
		}

	@Override
	public final void onStart()
		{
		super.onStart();
		}

	@Override
	public final void onStop()
		{
		super.onStop();
		}

	@Override
	public final void onIdle()
		{
		}

	/**
	 * Handles the reply to the underlying's request: when its code matches pendingText, a success
	 * keeps the code in pendingValue and a failure clears it; each reply of this type lowers
	 * loadingCount whether or not it matched.
	 */
	@Override
	public final void onEventDone(PushMessage event)
		{
		final ResultEvent e = (ResultEvent) event;
		if (e.type.ordinal() == 30)
			{
			if (UiUtil.equalsText(e.code, pendingText))
				{
				pendingValue = e.success ? e.code : null;
				pendingText = null;
				}
			setOverlayVisible(false);
			}
		}

	/**
	 * The base class handles the field first; quote updates then redraw the header field.
	 */
	@Override
	public final void onFieldUpdated(DataSource item, QuoteField field)
		{
		super.onFieldUpdated(item, field);
		if (item instanceof Quote2)
			updateField(field, (Quote2) item);
		}

	/**
	 * Update quote field
	 * 
	 * @param field
	 * @param row
	 */
	public final void updateField(QuoteField field, Quote2 row)
		{
			// Empty value
		if (field == QuoteField.None || row == null)
			return;

			// All other formats
		String text = null;
		switch (field)
			{
			case Nominal:
				text = ValueFormatter.format(FormatType.Nominal, row.nominal);
				setTextLater(views.udrlyLast, text);
				break;

			// A previous-close change also redraws open, high and low, so all four values refresh
			// together.
			case PrevClose:
				{
				updateField(QuoteField.Open, row);
				updateField(QuoteField.High, row);
				updateField(QuoteField.Low, row);

				text = ValueFormatter.format(FormatType.PrevClose, row.prevClose);
				setTextLater(views.closeValue, text);
				}
				break;

			case NetChg:
				{
				text = ValueFormatter.format(FormatType.NetChg, row.netChange);
				setTextLater(views.udrlyNetChg, text);

				// Popup mode colors both change labels by the sign of netChange against
				// colorReference; the other layout posts a task for it.
				if (sUsePopup)
					{
					final TextStyle style = TextStyle.UpDownNoChg;
					setTextAsync(views.udrlyNetChg, style, row.netChange, colorReference);
					setTextAsync(views.udrlyPctChg, style, row.netChange, colorReference);
					}
				else
					{
					UiUtil.runOnUi(new BackgroundTask(this, row, 4));
					}
				}
				break;

			case PctChg:
				{
				// The formatted percentage is wrapped in parentheses with a US locale, so a value
				// X shows as (X).
				text = String.format(Locale.US, "(%s)",
						ValueFormatter.format(FormatType.PctChg, Double.valueOf(row.pctChange)));
				setTextLater(views.udrlyPctChg, text);
				}
				break;

			case Open:
				{
				text = ValueFormatter.format(FormatType.Open, row.open);
				setTextLaterStyled(views.openValue, text, TextStyle.FlagOpen, row.openFlag);
				}
				break;

			case High:
				{
				text = ValueFormatter.format(FormatType.High, row.high);
				setTextLaterStyled(views.highValue, text, TextStyle.FlagHigh, row.highFlag);
				}
				break;

			case Low:
				{
				text = ValueFormatter.format(FormatType.Low, row.low);
				setTextLaterStyled(views.lowValue, text, TextStyle.FlagLow, row.lowFlag);
				}
				break;

			case BidPrice:
				{
				text = ValueFormatter.format(FormatType.FuturesNominal, row.bidPrice);
				setTextLater(views.bidPrice, text);
				}
				break;

			case AskPrice:
				{
				text = ValueFormatter.format(FormatType.FuturesNominal, row.askPrice);
				setTextLater(views.askPrice, text);
				}
				break;

			case BidQty:
				{
				text = ValueFormatter.format(FormatType.FuturesQty, row.bidQty);
				setTextLater(views.bidQty, text);
				}
				break;

			case AskQty:
				{
				text = ValueFormatter.format(FormatType.FuturesQty, row.askQty);
				setTextLater(views.askQty, text);
				}
				break;

			case LastQty0:
				{
				text = ValueFormatter.format(FormatType.FuturesQty, row.lastQty);
				setTextLater(views.udrlyLastQty, text);
				}
				break;

			// Fields with no header label, such as Symbol and LongName, draw nothing.
			default:
				break;
			}
		}

	/**
	 * Gives header columns the same thirds split bindRow gives rows, so headers line up with the
	 * rows below.
	 */
	@Override
	public final void alignColumns(UITableView sender, ListCellHolder viewHolder, int section)
		{
			// Bid
		if (sender == views.bidTable)
			{
			SummaryHolder holder = null;
			if (viewHolder instanceof SummaryHolder)
				holder = (SummaryHolder) viewHolder;

			if (holder != null)
				{
				final SummaryViews pv = holder.views;
				final View content = (RelativeLayout) pv.content;
				if (content != null)
					{
					int viewWidth = content.getWidth();
					viewWidth /= 3;

					if (viewWidth > 0)
						{
						final View first = (TextView) pv.firstColumn;
						if (first != null)
							{
							final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) first.getLayoutParams();
							lp.width = viewWidth;

							((TextView) pv.firstColumn).setLayoutParams(lp);
							}

						if (pv.lastColumn != null)
							{
							final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) pv.lastColumn.getLayoutParams();
							lp.width = viewWidth;

							pv.lastColumn.setLayoutParams(lp);
							}
						}
					}
				}
			}
			// Ask
		else if (sender == views.askTable)
			{
			SummaryRowHolder holder = null;
			if (viewHolder instanceof SummaryRowHolder)
				holder = (SummaryRowHolder) viewHolder;

			if (holder != null)
				{
				final StockPadLayout pv = holder.views;
				final View content = (RelativeLayout) pv.content;
				if (content != null)
					{
					int viewWidth = content.getMeasuredWidth();
					viewWidth /= 3;

					if (viewWidth > 0)
						{
						final View first = (TextView) pv.firstColumn;
						if (first != null)
							{
							final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) first.getLayoutParams();
							lp.width = viewWidth;

							((TextView) pv.firstColumn).setLayoutParams(lp);
							}

						final View last = (TextView) pv.lastColumn;
						if (last != null)
							{
							final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) last.getLayoutParams();
							lp.width = viewWidth;

							((TextView) pv.lastColumn).setLayoutParams(lp);
							}
						}
					}
				}
			}
		else if (viewHolder instanceof ContractHolder)
			{
			final ContractHolder holder = (ContractHolder) viewHolder;
			}
		}

	@Override
	public final void onRowUnbound(ListCellHolder viewHolder)
		{
		}

	/**
	 * Bid rows and ask rows each use their own layout, and the bid layout is mirrored;
	 * middle-table rows are strike cells drawn without a background.
	 */
	@Override
	public final ListCellHolder createRow(UITableView sender, TableParent parent)
		{
		ListCellHolder holder = null;
		if (sender == views.bidTable)
			{
			final LayoutInflater inflator = LayoutInflater.from(parent.getContext());
			final View view = inflator.inflate(LayoutIds.option_bid_row_ctrl, parent, false);
			mirrorColumns(view);

			holder = new LadderRowHolderV2(view);
			}
		else if (sender == views.askTable)
			{
			final LayoutInflater inflator = LayoutInflater.from(parent.getContext());
			final View view = inflator.inflate(LayoutIds.option_ask_row_ctrl, parent, false);

			holder = new LadderRowHolder(view);
			}
		else
			{
			final LayoutInflater inflator = LayoutInflater.from(parent.getContext());
			final View view = inflator.inflate(sUsePopup ? LayoutIds.mx_options_udrly_row_ctrl
					: LayoutIds.options_udrly_row_ctrl, parent, false);

			holder = new PriceSepHolder(view);
			holder.showBackground = false;
			}

		return holder;
		}

	/**
	 * The calls' side runs from the strikes leftwards (onReady scrolls it to its right end): the columns of its row or
	 * header, before its panels, in the reverse order of the layout's.
	 */
	private static void mirrorColumns(View row)
		{
		final ViewGroup group = (ViewGroup) row;
		// The columns are the children before panel_Left; if it is not a direct child indexOfChild
		// gives -1 and nothing moves.
		final int columns = group.indexOfChild(group.findViewById(ViewIds.panel_Left));
		// Each pass moves the last column to position i, reversing them: a, b, c become c, a, b
		// and then c, b, a.
		for (int i = 0; i < columns - 1; i++)
			{
			final View last = group.getChildAt(columns - 1);
			group.removeViewAt(columns - 1);
			group.addView(last, i);
			}
		}

	/**
	 * Headers follow the same split as createRow: the bid header is mirrored to match its rows.
	 */
	@Override
	public final ListCellHolder createHeader(UITableView sender, ViewGroup parent)
		{
		ListCellHolder holder = null;
		if (sender == views.bidTable)
			{
			final LayoutInflater inflator = LayoutInflater.from(parent.getContext());
			final View view = inflator.inflate(LayoutIds.option_bid_header_ctrl, parent, false);
			mirrorColumns(view);

			holder = new SummaryHolder(view);
			}
		else if (sender == views.askTable)
			{
			final LayoutInflater inflator = LayoutInflater.from(parent.getContext());
			final View view = inflator.inflate(LayoutIds.option_ask_header_ctrl, parent, false);

			holder = new SummaryRowHolder(view);
			}
		else
			{
			final LayoutInflater inflator = LayoutInflater.from(parent.getContext());
			final View view = inflator.inflate(LayoutIds.options_udrly_header_ctrl, parent, false);

			holder = new ContractHolder(view);
			}
		return holder;
		}

	@Override
	public final int getSectionCount()
		{
		return 1;
		}

	/**
	 * Every table shows one row per strike; with no series selected the list is empty.
	 */
	@Override
	public final int getRowCount(int section)
		{
		return strikePrices.size();
		}
	}
