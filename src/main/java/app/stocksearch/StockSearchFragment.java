/*
 * Runs the stock search screen, made up of a search bar, a total label and a table of AccountKey
 * results. Submitting at least two characters stores the keyword and asks the opening screen,
 * through IStockSearchHost, to search. Results arrive as changes in the shared QuoteStore, which
 * onDataEvent turns into the total label, the current keyword and a sorted copy of the store's
 * results. That copy is handed to the adapter on the UI thread. Subscription starts in onStart
 * through onDisabled and ends in onStop through onBack, and tapping a result passes its symbol
 * back to the opener.
 */
package app.stocksearch;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.f_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;

import app.actionbar.ClickHandler;
import app.actionbar.SwitchRunnable;
import app.alert.AlertHelper;
import app.data2.ColorTheme;
import app.data2.FieldUpdate;
import app.data2.QuoteField;
import app.data2.ScreenType;
import app.lang.Language;
import app.layout.ScreenLayoutSpec;
import app.login.WorkspaceFragment;
import app.push.PushMessage;
import app.quote.TradeViews;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.TouchHighlightListener;
import app.res.ViewIds;
import app.settings2.QuoteStore;
import app.account.AccountKey;
import app.table.ColorAware;
import app.text.UiUtil;
import app.ui.util.UiTask;
import app.ui4.RefreshTask;
import app.ui6.DataSource;
import app.ui6.InputListener;
import options.StockPadLayout;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * Fragment for the stock search screen.
 */
