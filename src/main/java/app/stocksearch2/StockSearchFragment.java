/*
 * Lets the user search the items of appData.pendingRequests by code or name, optionally split by
 * index and futures tabs, and hands the chosen code to the host. collectFilterItems builds
 * filterSource from the show flags, then filterItems splits it by the search text and filterMode
 * into matchedItems and otherItems and feeds both to the sectioned adapter. Search text and filter
 * tab survive between visits through appData.lastOrderNo and appData.pageIndex: onResume reads
 * them back and saveSearchState writes them. onCreateView must run before filtering, since
 * filterItems writes to the adapter it creates.
 */
package app.stocksearch2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.callbacks.RoutedClickListener;
import app.data2.ColorTheme;
import app.data2.FieldUpdate;
import app.data2.QuoteField;
import app.data2.ScreenType;
import app.lang.Language;
import app.login.WorkspaceFragment;
import app.account.AccountKey;
import app.res.ClickActionListener;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.text.TextRange;
import app.table.ChartView;
import app.table.ColorAware;
import app.text.UiUtil;
import app.ui4.ClickDispatcher;
import app.ui4.ClickHandler;
import app.ui4.OverlayTouchListener;
import app.ui4.ViewActionRunnable;
import app.ui6.DataSource;
import app.ui6.InputListener;

import java.util.AbstractMap;
import java.util.ArrayList;

public class StockSearchFragment extends WorkspaceFragment implements ColorAware, InputListener, app.ui6.RowListener {

	/**
	 * Receives the chosen code in onItemSelected; it is cast to SearchCallback there, so it must
	 * implement that interface.
	 */
	public WorkspaceFragment host3;

	public final SearchLayoutHolder views = new SearchLayoutHolder();

	public TableBaseView tableView;

	public ResultListAdapter adapter;

	/**
	 * Whether futures codes are listed and the centre tab is shown; showIndex does the same for
	 * index codes and the right tab.
	 */
	public boolean showFutures = false;

	/**
	 * Items that pass the text filter but not the current tab's type test; they fill the last
	 * section.
	 */
	public final ArrayList<AccountKey> otherItems = new ArrayList<AccountKey>();

	/**
	 * Items of the type picked by filterMode (futures for 1, index for 2); they fill the first
	 * section and are highlighted.
	 */
	public final ArrayList<AccountKey> matchedItems = new ArrayList<AccountKey>();

	/**
	 * The items that filterItems searches, rebuilt by collectFilterItems.
	 */
	public final ArrayList<AccountKey> filterSource = new ArrayList<AccountKey>();

	public String searchText = null;

	public boolean showIndex = false;

	/**
	 * 0 lists everything in one section, 1 splits off futures codes, 2 splits off index codes.
	 */
	public int filterMode = 0;

	public StockSearchFragment() {
		screenType = ScreenType.StockSearch;
		otherItems.clear();
		matchedItems.clear();
		filterSource.clear();
	}

