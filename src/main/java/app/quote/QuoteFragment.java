/*
 * Drives a single-symbol quote screen. A symbol arrives through onItemChanged, loadSymbol,
 * onResume or onEnabled, is kept in pendingText and requested, and the matching pushed reply in
 * onEventReceived turns it into the shown quote through setQuote. setQuote subscribes this
 * fragment to the quote's displayFields, passes the quote to the chart and the three page
 * fragments, and redraws labels, menu and pager. Pushed field changes return through
 * onFieldChanged into applyField, which can also request an underlying quote kept in pendingQuote.
 * History and level-block requests report through showProgress and are continued or retried from
 * onEventReceived, while onViewCreated sets up the pager, menu and orientation registration that
 * onDestroyView undoes.
 */
package app.quote;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.IntEnums;
import androidx.viewpager2.widget.ViewPager2;

import app.pager.ChartPager;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;

import app.login.ViewEventListener;
import app.login.WorkspaceFragment;

import app.menu.MenuListener;

import app.data2.ColorTheme;
import app.data2.DataSource;
import app.data2.Period;
import app.data2.QuoteField;
import app.data2.ScreenId;
import app.data2.ScreenType;
import app.data2.ViewMode;

import app.text.FormatType;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;

import app.data.NetworkChecker;

import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.res.ViewRefreshTask;
import app.res.ViewUpdateTask;

import app.ui6.ClickDispatcher;
import app.ui6.ItemAdapter;
import app.ui.ItemRemovedTask;

import app.order.OrderDraft;
import app.order.OrderRecord;

import app.order.ui2.ViewActionRunnable;
import app.order.ui2.VisibilityUpdater;

import app.quote3.ViewUpdateRunnable;

import app.equity3.ScrollTask;

import app.dispatch.DispatchTimerTask;

import app.mapping.LoadSymbolTask;

import app.settings2.AppConfig;
import app.settings2.QuoteStore;
import app.settings2.TradeSessionState;

import app.actionbar.ClickHandler;

import app.widget.ButtonClickHandler;

import app.quote.Quote2;
import app.model.SymbolList;

import app.push.PeriodMessage;
import app.push.PushMessage;

import app.lang.Language;

import app.alert.AlertHelper;

import app.chart.ChartFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;

/**
 * Quote screen hosting the chart, info, detail and trade-log pages of a symbol.
 */
public class QuoteFragment extends WorkspaceFragment implements MenuListener, ViewEventListener {

    /**
     * Tab index 0, the same value onResume falls back to when subType gives no other tab.
     */
    public static final int DEFAULT_TAB = 0;
    /**
     * Created once through the screen factory in onViewCreated and never added to pages, yet it
     * still gets every quote from setQuote; onDestroyView keeps this reference, so later views
     * reuse the same chart.
     */
    public ChartFragment chartFragment;
    /**
     * The three page fragments are appended to pages in the order info, depth, trades, so they sit
     * at indices 0, 1 and 2 when pages starts empty; onDestroyView nulls all three so
     * onViewCreated builds new ones.
     */
    public QuoteInfoFragment infoFragment;
    public QuoteDetailFragment depthFragment;
    public QuoteTLogFragment tradesFragment;
    /**
     * Holds the child views bound in onCreateView; priceLabel and pager refer to the same
     * ViewPager2, and orderQueueView keeps the page callback so it can be removed again.
     */
    public final DetailViewHolder views = new DetailViewHolder(0);

    /**
     * Built over pages in onViewCreated; it is null before that and after onDestroyView, which
     * makes refreshPageAdapter return early.
     */
    public ItemAdapter pagerAdapter = null;
    /**
     * The page list the adapter is built from; addPage and onDestroyView change it only while
     * holding its lock.
     */
    public final ArrayList pages = new ArrayList();
    /**
     * Fields this fragment subscribes to on the shown quote; rebuilt by initDisplayFields and
     * iterated under its lock by refreshFields.
     */
    public final ArrayList displayFields = new ArrayList();
    /**
     * Fields subscribed to on the underlying pendingQuote, rebuilt by initSymbolFields.
     */
    public final ArrayList symbolFields = new ArrayList();

    /**
     * Watch list looked up in onResume and released in onPause; the menu and watch-list actions
     * skip their list work while it is null.
     */
    public SymbolList watchList = null;
    /**
     * The quote being shown, replaced only through setQuote, which detaches this listener from the
     * old one first.
     */
    public Quote2 quote = null;
    /**
     * Underlying quote taken from a type 4 push for quote.market, replaced only through
     * setPendingQuote.
     */
    public Quote2 pendingQuote = null;
    /**
     * Last currentCount read by updateLoadProgress, used as the end of the next level block.
     */
    public int quoteCount = 1;
    /**
     * Start position of the last level block requested; Integer.MIN_VALUE means no block load is
     * in progress and lets the first request through.
     */
    public int lastPage = Integer.MIN_VALUE;

    /**
     * Selected pager page; 2 makes refreshMenu highlight the trade-log entry, and -1 or below
     * makes onResume choose a tab from subType.
     */
    public int pageIndex = 0;
    /**
     * History retries made since the last fresh request; onEventReceived stops re-requesting once
     * it reaches 5, and loadHistory and a successful type 1 reply set it back to 0.
     */
    public int retryCount = 0;

    /**
     * Non-null while the 200 ms dispatch timer started by onRefreshed runs; onUpdated cancels it
     * and sets it back to null.
     */
    public Timer refreshTimer = null;

    /**
     * Creates a new instance of this class.
     */
    public QuoteFragment() {
        // Both field lists are filled at construction, so they are never empty when first
        // iterated.
        mainType = ScreenType.Quote;
        showTabs = true;
        initDisplayFields();
        initSymbolFields();
    }