public class StockSearchFragment extends WorkspaceFragment
	implements InputListener, ColorAware, app.ui6.RowListener {
	public final TradeViews views = new TradeViews((ScreenLayoutSpec) null);
	/** The screen that opened this search as its popover. */
	public WorkspaceFragment listener = null;
	
	/**
	 * Fields subscribed to in onDisabled and replayed one by one right after subscribing.
	 */
	public final ArrayList<QuoteField> requestFields = new ArrayList<>();
	/**
	 * Sorted copy of the store's results that the table shows; row clicks index into it, and
	 * refreshes fill it under a lock on this list.
	 */
	public final ArrayList<AccountKey> results = new ArrayList<>();
	
	public StockSearchAdapter adapter;

	public String keyword = null;
		
	/**
	 * Page sent with the last search request; notifySelection resets it to 1 before working it
	 * out.
	 */
	public int selectedIndex = 1;
	
	public TableBaseView tableView;
	
	public WorkspaceFragment workspace;
	
	/**
	 * Fixed sort settings used when results are sorted in onDataEvent.
	 */
	public final QuoteField sortField = QuoteField.Pos;
	public final FieldUpdate sortOrder = FieldUpdate.Ascending;
	
	public StockSearchFragment() {
		this.mainType = ScreenType.StockSearch;
		
		results.clear();
		
		requestFields.clear();
		requestFields.add(QuoteField.StockSearchWords);
		requestFields.add(QuoteField.StockSearchTotal);
		requestFields.add(QuoteField.StockSearchResults);
	}
	
	@Override
	public void onLanguageChanged(Language lan) {
		this.updateTitle();
		
		final TradeViews views = this.views;
		final CustEditText edit = (CustEditText) views.inputView;

		edit.setPlaceHolder(StringIds.LBL_STOCK_SEARCH_INPUT_HINT);
		
		// Replaying the total event redraws the result count with its label in the new language.
		this.onDataEvent(QuoteField.StockSearchTotal, this.tradeData);
		this.setTextFromResource(views.subLabel, StringIds.LBL_STOCK_SEARCH_INPUT_HINT);
		
		final TableBaseView tableView = this.tableView;
		if (tableView != null) {
			tableView.setLanguage(lan);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
		View v = inflater.inflate(LayoutIds.stock_search_view_ctrl, parent, false);
		
		CustImageButton btn = (CustImageButton) v.findViewById(ViewIds.btn_Cancel);		
		TradeViews views = this.views;
		
		views.actionView = btn;
		
		btn.setOnClickListener(new ClickHandler(8, this));
		
		TextView label = (TextView) v.findViewById(ViewIds.lbl_Total);
		
		views.mainLabel = label;
		views.extraView = v.findViewById(ViewIds.viewSepH);		
		views.rootView = v.findViewById(ViewIds.viewSearch);
		
		CustEditText edit = (CustEditText) v.findViewById(ViewIds.view_SearchBar);
		View v1 = edit;
		
		views.inputView = v1;
		
		edit.setPlaceHolder(StringIds.LBL_STOCK_SEARCH_INPUT_HINT);
		
		TradeViews views2 = this.views;
		views2.dividerView = (RelativeLayout) v.findViewById(ViewIds.view_SearchBar_overlay);
		views2.subLabel = (TextView) v.findViewById(ViewIds.lbl_stock_search_input_hint);
		
		v1 = views2.dividerView;
		v1.setOnTouchListener(new TouchHighlightListener(1, this));
		
		((CustEditText) views2.inputView).listener = this;
		
		views2.bodyView = v.findViewById(ViewIds.viewBody);
		
		TableBaseView tableView = (TableBaseView) v.findViewById(ViewIds.view_TableContent);
		this.tableView = tableView;
		
		if (tableView != null) {
			tableView.listener = this;
			
			tableView.setHeaderVisible(true);
			tableView.setSortable(true);
			tableView.setScrollable(true);
			
			tableView.fixedColumns = true;

			StockPadLayout padLayout = tableView.layout;
			// Collapsing the top and bottom panels leaves only the table header and list.
			tableView.collapsePanel((ViewGroup) padLayout.topPanel);
			tableView.collapsePanel((ViewGroup) padLayout.bottomPanel);
			
			// Mode 0 makes the adapter show search rows of AccountKey items.
			adapter = new StockSearchAdapter(activity, (CustListView) tableView.layout.listView, 0);
			tableView.setAdapter(adapter);
		}
		
		return v;
	}
	
	/**
	 * true asks for page 1. false asks again for the page that the last loaded result came from,
	 * taken from the store entry with the same symbol. It falls back to 1 when there is no such
	 * entry or no result. The opener (listener) must implement IStockSearchHost.
	 */
	public void notifySelection(boolean arg0) {
		int idx = 1;
		selectedIndex = 1;
		
		if (!arg0) {
			ArrayList<AccountKey> data = this.results;
			int i = data.size();
			
			if (i > 0) {
				// Only the last result is looked up. Its symbol finds the matching store entry,
				// whose pageNo becomes the page to request.
				final String symbol = data.get(i - 1).symbol;
				
				QuoteStore store = this.tradeData;
				AccountKey usa = null;
				
				if (!f_2.isNullOrEmpty(symbol)) {
					final AccountKey key = new AccountKey(symbol);
					
					// The store's list is read under its own lock, and the index is range-checked
					// before use.
					synchronized (store.results) {
						i = store.results.indexOf(key);
						
						if (i > -1 && i < store.results.size()) {
							usa = (AccountKey) store.results.get(i);
						}
					}
				}
				
				if (usa != null) {	
					idx = usa.pageNo;
				} else {
					idx = 1;
				}
				
				selectedIndex = idx;
			}
		}
		
		WorkspaceFragment p = this.listener;
		
		// Without an opener no request is sent, though selectedIndex has still been updated.
		if (p != null) {
			IStockSearchHost g = (IStockSearchHost) p;
			g.search(this.keyword, selectedIndex);
		}
	}
	
	public void onDataEvent(QuoteField field, QuoteStore store_2) {
		// A null store or a None field is ignored, and nothing is drawn before the fragment has an
		// activity.
		if (store_2 == null) {
			return;
		}
				
		QuoteField field_1 = QuoteField.None;
		
		if (field == field_1) {
			return;
		}
		
		Activity activity_1 = this.activity;
		
		if (activity_1 == null) {
			return;
		}
		
		TradeViews views = this.views;
		
		// fields are matched by their enum ordinal
		switch (field.ordinal()) {
		case 471: {
			final String str_2 = UiUtil.getString(StringIds.LBL_STOCK_SEARCH_RESULT);
			final int total = store_2.total;
			// Locale.US keeps the count in ASCII digits; a total of 42 gives the label, a colon, a
			// space and 42.
			final String str_3 = String.format(Locale.US, "%s: %d", str_2, total);
			
			TextView textView = views.mainLabel;
			
			setTextAsyncSimple(textView, str_3);			
			break;
		}
		case 470: {
			// The keyword is taken from the store so the screen follows the search that produced
			// the data; the refresh is then posted to the UI thread.
			this.keyword = store_2.keyword;
			
			activity_1 = this.activity;
			
			activity_1.runOnUiThread(new RefreshTask(9, this));
			break;
		}
		case 162: {
			QuoteField field_3 = this.sortField;
			FieldUpdate order = this.sortOrder;

			final ArrayList<AccountKey> data = this.results;

			final FieldUpdate order_none = FieldUpdate.None;
			
			// A None order falls back to Descending and a None field to NewsDate before the
			// comparator is built.
			if (order == order_none) {
				order = FieldUpdate.Descending;
			}
			
			if (field_3 == field_1) {
				field_3 = QuoteField.NewsDate;
			}
			
			// The copy and the sort happen together under the lock on results; sorting is skipped
			// for zero or one entry.
			synchronized (data) {
				data.clear();
				data.addAll(tradeData.results);
				
				int len = data.size();

				if (len > 1) {
					final Comparator<Object> comTask = new ItemComparator(this, field_3, order, 0);
					Collections.sort(data, comTask);
				}
			}
			
			final StockSearchAdapter adapter = this.adapter;
			// UiTask hands the sorted list and the keyword to the adapter on the UI thread.
			adapter.activity.runOnUiThread(new UiTask(adapter, data, this.keyword, 1));
			break;
		}
		default:
			break;
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// onDisabled is what subscribes to the store here, so each start subscribes again and
		// redraws from the store's current data.
		this.onDisabled();
	}
	
	@Override
	public void onStop() {
		// onBack unsubscribes before the superclass stops, pairing with the subscribe in onStart.
		this.onBack(false);
		super.onStop();
	}	
	
	@Override
	public void onDisabled() {
		this.subscribed = true;
		
		final ArrayList<QuoteField> a = this.requestFields;
		final QuoteStore store = this.tradeData;
		store.subscribe(this, a);
		
		for (QuoteField field : a) {
			// Replaying each field fills the screen from data already in the store, without
			// waiting for the next change.
			this.onDataEvent(field, store);
		}
	}
	
	@Override
	public void onBack(boolean arg0) {
		super.onBack(arg0);
		
		tradeData.unsubscribe(this);
	}
	
	@Override
	public void setOverlayVisible(boolean flag) {
		super.setOverlayVisible(flag);
			
		// When the overlay is hidden and a table exists, a follow-up task is posted to the UI
		// thread.
		if (!flag && tableView != null) {
			activity.runOnUiThread(new SwitchRunnable(7, this));
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	@Override
	public void onThemeChanged(ColorTheme theme) {
		super.onThemeChanged(theme);
		
		final TradeViews views = this.views;
		final int bg = ColorIds.BGCOLOR_VIEW_WS_SOLID;
		
		applyBackground(views.rootView, bg);
		applyBackground(views.bodyView, bg);
		applyBackground(views.extraView, ColorIds.BGCOLOR_PANEL_SEP);
		applyButtonImage((CustImageButton) views.actionView, ColorIds.DRAW_BTN_CANCEL_SELECTVIEW);
		
		final int texCap = ColorIds.FGCOLOR_TEXT_CAP;
		applyTextColor(views.mainLabel, texCap);
		applyTextColor(views.subLabel, texCap);
		
		final TableBaseView tableView = this.tableView;
		if (tableView != null) {
			tableView.setTheme(theme);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onInputChanged(CustEditText edit, String text) {
		
	}

	@Override
	public void onInputFocused(CustEditText edit) {
		setFocusedEditText(edit);
	}

	@Override
	public void onInputCleared(CustEditText edit) {
		final View view = views.inputView;
		
		if (view != null) {
			((CustEditText) view).resetInput();
		}
	}

	@Override
	public void onInputStarted(CustEditText edit) {
		
	}

	@Override
	public void onSearchSubmit(CustEditText edit) {
		if (edit == null) {
			return;
		}
		
		hideKeyboardFor(edit, false);
		
		final Object obj = views.inputView;
		final CustEditText edit2 = (CustEditText) obj;
		final String keyword = edit2.getText().toString();
		
		// Keywords shorter than two characters are ignored, leaving the overlay and the previous
		// keyword unchanged.
		if (!f_2.isNullOrEmpty(keyword) && keyword.length() >= 2) {
			setOverlayVisible(true);
			this.keyword = keyword;
			// true asks for the first page of the new keyword.
			this.notifySelection(true);
		}
	}

	@Override
	public void onRetry() {
		setNavigationEnabled(true);
		// The overlay is shown while the request is handed to the opener and hidden as soon as
		// notifySelection returns.
		setOverlayVisible(true);
		notifySelection(true);
		setOverlayVisible(false);
	}
	
	public void onErrorResponse(PushMessage msg) {
		int error = IntEnums.ordinal(msg.status);
		
		switch (error) {
		// For this status, a message appears only when the store's total is 0; the overlay is
		// hidden either way.
		case 11:
			if (tradeData.total == 0) {
				AlertHelper.showMessage(UiUtil.getString(StringIds.MSG_STOCK_SEARCH_ERROR));
			}
			
			setOverlayVisible(false);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(View view, int pos, int arg2) {
		ArrayList<AccountKey> data = this.results;
		
		// arg2 is the row index in results; indexes past the end and rows without a symbol are
		// ignored.
		if (arg2 < data.size()) {
			final AccountKey usa = data.get(arg2);
			final String str = usa.symbol;
			
			if (!f_2.isNullOrEmpty(str)) {
				WorkspaceFragment frag = this.listener;
				
				if (frag != null) {
					((IStockSearchHost) frag).selectSymbol(str);
				}
			}
		}
	}

	/** onItemClick under the name the result rows call (row: the index in results). */
	@Override
	public void onCellClick(View view, int section, int row) {
		onItemClick(view, section, row);
	}

	@Override
	public void onItemChildClick(View view, int index, QuoteField field) {
		
	}

	@Override
	public void onRefresh() {
		// false requests again the page of the last loaded result rather than page 1.
		notifySelection(false);
		setOverlayVisible(false);		
	}
	
	@Override
	public void onSortChanged(QuoteField field, FieldUpdate order) {
		
	}

	@Override
	public void onDataChanged(DataSource src, QuoteField field) {
		super.onDataChanged(src, field);
				
		// Only QuoteStore changes reach onDataEvent; other data sources stop at the superclass.
		if (src instanceof QuoteStore) {			
			this.onDataEvent(field, (QuoteStore) src);
		}
	}
}