	@Override
	public final void onSettingsChanged(Language lang) {
		updateTitle();
		views.searchEdit.setPlaceHolder(StringIds.LBL_STOCK_SEARCH_INPUT_HINT);
		if (tableView != null) {
			tableView.applyLanguage(lang);
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
		// Marks the screen for refresh; onDisabled does the same.
		refreshPending = true;

	}

	@Override
	public final void onLanguageChanged(ColorTheme theme) {
		// Re-applies theme colours to the separators, close button and caption texts.
		super.onLanguageChanged(theme);

		setViewBackgroundColorRes(views.separatorV, ColorIds.BGCOLOR_VIEW_WS_SOLID);
		setViewBackgroundColorRes(views.bottomSep, ColorIds.BGCOLOR_VIEW_WS_SOLID);
		setViewBackgroundColorRes(views.divider, ColorIds.BGCOLOR_PANEL_SEP);
		setViewBackgroundRes(views.closeButton, ColorIds.DRAW_BTN_ZOOM_OUT);
		setViewTextColorRes(views.titleView, ColorIds.FGCOLOR_TEXT_CAP);
		setViewTextColorRes(views.subtitle, ColorIds.FGCOLOR_TEXT_CAP);

		if (tableView != null) {
			tableView.applyTheme(theme);
		}

	}

	public final void collectFilterItems() {
		filterSource.clear();
		// With no pending request, filterSource stays empty, so every filter yields no
		// rows.
		if (appData.pendingRequests.size() > 0) {
			// A code that counts as an index symbol is never tested as futures, so it is kept only
			// when showIndex is set; a futures code only when showFutures is set; all other codes
			// always.
			for (AccountKey info : appData.pendingRequests) {
				// index codes need the index tab, futures codes the futures tab
				if (UiUtil.isIndexSymbol(info.code)
					? !showIndex
					: (UiUtil.isFuturesSymbol(info.code) && !showFutures))
					continue;
				filterSource.add(info);
			}
		}
	}

	@Override
	public final void onBack(boolean isBackButton) {
		super.onBack(isBackButton);
		eventHub.unregister(this);
	}

	@Override
	public final void onPause() {
		super.onPause();
		if (views.searchEdit != null) hideKeyboardFor(views.searchEdit, false);
	}

	@Override
	public final void onDisabled() {
		refreshPending = true;

	}

	@Override
	public final void onResume() {
		super.onResume();
		collectFilterItems();
		filterMode = 0;
		// count is the number of visible tabs: 1 for All, plus one each for index and futures.
		// With showIndex off and showFutures on, count is 2, so a saved pageIndex of 2 gives 2 + 1
		// > 2 and filterMode falls back to 0.
		int count = showIndex ? 2 : 1;
		if (showFutures) count += 1;
		filterMode = appData.pageIndex + 1 > count ? 0 : appData.pageIndex;

		// lastOrderNo must not be null here, since its length is read on the next line.
		searchText = appData.lastOrderNo;
		if (searchText.length() > 0) {
			views.subtitle.setText(searchText);
		}
		if (views.searchEdit != null) views.searchEdit.setText(searchText);

		updateColors();
		filterItems(searchText);

		// The overlay is hidden, then UiTask(this, 0) is posted on the main thread to run after
		// 500 ms.
		views.container.setVisibility(View.GONE);

		Handler handler2 = new Handler(Looper.getMainLooper());
		handler2.postDelayed(new UiTask(this, 0), 500L);
	}

	/** The tab buttons show the selected filter (filterMode). */
	public final void updateFilterButtons() {
		updateColors();
	}

	public final void updateModeButtons() {
		updateColors();
	}

	/** Lists the items again for the current search text and filter. */
	public final void reloadList() {
		filterItems(searchText == null ? "" : searchText);
	}

	public final void updateColors() {
		if (adapter != null) {
			// The adapter's viewMode follows filterMode before the tab colours are refreshed on
			// the UI thread by TabHighlightTask.
			adapter.viewMode = filterMode;
		}
		int textColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_DEF_WHITE);
		int bgColor = UiUtil.getColor(ColorIds.BGCOLOR_HEADER_SUB);
		UiUtil.runOnUiThread(new TabHighlightTask(this, bgColor, textColor), activity);
	}

	@Override
	public final void onSearchChanged(CustEditText editText) {
		searchText = views.searchEdit.getText().toString();
		filterItems(searchText);
	}

	@Override
	public final void onItemSelected(View v, int listType, int position) {
		// position counts within the chosen list, not within adapter.rows, which also hold null
		// header rows. Section 0 means matchedItems only when that list has items; otherwise the
		// first section shown is otherItems.
		ArrayList<AccountKey> list = (listType == 0 && matchedItems.size() > 0) ? matchedItems : otherItems;
		AccountKey info = list.get(position);
		if (info == null
			|| info.code == null
			|| info.code.length() <= 0
			|| host3 == null) {
			return;
		}
		// The typed text is stored before the host is called, so onResume can restore it.
		appData.lastOrderNo = views.searchEdit.getText().toString();
		((SearchCallback) host3).onQueryChanged(info.code);
	}

	/** onItemSelected under the name the result rows call (section, then the row in it). */
	@Override
	public final void onCellClick(View v, int section, int row) {
		onItemSelected(v, section, row);
	}

	@Override
	public final void onTextChanged(CustEditText editText, String text) {
		searchText = views.searchEdit.getText().toString();
		filterItems(searchText);
	}

	@Override
	public final void onBack() {
		setNavigationEnabled(true);
	}

	@Override
	public final void onAttach2(Context context) {
		super.onAttach2(context);
	}