    /**
     * Inflates the root view and binds its child views.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // The view is inflated without attaching it to container, because the fragment framework
        // adds the returned view itself.
        final View result = inflater.inflate(LayoutIds.quote_root_view_ctrl, container, false);

        // The root is also kept as viewHolder.priceView, the view that onResume and onPageSelected
        // post their Runnables on.
        viewHolder.priceView = (ViewGroup) result;
        views.logoView = (ImageView) result.findViewById(ViewIds.imgTitleTop);
        views.newsLine4Label = (RelativeLayout) result.findViewById(ViewIds.viewTitle);
        views.expandBrokerButton = (CustImageButton) result.findViewById(ViewIds.btnBack);
        views.expandButton = (CustImageButton) result.findViewById(ViewIds.btnSearch);
        views.actionButton = (Button) result.findViewById(ViewIds.btnUdrly);
        // netChgLabel is bound to the exchange label, and applyField writes the exchange text into
        // it.
        views.netChgLabel = (TextView) result.findViewById(ViewIds.lbl_Exchg);
        views.capLabel = (TextView) result.findViewById(ViewIds.lbl_Name);
        views.newsLine1Label = (TextView) result.findViewById(ViewIds.lbl_Symbol);
        views.priceLabel = (ViewPager2) result.findViewById(ViewIds.view_CompContent);
        // Both fields point to the one ViewPager2; the code below goes through priceLabel.
        views.pager = views.priceLabel;
        views.pctChgLabel = (ProgressBar) result.findViewById(ViewIds.progressBar);
        // brokerBidView holds the menu view that refreshMenu fills and onReady passes layout
        // changes to.
        views.brokerBidView = (UCMenuView) result.findViewById(ViewIds.choiceView);

        return result;
    }

    /**
     * called when this fragment has been created.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onLanguageChanged(ColorTheme newColor) {
        super.onLanguageChanged(newColor);
    }

    /**
     * called just before this fragment becomes visible.
     */
    @Override
    public final void onStart() {
        super.onStart();
    }

