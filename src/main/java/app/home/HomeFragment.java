/*
 * Drives the home screen: a composite scroll control that stacks a mini portfolio view above a
 * watchlist child screen, plus a market picker and search, add and edit buttons. createView caches
 * the inflated views in views, and onViewCreated wires listeners and child screens. onStart
 * rebuilds the market list, picks a default market, binds to the connection state and looks up the
 * equity, derivatives and stock-options accounts from the last client ids. Later changes arrive
 * through onPropertyChanged, which swaps accounts or calls updatePortfolio to rebuild the mini
 * portfolio list. onStop drops the accounts and the market choice, so the next onStart starts
 * over.
 */
package app.home;

import android.os.Bundle;
import android.support.v4.media.session.h_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.mxworkspace.portfolio.PortfolioMiniView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import app.account.AccountData;
import app.account.PositionData;

import app.config.FeatureConfig;

import app.data2.ColorTheme;
import app.data2.ConnectionState;
import app.data2.QuoteField;
import app.data2.ScreenId;
import app.data2.ScreenType;
import app.data2.ViewMode;

import app.lang.Language;

import app.login.OrderEventListener;
import app.login.ViewEventListener;
import app.login.WorkspaceFragment;

import app.order.DayRange;
import app.order.OrderBase;
import app.order.OrderRecord;

import app.order.ui2.OrderScreenListener;

import app.portfolio.PortfolioListener;

import app.push.PushMessage;
import app.event.ResultEvent;

import app.request.QuoteBatch;

import app.quote2.TableRefreshTask;
import app.quote2.WatchlistFragment;

import app.quote3.ActionClickListener;

import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.res.ViewUpdateTask;

import app.settings2.TradeSessionState;

import app.model.SymbolList;

import app.text.TextLookup;
import app.text.UiUtil;

import app.ui.binding.ViewListener;
import app.ui.click.ViewClickListener;
import app.ui5.ViewClickHandler;
import app.ui6.DataSource;

import fix.message.FixMessage;

import java.util.ArrayList;
import java.util.Date;

public class HomeFragment extends WorkspaceFragment implements ViewListener, PortfolioListener, ViewEventListener, OrderEventListener, OrderScreenListener {
    public static final int NO_FLAGS = 0;
    /**
     * Holds references to the inflated child views; createView fills it, and most methods
     * null-check each member before use because the layout may not supply it.
     */
    public final GroupAdapter views = new GroupAdapter();

    /**
     * Created once in onViewCreated and kept when the view is recreated, so every view reuses the
     * same watchlist screen; selectMarket pushes market changes into it and onScrolledToBottom
     * forwards to it.
     */
    public WatchlistFragment watchlist = null;
    /**
     * Created once in onViewCreated with this screen as both navigator and host.
     */
    public WatchlistEditView panel = null;
    public final ArrayList fragments = new ArrayList(); // child screens shown in the composite control

    /**
     * Fields of the connection state that onStart binds to; initStatusKeys fills it from
     * onViewCreated, which runs before onStart, and each field has a case in onPropertyChanged.
     */
    public final ArrayList statusKeys = new ArrayList();

    /**
     * Markets in the order the picker's positions index them; onStart rebuilds it each time, and
     * selectMarket and updateMarketLabels need it filled first.
     */
    public final ArrayList marketTypes = new ArrayList();
    /**
     * None means no market chosen; onStop resets it so that the next onStart selects the first
     * listed market.
     */
    public ScreenId currentMarket = ScreenId.None;

    /**
     * Accounts found from the last equity, derivatives and stock-options client ids; each setter
     * swaps its own field, moves the CurrencyList subscription to the new account and rebuilds the
     * portfolio.
     */
    public AccountData equityCurrencies = null;
    public AccountData derivCurrencies = null;
    public AccountData stockOptCurrencies = null;
    /**
     * Watchlist profile for the current market, loaded by selectMarket and handed to the
     * watchlist.
     */
    public SymbolList profile = null;