	@Override
	public final void onCreate2(Bundle bundle) {
		super.onCreate2(bundle);
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public final void onDestroyView2() {
		calledSuper = true;
	}

	@Override
	public final void onDetach2() {
		calledSuper = true;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup parent) {
		View view = inflater.inflate(LayoutIds.stock_search_vn_view_ctrl, parent, false);

		views.closeButton = (CustImageButton) view.findViewById(ViewIds.btn_Cancel);
		// Each tab and the close button gets a listener carrying its own action number and this
		// fragment.
		views.closeButton.setOnClickListener(new ClickHandler(12, this));
		views.titleView = (TextView) view.findViewById(ViewIds.lbl_Total);
		views.tabLeft = (Button) view.findViewById(ViewIds.btn_All);
		views.tabLeft.setOnClickListener(new ClickDispatcher(14, this));
		views.tabRight = (Button) view.findViewById(ViewIds.btn_Index);
		views.tabRight.setOnClickListener(new ClickActionListener(12, this));
		views.tabCenter = (Button) view.findViewById(ViewIds.btn_Futures);
		views.tabCenter.setOnClickListener(new RoutedClickListener(11, this));
		views.divider = view.findViewById(ViewIds.viewSepH);
		views.separatorV = view.findViewById(ViewIds.viewSearch);
		views.searchEdit = (CustEditText) view.findViewById(ViewIds.view_SearchBar);
		views.searchEdit.setPlaceHolder(StringIds.LBL_STOCK_SEARCH_INPUT_HINT);
		// A visible-password variation, so the typed characters stay readable.
		views.searchEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		views.container = (RelativeLayout) view.findViewById(ViewIds.view_SearchBar_overlay);
		views.subtitle = (TextView) view.findViewById(ViewIds.lbl_stock_search_input_hint);
		// Touches on the overlay go to an OverlayTouchListener with action number 1.
		views.container.setOnTouchListener(new OverlayTouchListener(1, this));
		// Makes this fragment receive the edit's input callbacks.
		views.searchEdit.inputListener = this;
		views.bottomSep = view.findViewById(ViewIds.viewBody);
		views.bottomLayout = (LinearLayout) view.findViewById(ViewIds.view_DayRangeContainer);
		tableView = (TableBaseView) view.findViewById(ViewIds.view_TableContent);
		if (tableView != null) {
			tableView.listener = this;
			// Sections are needed for the headers that filterItems builds.
			tableView.enableSections(true);

			CustListView lv = (CustListView) tableView.contentViews.listView;
			// The adapter exists only when the table view is found; filterItems writes to it
			// without a null check.
			adapter = new ResultListAdapter(activity, lv);
			tableView.setAdapter(adapter);
		}

		// Brings the tab row in line with showIndex and showFutures before the view is returned.
		updateButtonLayout();
		return view;
	}

	public final void updateButtonLayout() {
		if (views.bottomLayout != null) {
			if (showIndex || showFutures) {
				views.bottomLayout.setVisibility(View.VISIBLE);
			} else {
				views.bottomLayout.setVisibility(View.GONE);
			}
		}
		if (views.tabCenter != null) {
			if (!showFutures) {
				views.tabCenter.setVisibility(View.GONE);
			} else {
				// The centre tab uses the middle rounded drawable when the index tab follows it,
				// otherwise the right-end one.
				views.tabCenter.setBackgroundResource(UiUtil.getDrawableId(showIndex ? ColorIds.DRAW_ROUNDED_GROUP_BTN_CENTER : ColorIds.DRAW_ROUNDED_GROUP_BTN_RIGHT));
				views.tabCenter.setVisibility(View.VISIBLE);
			}
		}
		if (views.tabRight != null) {
			if (!showIndex) {
				views.tabRight.setVisibility(View.GONE);
			} else {
				views.tabRight.setVisibility(View.VISIBLE);
			}
		}
		if (views.separatorV != null) {
			views.separatorV.getLayoutParams();
			// the visible tabs share a total weight of 3
			float default_visible = 3f / (showFutures ? (showIndex ? 3 : 2) : (showIndex ? 2 : 1));
			if (views.tabLeft != null) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) views.tabLeft.getLayoutParams();
				lp.weight = default_visible;
				views.tabLeft.setLayoutParams(lp);
			}
			if (showFutures && views.tabCenter != null) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) views.tabCenter.getLayoutParams();
				lp.weight = default_visible;
				views.tabCenter.setLayoutParams(lp);
			}
			if (showIndex && views.tabRight != null) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) views.tabRight.getLayoutParams();
				lp.weight = default_visible;
				views.tabRight.setLayoutParams(lp);
			}
		}
	}

	@Override
	public final void onItemClick(View v, int position, QuoteField field) {
	}

	@Override
	public final void onItemAction(QuoteField field, FieldUpdate data) {
	}

	@Override
	public final void onClearSearch(CustEditText editText) {
		if (views.searchEdit != null) {
			views.searchEdit.clearText();
		}

	}

	@Override
	public final void onSearchSubmit(CustEditText editText) {
		// A null edit is ignored; an empty query returns after the keyboard is hidden and leaves
		// the list as it was.
		if (editText == null) return;

		hideKeyboardFor(editText, false);
		String query = views.searchEdit.getText().toString();

		if (android.support.v4.media.f_2.isNullOrEmpty(query) || query.length() < 1) {
			return;
		}
		searchText = query;
		// Saved so onResume restores the submitted text.
		appData.lastOrderNo = query;
		filterItems(query);
	}

	@Override
	public final void onSearchReset() {
	}

	@Override
	public final void onSearchClear(CustEditText editText) {
		// Empty callbacks above satisfy the listener interfaces; this one only moves focus to the
		// cleared edit.
		setFocusedEditText(editText);
	}


	@Override
	public final void onStop() {
		// onBack(false) unregisters from eventHub before the superclass stops.
		onBack(false);
		super.onStop();
	}

	public final void saveSearchState() {
		// The edit is cleared before it is read, so searchText and lastOrderNo both take the
		// cleared text. The page index saved here is what onResume reads back into filterMode.
		views.searchEdit.clearText();
		searchText = views.searchEdit.getText().toString();
		appData.lastOrderNo = views.searchEdit.getText().toString();
		// With the edit cleared, filterItems gets empty text and lists every item of filterSource.
		filterItems(searchText);
		appData.pageIndex = filterMode;
	}

	@Override
	public final void onBindItems(DataSource dataSource, QuoteField field) {
		super.onBindItems(dataSource, field);
	}

	public final void filterItems(String text) {
		matchedItems.clear();
		otherItems.clear();

		for (AccountKey info : filterSource) {

			// An item is kept when its code matches, or its name matches in the current language,
			// or the text is empty. The code range may be null, the name range is used without a
			// check, and text must not be null.
			TextRange range = info.matchCode(info.code, text);
			TextRange secondRange = info.matchName(settings.language, text);
			if ((range == null || !range.isFound()) && !secondRange.isFound() && text.length() != 0) continue;
			// Example: with filterMode 2, an index code goes to matchedItems; with filterMode 0
			// nothing does, so every kept item lands in otherItems.
			if ((filterMode == 2 && UiUtil.isIndexSymbol(info.code))
				|| (filterMode == 1 && UiUtil.isFuturesSymbol(info.code))) {
				matchedItems.add(info);
				continue;
			}

			otherItems.add(info);
		}
		// The first section is titled with the text of the tab picked by filterMode.
		String label = "";
		ArrayList<ChartView> section_sources = new ArrayList<ChartView>();
		if (matchedItems.size() > 0) {
			switch (filterMode) {
				case 2: {
					if (views.tabRight != null) label = views.tabRight.getText().toString();
				}
				break;
				case 1: {
					if (views.tabCenter != null) label = views.tabCenter.getText().toString();
				}
				break;
			}
			final ChartView section_spec = new ChartView();
			section_spec.rowSpan = 1;
			section_spec.columnSpan = 1;
			section_spec.sectionLevel = 1;

			section_spec.setWidth(150);
			section_spec.setSortable(false);
			section_spec.setAlignment(2);
			section_spec.setTitle(label);
			section_spec.setStyle(3);
			section_sources.add(section_spec);
		}
		final ChartView section_spec2 = new ChartView();
		section_spec2.rowSpan = 1;
		section_spec2.columnSpan = 1;
		section_spec2.sectionLevel = 1;

		section_spec2.setWidth(150);
		section_spec2.setSortable(false);
		section_spec2.setAlignment(2);
		// The last section reads All in mode 0 and Other when a split is active; it is added even
		// when otherItems is empty.
		section_spec2.setTitle(filterMode == 0 ? StringIds.LBL_ALL : StringIds.LBL_TL_OTHER);
		section_spec2.setStyle(3);
		section_sources.add(section_spec2);

		adapter.sectionList = section_sources;

		// Taken from the searchText field, not from the text argument.
		String filter = searchText;
		// each section starts with a null header row
		adapter.rows.clear();
		adapter.sections.clear();
		if (matchedItems.size() > 0) {
			adapter.rows.add(null);
			adapter.rows.addAll(matchedItems);
			// Each entry is (start, size), where start is the index of the section's null header
			// row.
			adapter.sections.add(new AbstractMap.SimpleEntry<Integer, Integer>(0, matchedItems.size()));
		}
		if (otherItems.size() > 0) {
			adapter.rows.add(null);
			adapter.rows.addAll(otherItems);
			// With 3 matched items, rows are [null, m1, m2, m3, null, o1, …], so the second
			// section starts at 4.
			int start = matchedItems.size() > 0 ? matchedItems.size() + 1 : 0;
			adapter.sections.add(new AbstractMap.SimpleEntry<Integer, Integer>(start, otherItems.size()));
		}
		adapter.highlightedItems.clear();
		if (matchedItems.size() > 0) {
			adapter.highlightedItems.addAll(matchedItems);
		}
		adapter.filterText = filter;
		// ViewActionRunnable with action 14 runs on the UI thread for the adapter after its rows
		// are set.
		UiUtil.runOnUiThread(new ViewActionRunnable(14, adapter), adapter.context);

		int total = matchedItems.size() + otherItems.size();
		// Posts the total shown, e.g. 3 matched plus 5 others gives 8.
		UiUtil.post(new StatusUpdateTask(total, 0, this));
	}

}