    /**
     * called when this fragment is no longer visible to the user.
     */
    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * Releases the pager, its pages and the orientation listener.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        QuoteField field = QuoteField.CurrOrientation;
        // Undoes the orientation registration made at the end of onViewCreated.
        appConfig.unregister(this, field);
        ItemAdapter adapter = pagerAdapter;
        if (adapter != null) {
            // The adapter's owner is cleared before the reference is dropped; the next
            // onViewCreated builds a new adapter.
            adapter.setOwner(null);
            pagerAdapter = null;
        }
        DetailViewHolder holder = views;
        ViewPager2 pager = (ViewPager2) holder.priceLabel;
        if (pager != null) {
            // The page callback saved in orderQueueView by onViewCreated is handed back to the
            // pager and the field cleared, then the pager's child views are removed.
            pager.e((ViewPager2.OnPageChangeCallback) holder.orderQueueView);
            views.orderQueueView = null;
            ((ViewPager2) views.priceLabel).removeAllViews();
        }
        // Emptying pages together with nulling the three page fields lets onViewCreated append
        // fresh pages without keeping the old ones.
        synchronized (pages) {
            if (pages.size() > 0) {
                pages.clear();
            }
        }
        if (infoFragment != null) {
            infoFragment = null;
        }
        if (depthFragment != null) {
            depthFragment = null;
        }
        if (tradesFragment != null) {
            tradesFragment = null;
        }
    }

    /**
     * called just before this fragment stops interacting with the user.
     */
    @Override
    public final void onPause() {
        // Passing -1 as oldIndex means no page receives the quote; only the current page is given
        // null.
        bindPages(pageIndex, -1);

        // The watch list is looked up again in onResume, so its listener is removed here to keep
        // registration balanced.
        if (watchList != null) {
            watchList.removeListener(this);
            watchList = null;
        }

        // When not logged in, the remembered symbol is passed to requestItemAlt with type 2, the
        // type loadSymbol and onEnabled use with requestItemWithType, and the underlying quote is
        // released too.
        if (!isLoggedIn()) {
            if (!android.support.v4.media.f_2.isNullOrEmpty(pendingValue)) {
                requestItemAlt(pendingValue, 2);
                pendingValue = null;
            }
            setPendingQuote(null);
        }

        super.onPause();
    }

    /**
     * called just before this fragment begins interacting with the user.
     */
    @Override
    public final void onResume() {
        super.onResume();

        // A pageIndex of -1 or below is replaced by a tab taken from subType's ordinal: 21 gives
        // tab 1, 23 gives tab 2, anything else tab 0.
        int tabIndex = pageIndex;
        if (tabIndex <= -1) {
            int ordinal = subType.ordinal();
            if (ordinal != 21) {
                if (ordinal != 23) {
                    tabIndex = 0;
                } else {
                    tabIndex = 2;
                }
            } else {
                tabIndex = 1;
            }
        }

        ((ViewGroup) viewHolder.priceView).post(new ViewUpdateRunnable(this, tabIndex, 4));

        // A symbol still waiting in pendingText takes priority, so the shown quote is dropped
        // before choosing what to load.
        boolean noPendingText = android.support.v4.media.f_2.isNullOrEmpty(pendingText);

        if (!noPendingText) {
            setQuote(null);
        }

        if (watchList == null) {
            // Looked up under the fixed id LocalProfileID and registered for SymbolList pushes,
            // which onFieldChanged turns into a menu refresh.
            watchList = globals.preferences.findProfile("LocalProfileID", 4, true);
            watchList.register(this, QuoteField.SymbolList);
        }

        // Pending text wins over the shown symbol; in that case the setQuote(null) above has
        // already cleared quote, so dt is null as well.
        final String symbol = !android.support.v4.media.f_2.isNullOrEmpty(pendingText)
                ? pendingText
                : (quote != null ? quote.symbol : null);
        final Date dt = quote != null ? quote.lastTradeDate : null;

        connectionState.setLastQueryTime(dt);
        // When logged in with a quote shown, the quote is swapped for a clone instead of reloaded:
        // the clone is taken before setQuote releases any old pendingValue, which is then set to
        // the clone's symbol. Otherwise the chosen symbol is loaded 300 ms later through
        // LoadSymbolTask.
        if (isLoggedIn() && quote != null) {
            setQuote(quote.clone());
            pendingValue = quote.symbol;
        } else {
            ((ViewGroup) viewHolder.priceView).postDelayed(new LoadSymbolTask(this, symbol, 2), 300L);
        }

    }

    @Override
    public final void onFirstStart() {
    /* does nothing */
    }

    /**
     * called before this fragment is detached.
     */
    @Override
    public final void onDetach() {
        super.onDetach();
    }

    /**
     * called before this fragment is destroyed.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    /**
     * Adds the shown quote to the watchlist. A code already listed, an invalid code or a full list
     * is reported instead; checks run in that order.
     */
    public final void addToWatch() {
        // Works on local copies of watchList and quote and returns without feedback if either is
        // missing. The code uses style 4, as refreshMenu does when choosing between WLAdd and
        // WLRemove, so both agree on membership.
        final SymbolList list = this.watchList;
        final Quote2 shown = this.quote;
        if (list == null || shown == null) return;
        final String code = UiUtil.formatCode(shown.symbol, DataSource.None, 4);
        if (list.contains(code)) {
            AlertHelper.showDuplicate(code);
        } else if (!UiUtil.isValidCode(code)) {
            AlertHelper.showInvalid(code);
        } else if (list.isFull()) {
            AlertHelper.showFull();
        } else {
            // After a successful add the list is saved, the user is told, and refreshMenu swaps
            // the add entry for the remove entry.
            list.add(code);
            saveWatchlist(list);
            AlertHelper.showDone(code);
            refreshMenu();
        }
    }

    /**
     * With broker access and a shown quote, only its symbol is remembered in pendingValue;
     * otherwise the shown symbol is reloaded with isBroadcast true, which skips loadSymbol's
     * duplicate check (a null quote ends at loadSymbol's empty check). The info fields, chart
     * periods, menu and pager pages are reset either way.
     */
    public final void onSubAction() {
        Quote2 current;
        if (NetworkChecker.isBrokerEnabled() && (current = quote) != null) {
            pendingValue = current.symbol;
        } else {
            loadSymbol(quote != null ? quote.symbol : null, true);
        }
        if (infoFragment != null) {
            infoFragment.resetFields();
        }
        if (chartFragment != null) {
            chartFragment.refreshPeriods();
        }
        refreshMenu();
        refreshPageAdapter();
    }

    @Override
    public final void onSave() {
    /* does nothing */
    }

    @Override
    public final void onReset() {
    /* does nothing */
    }

    /**
     * Clears the pending value.
     */
    @Override
    public final void onSubPressed() {
        // Without a pendingValue, setQuote and onPause no longer call requestItemAlt and onEnabled
        // no longer requests anything.
        pendingValue = null;
    }

    /**
     * Refreshes the screen and starts the refresh timer.
     */
    @Override
    public final void onRefreshed() {
        // A second timer is never started while refreshTimer is set; the task runs at once and
        // then every 200 ms on the Timer's own thread, not the UI thread.
        refreshFields();
        refreshMenu();
        refreshPageAdapter();
        if (refreshTimer == null) {
            refreshTimer = new Timer();
            refreshTimer.scheduleAtFixedRate(new DispatchTimerTask(2, this), 0L, 200L);
        }
    }

    /**
     * Stops the refresh timer.
     */
    @Override
    public final void onUpdated() {
        // purge drops the cancelled tasks from the timer's queue, and nulling the field lets the
        // next onRefreshed start a new timer.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer.purge();
            refreshTimer = null;
        }
    }

    @Override
    public final void onReady() {
        // brokerBidView holds the UCMenuView bound in onCreateView, which the cast below relies
        // on.
        RelativeLayout menuLayout = views.brokerBidView;
        if (menuLayout != null) {
            ((UCMenuView) menuLayout).onLayoutChanged();
        }
    }

    /**
     * Applies the given orientation value.
     */
    @Override
    public final void onPageSelected(int index) {
        // Page 1 sets mode 1 and closes the overlay; page 2 sets mode 0 and posts a refresh, but
        // only while pageIndex is still 0; other indices do nothing. onFieldChanged also calls
        // this with AppConfig's orientation value.
        if (index != 1) {
            if (index == 2 && pageIndex == 0) {
                globals.setMode(0);
                ((ViewGroup) viewHolder.priceView).post(new ViewRefreshTask(11, this));
            }
        } else {
            globals.setMode(1);
            closeOverlay();
        }
    }

    @Override
    public final void onConfigChanged(ScreenType newType, ViewMode newMode, String newInstId) {
    /* does nothing */
    }

    @Override
    public final void onDateChanged(Date pushDate, boolean isInit) {
    /* does nothing */
    }

    @Override
    public final void onDataChanged(Object result) {
        // Data arriving here is never treated as initial, so a String only becomes pendingText and
        // is not loaded.
        onItemChanged(result, false);
    }

    /**
     * Handles a field pushed for a quote, the watch list or the app settings.
     */
    @Override
    public final void onFieldChanged(app.ui6.DataSource newRef, QuoteField mask) {
        // Both the shown quote and pendingQuote register this fragment, so a Quote2 push from
        // either is applied with that pushing quote's own data.
        super.onFieldChanged(newRef, mask);

        if (newRef instanceof Quote2) {
            applyField(mask, (Quote2) newRef);
        } else if (newRef instanceof SymbolList) {
            if (mask.equals(QuoteField.SymbolList)) {
                refreshMenu();
            }
        } else if (newRef instanceof AppConfig && mask == QuoteField.CurrOrientation) {
            final AppConfig config = (AppConfig) newRef;

            // The orientation push is routed as a page selection using the config's orientation.
            onPageSelected(config.orientation);
        }
    }

    /**
     * Stores the given symbol and loads it when requested.
     */
    @Override
    public final void onItemChanged(Object result, boolean isInit) {
        // Only Strings are used; a symbol is loaded at once only on an initial call while
        // isLoggedIn2 holds, otherwise it waits in pendingText for onResume.
        if (result == null) return;
        if (result instanceof String) {
            pendingText = (String) result;
            if (isInit && isLoggedIn2()) {
                loadSymbol(pendingText, false);
            }
        }
    }

    /**
     * Requests the quote of a symbol.
     *
     * @param symbol      the symbol to load
     * @param isBroadcast <code>true</code> to load it even if it is already shown.
     */
    public final void loadSymbol(String symbol, boolean isBroadcast) {
        // An empty symbol or a missing connection returns quietly, without any alert.
        final boolean isValid = !android.support.v4.media.f_2.isNullOrEmpty(symbol);
        if (!isValid || !hasConnection()) {
            return;
        }

        DataSource market = UiUtil.marketOf(symbol);
        // Local-market symbols with broker access are formatted with style 4, all others with
        // style 2, so the same Local symbol gives a different code depending on isBrokerEnabled.
        boolean isIncomplete = market == DataSource.Local
                && NetworkChecker.isBrokerEnabled();

        final int style = isIncomplete ? 4 : 2;
        final String code = UiUtil.formatCode(symbol, DataSource.None, style);

        // isBroadcast true, as passed by onSubAction, reloads even the symbol already shown.
        if (!isBroadcast && quote != null && UiUtil.isSameCode(quote.symbol, code)) {
            return; // skip duplicates
        }

        // Index codes are rejected like invalid ones. An accepted code becomes pendingText, and
        // the overlay stays up until onEventReceived gets a type 1 reply for that same code.
        if (UiUtil.isValidCode(code) && !UiUtil.isIndexCode(symbol)) {
            pendingText = code;

            setOverlayVisible(true);
            requestItemWithType(pendingText, 2);
        } else {
            AlertHelper.showError(symbol);

            // With pendingText cleared, a later reply for the rejected symbol does not match in
            // onEventReceived.
            pendingText = null;
        }
    }

    /** The embedded chart picked a period: its history is loaded here. */
    public final void setChartPeriod(Period period) {
        loadHistory(period);
    }

    /**
     * Starts loading the history of the given period.
     */
    public final void loadHistory(Period period) {
        // Period.None is ignored without touching the progress bar.
        if (period.equals(Period.None)) {
            return;
        }
        boolean failed;
        // Only OneMin, Day, Week and Month are requested, and only with a shown quote and a
        // connection; any other case leaves failed false and the bar untouched. A sent request
        // leaves the bar at 50 until a history reply hides it.
        if (!period.equals(Period.OneMin) && !period.equals(Period.Day) && !period.equals(Period.Week)
                && !period.equals(Period.Month)
                || quote == null || !hasConnection()) {
            failed = false;
        } else {
            showProgress(50);
            // A fresh request restarts the retry budget onEventReceived uses.
            retryCount = 0;
            failed = !requestHistory(period);
        }
        if (failed) {
            showProgress(0);
        }
    }

    /**
     * Requests the history of the current symbol.
     *
     * @return <code>true</code> if a request was sent.
     */
    public final boolean requestHistory(Period period) {
        boolean result = false;
        // OneMin requests get quantity 18, every other period 17.
        boolean oneDay = period == Period.OneMin;
        if (quote == null || android.support.v4.media.f_2.isNullOrEmpty(quote.symbol)) {
            return result;
        }
        // An empty query from the formatter means no request and a false result, which makes
        // loadHistory hide the progress bar.
        String code = globals.symbolFormatter.historyQuery(quote.symbol, period);
        if (android.support.v4.media.f_2.isNullOrEmpty(code)) {
            return result;
        }
        final OrderRecord record = new OrderRecord();
        result = true;
        record.code = code;
        record.quantity = oneDay ? 18 : 17;
        record.setSingleItem(quote.symbol);
        record.tag = period;

        requestNamed(record.code, record);

        return result;
    }

    /**
     * Reloads the pending value.
     */
    @Override
    public final void onEnabled() {
        // Also called from onVisible. With broker access, the remembered pendingValue becomes
        // pendingText and is requested again, so its reply is accepted by onEventReceived's type 1
        // branch.
        if (!hasConnection()) return;

        if (NetworkChecker.isBrokerEnabled() && !android.support.v4.media.f_2.isNullOrEmpty(pendingValue)) {
            pendingText = pendingValue;
            requestItemWithType(pendingText, 2);
        }
    }

    /**
     * called when a reply is pushed by the server.
     */
    @Override
    public final void onEventReceived(PushMessage message) {
        // The message type is read as an ordinal and handled as 1 (reply for pendingText), 4
        // (reply for quote.market), 14 (level blocks) or 16 and 17 (history); every other type
        // returns at once.
        int type = IntEnums.ordinal(message.d);
        final QuoteStore store = quoteStore;
        boolean isDone = true;
        if (type != 1) {
            if (type != 4) {
                if (type != 14) {
                    if (type != 16 && type != 17) {
                        return;
                    }
                    // Level and history replies are dropped unless they are for the quote still
                    // shown.
                    if (quote == null || !UiUtil.isSameCode(message.symbol, quote.symbol)) {
                        return;
                    }
                    if (message.success) {
                        int count;
                        // A retry is re-requested while fewer than 5 have been made; the sixth
                        // retry message goes to the else branch and is passed to
                        // ViewActionRunnable like a final reply. The progress bar stays up only
                        // when a re-request was actually sent.
                        if (message.retry && (count = retryCount) < 5) {
                            retryCount = count + 1;
                            if (hasConnection()) {
                                // The cast assumes type 16 and 17 messages are PeriodMessage
                                // instances.
                                isDone = !requestHistory(((PeriodMessage) message).period);
                            }
                        } else {
                            UiUtil.runOnUi(new ViewActionRunnable(this, message, 3));
                        }
                    }
                    if (!isDone) {
                        return;
                    }
                } else {
                    if (quote == null || !UiUtil.isSameCode(message.symbol, quote.symbol)) {
                        return;
                    }
                    // On success or retry the next block is requested; a retry first sets lastPage
                    // to currentCount so updateLoadProgress's index check passes, e.g.
                    // currentCount 8000 gives index 3000, below lastPage 8000. Only a reply with
                    // neither flag falls through to hide the bar.
                    if (message.success || message.retry) {
                        if (message.retry) {
                            lastPage = quote.currentCount;
                        }
                        updateLoadProgress();
                        isDone = false;
                    }
                    if (!isDone) {
                        return;
                    }
                }
                // Reached by a history reply that ended without a re-request, or a level reply
                // with neither success nor retry.
                showProgress(0);
            } else {
                // Type 4 is matched against the shown quote's market code, the value applyField
                // requested with type 5, and the stored quote for it becomes pendingQuote.
                if (quote != null && UiUtil.isSameCode(message.symbol, quote.market)) {
                    setPendingQuote(store.find(message.symbol, false));
                }
            }
        } else if (UiUtil.isSameCode(message.symbol, pendingText)) {
            // Reached only when the reply's symbol matches pendingText, so replies for a symbol
            // superseded or rejected in loadSymbol are ignored.
            if (message.success) {
                retryCount = 0;
                Quote2 found = store.find(message.symbol, true);
                if (isLoggedIn()) {
                    // When logged in, a clone of the stored quote is shown instead of the stored
                    // object, as onResume does.
                    found = found.clone();
                }
                found.setTradeDate(message.date);
                setQuote(found);
                // pendingValue becomes the symbol, the value requestItemAlt receives when this
                // quote is later replaced; updateLoadProgress then starts fetching level blocks.
                pendingValue = quote != null ? message.symbol : null;
                updateLoadProgress();
            } else {
                // On failure the alert is skipped for silent replies, and the previous quote stays
                // shown while a pendingValue exists.
                if (!message.silent) {
                    AlertHelper.showSymbolNotFound(message.symbol);
                }
                if (android.support.v4.media.f_2.isNullOrEmpty(pendingValue)) {
                    setQuote(null);
                }
            }
            // Success or not, the wait ends here: pendingText is cleared and the overlay raised by
            // loadSymbol is hidden.
            pendingText = null;
            setOverlayVisible(false);
            final Date date = message.date;
            if (date != null) {
                connectionState.setLastQueryTime(date);
            }
        }
    }

    /**
     * Sets quote to draw on the main page.
     *
     * @param newQuote the Quote object, <code>null</code> to clear.
     */
    public final void setQuote(Quote2 newQuote) {
        // The old quote is released before the new one is attached; a remembered pendingValue is
        // passed to requestItemAlt with type 2 and cleared, so it is released once per quote
        // change.
        if (quote != null) {
            quote.removeListener(this);
            quote = null;

            if (!android.support.v4.media.f_2.isNullOrEmpty(pendingValue)) {
                requestItemAlt(pendingValue, 2);
                pendingValue = null;
            }
        }
        if (newQuote != null) {
            quote = newQuote;
            // The field list is rebuilt right before subscribing, so the new quote is watched for
            // exactly the three display fields.
            initDisplayFields();
            quote.addListeners(this, displayFields);
        }
        // The four child fragments receive the new quote, or null when clearing, flagged as
        // initial.
        if (chartFragment != null) {
            chartFragment.onItemChanged(quote, true);
        }
        if (tradesFragment != null) {
            tradesFragment.onItemChanged(quote, true);
        }
        if (depthFragment != null) {
            depthFragment.onItemChanged(quote, true);
        }
        if (infoFragment != null) {
            infoFragment.onItemChanged(quote, true);
        }

        refreshFields();
        refreshMenu();
        refreshPageAdapter();
    }

    /**
     * Redraws all displayed fields of the current quote.
     */
    public final void refreshFields() {
        needsRefresh = false;

        // With no quote an empty Quote2 is used, so applyField still runs for every display field.
        Quote2 data = quote;
        if (data == null) {
            data = new Quote2(null);
        }

        // Iterated under the displayFields lock so initDisplayFields cannot clear the list
        // mid-loop.
        synchronized (displayFields) {
            for (Object obj : displayFields) {
                final QuoteField mask = (QuoteField) obj;

                applyField(mask, data);
            }
        }
        UiUtil.runOnUi(new androidx.emoji2.text.w_2(14, this));
    }

    /**
     * Called when any symbol value is changed.
     *
     * @param field the field being updated.
     * @param data  the Quote object.
     */
    public final void applyField(QuoteField field, Quote2 data) {
        // QuoteField.None and null data are ignored; only the field ordinals 184, 188 and 336 are
        // handled, and any other field does nothing.
        if (field.equals(QuoteField.None) || data == null) {
            return;
        }
        final int ordinal = field.ordinal();
        final TradeSessionState conn = connectionState;
        final String symbol = data.symbol;
        if (ordinal == 184) {
            // The symbol label shows the session's name override formatted as a symbol, and the
            // exchange label gets the market's exchange text in the Exchange style.
            String name = conn.getNameOverride(symbol);
            final String label = ValueFormatter.format(FormatType.FormatSymbol, name);

            setTextLater(views.newsLine1Label, label);
            DataSource market = UiUtil.marketOf(symbol);
            setTextLaterStyled((TextView) views.netChgLabel
                    , ValueFormatter.formatExchange(market, false)
                    , TextStyle.Exchange
                    , market);
        } else if (ordinal == 188) {
            final AppConfig config = appConfig;
            // The quote's own value for the current language is preferred; when it is empty, the
            // session state's formatted value for that language is shown instead.
            String value = data.getField(config.language);
            final String label = android.support.v4.media.f_2.isNullOrEmpty(value)
                    ? conn.getFormattedValue(symbol, config.language, true)
                    : value;
            setTextLater(views.capLabel, label);
        } else if (ordinal == 336) {
            // The underlying code is the quote's market formatted with style 2; the underlying
            // area is visible only with broker access and a numeric code.
            String code = UiUtil.formatCode(data.market, DataSource.None, 2);
            boolean canVisible = NetworkChecker.isBrokerEnabled() && UiUtil.isNumeric(code);
            boolean clear = false;
            boolean request = true;

            // Three outcomes: visible and already held in pendingQuote keeps it without a request;
            // visible but different releases the old one and requests data.market with type 5; not
            // visible releases it without a request. Since refreshFields reruns this on every
            // redraw, the first case avoids repeating the request.
            if (canVisible) {
                if (pendingQuote != null && UiUtil.isSameCode(code, pendingQuote.symbol)) {
                    request = false;
                } else {
                    clear = true;
                }
            } else {
                request = false;
                clear = true;
            }
            if (clear) {
                setPendingQuote(null);
            }
            if (request) {
                requestItemWithType(data.market, 5);
            }

            // The info page's status view is updated only once it exists, and always on the UI
            // thread.
            if (infoFragment != null && infoFragment.views.statusView != null) UiUtil.runOnUi(new VisibilityUpdater(infoFragment, canVisible, 2));
        }
    }

    /**
     * Sets the associated underlying quote.
     *
     * @param underlying the Quote object, or <code>null</code> to clear.
     */
    public final void setPendingQuote(Quote2 underlying) {
        // The old underlying is detached and its symbol passed to requestItemAlt with type 5, the
        // type applyField requested it with.
        if (pendingQuote != null) {
            pendingQuote.removeListener(this);
            requestItemAlt(pendingQuote.symbol, 5);
            pendingQuote = null;
        }
        if (underlying != null) {
            pendingQuote = underlying;

            // The field list is rebuilt right before subscribing, so the underlying is watched
            // only for the Symbol field.
            initSymbolFields();
            pendingQuote.addListeners(this, symbolFields);
        }
        needsRefresh = false;
        if (pendingQuote == null) {
            new Quote2(null);
        }

        synchronized (symbolFields) {
            for (Object obj : symbolFields) {
                final QuoteField field = (QuoteField) obj;

                if (!field.equals(QuoteField.None)) {
                    field.ordinal();
                }
            }
        }
        // The final view update runs on the UI thread whether an underlying was set or cleared.
        UiUtil.runOnUi(new ViewUpdateTask(18, this));
    }

    /**
     * Rebuilds the menu items.
     */
    public final void refreshMenu() {
        // The code is formatted with style 4, as in addToWatch and the watch-list menu cases, so
        // the add/remove choice matches what they store.
        final String code = quote != null
                ? UiUtil.formatCode(quote.symbol, DataSource.None, 4)
                : null;
        final Boolean isInWL = watchList != null && watchList.contains(code);
        final ArrayList cmds = new ArrayList();

        // Entries are added in a fixed order: Main, the watch-list toggle, Trade only with trading
        // enabled, QuoteL1, and QuoteTlog only for a supported market; with trading off and an
        // unsupported market the menu holds three items.
        cmds.add(ScreenId.Main);
        cmds.add(isInWL.booleanValue() ? ScreenId.WLRemove : ScreenId.WLAdd);
        if (NetworkChecker.isTradeEnabled()) {
            cmds.add(ScreenId.Trade);
        }
        cmds.add(ScreenId.QuoteL1);

        DataSource market = quote != null ? UiUtil.marketOf(quote.symbol) : DataSource.None;
        if (NetworkChecker.isSupportedMarket(market)) {
            cmds.add(ScreenId.QuoteTlog);
        }

        // Page 2 highlights QuoteTlog; any other page highlights QuoteL1.
        ScreenId currIndex = pageIndex == 2 ? ScreenId.QuoteTlog : ScreenId.QuoteL1;
        UCMenuView menuView = (UCMenuView) views.brokerBidView;
        if (menuView != null) {
            menuView.setMenuItems(cmds, currIndex);
        }
    }

    /**
     * Clears the page at the given index and hands the quote to the page at the old index.
     *
     * @param index    the page to clear.
     * @param oldIndex the page to receive the quote.
     */
    public final void bindPages(int index, int oldIndex) {
        WorkspaceFragment tmpFrag;

        // oldIndex is handled first, so when both indices are equal that page ends up with null;
        // -1 skips either step.
        if (oldIndex > -1) {
            tmpFrag = getPage(oldIndex);
            if (tmpFrag != null) {
                tmpFrag.onDataChanged(quote);
            }
        }

        if (index > -1) {
            tmpFrag = getPage(index);
            if (tmpFrag != null) {
                tmpFrag.onDataChanged(null);
            }
        }
    }

    /**
     * Opens the equity ticket for the given symbol.
     */
    public final void requestVelneBex(String instId, double value) {
        // Without an instrument id the ticket still opens, just with no record; otherwise an
        // OrderDraft carrying the id and price is attached as the record tag. The menu passes
        // Double.NaN as price, a returned draft passes its openPrice.
        OrderRecord record = null;

        if (!android.support.v4.media.f_2.isNullOrEmpty(instId)) {
            OrderDraft od = new OrderDraft();

            od.remarks = instId;
            od.openPrice = value;
            od.enabled = true;

            record = new OrderRecord();
            record.tag = od;
        }
        navigateTo(ScreenId.VelneBex, record);
    }

    /**
     * Called with the result of another screen.
     *
     * @param eventCode the source screen.
     * @param update    the result record.
     */
    @Override
    public final void onEventResult(ScreenId eventCode, OrderRecord update) {
        // Results are dispatched by the source screen's ordinal: 2 posts 2 to appConfig, 27 loads
        // a symbol given as a String tag without forcing a reload, and 33 reopens the ticket for
        // the shown symbol at the returned draft's open price; others are ignored.
        switch (eventCode.ordinal()) {
            case 2:
                appConfig.post(2);
                break;

            case 27: {
                Object tag = update.tag;

                if (tag != null && tag instanceof String) {
                    loadSymbol((String) tag, false);
                }
                break;
            }

            case 33:
                if (update instanceof OrderDraft) {
                    OrderDraft etx = (OrderDraft) update;

                    requestVelneBex(quote != null ? quote.symbol : null, etx.openPrice);
                }
                break;
        }
    }

    /**
     * called when a menu item is selected.
     */
    @Override
    public final void onMenuItemClick(ScreenId itemId) {
        // hasSymbol is true when a quote with a non-empty symbol is shown; isValid decides the
        // missing-symbol toast at the end.
        boolean hasSymbol = !android.support.v4.media.f_2.isNullOrEmpty(quote != null ? quote.symbol : null);

        boolean isValid = true;

        switch (itemId.ordinal()) {
            // Cases 1, 27, 29 and 45 act without needing a symbol and never show the toast; 27 and
            // 29 scroll to pages 0 and 2.
            case 1:
                navigateTo(itemId, null);
                break;

            case 27:
                UiUtil.runOnUi(new ScrollTask(this, 0, true, 1));
                break;

            case 29:
                UiUtil.runOnUi(new ScrollTask(this, 2, true, 1));
                break;

            case 45:
                requestVelneBex(quote != null ? quote.symbol : null, Double.NaN);
                break;

            case 46:
                // The add entry compares the list size with NetworkChecker.maxWatchListSize before
                // adding, then passes the list to requestDetail; the menu is rebuilt afterwards in
                // every path.
                isValid = hasSymbol;
                if (hasSymbol) {
                    if (watchList != null && quote != null) {
                        final String value = quote.symbol;

                        if (android.support.v4.media.f_2.isNullOrEmpty(value)) {
                            refreshMenu();
                            break;
                        }

                        final int size = watchList.symbols.size();
                        if (size >= NetworkChecker.maxWatchListSize()) {
                            final String text = UiUtil.getString(StringIds.MSG_WL_EQUITY_FULL);
                            AlertHelper.showDialog(null, text, null);
                        } else {
                            final String instId = UiUtil.formatCode(value
                                    , DataSource.None
                                    , 4);
                            watchList.addItem(instId);
                            requestDetail(watchList);
                        }
                    }
                    refreshMenu();
                }
                break;

            case 47:
                isValid = hasSymbol;
                if (hasSymbol) {
                    if (watchList != null && quote != null) {
                        final String instId = UiUtil.formatCode(quote.symbol
                                , DataSource.None
                                , 4);

                        // Removal uses the same style-4 code the add entry stored.
                        watchList.removeSymbol(instId, true);
                        requestDetail(watchList);
                    }
                    refreshMenu();
                }
                break;

            default:
                // Any other item needs a shown symbol; without one the toast below reports it.
                isValid = hasSymbol;
                break;
        }
        if (!isValid) {
            final String msg = UiUtil.getString(StringIds.MSG_MISSING_SYMBOL);
            AlertHelper.showToast(msg);
        }
    }

    @Override
    public final void onSettingsChanged(Language settings) {
        // A language change redraws the title and the action button's text.
        updateTitle();
        setTextFromResource(views.actionButton, StringIds.BTN_UNDRLY_STOCK);
    }

    /**
     * Resets the fields watched on the quote.
     */
    public final void initDisplayFields() {
        // Called from the constructor and from every setQuote; the list always ends as Symbol,
        // LongName and UdrlySymbol in that order.
        synchronized (displayFields) {
            if (displayFields.size() > 0) {
                displayFields.clear();
            }
            displayFields.add(QuoteField.Symbol);
            displayFields.add(QuoteField.LongName);
            displayFields.add(QuoteField.UdrlySymbol);
        }
    }

    /**
     * Resets the fields watched on the underlying quote.
     */
    public final void initSymbolFields() {
        // The underlying is watched for the Symbol field alone.
        synchronized (symbolFields) {
            if (symbolFields.size() > 0) {
                symbolFields.clear();
            }
            symbolFields.add(QuoteField.Symbol);
        }
    }

    @Override
    public final void onVisible(boolean isVisible) {
        // The visibility flag is not checked, so becoming hidden also reruns onEnabled.
        onEnabled();
    }

    /**
     * Requests the next block of levels and updates the progress bar.
     */
    public final void updateLoadProgress() {
        // Requests blocks of at most 5000 positions counted back from currentCount. Example: total
        // 12000 and currentCount 8000 give index 3000; with lastPage unset the progress is
        // (12000-8000)/12000*100 = 33 percent, the block from 3000 with upper 5000 is requested,
        // and lastPage becomes 3000. A later call continues only while its index stays below
        // lastPage.
        boolean isDone = true;

        final DataSource market = UiUtil.marketOf(quote != null ? quote.symbol : null);
        // With China support on, SSE and SZSE symbols skip block loading, as does a total of zero
        // or less.
        final boolean isAShare = NetworkChecker.isChinaEnabled()
                && (market == DataSource.SSE || market == DataSource.SZSE);

        if (NetworkChecker.isSupportedMarket(market)) {
            int total = quote.total;
            if (total > 0 && !isAShare) {
                int activeCount = quote.currentCount;
                quoteCount = activeCount;
                int index = activeCount < 5000 ? 1 : activeCount - 5000;

                // A currentCount of 1 or less, or an index not below lastPage, ends loading.
                if (activeCount > 1 && (lastPage == Integer.MIN_VALUE || index < lastPage)) {
                    int percent = (int) ((float) (total - activeCount) / total * 100.0F);

                    // The shown progress never drops below 30 percent, e.g. total 100 with
                    // currentCount 90 gives 10, shown as 30.
                    showProgress(percent < 30 ? 30 : percent);

                    final int count = quoteCount;
                    boolean isSent = false;

                    if (quote != null && !android.support.v4.media.f_2.isNullOrEmpty(quote.symbol)) {
                        final int upper = Math.min(count, 5000);
                        int startPos = count < 5000
                                ? 1
                                : count - 5000;

                        lastPage = startPos;
                        String code = globals.symbolFormatter.levelsQuery(startPos, upper, quote.symbol);
                        if (!android.support.v4.media.f_2.isNullOrEmpty(code)) {
                            OrderRecord record = new OrderRecord();
                            record.code = code;
                            record.quantity = 15;
                            record.setSingleItem(quote.symbol);

                            requestNamed(record.code, record);
                            isSent = true;
                        }
                    }
                    isDone = !isSent;
                }
            }
        }

        // Whenever no block was sent, lastPage is reset so the next load starts over, and the bar
        // is hidden.
        if (isDone) {
            lastPage = Integer.MIN_VALUE;
            showProgress(0);
        }
    }

    /**
     * Adds or removes the trade-log page depending on the market.
     */
    public final void refreshPageAdapter() {
        // Nothing happens before onViewCreated builds the adapter or after onDestroyView drops it.
        if (pagerAdapter == null) {
            return;
        }

        final DataSource market = quote != null
                ? UiUtil.marketOf(quote.symbol)
                : DataSource.None;

        // Supported markets put the trade-log page into the adapter.
        if (NetworkChecker.isSupportedMarket(market)) {
            pagerAdapter.addItem(tradesFragment);
        } else {
            final ItemAdapter adapter = pagerAdapter;
            final QuoteTLogFragment page = tradesFragment;
            if (page != null) {
                int index;
                boolean removed;
                // The trade-log page is removed from the adapter's items under that list's lock,
                // and the removal is reported on the UI thread only if the page was present.
                synchronized (adapter.items) {
                    index = adapter.items.indexOf(page);
                    if (index >= 0) {
                        adapter.items.remove(index);
                        removed = true;
                    } else {
                        removed = false;
                    }
                }
                if (removed) {
                    UiUtil.runOnUi(new ItemRemovedTask(index, 0, adapter));
                }
            }

            // If the selected page index is past the end of pages, the pager is scrolled back to
            // page 0.
            if (pageIndex >= pages.size()) {
                UiUtil.runOnUi(new ScrollTask(this, 0, false, 1));
            }
        }
    }

    /**
     * Adds a page to {@link #pages}.
     *
     * @param item  the page to add.
     * @param clear <code>true</code> to remove all pages first.
     */
    public final void addPage(Fragment item, Boolean clear) {
        // Clearing and adding happen under one lock, so other code synchronized on pages never
        // sees the list half-updated.
        synchronized (pages) {
            if (clear.booleanValue() && pages.size() > 0) {
                pages.clear();
            }
            pages.add(item);
        }
    }

    /**
     * Retrieves the page stored at the given index in {@link #pages}.
     *
     * @param position the page index.
     * @return the page, or <code>null</code> if there is none.
     */
    public final WorkspaceFragment getPage(Integer position) {
        // -1 and indices past the end give null.
        return (position != -1 && position < pages.size())
                ? (WorkspaceFragment) pages.get(position)
                : null;
    }

    /**
     * Shows the progress bar, or hides it at 0 or 100 percent.
     *
     * @param percent the progress percentage.
     */
    public final void showProgress(int percent) {
        // 0 and anything at or above 100 hide the bar, e.g. 50 from loadHistory shows it. The
        // update is posted to the UI thread, so callers on other threads can use it.
        final boolean isHide = percent >= 100 || percent == 0;

        UiUtil.runOnUi(new ProgressUpdater(percent, this, isHide));
    }

    /**
     * Creates the pages and binds the listeners.
     */
    @Override
    public final void onViewCreated(View rv, Bundle savedInstState) {
        super.onViewCreated(rv, savedInstState);

        // Click listeners are attached only to the buttons the layout provided.
        if (views.expandBrokerButton != null) {
            views.expandBrokerButton.setOnClickListener(new ClickDispatcher(5, this));
        }
        if (views.expandButton != null) {
            views.expandButton.setOnClickListener(new ClickHandler(3, this));
        }
        if (views.actionButton != null) {
            views.actionButton.setOnClickListener(new ButtonClickHandler(4, this));
        }
        // The chart comes from the screen factory and survives view rebuilds, while each page is
        // created only when onDestroyView has cleared it.
        if (chartFragment == null) {
            chartFragment = (ChartFragment) globals.screenFactory.create(ScreenType.Chart, ViewMode.None, false);
            chartFragment.navigator = this;
            chartFragment.host = this;
        }
        if (infoFragment == null) {
            infoFragment = new QuoteInfoFragment();
            infoFragment.retained = true;
            infoFragment.navigator = this;
            infoFragment.host = this;
            // Pages are appended without clearing; info is the only page that also gets host set.
            addPage(infoFragment, Boolean.FALSE);
        }
        if (depthFragment == null) {
            depthFragment = new QuoteDetailFragment();
            depthFragment.retained = true;
            depthFragment.navigator = this;
            addPage(depthFragment, Boolean.FALSE);
        }
        if (tradesFragment == null) {
            tradesFragment = new QuoteTLogFragment();
            tradesFragment.retained = true;
            tradesFragment.navigator = this;
            addPage(tradesFragment, Boolean.FALSE);
        }

        /* Initializes UI adapters */
        if (views.priceLabel != null) {
            // The pager does not save and restore its own view state.
            views.priceLabel.setSaveEnabled(false);

            androidx.viewpager2.adapter.ScreenPageCallback callback = new androidx.viewpager2.adapter.ScreenPageCallback(1, this);
            // The callback is kept in orderQueueView so onDestroyView can hand it back to the
            // pager.
            views.orderQueueView = callback;
            ((ViewPager2) views.priceLabel).a(callback);

            // The adapter uses the child fragment manager and this fragment's lifecycle over the
            // pages list.
            pagerAdapter = new ItemAdapter(getChildFragmentManager(), pages, getLifecycle());
            if (views.priceLabel != null) {
                ((ViewPager2) views.priceLabel).setAdapter(pagerAdapter);
            }
        }

        UCMenuView menuView = (UCMenuView) views.brokerBidView;
        if (menuView != null) {
            menuView.listener = this;
        }

        // The bar starts hidden, and orientation pushes are registered last; onDestroyView
        // unregisters them.
        showProgress(0);
        appConfig.register(this, QuoteField.CurrOrientation);
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();

        // Only the chart's navigator link is cleared here; the page fragments are dropped in
        // onDestroyView.
        WorkspaceFragment chart = chartFragment;
        if (chart != null) {
            chart.navigator = null;
            chartFragment = null;
        }
    }

    /**
     * Called by a page that was updated.
     *
     * @param page the page.
     */
    @Override
    public final void onPageUpdate(WorkspaceFragment page) {
        // Only updates from the chart post 1 to appConfig; other pages are ignored.
        if (page == chartFragment) {
            appConfig.post(1);
        }
    }
}