    /**
     * Reapplies theme colors and images to the root and cached views and posts a view update task
     * through runOnUi, then has the composite control, market picker and portfolio view restyle
     * themselves; each step skips a view the layout did not supply.
     */
    @Override
    public void onLanguageChanged(final ColorTheme colorTheme) {
        super.onLanguageChanged(colorTheme);
        final ViewGroup v = this.viewHolder.rootView;

        if (null != v) {
            v.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_APPLICATION));
        }

        GroupAdapter gp = this.views;

        if (null != gp.title) {
            gp.title.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL));
        }

        if (null != gp.viewTop) {
            gp.viewTop.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_VIEW_TOP));
        }

        if (null != gp.viewTopMenu) {
            gp.viewTopMenu.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_VIEW_TOPMENU));
        }

        if (null != gp.viewBottom) {
            gp.viewBottom.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_VIEW_BOTTOM));
        }

        // With sUsePopup the search button gets a normal and a pressed image pair; otherwise it
        // gets one image, and only if the button exists.
        if (sUsePopup) {
            h_2.setImageStatesOrScroll(gp.searchButton, UiUtil.getResId(ColorIds.IMG_BTN_SEARCH_MAG_N), UiUtil.getResId(ColorIds.IMG_BTN_SEARCH_MAG_H), 0);

        } else if (null != gp.searchButton) {
            gp.searchButton.setImageResource(UiUtil.getResId(ColorIds.IMG_BTN_SEARCH_MAG));
        }

        final int btnColor = UiUtil.getColor(ColorIds.BGCOLOR_BTN_DEF_H);
        h_2.setStateBackgroundColor(gp.addButton, btnColor, 2);
        h_2.setStateBackgroundColor(gp.editButton, btnColor, 2);

        UiUtil.runOnUi(new ViewUpdateTask(8, this));

        if (null != gp.compCtrl) {
            gp.compCtrl.applyBackground();
        }

        if (null != gp.marketSelect) {
            gp.marketSelect.refresh();
        }

        if (null != gp.portfolioView) {
            gp.portfolioView.applyTheme(colorTheme);
        }
    }

    /**
     * Re-texts the title, market picker and portfolio view for the new language, then rebuilds the
     * market labels, because each label is a string looked up when the list is built.
     */
    @Override
    public void onSettingsChanged(final Language language) {
        this.updateTitle();
        GroupAdapter gp = this.views;

        if (null != gp.title) {
            gp.title.setText(UiUtil.getString(StringIds.TT_MENU_MAIN));
        }

        if (null != gp.marketSelect) {
            gp.marketSelect.refresh();
        }

        if (null != gp.portfolioView) {
            gp.portfolioView.applyLanguage(language);
        }

        this.updateMarketLabels();
    }

    @Override
    public void onLoaded() {
    }

    /**
     * Acts only while the order connection is Connected: it shows the overlay, looks up a message
     * for the last client id and the current language code, and sends it with a request tagged by
     * that client id. If no message is found, the overlay is hidden again at once; otherwise it
     * stays until onEventDone sees the matching result event. It runs from onResume, from a
     * TradeReqStatus change and from a refresh request.
     */
    @Override
    public void onEnabled() {
        final TradeSessionState cs = this.connectionState;

        if (cs.cfgOrderStatus == ConnectionState.Connected) {
            boolean reqSent = true;
            this.setOverlayVisible(true);
            final String lastClientId = cs.lastClientId;
            final String lang = this.langSettings.code;

            final FixMessage mt = TextLookup.find(lastClientId, lang);
            if (mt != null) {
                this.dispatchFeedRequest(mt, new OrderBase(lastClientId));

            } else {
                reqSent = false;
            }

            if (!reqSent) {
                this.setOverlayVisible(false);
            }
        }
    }

    @Override
    public void onFocus() {
    }

    /**
     * Detaches this screen from the composite control's scroll events and empties the child screen
     * list, so that the next onViewCreated lists the watchlist again for the fresh view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        CompositeCtrl compCtrl = this.views.compCtrl;

        if (null != compCtrl) {
            compCtrl.attachFragments();
            this.views.compCtrl.scrollListener = null;
            this.views.compCtrl.clearScrollListeners();
        }

        synchronized (this.fragments) {
            if (this.fragments.size() > 0) {
                this.fragments.clear();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Rebuilt on each start, so the list matches the derivatives flag at that moment; the four
        // equity markets take picker positions 0 to 3, and derivatives, when enabled, takes
        // position 4.
        synchronized (this.marketTypes) {
            if (this.marketTypes.size() > 0) {
                this.marketTypes.clear();
            }

            this.marketTypes.add(ScreenId.EquityInfo);
            this.marketTypes.add(ScreenId.EquityInfoHK);
            this.marketTypes.add(ScreenId.EquityInfoUS);
            this.marketTypes.add(ScreenId.EquityInfoAH);

            if (FeatureConfig.isDerivativesEnabled()) {
                this.marketTypes.add(ScreenId.DerivativesInfo);
            }
        }

        // On a first start or after onStop this is None, so the first listed market is chosen,
        // which also loads its profile and labels.
        if (this.currentMarket == ScreenId.None) {
            this.selectMarket(ScreenId.EquityInfo);
        }

        // Binding passes the keys that initStatusKeys filled in onViewCreated; the three setters
        // then look up accounts, and each setter rebuilds the portfolio.
        this.connectionState.bind(this, this.statusKeys);
        this.setEquityCurrency(this.connectionState.lastClientId);
        this.setDerivCurrency(this.connectionState.lastFuturesClientId);
        this.setStockOptCurrency(this.connectionState.lastStockOptsClientId);
    }

    /**
     * Clearing the accounts unsubscribes from each one and rebuilds the portfolio three times;
     * resetting currentMarket makes the next onStart select the first market again, even if
     * another market was picked.
     */
    @Override
    public void onStop() {
        super.onStop();
        this.setEquityCurrency(null);
        this.setDerivCurrency(null);
        this.setStockOptCurrency(null);

        this.currentMarket = ScreenId.None;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shell's account state follows logins while this screen is stopped; it is let go here.
        this.connectionState.unsubscribe(this);
    }


    /**
     * Lays out the composite control's children once the screen reports that it is ready.
     */
    @Override
    public void onReady() {
        CompositeCtrl cc = this.views.compCtrl;

        if (null != cc) {
            cc.layoutViews();
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Running onEnabled again on every resume resends the client request while the order
     * connection is up, and the portfolio is rebuilt from the current connection states.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.onEnabled();
        final ConnectionState cfgStatus = this.connectionState.cfgOrderStatus;

        this.updatePortfolio();
    }

    /**
     * Inflates the layout without attaching it to the parent, records it as the root that
     * onLanguageChanged and onViewCreated use, and caches each child view in views.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup paramViewGroup) {
        final View v = inflater.inflate(LayoutIds.mx_main_comp_ctrl, paramViewGroup, false);

        this.viewHolder.rootView = (ViewGroup)v;
        GroupAdapter gp = this.views;

        {
            gp.title = (TextView)v.findViewById(ViewIds.lblTitle);
            gp.searchButton = (ImageButton)v.findViewById(ViewIds.btnSearch);
            gp.addButton = (RelativeLayout)v.findViewById(ViewIds.btnAdd);
            gp.editButton = (RelativeLayout)v.findViewById(ViewIds.btnEdit);
            gp.addLabel = (TextView)v.findViewById(ViewIds.lblAdd);
            gp.editLabel = (TextView)v.findViewById(ViewIds.lblEdit);
            final ImageView logo = (ImageView)v.findViewById(ViewIds.imgIcon);

            gp.viewTop = (ViewGroup)v.findViewById(ViewIds.viewTop);
            gp.viewTopMenu = (ViewGroup)v.findViewById(ViewIds.viewTopMenu);
            gp.viewBottom = (ViewGroup)v.findViewById(ViewIds.viewBottom);

            gp.compCtrl = (CompositeCtrl) v.findViewById(ViewIds.compCtrl);
            gp.portfolioView = (PortfolioMiniView) v.findViewById(ViewIds.viewPortfolio);
            gp.marketSelect = (UCTextSelectView) v.findViewById(ViewIds.viewMarketSel);

            gp.refreshLayout = (SwipeRefreshLayout) v.findViewById(ViewIds.dragToRefresh);
        }

        return v;
    }

    @Override
    public void onViewCreated(final View paramView, final Bundle paramBundle) {
        super.onViewCreated(paramView, paramBundle);
        GroupAdapter gp = this.views;

        // Search and add use the same click listener class; edit uses a different handler class
        // with the same arguments.
        if (null != gp.searchButton) {
            gp.searchButton.setOnClickListener(new ViewClickListener(5, this));
        }

        if (null != gp.addButton) {
            gp.addButton.setOnClickListener(new ViewClickListener(5, this));
        }

        if (null != gp.editButton) {
            gp.editButton.setOnClickListener(new ViewClickHandler(5, this));
        }

        // The portfolio view is taken out of the root layout here and added to the composite
        // control below, because an Android view can have only one parent at a time.
        if (null != gp.portfolioView) {
            this.viewHolder.rootView.removeView(gp.portfolioView);
        }

        {
            CompositeCtrl cc = this.views.compCtrl;
            if (null != cc) {
                // Gives the control the child fragment manager so it can host the watchlist
                // screen, hooks up the swipe refresh layout, and sets this screen as its scroll
                // listener.
                cc.setFragmentManager(this.getChildFragmentManager());
                cc = this.views.compCtrl;
                cc.fixedCount = 1;
                cc.fillRemaining = true;

                cc = this.views.compCtrl;
                cc.setRefreshLayout(this.views.refreshLayout, true);
                this.views.compCtrl.setScrollable(true);
                this.views.compCtrl.scrollListener = this;
            }
        }

        if (null != gp.marketSelect) {
            gp.marketSelect.displayMode = 4;
            gp.marketSelect.listener = this;
        }

        if (null != gp.portfolioView) {
            gp.portfolioView.pageListener = this;
            gp.portfolioView.autoScroll = false;
            gp.compCtrl.addView2(gp.portfolioView);
        }

        // Created once per fragment instance rather than once per view; the contains check keeps
        // the watchlist from being listed twice when the view is recreated.
        if (this.watchlist == null) {
            this.watchlist = (WatchlistFragment)
                this.appContext.screens.create(ScreenType.Watchlist, ViewMode.None, true);
            this.watchlist.navigator = this;
        }

        if (null != this.watchlist) {
            synchronized (this.fragments) {
                if (false == this.fragments.contains(this.watchlist)) {
                    this.fragments.add(this.watchlist);
                }
            }
        }

        // Registers the watchlist both as a fragment placeholder in the control and as a listener
        // for the control's scroll events.
        this.views.compCtrl.addFragmentPlaceholder(this.watchlist, 0, Integer.MAX_VALUE);
        this.views.compCtrl.addScrollListener(this.watchlist);

        if (this.panel == null) {
            this.panel = new WatchlistEditView();
            this.panel.navigator = this;
            this.panel.parentHost = this;
        }

        // Fills the keys here, before onStart binds with them.
        this.initStatusKeys();

        if (null != this.views.compCtrl) {
            this.views.compCtrl.refreshViews();
        }
    }

    /**
     * A change of account id swaps the account, and the setter rebuilds the portfolio itself, so
     * those cases leave hasVisualChange false. A status that becomes Connected or End, or a new
     * currency list on any held account, triggers a rebuild; any other status leaves the list as
     * it is. TradeReqStatus also reruns onEnabled, which does nothing for End.
     */
    @Override
    public void onPropertyChanged(DataSource source, QuoteField field) {
        super.onPropertyChanged(source, field);
        boolean hasVisualChange = false;

        if (source instanceof TradeSessionState) {
            final TradeSessionState ds = (TradeSessionState)source;

            switch (field) {
            case LastClientID: {
                this.setEquityCurrency(ds.lastClientId);
                break;
            }

            case LastFuturesClientID: {
                this.setDerivCurrency(ds.lastFuturesClientId);
                break;
            }

            case LastStockOptsClientID: {
                this.setStockOptCurrency(ds.lastStockOptsClientId);
                break;
            }

            case TradeReqStatus: {
                final ConnectionState connEx = ds.cfgOrderStatus;

                if (connEx == ConnectionState.Connected || connEx == ConnectionState.End) {
                    this.onEnabled();
                    hasVisualChange = true;
                }

                break;
            }

            case G2FFConnStatus: {
                final ConnectionState status = ds.g2ffConnStatus;
                hasVisualChange = (status == ConnectionState.Connected || status == ConnectionState.End);

                break;
            }

            case G2SOFConnStatus: {
                final ConnectionState status = ds.g2sofConnStatus;
                hasVisualChange = (status == ConnectionState.Connected || status == ConnectionState.End);

                break;
            }

            default:
                break;
            }

        } else if (source instanceof AccountData && field == QuoteField.CurrencyList) {
            hasVisualChange = true;
        }

        if (hasVisualChange) {
            this.updatePortfolio();
        }
    }

    /**
     * Closes the overlay whenever a child screen attaches.
     */
    @Override
    public void onChildAttached(WorkspaceFragment fragment) {
        this.closeOverlay();
    }

    @Override
    public void onTradeResult(WorkspaceFragment fragment, OrderRecord param, FixMessage record) {
    }

    @Override
    public void onTradeStatus(OrderRecord param, QuoteBatch status) {
    }

    @Override
    public void onOrderSent(OrderRecord param) {
    }

    @Override
    public void onDateChanged(Date newDate, boolean fwd) {
    }

    @Override
    public void onLayoutChanged(DayRange item) {
    }

    @Override
    public void onServiceEvent(ScreenType type, ViewMode action, String objName) {
    }

    /**
     * Expects every message to be a ResultEvent; any other type would throw ClassCastException at
     * the cast. Only an event for the current equity client id whose event type has ordinal 35
     * hides the overlay that onEnabled showed.
     */
    @Override
    public void onEventDone(PushMessage message) {
        final ResultEvent msg = (ResultEvent)message;

        if (UiUtil.isSameCode(msg.accountNo, this.connectionState.lastClientId) && msg.eventType.ordinal() == 35) {
            // Hide overlay
            this.setOverlayVisible(false);
        }
    }

    /**
     * Passes a non-null symbol list on to requestDetail; a null result is ignored.
     */
    @Override
    public void onResult(OrderRecord action, SymbolList symbols) {
        if (null != symbols) {
            this.requestDetail(symbols);
        }
    }

    @Override
    public void onBalance(OrderRecord param) {
    }

    @Override
    public void onPosition(OrderRecord param) {
    }

    /**
     * Maps the position's type ordinal to a trade screen: 1 to equity, 2 to derivatives, 3 to
     * stock options. A null position, ordinal 0 or any other value opens nothing. The position
     * travels to the new screen in the record's tag field.
     */
    @Override
    public void onPositionClicked(PositionData position) {
        ScreenId newScreen = ScreenId.None;

        if (null != position) {
            switch (IntEnums.ordinal(position.type)) {
            case 1:
                newScreen = ScreenId.EquityTrade;
                break;

            case 2:
                newScreen = ScreenId.DerivativesTrade;
                break;

            case 3:
                newScreen = ScreenId.StockOptionsTrade;
                break;

            case 0:
            default:
                break;
            }
        }

        if (newScreen != ScreenId.None) {
            final OrderRecord param = new OrderRecord();
            param.tag = position;

            // Launch corresponding trade screen
            this.navigateTo(newScreen, param);
        }
    }

    /**
     * Forwards the flag to the watchlist's onRetry; nothing happens until the watchlist exists.
     */
    @Override
    public void onScrolledToBottom(boolean param) {
        if (this.watchlist != null) {
            this.watchlist.onRetry(param);
        }
    }

    /**
     * A true value reruns onEnabled; false does nothing.
     */
    @Override
    public void onRefreshRequested(Boolean param) {
        if (param) {
            this.onEnabled();
        }
    }


    /**
     * openScreen and onQuoteUpdate both end in navigateTo with the same id and record.
     */
    @Override
    public void openScreen(ScreenId screenId, OrderRecord param) {
        this.navigateTo(screenId, param);
    }

    /** A child screen (watchlist, panel) asks for a screen: this screen opens it. */
    @Override
    public void onQuoteUpdate(ScreenId screenId, OrderRecord record) {
        this.openScreen(screenId, record);
    }

    /** A child screen (the watchlist editor popup) closes: this screen's navigator puts it away. */
    @Override
    public void onLayoutSelected(WorkspaceFragment fragment) {
        if (this.navigator != null) {
            this.navigator.onLayoutSelected(fragment);
        }
    }

    /**
     * Builds the mini view list in a fixed order: equity, then derivatives, then stock options.
     * Each line is included only if its feature is enabled. A Connected line adds one entry per
     * position key that findPosition resolves; keys it cannot resolve are skipped, and a line with
     * no account adds nothing. A line that is not Connected adds a single placeholder with null
     * fields and type 2, 3 or 4. Example: equity Connected with keys a and b where b is not found,
     * and derivatives disconnected, gives [position a, placeholder 3]. One call at a time: the
     * login's and the account's replies call it from their own threads, and a list built before
     * the account was filed must not be handed on after the one built from it.
     */
    public synchronized void updatePortfolio() {
        final ArrayList items = new ArrayList();
        final TradeSessionState cs = this.connectionState;
        final ConnectionState connEx = ConnectionState.Connected;

        if (FeatureConfig.isEquityEnabled()) {
            if (cs.cfgOrderStatus == connEx) {
                if (null != this.equityCurrencies && this.equityCurrencies.positionKeys.size() > 0) {
                    for (String locName : this.equityCurrencies.positionKeys) {
                        final PositionData posInfo = this.equityCurrencies.findPosition(locName, true);

                        if (posInfo != null) {
                            items.add(posInfo);
                        }
                    }
                }

            } else {
                items.add(new PositionData(null, null, 2));
            }
        }

        if (FeatureConfig.isDerivativesEnabled()) {
            if (cs.g2ffConnStatus == connEx) {
                if (null != this.derivCurrencies && this.derivCurrencies.positionKeys.size() > 0) {
                    for (String locName : this.derivCurrencies.positionKeys) {
                        final PositionData posInfo = this.derivCurrencies.findPosition(locName, true);

                        if (posInfo != null) {
                            items.add(posInfo);
                        }
                    }
                }
            } else {
                items.add(new PositionData(null, null, 3));
            }
        }

        if (FeatureConfig.isStockOptionsEnabled()) {
            if (cs.g2sofConnStatus == connEx) {
                if (null != this.stockOptCurrencies && this.stockOptCurrencies.positionKeys.size() > 0) {
                    for (String locName : this.stockOptCurrencies.positionKeys) {
                        final PositionData posInfo = this.stockOptCurrencies.findPosition(locName, true);

                        if (posInfo != null) {
                            items.add(posInfo);
                        }
                    }
                }

            } else {
                items.add(new PositionData(null, null, 4));
            }
        }

        // The new list replaces the view's data on every call, even when it is empty because no
        // feature is enabled or no position was resolved.
        if (null != this.views.portfolioView) {
            this.views.portfolioView.setDataContext(items);
        }
    }

    /**
     * A position at or past the end of marketTypes asks for None, which selectMarket turns into
     * the first market unless None is already current. Example: with five markets listed, position
     * 5 selects marketTypes[0].
     */
    @Override
    public void onMarketSelected(final UCTextSelectView source, final int position) {
        final int count = marketTypes.size();

        if (position < count) {
            this.selectMarket((ScreenId)marketTypes.get(position));

        } else {
            this.selectMarket(ScreenId.None);
        }
    }


    /**
     * A repeat of the current market returns at once. A market not in the list, None included,
     * falls back to index 0, so marketTypes must not be empty. Ordinal 8 loads the stock-options
     * profile, 21 the futures profile, and every other market the default local profile. The
     * watchlist reloads symbols and posts a table refresh only when its quote type changes, but it
     * always receives the new profile; the picker labels are rebuilt last.
     */
    public void selectMarket(final ScreenId market) {
        if (market == this.currentMarket) {
            return;
        }

        final int count = marketTypes.size();
        final int index = this.marketTypes.indexOf(market);
        final ScreenId marketEx = (ScreenId)marketTypes.get(index >= 0 && index <= count ? index : 0);

        this.currentMarket = marketEx;
        String profileKey = "LocalProfileID";

        switch (marketEx.ordinal()) {
        case 8: {
            profileKey = "LocalStockOptsProfileID";
            break;
        }

        case 21: {
            profileKey = "LocalFuturesProfileID";
            break;
        }

        default:
            break;
        }

        this.profile = app.manager.WatchlistManager.getInstance().getByKey(profileKey, 4, true);
        // The picked market's rows are subscribed, as the watchlist editor's Commit does.
        requestDetail(this.profile);

        if (null != this.watchlist) {
            if (this.watchlist.quoteType != marketEx) {
                this.watchlist.quoteType = marketEx;
                this.watchlist.refreshSymbols();
                UiUtil.runOnUi(new TableRefreshTask(this.watchlist, 1));
            }

            this.watchlist.onItemChanged(this.profile, true);
        }

        this.updateMarketLabels();
    }

    /**
     * Makes one label per listed market, in list order, chosen by the market's ordinal; until some
     * earlier item has matched, an unmatched market shows "-". The labels and the current market's
     * index, which is -1 when the market is None or not listed, are posted through runOnUi
     * together.
     */
    public void updateMarketLabels() {
        final ArrayList labels = new ArrayList();
        final int index = this.marketTypes.indexOf(this.currentMarket);
        // Deliberately not reset per item: an unlisted market reuses the previous title
        int titleId = 0;

        for (ScreenId type : (ArrayList<ScreenId>)this.marketTypes) {
            switch (type.ordinal()) {
            case 8:
                titleId = StringIds.TT_STOCKOPTS_WL;
                break;

            case 16:
                titleId = StringIds.LBL_ALL;
                break;

            case 18:
                titleId = StringIds.TT_EQUITY_HK;
                break;

            case 19:
                titleId = StringIds.TT_EQUITY_US;
                break;

            case 20:
                titleId = StringIds.TT_EQUITY_AH;
                break;

            case 21:
                titleId = StringIds.TT_DERIVATIVES_WL;
                break;

            default:
                break;
            }

            labels.add(0 == titleId ? "-" : UiUtil.getString(titleId));
        }

        UiUtil.runOnUi(new CaldaLioDetailFragment(this, labels, index, 0));
    }

    /**
     * Opens the search in stock-options mode when the current market's ordinal is 8, in
     * derivatives mode when it is 21, and in equity mode otherwise, including for None.
     */
    public void openStockSearch() {
        ViewMode market = ViewMode.Equity;

        switch (this.currentMarket.ordinal()) {
        case 8: {
            market = ViewMode.StockOpts;
            break;
        }

        case 21: {
            market = ViewMode.Derivatives;
            break;
        }

        default:
            break;
        }

        final OrderRecord action = new OrderRecord();

        action.exchange = ScreenType.StockSearch;
        action.orderType = market;

        this.navigateTo(ScreenId.StockSearch, action);
    }

    /**
     * Clears and refills the six fields under the list's own lock, so recreating the view never
     * duplicates keys.
     */
    public void initStatusKeys() {
        final ArrayList keys = this.statusKeys;

        synchronized (keys) {
            if (keys.size() > 0) {
                keys.clear();
            }

            keys.add(QuoteField.LastClientID);
            keys.add(QuoteField.LastFuturesClientID);
            keys.add(QuoteField.LastStockOptsClientID);
            keys.add(QuoteField.TradeReqStatus);
            keys.add(QuoteField.G2FFConnStatus);
            keys.add(QuoteField.G2SOFConnStatus);
        }
    }

    /**
     * Returns early when the held account's currency equals the given name, so repeated events
     * carrying the same id cause no resubscribe and no rebuild. Otherwise it unsubscribes from the
     * old account, looks up the new one with the number 2, the same number updatePortfolio gives
     * the equity placeholder, subscribes to its CurrencyList and rebuilds the portfolio. A null
     * name only clears the account, as onStop relies on.
     */
    public void setEquityCurrency(final String name) {
        final AccountData acct = this.equityCurrencies;

        if (null != acct && null != acct.currency && acct.currency.equals(name)) {
            return;
        }

        final DataSource dp = this.equityCurrencies;

        if (null != dp) {
            dp.unsubscribe(this);
            this.equityCurrencies = null;
        }

        this.equityCurrencies =
            (null == name) ? null : this.quoteData.findAccount(2, name, true);

        if (null != this.equityCurrencies) {
            this.equityCurrencies.subscribe(this, QuoteField.CurrencyList);
        }

        this.updatePortfolio();
    }

    /**
     * Follows the same steps as setEquityCurrency for the derivatives client id, looking the
     * account up with the number 3.
     */
    public void setDerivCurrency(final String name) {
        final AccountData acct = this.derivCurrencies;

        if (null != acct && null != acct.currency && acct.currency.equals(name)) {
            return;
        }

        final DataSource dp = this.derivCurrencies;

        if (null != dp) {
            dp.unsubscribe(this);
            this.derivCurrencies = null;
        }

        this.derivCurrencies =
            (null == name) ? null : this.quoteData.findAccount(3, name, true);

        if (null != this.derivCurrencies) {
            this.derivCurrencies.subscribe(this, QuoteField.CurrencyList);
        }

        this.updatePortfolio();
    }

    /**
     * Follows the same steps as setEquityCurrency for the stock-options client id, looking the
     * account up with the number 4.
     */
    public void setStockOptCurrency(final String name) {
        final AccountData acct = this.stockOptCurrencies;

        if (null != acct && null != acct.currency && acct.currency.equals(name)) {
            return;
        }

        final DataSource dp = this.stockOptCurrencies;

        if (null != dp) {
            dp.unsubscribe(this);
            this.stockOptCurrencies = null;
        }

        this.stockOptCurrencies =
            (null == name) ? null : this.quoteData.findAccount(4, name, true);

        if (null != this.stockOptCurrencies) {
            this.stockOptCurrencies.subscribe(this, QuoteField.CurrencyList);
        }

        this.updatePortfolio();
    }

    @Override
    public void onVisibilityChanged(boolean bShown) {
    }

}
