/*
 * Runs a symbol search screen: text from a shared number pad goes to updateSearch, which loads
 * candidate AccountKey entries into searchResults (recent codes when the query is empty,
 * trade-session account lists otherwise), and rebuildRows filters them into rows, which the table
 * reads through getRowCount and bindRow. The view mode (derivatives, stock options or stock) picks
 * the lists, the recent list, the watch-list profile and the target screen. A chosen code goes
 * through submitSymbol, which either hands it to a parent screen set by onItemChanged or opens a
 * detail or ticket screen. onResume subscribes to the watch list and the session status fields and
 * shows the pad, and onPause undoes those steps and resets the query.
 */
package app.symbolsearch;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.f_2;
import android.support.v4.media.session.h_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.alert.AlertHelper;
import app.callbacks.LoginStockOpts;
import app.data2.ColorTheme;
import app.data2.ConnectionState;
import app.data2.DataSource;
import app.data2.QuoteField;
import app.data2.ScreenId;
import app.data2.ViewMode;
import app.lang.Language;
import app.login.WorkspaceFragment;
import app.account.AccountKey;
import app.order.OrderRecord;
import app.order.ui2.PageSelectRunnable;
import app.quote3.ActionClickListener;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.res.ViewUpdateTask2;
import app.settings2.TradeSessionState;
import app.text.UiUtil;
import app.ui.base.ListCallbacks;
import app.ui.base.ListCellHolder;
import app.ui.base.RowAdapterListener;
import app.ui.binding.InputFieldType;
import app.ui.binding.InputMode;
import app.ui.binding.NumPadListener;
import app.ui.click.RoutedClickListener;
import app.ui.click.ViewClickListener;
import app.ui.main.UpdateTask;
import app.ui4.RunnableDispatcher;
import app.ui6.InputListener;
import app.util.ByteUtils;
import app.model.SymbolList;
import app.table.TableParent;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

import java.util.ArrayList;

/**
 Symbol search screen.
 */
public class SymbolSearchFragment extends WorkspaceFragment
    implements RowAdapterListener, ListCallbacks, InputListener, NumPadListener {

    /**
     * Not read anywhere in this class.
     */
    public static final int NO_MODE_FLAG = 0;
    public final RowViews viewHolder5 = new RowViews();
    /** The same holder as viewHolder5. */
    public final RowViews views = viewHolder5;
    /**
     * Unfiltered candidates for the current query; access is synchronized on the list itself
     * because updateSearch and rebuildRows both touch it.
     */
    public final ArrayList searchResults = new ArrayList<>();
    /**
     * Filtered copy of searchResults that the table binds from; row indexes passed to
     * onRowSelected, bindRow, onFieldAction and onSubmit refer to this list.
     */
    public final ArrayList rows = new ArrayList<>();
    /**
     * Pad taken from the main screen's stock-options login object in onViewCreated, so it is
     * shared with other screens and its listener must be cleared when this screen lets go of it.
     */
    public TCUCNumPadView numPad;
    /**
     * Watch list for the current mode, fetched and subscribed in onResume and released in onPause;
     * null while paused, so every use checks for null.
     */
    public SymbolList watchList = null;
    /**
     * Current query. After the first updateSearch it is never null: a null argument is stored as
     * "".
     */
    public String keyword = null;
    /**
     * Screen that asked for a symbol; when set, submitSymbol returns the code to it instead of
     * opening a new screen. Cleared in onPause.
     */
    public WorkspaceFragment parentScreen = null;
    /**
     * When true, onSubmit in stock mode takes the first filtered row instead of the typed text;
     * set from the parent's allowFreeInput in onItemChanged.
     */
    public boolean useFirstRow = false;

    @Override
    public final void onLanguageChanged(Language newLanguage) {
        // Both the title and the dispatched task are refreshed so that texts shown on screen pick
        // up the new language.
        updateTitle();
        UiUtil.runOnUiThread(new RunnableDispatcher(21, this));
    }

    @Override
    public final void onThemeChanged(ColorTheme newColorTheme) {
        super.onThemeChanged(newColorTheme);

        // Each themed view is checked for null because onCreateView may not find every id in the
        // chosen layout.
        final ViewGroup container = viewHolder.rootView;
        if (container != null) {
            container.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_APPLICATION));
        }

        final RowViews holder = this.viewHolder5;

        if (holder.leftIcon != null) {
            holder.leftIcon.setImageResource(UiUtil.getResId(ColorIds.IMG_BG_TITLE_TOP));
        }

        // Popup and full-screen layouts style the title area differently: popup mode colors the
        // search row, its icon and the title bar, while full-screen mode only sets the title bar's
        // background image.
        if (sUsePopup) {
            if (holder.headerRow != null) {
                h_2.setStateBackgroundColor(holder.headerRow, UiUtil.getColor(ColorIds.BGCOLOR_EDIT_DEF), 4);
            }

            if (holder.rightIcon != null) {
                holder.rightIcon.setImageResource(UiUtil.getResId(ColorIds.IMG_SEARCH));
            }

            if (holder.buttonContainer != null) {
                holder.buttonContainer.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_VIEW_TOP));
            }
        } else {
            if (holder.buttonContainer != null) {
                holder.buttonContainer.setBackgroundResource(UiUtil.getResId(ColorIds.IMG_BG_TITLE));
            }
        }

        if (holder.addButton != null) {
            holder.addButton.setImageResource(UiUtil.getResId(ColorIds.IMG_BTN_BACK));
        }
        if (holder.searchButton != null) {
            h_2.setImageStatesOrScroll(holder.searchButton, UiUtil.getResId(ColorIds.IMG_BTN_CLEAR_N),
                       UiUtil.getResId(ColorIds.IMG_BTN_CLEAR_H), 0);
        }

        // The theme task is posted to the UI thread after the direct view updates, the same step
        // onLanguageChanged takes.
        UiUtil.runOnUiThread(new RunnableDispatcher(21, this));
    }

    @Override
    public final void onDestroyView() {

        if (this.numPad != null) {
            // The pad outlives this view, so its listener is detached first to stop it calling
            // into a fragment without views.
            this.numPad.listener = null;
            this.numPad = null;
        }

        super.onDestroyView();
    }

    //----------------------------
    // Basic ViewController methods
    //----
    @Override
    public final void onPause() {

        // Closing the pad also clears its listener, so input typed on another screen does not
        // reach this one.
        setNumPadVisible(false);

        // Resets the query to "" and reloads the results, so the next onResume starts from the
        // recent-symbol list.
        updateSearch(null, Boolean.TRUE);

        if (this.watchList != null) {
            this.watchList.unsubscribeAll(this);
            this.watchList = null;
        }

        // Matches the two subscriptions made in onResume; without this the session would keep
        // notifying a paused screen.
        tradeSession.unsubscribe(this, QuoteField.CfgSLStatusAll);
        tradeSession.unsubscribe(this, QuoteField.CfgSLStatusEx);

        // The parent link lasts for one visible session only; a caller must set it again through
        // onItemChanged before the next use.
        this.parentScreen = null;

        super.onPause();
    }

    @Override
    public final void onResume() {

        super.onResume();

        // The list is fetched only when none is held, which after onPause is always the case.
        if (this.watchList == null) {
            final String currentProfileKey;

            if (isDerivatives()) {
                currentProfileKey = "LocalFuturesProfileID";
            } else if (this.isStockOptions()) {
                currentProfileKey = "LocalStockOptsProfileID";
            } else {
                currentProfileKey = "LocalProfileID";
            }

            // Each mode keeps its own watch-list profile key, so a derivatives search checks
            // membership against the futures list and not the stock list.
            this.watchList = controller.symbolLists.getSymbolList(currentProfileKey, 4, true);
            this.watchList.subscribe(this, QuoteField.SymbolList);
        }

        // The connection state is read once here because updates only arrive through
        // onSourceChanged after the subscriptions below.
        refreshConnectionStatus();

        tradeSession.subscribe(this, QuoteField.CfgSLStatusAll);
        tradeSession.subscribe(this, QuoteField.CfgSLStatusEx);

        final String tagText = this.keyword;
        // A non-empty saved query is shown as the label text; otherwise the search hint is shown.
        // UpdateTask gets the flag along with the text.
        final boolean textIsSet = !f_2.isNullOrEmpty(tagText);
        final String hint = (textIsSet) ? tagText :
            UiUtil.getString(StringIds.LBL_STOCK_SEARCH_INPUT_HINT);
        UiUtil.runOnUiThread(new UpdateTask(this, textIsSet, hint));

        // With override true the results are always rebuilt, even when the query is unchanged
        // since the last call.
        updateSearch(tagText, Boolean.TRUE);
        setNumPadVisible(true);
    }

    @Override
    public final void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        final RowViews holder = this.viewHolder5;

        if (holder.bottomRow != null) {
            // The footer view is taken out of the layout tree so it can be handed to the table as
            // its footer below; a view can have only one parent.
            this.viewHolder.rootView.removeView(holder.bottomRow);

            holder.bottomRow.setOnClickListener(new ActionClickListener(19, this));
        }

        if (holder.addButton != null) {
            holder.addButton.setOnClickListener(new ViewClickListener(14, this));
        }
        if (holder.searchButton != null) {
            holder.searchButton.setOnClickListener(new NumPadClickListener(this, 0));
        }
        if (holder.headerRow != null) {
            holder.headerRow.setOnClickListener(new RoutedClickListener(14, this));
        }

        //numpad
        if (this.numPad == null) {
            // The pad is looked up only once per instance; if the main screen has no stock-options
            // object, the screen works without a pad and every pad call is skipped.
            TCUCNumPadView numPad = null;

            final LoginStockOpts stockOpts = controller.uiManager.mainScreen.loginStockOpts;
            if (stockOpts != null) {
                numPad = stockOpts.getNumPad();
            }

            this.numPad = numPad;
            if (this.numPad != null) {
                // Kept invisible until setNumPadVisible(true) shows it in onResume or onEditFocus.
                this.numPad.setVisibility(View.INVISIBLE);
            }
        }

        if (holder.table != null) {
            // The table pulls its counts and rows from this fragment through the delegate, so it
            // must be set before data is loaded.
            holder.table.delegate = this;

            if (holder.bottomRow != null) {
                holder.table.setTableFooterView(new ListCellHolder(holder.bottomRow));
            }
        }

        h_2.setCornerRadius(holder.headerRow, UiUtil.dpToPx(15));
    }

    @Override
    public final void onRowSelected(UITableView tableView, int section, int row) {

        final AccountKey selectedAccount;

        // A row outside the filtered list gives a null account; submitSymbol then returns at once
        // and nothing is recorded.
        if (row >= 0 && row < this.rows.size()) {
            selectedAccount = (AccountKey)this.rows.get(row);
        } else {
            selectedAccount = null;
        }

        final String selectedTag = (selectedAccount != null) ? selectedAccount.code : null;
        submitSymbol(selectedTag);

        if (!f_2.isNullOrEmpty(selectedTag)) {
            // The tapped code is stored in the recent list for the current mode, and updateSearch
            // shows that list when the query is empty.
            if (isDerivatives()) {
                // Remember in the recent derivatives list
                tradeSession.addRecentAccountId(selectedTag, false);
            } else if (this.isStockOptions()) {
                // Remember in the recent stock-options list, newest first
                final TradeSessionState tsession = tradeSession;
                // The stock-options recent list is kept here by hand: an existing entry is moved
                // to the front, and the list is cut back to 10. For example, with 10 entries a new
                // code is added at index 0, making 11, and the last one is removed, leaving 10; a
                // code already present is removed and reinserted at 0, so the size stays the same.
                synchronized (tsession.clientMarkers) {
                    if (!f_2.isNullOrEmpty(selectedTag)) {
                        if (tsession.clientMarkers.contains(selectedTag))
                            tsession.clientMarkers.remove(selectedTag);
                        tsession.clientMarkers.add(0, selectedTag);
                    }
                    if (tsession.clientMarkers.size() > 10)
                        tsession.clientMarkers.remove(tsession.clientMarkers.size() - 1);
                }
            } else {
                // Remember in the recent stocks list
                tradeSession.addRecentClientId(selectedTag, false);
            }
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            // Kept for later use by code that needs an Activity rather than a plain Context.
            hostActivity = (Activity)context;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        mCalled = true;
    }

    @Override
    public final void onDetach() {
        mCalled = true;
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
    public final int getSectionCount() {
        return 0;
    }

    @Override
    public final int getRowCount(int section) {
        // The row count comes straight from the filtered list, so the table must be reloaded after
        // rebuildRows to stay in step.
        return this.rows.size();
    }

    @Override
    public final void bindRow(UITableView tableView, ListCellHolder cellView, int section, int row) {

        final SymbolRowView rowView =
            (cellView instanceof SymbolRowView) ? (SymbolRowView)cellView : null;

        // Find data by row index
        final AccountKey selectedAccount;
        // Guards against a stale index when rows shrank after the table asked for this row.
        if (row < this.rows.size()) {
            selectedAccount = (AccountKey)this.rows.get(row);
        } else {
            selectedAccount = null;
        }

        // Check if code is added in viewed symbol list
        final String hsCode;
        if (selectedAccount != null) {
            final String origCode = selectedAccount.code;
            // In derivatives and stock-options modes the code is used as is. Otherwise it is
            // formatted before the watch-list membership check, so it matches the form stored by
            // onFieldAction for stocks.
            hsCode = (isDerivatives() || this.isStockOptions()) ? origCode :
                UiUtil.formatSymbol(origCode, DataSource.None, 4);
        } else {
            hsCode = null;
        }

        // Update rows
        if (rowView != null) {
            // Derivative rows are marked hidden; the row view decides what that hides.
            final boolean hsIsDerivative = isDerivatives();
            rowView.hidden = hsIsDerivative;
            // The third argument is the watch-list membership flag; it is false while no watch
            // list is held, such as between onPause and onResume.
            rowView.bindQuote(selectedAccount, this.keyword,
                (this.watchList != null) ? this.watchList.containsCode(hsCode) : false);

            // Lets the row report field actions back to onFieldAction.
            rowView.listener = this;
        }
    }

    @Override
    public final ListCellHolder createRow(UITableView tableView, TableParent parent) {

        final Context context = parent.getContext();
        // The row layout follows the same popup flag as the screen layout in onCreateView.
        final int viewResourceId = (sUsePopup) ?
            LayoutIds.mx_symbol_search_row_ctrl : LayoutIds.symbol_search_row_ctrl;

        final View v = LayoutInflater.from(context).inflate(viewResourceId, parent, false);
        return new SymbolRowView(v);
    }

    @Override
    public final ListCellHolder createHeaderRow(UITableView tableView, ViewGroup parent) {
        return null;
    }

    @Override
    public final void bindHeaderRow(UITableView tableView, ListCellHolder cellView, int section) {
    }

    @Override
    public final void unbindRow(ListCellHolder cellView) {

        final SymbolRowView rowView =
            (cellView instanceof SymbolRowView) ? (SymbolRowView)cellView : null;
        if (rowView != null) {
            // The row may be recycled, so its listener and data are cleared to stop old callbacks
            // and old values showing.
            rowView.listener = null;
            rowView.bindQuote(null, null, Boolean.FALSE);
        }
    }

    @Override
    public final void onRowTapped(ListCellHolder cellView) {
    }

    @Override
    public final void onHeaderTapped(UITableView tableView, int section) {
    }

    @Override
    public final void onRangeChanged(int start, int end) {
    }

    @Override
    public final void onItemClick(View v, String operation) {
    }

    @Override
    public final void onBackPressed() {
    }


    /** A tap on one of the screen's views runs the current search again from scratch. */
    public static void handleClick(SymbolSearchFragment fragment, View view) {
        if (fragment != null && view != null) {
            // Null arguments are ignored.
            fragment.updateSearch(fragment.keyword, Boolean.TRUE);
        }
    }

    public final void updateSearch(String keyword, Boolean override) {

        // Emptiness is compared before and after, so a change from empty to non-empty or back is
        // detected even when override is false.
        final boolean editWasEmpty = f_2.isNullOrEmpty(this.keyword);
        final boolean editIsEmpty = f_2.isNullOrEmpty(keyword);
        final boolean emptyStateChanged = (editWasEmpty != editIsEmpty);
        this.keyword = (keyword != null) ? keyword : "";

        // With override false, only a change of emptiness reloads the candidates. For example,
        // typing "7" after an empty query loads the session's account list, while going on to "70"
        // keeps that list and only filters it again in rebuildRows.
        if (override || emptyStateChanged) {
            synchronized (this.searchResults) {
                final ArrayList searchResults = this.searchResults;
                if (searchResults.size() > 0) {
                    searchResults.clear();
                }

                // An empty query lists recent codes, resolved to AccountKey entries through the
                // session; codes that do not resolve are dropped. In stock-options mode the lookup
                // always yields null, so nothing is added.
                if (editIsEmpty) {
                    // Show the recently used symbols
                    final TradeSessionState tsession = tradeSession;
                    ArrayList recentIds = tsession.recentClientIds;
                    if (isDerivatives()) {
                        recentIds = tsession.recentAccountIds;
                    } else if (this.isStockOptions()) {
                        recentIds = tsession.clientMarkers;
                    }

                    for (String cid : (ArrayList<String>)recentIds) {
                        final AccountKey accountInfo;

                        if (isDerivatives()) {
                            accountInfo = tsession.findAccountByKey(cid);
                        } else if (this.isStockOptions()){
                            accountInfo = null;
                        } else {
                            accountInfo = tsession.findAccountInfo(cid);
                        }

                        if (accountInfo != null) {
                            searchResults.add(accountInfo);
                        }
                    }
                } else {
                    // A non-empty query loads the whole account list for the mode, and rebuildRows
                    // narrows it by the keyword; stock-options mode adds nothing here.
                    if (isDerivatives()) {
                        // Derivatives
                        searchResults.addAll(tradeSession.accountsByKey);
                    } else if (!this.isStockOptions()) {
                        // Stock
                        searchResults.addAll(tradeSession.tradeAccounts);
                    }
                }
            }
        }

        // Rows are refiltered on every call, whether or not the candidates were reloaded, and the
        // table update is then posted to the UI thread.
        rebuildRows();
        UiUtil.runOnUiThread(new ViewUpdateTask2(19, this));
    }

    public final void rebuildRows() {

        // The keyword is passed through ByteUtils.trimLeading with "0" before filtering, so the
        // filter sees that form of the query.
        final String filterGrp = ByteUtils.trimLeading(this.keyword, "0");

        // 1, For filter
        final ArrayList  searchResults;
        synchronized (this.searchResults) {
            // Filtering runs under the searchResults lock, and its result is copied into rows in a
            // second locked step, so the two locks are never held together.
            searchResults = UiUtil.filter(this.searchResults, new SearchFilter(this, filterGrp));
        }

        // 2, Copy filter data list
        synchronized (this.rows) {
            final ArrayList rows = this.rows;
            if (rows.size() > 0) {
                rows.clear();
            }
            if (searchResults != null && searchResults.size() > 0) {
                rows.addAll(searchResults);
            }
        }
    }

    //----------------
    // InputListener
    //----
    @Override
    public final void onEditFocus(CustEditText v) {
        WorkspaceFragment.setFocusedEditText(v);
        // Focusing a text field also brings up the pad with the current keyword.
        setNumPadVisible(true);
    }

    @Override
    public final void onTextEdited(CustEditText editText, String keyword) {
    }

    @Override
    public final void onTextFocusLost(CustEditText editText) {
    }

    @Override
    public final void onDone(CustEditText contentView) {
        hideKeyboard(contentView);
    }

    /** The text typed on the pad (NumPadListener) is the search's query. */
    @Override
    public final void onInputChanged(String text) {
        // Pad text and edit-field text take the same path, so both refine the search the same way.
        onQueryChanged(text);
    }

    @Override
    public final void onQueryChanged(String newQuery) {

        // Override false lets ordinary typing just refilter unless the query becomes or stops
        // being empty.
        updateSearch(newQuery, Boolean.FALSE);

        final boolean removeHint = !f_2.isNullOrEmpty(newQuery);
        final String newText = (removeHint) ? newQuery :
            UiUtil.getString(StringIds.LBL_STOCK_SEARCH_INPUT_HINT);
        UiUtil.runOnUiThread(new UpdateTask(this, removeHint, newText));
    }

    @Override
    public final void onEditorAction(CustEditText contentView) {

        if (contentView == null) {
            return;
        }

        hideKeyboard(contentView);
    }

    //---------------------------------
    // Watch-list
    //----
    @Override
    public final void onFieldAction(ListCellHolder cellView, int position, QuoteField field) {
        // Only one field action adds to the watch list; every other field is ignored.
        if (field.ordinal() != 571) {
            return;
        }

        final AccountKey selectedAccount;
        // An index beyond the filtered rows gives no account, and nothing happens.
        if (position < this.rows.size()) {
            selectedAccount = (AccountKey)this.rows.get(position);
        } else {
            selectedAccount = null;
        }

        if (selectedAccount != null) {
            final boolean hsIsDerivative = isDerivatives();
            final String origCode = selectedAccount.code;
            // The code is formatted in stock mode only, in the same way as bindRow, so the
            // membership check there finds codes added here.
            final String hsCode = (hsIsDerivative || this.isStockOptions()) ? origCode :
                UiUtil.formatSymbol(origCode, DataSource.None, 4);

            if (!isDerivatives() && !this.isStockOptions()) {
                // Stock codes that UiUtil.isTradable rejects show a permission message instead of
                // being added.
                if (!UiUtil.isTradable(hsCode)) {
                    // Not support
                    AlertHelper.showAlert(UiUtil.getString(StringIds.MSG_NO_PERMISSION),
                        null, null, true);
                    return;
                }
            }

            if (this.watchList != null && !f_2.isNullOrEmpty(hsCode)) {
                // Do add
                if (this.watchList.codes.size() >= controller.settings.getMaxWatchListSize()) {
                    int messageId = StringIds.MSG_WL_EQUITY_FULL;
                    if (isDerivatives()) {
                        messageId = StringIds.MSG_WL_DERIVATIVES_FULL;
                    } else if (this.isStockOptions()) {
                        messageId = StringIds.MSG_WL_STOCKOPTIONS_FULL;
                    }

                    AlertHelper.showMessage(null,
                        UiUtil.getString(messageId));
                } else {
                    this.watchList.addCode(hsCode);
                    // After adding, details are requested for the updated list, and the list's
                    // change notice later reloads the table through onSourceChanged.
                    this.requestDetail(this.watchList);
                }
            }
        }
    }

    //---------------------------------------------------------
    // Utility methods
    //----
    public final Boolean isDerivatives() {
        // Both mode checks compare subType, so a view mode that is neither of these is treated as
        // the stock mode throughout this class.
        return subType.equals(ViewMode.Derivatives);
    }

    public final Boolean isStockOptions() {
        return subType.equals(ViewMode.StockOpts);
    }

    public final void setNumPadVisible(boolean v) {
        if (this.numPad != null) {
            if (v) {
                // Stock mode offers an extra input mode before the default one; other modes get
                // only the default.
                final ArrayList types = new ArrayList<>();

                if (!isDerivatives() && !this.isStockOptions()) {
                    types.add(InputMode.StockHKSESZ);
                }

                types.add(InputMode.Default);

                this.numPad.setAvailableModes(types);
                this.numPad.setMode(InputFieldType.MKT);
                // The pad is filled with the current keyword so that reopening it keeps the query.
                this.numPad.setInputText(this.keyword);

                this.numPad.listener = this;
                this.numPad.show();
            } else {
                // Closing goes through the pad's own close handler before the listener is cleared.
                this.numPad.onCloseClicked();
                this.numPad.listener = null;
            }
        }
    }

    //----------------
    // NumPadListener
    //----
    @Override
    public final void onExchangeSelected(String code, DataSource dataSource) {
        // The pad is closed first so the pick ends input, then the code is formatted with the
        // chosen data source and replaced by the session's name override when one exists.
        setNumPadVisible(false);

        final String originCode = UiUtil.formatSymbol(code, dataSource, 4);

        final String quoteCode = tradeSession.hasNameOverride(originCode) ?
            tradeSession.getNameOverride(originCode) : originCode;
        submitSymbol(quoteCode);
    }

    @Override
    public final void onConfirm(TCUCNumPadView numPadView, String newInput) {
    }

    @Override
    public final void onSubmit(View v, String inputText) {

        // Empty pad input does nothing.
        if (f_2.isNullOrEmpty(inputText)) {
            return;
        }

        String selectedCode = this.keyword;

        // Derivatives and stock-options modes, or a parent that forbids free input, take the first
        // filtered row. With no rows, those two modes give null, so submitSymbol does nothing,
        // while stock mode with useFirstRow keeps the typed keyword.
        if (isDerivatives() || this.isStockOptions() || this.useFirstRow) {
            final ArrayList rows = this.rows;

            if (rows.size() > 0) {
                selectedCode = ((AccountKey)rows.get(0)).code;
            } else {
                if (isDerivatives() || this.isStockOptions()) {
                    selectedCode = null;
                }
            }
        }

        // Codes that pass UiUtil.isMelveTec skip the name-override lookup; others are replaced by
        // the override when the session has one.
        if (!UiUtil.isMelveTec(selectedCode)) {
            final TradeSessionState tsession = tradeSession;
            if (tsession.hasNameOverride(selectedCode)) {
                selectedCode = tsession.getNameOverride(selectedCode);
            }
        }

        submitSymbol(selectedCode);

        // The pad closes only when a code was actually chosen, so a failed submit leaves it open
        // for more typing.
        if (!f_2.isNullOrEmpty(selectedCode) && this.numPad != null) {
            this.numPad.onCloseClicked();
        }
    }

    public final void submitSymbol(String tag) {

        if (f_2.isNullOrEmpty(tag)) {
            return;
        }

        // The code is trimmed and upper-cased, and in stock mode it is formatted too unless
        // UiUtil.isMelveTec accepts it.
        String cid = tag.trim().toUpperCase();
        if (!isDerivatives() && !this.isStockOptions()) {
            if (!UiUtil.isMelveTec(cid)) {
                cid = UiUtil.formatSymbol(cid, DataSource.None, 4);
            }
        }

        // With a parent screen the code is returned to it and this screen is left; without one, a
        // screen is opened for the code.
        if (this.parentScreen != null) {
            // Go Parent WorkspaceFragment
            this.parentScreen.onItemChanged(cid, true);
            navigateBack();
        } else {
            if (!f_2.isNullOrEmpty(cid)) {
                // Go detail page
                final OrderRecord message =
                    new OrderRecord();
                message.tag = cid;

                // The detail page follows the mode: derivatives and stock options open ticket
                // screens, stock opens the quote screen, and an original tag that passes
                // UiUtil.isMelveTec opens its own detail screen.
                ScreenId screenId = ScreenId.QuoteL1;
                if (isDerivatives()) {
                    screenId = ScreenId.DerivativesTicket;
                } else if (this.isStockOptions()) {
                    screenId = ScreenId.StockOptionsTicket;
                } else if (UiUtil.isMelveTec(tag)) {
                    screenId = ScreenId.GreyMktDetail;
                }

                navigateTo(screenId, message);
            } else {
                // If the formatted code comes out empty, the screen is left without opening
                // anything.
                navigateBack();
            }
        }

        // Clear search input
        if (this.numPad != null) {
            // The pad text is cleared after every non-empty submit, in both branches.
            this.numPad.setInputText("");
        }
    }

    public final void refreshConnectionStatus() {

        final TradeSessionState tsession = tradeSession;
        // A side counts as alive when its status is Connected or End, and connected needs both
        // sides alive.
        final boolean nextAlive = (tsession.cfgNextStatus == ConnectionState.Connected ||
            tsession.cfgNextStatus == ConnectionState.End);
        final boolean prevAlive = (tsession.cfgPrevStatus == ConnectionState.Connected ||
            tsession.cfgPrevStatus == ConnectionState.End);
        final boolean connected = nextAlive && prevAlive;

        // n starts at 100 and loses 30 for each side that is down: both alive gives 100, one down
        // gives 70, both down gives 40. It goes to PageSelectRunnable together with the flag.
        int n = 100;

        if (!nextAlive) {
            n -= 30;
        }
        if (!prevAlive) {
            n -= 30;
        }
        UiUtil.runOnUiThread(new PageSelectRunnable(this, connected, n));
    }

    @Override
    public final void onSourceChanged(app.ui6.DataSource source, QuoteField field) {
        super.onSourceChanged(source, field);

        // A change to the watch list reloads the table so that each row's membership flag is bound
        // again.
        if (source instanceof SymbolList) {
            if (field.equals(QuoteField.SymbolList)) {
                final UITableView table = this.viewHolder5.table;
                if (table != null) {
                    table.reloadData();
                }
            }
        } else if (source instanceof TradeSessionState) {
            final int ordinal = field.ordinal();
            // Only the two session fields that carry the connection status trigger a refresh;
            // other session changes are ignored.
            if (ordinal == 51 || ordinal == 52) {
                refreshConnectionStatus();
            }
        }
    }

    @Override
    public final void onItemChanged(Object data, boolean sub) {
        // Anything other than a WorkspaceFragment, including null, clears the parent link.
        final WorkspaceFragment fragment =
            (data != null && data instanceof WorkspaceFragment) ?
                (WorkspaceFragment)data : null;
        this.parentScreen = fragment;

        if (this.parentScreen != null) {
            // useFirstRow changes only when a parent is set; clearing the parent leaves its
            // earlier value in place.
            this.useFirstRow = !this.parentScreen.allowFreeInput;
        }
    }

    @Override
    public final void onDataChanged(Object data) {
        // Data changes are handled as a parent change without a subscription.
        onItemChanged(data, false);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {

        // The popup flag picks the layout, and createRow and onThemeChanged follow the same flag.
        final int ctrlResourceId = (sUsePopup) ? LayoutIds.mx_symbol_search_view_ctrl
                                       : LayoutIds.symbol_search_view_ctrl;
        final View viewTree = inflater.inflate(ctrlResourceId, container, false);
        // The root view and the holder fields are set here before onViewCreated and onThemeChanged
        // read them; any id missing from the layout leaves its field null.
        this.viewHolder.rootView = (ViewGroup)viewTree;
        final RowViews holder = this.viewHolder5;

        holder.leftIcon = (ImageView)viewTree.findViewById(ViewIds.imgTitleTop);
        holder.rightIcon = (ImageView)viewTree.findViewById(ViewIds.imgSearch);
        holder.buttonContainer = (RelativeLayout)viewTree.findViewById(ViewIds.viewTitle);

        holder.addButton = (CustImageButton)viewTree.findViewById(ViewIds.btn_Back);
        holder.searchButton = (ImageButton)viewTree.findViewById(ViewIds.btnClear);

        holder.table = (UITableView)viewTree.findViewById(ViewIds.viewTable);
        holder.valueLabel = (TextView)viewTree.findViewById(ViewIds.lbl_Keyword);
        holder.headerRow = (RelativeLayout)viewTree.findViewById(ViewIds.viewSearch);

        holder.progressBar = (ProgressBar)viewTree.findViewById(ViewIds.progressBar);
        holder.titleLabel = (TextView)viewTree.findViewById(ViewIds.lblTableFooter);
        // The footer found here is moved out of the layout and into the table in onViewCreated.
        holder.bottomRow = (RelativeLayout)viewTree.findViewById(ViewIds.viewTableFooter);

        return viewTree;
    }

}
