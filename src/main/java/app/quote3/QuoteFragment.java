/*
 * Runs the quote screen: a toolbar with tab and market selectors sits over child pages (detail,
 * chart, news, warrant, fundamental, community and an order ticket), and all of them are fed from
 * one current Quote. A code arrives through onItemChanged or onAction, loadSymbol requests it and
 * stores it in pendingText, and onEventReceived takes the matching reply and hands the quote to
 * setQuote. setQuote moves the field listeners, rebuilds the tab list and passes the quote, its
 * code or a web address built from it to each page. Field changes come back through onFieldChanged
 * into updateField, which sets the market and fetches the underlying quote for the warrant page.
 * onStart fills the market list and watchlist, onViewCreated creates any missing pages, onResume
 * reloads the symbol and picks a tab, and onPause drops the quote unless the fragment is hidden.
 */
package app.quote3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;
import androidx.fragment.app.Fragment;

import com.taltelin.mobilecore.mxuicomponent.UCQuoteTopMiniView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.taltelin.mobilecore.tcworkspace.trade.velnebex.UCTicketEquityInputView;

import action.ButtonClickListener;
import app.ui.click.ClickHandler;
import app.ui.base.UiRunnable;
import app.quote.QuoteTLogFragment;
import app.ui5.ViewClickHandler;
import app.ui.click.ViewClickListener;
import app.ui6.AnchoredDialog;
import app.ui6.BackgroundTask;
import app.quote.Quote;
import app.model.SymbolList;
import app.order.ui2.ClickDispatcher;
import app.push.PushMessage;
import app.event.ResultEvent;
import app.request.QuoteBatch;
import fix.message.FixMessage;
import fix.message.ItemType;
import app.alert.AlertHelper;
import app.config.ServerConfig;
import app.lang.Language;
import app.data2.ColorTheme;
import app.data2.DataSource;
import app.data2.QuoteField;
import app.data2.ScreenId;
import app.data2.ScreenType;
import app.data2.ViewMode;
import app.data.NetworkChecker;
import order.LinkRequest;
import app.order.OrderDraft;
import app.order.OrderRecord;
import order.OrderUpdate;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.res.ViewUpdateTask;
import app.res.ViewUpdateTask2;
import app.settings2.QuoteStore;
import tasks.PopupTask;
import tasks.ResultTask;
import app.velnebex.TicketConfirmFragment;
import app.velnebex.TicketListener;
import trade.GroupAdapter;
import app.ui.binding.ViewListener;
import app.text.FixFactory;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.login.OrderEventListener;
import app.login.ViewEventListener;
import app.login.WorkspaceFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class QuoteFragment extends WorkspaceFragment implements ViewEventListener, OrderEventListener, ViewListener, TicketListener {
    /**
     * Constant that nothing in this class reads.
     */
    public static final int DEFAULT_CODE = 0;
    /**
     * Toolbar and header views, filled by onCreateView and wired in onViewCreated; every use
     * checks each view for null, so a layout without one of them still works.
     */
    public final ToolbarViews widgets = new ToolbarViews();
    /**
     * Page now shown under the tabs. selectTab compares against it so it only posts a page swap
     * when the page really changes, and setQuote uses it to tell each page whether it is the
     * visible one.
     */
    public Fragment currentPage = null;
    public HeaderScreen quoteDetailPage = null;
    public QuoteTLogFragment chartPage = null;
    public WorkspaceFragment newsPage = null;
    public WarrantFragment overviewPage = null;
    public WorkspaceFragment fundamentalPage = null;
    public CommunityFragment communityPage = null;
    public TicketConfirmFragment velneBexPage = null;
    /**
     * Quote fields this screen listens to on the current quote, refilled by rebuildFields each
     * time setQuote attaches a new quote. Access is synchronized on the list itself.
     */
    public final ArrayList symbolFields = new ArrayList();
    /**
     * Tabs for the current quote, rebuilt by rebuildTabs; QuoteL1 is always first, and selectTab
     * falls back to that entry. The index of an entry is also its position in the left selector.
     */
    public final ArrayList quoteTabs = new ArrayList();
    /**
     * Markets offered in the right selector; onStart fills it with OME, FUTU and PM, in that
     * order, and a selector index maps straight into it.
     */
    public final ArrayList marketTypes = new ArrayList();
    /**
     * Tab now selected; selectTab never leaves it as None, because it falls back to the first tab.
     */
    public ScreenId selectedTab = ScreenId.None;
    /**
     * Market shown on the market button; updateField derives it from the quote code, and onPause
     * resets it to None.
     */
    public DataSource selectedMarket = DataSource.None;
    /**
     * Code given through onItemChanged, kept in its form-4 formatting, or null when that code is
     * not valid. Picking a market in the right selector reloads this code for the chosen market.
     */
    public String filterSymbol = null;
    /**
     * Quote the screen shows; setQuote is the only method that swaps it, and it moves this
     * fragment's listener from the old quote to the new one.
     */
    public Quote currentQuote = null;
    /**
     * Quote of the related code (the underlying) fetched with request type 5; the warrant page
     * gets it instead of the current quote when the current quote is derived or structured.
     */
    public Quote pendingQuote = null;
    /**
     * Watchlist profile loaded in onStart, with this fragment listening for its SymbolList field;
     * it decides the state posted by refreshWatchlistState.
     */
    public SymbolList watchlist = null;
    /**
     * Order waiting for a reply; onAction sets it, onTicketUpdated resends it, and it is cleared
     * by an action-2 reply in onEventDone or by the ticket page detaching.
     */
    public GroupAdapter pendingOrder = null;
    /**
     * Related code asked for with request type 5 and not yet answered; onEventReceived matches
     * event type 4 replies against it.
     */
    public String pendingSymbol = null;
    /**
     * Raw value last passed to onItemChanged. onResume prefers it over the current quote's code.
     */
    public String requestedSymbol = null;

    /**
     * Marks this screen as the Quote screen type for the workspace base class.
     */
    public QuoteFragment() {
        this.mainType = ScreenType.Quote;
    }

    /**
     * Re-applies language to the toolbar texts, the tab titles, the mini quote view and any child
     * page already created. For the ticket page only its title is refreshed.
     */
    @Override
    public final void onSettingsChanged(Language language) {
        updateTitle();
        ToolbarViews toolbarViews = this.widgets;
        TextView textView = toolbarViews.actionButton;
        if (textView != null) {
            textView.setText(UiUtil.getString(StringIds.BTN_TRADE));
        }
        refreshTabTitles();
        UCQuoteTopMiniView uCQuoteTopMiniView = toolbarViews.quoteTopMiniView;
        if (uCQuoteTopMiniView != null) {
            uCQuoteTopMiniView.applyLanguage(language);
        }
        WarrantFragment warrantFragment = this.overviewPage;
        if (warrantFragment != null) {
            warrantFragment.onSettingsChanged(language);
        }
        HeaderScreen headerScreen = this.quoteDetailPage;
        if (headerScreen != null) {
            headerScreen.onSettingsChanged(language);
        }
        WorkspaceFragment workspaceFragment = this.velneBexPage;
        if (workspaceFragment != null) {
            workspaceFragment.updateTitle();
        }
    }

    @Override
    public final void onSelectionChanged(UCTextSelectView uCTextSelectView, int i) {
        ToolbarViews toolbarViews = this.widgets;
        if (uCTextSelectView != toolbarViews.leftSelectView) {
            if (uCTextSelectView == toolbarViews.rightSelectView) {
                // Dismisses the market popup before the choice is applied.
                refreshMarketSelector(toolbarViews.titleButton, false);
                ArrayList arrayList = this.marketTypes;
                // Example: index 1 of [OME, FUTU, PM] gives FUTU, while index 5 gives None and
                // then falls back to OME, the first market. With no filter code there is nothing
                // to reload, so the pick only closes the popup.
                DataSource dataSource = i < arrayList.size() ? (DataSource) arrayList.get(i) : DataSource.None;
                if (!android.support.v4.media.f_2.isNullOrEmpty(this.filterSymbol)) {
                    DataSource dataSource2 = arrayList.contains(dataSource) ? dataSource : DataSource.None;
                    if (dataSource2 == DataSource.None && arrayList.size() > 0) {
                        dataSource2 = (DataSource) arrayList.get(0);
                    }
                    // Reloads the filter code normalized (mode 4) for the chosen market. false
                    // lets loadSymbol skip the request when the resulting code equals the current
                    // quote's.
                    loadSymbol(UiUtil.normalizeCode(this.filterSymbol, dataSource2, 4), false);
                    return;
                }
                return;
            }
            return;
        }
        selectTab(i < this.quoteTabs.size() ? (ScreenId) this.quoteTabs.get(i) : ScreenId.None);
    }

    @Override
    public final void onLanguageChanged(ColorTheme colorTheme) {
        super.onLanguageChanged(colorTheme);
        ViewGroup viewGroup = this.viewHolder.root;
        if (viewGroup != null) {
            viewGroup.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_APPLICATION));
        }
        ToolbarViews toolbarViews = this.widgets;
        ViewGroup viewGroup2 = toolbarViews.leftGroup;
        if (viewGroup2 != null) {
            viewGroup2.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_VIEW_TOP));
        }
        ViewGroup viewGroup3 = toolbarViews.centerGroup;
        if (viewGroup3 != null) {
            viewGroup3.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_VIEW_TOPMENU));
        }
        ViewGroup viewGroup4 = toolbarViews.rightGroup;
        if (viewGroup4 != null) {
            viewGroup4.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_VIEW_BOTTOM));
        }
        UCTextSelectView uCTextSelectView = toolbarViews.rightSelectView;
        if (uCTextSelectView != null) {
            uCTextSelectView.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_VIEW_DROPDOWN));
        }
        android.support.v4.media.session.h_2.setImageStatesOrScroll(toolbarViews.leftImageButton, UiUtil.getDrawable(ColorIds.IMG_BTN_BACK_N), UiUtil.getDrawable(ColorIds.IMG_BTN_BACK_H), UiUtil.getDrawable(ColorIds.IMG_BTN_BACK_D));
        // The search button gets no disabled-state image; 0 is passed in that slot.
        android.support.v4.media.session.h_2.setImageStatesOrScroll(toolbarViews.rightImageButton, UiUtil.getDrawable(ColorIds.IMG_BTN_SEARCH_MAG_N), UiUtil.getDrawable(ColorIds.IMG_BTN_SEARCH_MAG_H), 0);
        android.support.v4.media.session.h_2.setImageStatesOrScroll(toolbarViews.removeButton, UiUtil.getDrawable(ColorIds.IMG_BTN_SHARE_N), UiUtil.getDrawable(ColorIds.IMG_BTN_SHARE_H), UiUtil.getDrawable(ColorIds.IMG_BTN_SHARE_D));
        TextView textView = toolbarViews.actionButton;
        if (textView != null) {
            textView.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_MENU_TOP_H));
            // State 1 and state 2 backgrounds come from the menu D and menu H colours; the title
            // button below gets the same pair.
            android.support.v4.media.session.h_2.setStateBackgroundColor(toolbarViews.actionButton, UiUtil.getColor(ColorIds.BGCOLOR_MENU_D), 1);
            android.support.v4.media.session.h_2.setStateBackgroundColor(toolbarViews.actionButton, UiUtil.getColor(ColorIds.BGCOLOR_MENU_H), 2);
        }
        Button button = toolbarViews.titleButton;
        if (button != null) {
            android.support.v4.media.session.h_2.setStateBackgroundColor(button, UiUtil.getColor(ColorIds.BGCOLOR_MENU_D), 1);
            android.support.v4.media.session.h_2.setStateBackgroundColor(toolbarViews.titleButton, UiUtil.getColor(ColorIds.BGCOLOR_MENU_H), 2);
        }
        refreshWatchlistState();
        UCQuoteTopMiniView uCQuoteTopMiniView = toolbarViews.quoteTopMiniView;
        if (uCQuoteTopMiniView != null) {
            uCQuoteTopMiniView.applyTheme(colorTheme);
        }
        WarrantFragment warrantFragment = this.overviewPage;
        if (warrantFragment != null) {
            warrantFragment.onLanguageChanged(colorTheme);
        }
        HeaderScreen headerScreen = this.quoteDetailPage;
        if (headerScreen != null) {
            headerScreen.onLanguageChanged(colorTheme);
        }
        TicketConfirmFragment ticketConfirmFragment = this.velneBexPage;
        if (ticketConfirmFragment != null) {
            ticketConfirmFragment.onLanguageChanged(colorTheme);
        }
    }

    /**
     * When the fragment is hidden only the header page's draft order is saved, with the current
     * code as its symbol, so it survives; everything else stays attached. Otherwise the quote,
     * watchlist, market and tab are all dropped, so that onStart and onResume rebuild them.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (this.hidden) {
            HeaderScreen headerScreen = this.quoteDetailPage;
            if (headerScreen != null) {
                UCTicketEquityInputView uCTicketEquityInputView = headerScreen.views.equityInput;
                if (uCTicketEquityInputView != null) {
                    // Takes the order typed into the equity ticket input and stores it on the
                    // header page.
                    OrderDraft orderDraft = headerScreen.order = uCTicketEquityInputView.getOrder();
                    Quote quote = headerScreen.quote;
                    orderDraft.setSymbol(quote != null ? quote.code : null);
                }
            }
            return;
        }
        // setQuote(null) removes the quote listener and releases the subscription on
        // currentSymbol.
        setQuote(null);
        app.ui6.DataSource dataObject = this.watchlist;
        if (dataObject != null) {
            if (dataObject != null) {
                dataObject.removeListener(this);
                this.watchlist = null;
            }
            refreshWatchlistState();
        }
        this.selectedMarket = DataSource.None;
        // With the quote gone the tabs shrink to the fixed set, and selectTab(None) falls back to
        // the first of them.
        selectTab(ScreenId.None);
        refreshMarketSelector(this.widgets.titleButton, false);
        if (this.currentPage != null) {
            // Posts a task with a null page, which clears the page slot if a page is shown.
            UiUtil.post(new BackgroundTask(this, null, 3));
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (this.hidden) {
            return;
        }
        this.accountId = this.appConfig.accountId;
        rebuildTabs();
        synchronized (this.marketTypes) {
            // Clearing before adding keeps the list at exactly three markets however many times
            // onStart runs.
            if (this.marketTypes.size() > 0) {
                this.marketTypes.clear();
            }
            this.marketTypes.add(DataSource.OME);
            this.marketTypes.add(DataSource.FUTU);
            this.marketTypes.add(DataSource.PM);
        }
        refreshTabTitles();
        updateMarketState();
        // The watchlist is loaded only once per attach; onPause clears it, so the next onStart
        // loads it again.
        if (this.watchlist == null) {
            SymbolList symbolList = this.services.profiles.load("LocalProfileID", 4, true);
            app.ui6.DataSource dataObject = this.watchlist;
            // Swaps listeners only when the loaded list differs from the held one, so the same
            // list is never registered twice.
            if (dataObject != symbolList) {
                if (dataObject != null) {
                    dataObject.removeListener(this);
                    this.watchlist = null;
                }
                if (symbolList != null) {
                    this.watchlist = symbolList;
                    symbolList.addListener(this, QuoteField.SymbolList);
                }
                refreshWatchlistState();
            }
        }
    }

    /**
     * Makes screenId the selected tab, or the first tab when it is not in quoteTabs, and posts a
     * swap to the matching page when that page is not already shown. Example: selectTab(None) gets
     * indexOf -1, so the first tab is chosen and the mini view gets layoutMode 0; a tab at index 1
     * or more gets layoutMode 1.
     */
    public final void selectTab(ScreenId screenId) {
        WorkspaceFragment workspaceFragment;
        ArrayList arrayList = this.quoteTabs;
        int indexOf = arrayList.indexOf(screenId);
        if (indexOf < 0 || indexOf >= arrayList.size()) {
            screenId = ScreenId.None;
        }
        this.selectedTab = screenId;
        if (screenId == ScreenId.None) {
            // The first entry exists whenever rebuildTabs has run, because it always adds QuoteL1.
            this.selectedTab = (ScreenId) arrayList.get(0);
        }
        // Page for the tab, by ScreenId ordinal
        int ordinal = this.selectedTab.ordinal();
        // The ordinal-to-page mapping here must match the ordinal-to-title mapping in
        // refreshTabTitles. An ordinal outside it gives a null page.
        if (ordinal == 14) {
            workspaceFragment = this.newsPage;
        } else if (ordinal == 27) {
            workspaceFragment = this.quoteDetailPage;
        } else if (ordinal != 29) {
            switch (ordinal) {
                case 64:
                    workspaceFragment = this.overviewPage;
                    break;
                case 65:
                    workspaceFragment = this.fundamentalPage;
                    break;
                case 66:
                    workspaceFragment = this.communityPage;
                    break;
                default:
                    workspaceFragment = null;
                    break;
            }
        } else {
            workspaceFragment = this.chartPage;
        }
        if (this.currentPage != workspaceFragment) {
            UiUtil.post(new BackgroundTask(this, workspaceFragment, 3));
        }
        refreshTabTitles();
        // Resets the progress bar for the new tab; setProgress(0) posts 0 with flag 4.
        setProgress(0);
        UCQuoteTopMiniView uCQuoteTopMiniView = this.widgets.quoteTopMiniView;
        if (uCQuoteTopMiniView != null) {
            // indexOf comes from the argument, not from the fallback tab, so a tab that falls back
            // always uses layout 0.
            uCQuoteTopMiniView.layoutMode = indexOf > 0 ? 1 : 0;
            UiUtil.post(new ViewUpdateTask(5, uCQuoteTopMiniView));
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ToolbarViews toolbarViews = this.widgets;
        RelativeLayout relativeLayout = toolbarViews.containerGM;
        if (relativeLayout != null) {
            // The market container is taken out of the root layout so the popup below can own it;
            // an Android view can have only one parent at a time.
            this.viewHolder.root.removeView(relativeLayout);
        }
        ImageButton imageButton = toolbarViews.rightImageButton;
        if (imageButton != null) {
            imageButton.setOnClickListener(new ViewClickListener(4, this));
        }
        ImageButton imageButton2 = toolbarViews.leftImageButton;
        if (imageButton2 != null) {
            imageButton2.setOnClickListener(new ClickDispatcher(3, this));
        }
        Button button = toolbarViews.actionButton;
        if (button != null) {
            button.setOnClickListener(new ClickHandler(2, this));
        }
        ImageButton imageButton3 = toolbarViews.addButton;
        if (imageButton3 != null) {
            imageButton3.setOnClickListener(new ActionClickListener(1, this));
        }
        ImageButton imageButton4 = toolbarViews.removeButton;
        if (imageButton4 != null) {
            imageButton4.setOnClickListener(new ButtonClickListener(4, this));
        }
        Button button2 = toolbarViews.titleButton;
        if (button2 != null) {
            button2.setOnClickListener(new ViewClickHandler(4, this));
        }
        if (this.quoteDetailPage == null) {
            HeaderScreen headerScreen = new HeaderScreen();
            this.quoteDetailPage = headerScreen;
            // The header page reports navigation and order events back here; onChildEvent passes
            // its orders up to parentHost.
            headerScreen.navigator = this;
            headerScreen.parentHost = this;
        }
        QuoteTLogFragment quoteTLogFragment = this.chartPage;
        if (quoteTLogFragment == null) {
            this.chartPage = new QuoteTLogFragment();
            this.chartPage.parentHost = this;
        }
        ViewMode viewMode = ViewMode.Compact;
        if (this.newsPage == null) {
            // News and fundamental pages come from the page factory in Compact mode; only news is
            // created with true as the third argument.
            this.newsPage = (WorkspaceFragment) this.services.pageFactory.create(ScreenType.News, viewMode, true);
        }
        if (this.overviewPage == null) {
            this.overviewPage = new WarrantFragment();
            // A warrant tapped opens its quote through this page, as the header's links do.
            this.overviewPage.navigator = this;
        }
        if (this.fundamentalPage == null) {
            this.fundamentalPage = (WorkspaceFragment) this.services.pageFactory.create(ScreenType.Fundamental, viewMode, false);
        }
        if (this.communityPage == null) {
            this.communityPage = new CommunityFragment();
        }
        if (this.velneBexPage == null) {
            TicketConfirmFragment ticketConfirmFragment = new TicketConfirmFragment();
            this.velneBexPage = ticketConfirmFragment;
            ticketConfirmFragment.navigator = this;
            // The ticket page links back to this fragment as parent, and onChildDetached clears
            // the pending order when it goes away.
            ticketConfirmFragment.parentFragment = this;
        }
        Button button3 = toolbarViews.actionButton;
        if (button3 != null) {
            // A 100dp corner radius gives these buttons fully rounded ends.
            android.support.v4.media.session.h_2.setCornerRadius(button3, UiUtil.dp(100));
        }
        Button button4 = toolbarViews.titleButton;
        if (button4 != null) {
            android.support.v4.media.session.h_2.setCornerRadius(button4, UiUtil.dp(100));
        }
        UCTextSelectView uCTextSelectView = toolbarViews.leftSelectView;
        if (uCTextSelectView != null) {
            // The left selector shows tabs in style 4. The right selector is a drop-down in style
            // 5, filled with markets by refreshMarketSelector.
            uCTextSelectView.selectStyle = 4;
            uCTextSelectView.listener = this;
        }
        UCTextSelectView uCTextSelectView2 = toolbarViews.rightSelectView;
        if (uCTextSelectView2 != null) {
            uCTextSelectView2.dropDown = true;
            uCTextSelectView2.selectStyle = 5;
            uCTextSelectView2.listener = this;
        }
        if (toolbarViews.dataHolder == null) {
            // The popup is created once at 140 by 140 and keeps its container across view
            // recreation.
            toolbarViews.dataHolder = new AnchoredDialog(this.activity);
            toolbarViews.dataHolder.setSize(140, 140);
        }
        toolbarViews.dataHolder.setContentView(toolbarViews.containerGM);
    }

    public final boolean showOrder(boolean z, GroupAdapter groupAdapter) {
        FixMessage fixMessage;
        if (groupAdapter == null) {
            return false;
        }
        if (z) {
            fixMessage = FixFactory.create(groupAdapter, null);
            if (fixMessage != null) {
                fixMessage.header = ItemType.ConfirmOrder;
            }
        } else {
            fixMessage = FixFactory.create(groupAdapter, null);
        }
        if (fixMessage == null) {
            return false;
        }
        // The draft carries the adapter's id and price fields so the reply can be matched to this
        // order.
        OrderDraft orderDraft = new OrderDraft(groupAdapter.id);
        orderDraft.level = groupAdapter.level;
        orderDraft.exchange2 = groupAdapter.exchange;
        orderDraft.remarks = groupAdapter.remarks;
        orderDraft.openPrice = groupAdapter.openPrice;
        orderDraft.highPrice = groupAdapter.highPrice;
        orderDraft.lowPrice = groupAdapter.lowPrice;
        orderDraft.closePrice = groupAdapter.closePrice;
        orderDraft.lastPrice = groupAdapter.lastPrice;
        orderDraft.timestamp = groupAdapter.timestamp;
        orderDraft.remark = groupAdapter.remark;
        orderDraft.enabled = groupAdapter.enabled;
        dispatchFeedRequest(fixMessage, orderDraft);
        return true;
    }

    /**
     * Opens the ticket page for currentSymbol, passing a draft with that symbol in remarks inside
     * the OrderRecord tag; it does nothing when there is no current symbol.
     */
    public final void openVelneBex() {
        String str = this.currentSymbol;
        if (android.support.v4.media.f_2.isNullOrEmpty(str)) {
            return;
        }
        OrderDraft create = new OrderDraft();
        create.remarks = str;
        create.enabled = true;
        double d = Double.NaN;
        if (!Double.isNaN(d)) {
            create.openPrice = d;
        }
        OrderRecord orderRecord = new OrderRecord();
        orderRecord.tag = create;
        navigateTo(ScreenId.VelneBex, orderRecord);
    }

    /**
     * Swaps the current quote and pushes it to every view. The old quote loses this listener and
     * its code is released with type 2, the type loadSymbol requests with. Tabs and titles are
     * rebuilt, and each watched field is applied, using a blank quote when there is none so the
     * views clear.
     */
    public final void setQuote(Quote quote) {
        app.ui6.DataSource dataObject = this.currentQuote;
        if (dataObject != quote) {
            if (dataObject != null) {
                dataObject.removeListener(this);
                this.currentQuote = null;
                if (!android.support.v4.media.f_2.isNullOrEmpty(this.currentSymbol)) {
                    requestItemAlt(this.currentSymbol, 2);
                    this.currentSymbol = null;
                }
            }
            if (quote != null) {
                this.currentQuote = quote;
                rebuildFields();
                this.currentQuote.addListeners(this, this.symbolFields);
            }
        }
        rebuildTabs();
        refreshTabTitles();
        // Marks data as not yet loaded for the new quote.
        this.dataLoaded = false;
        Quote quote23 = this.currentQuote;
        if (quote23 == null) {
            quote23 = new Quote(null);
        }
        synchronized (this.symbolFields) {
            for (QuoteField quoteField : (ArrayList<QuoteField>) this.symbolFields) {
                updateField(quoteField, quote23);
            }
        }
        // Posts a view refresh after the field values are set.
        UiUtil.post(new ViewUpdateTask2(4, this));
        UCQuoteTopMiniView uCQuoteTopMiniView = this.widgets.quoteTopMiniView;
        if (uCQuoteTopMiniView != null) {
            uCQuoteTopMiniView.setDataContext((app.quote.Quote2) this.currentQuote);
        }
        Quote quote24 = this.currentQuote;
        // The warrant page gets the current quote only when it is neither derived nor structured.
        // For a derived or structured quote, setPendingQuote supplies its underlying instead, so
        // the page has one source at a time.
        if (quote24 == null || (!quote24.isDerived() && !this.currentQuote.isStructured())) {
            WarrantFragment warrantFragment = this.overviewPage;
            if (warrantFragment != null) {
                warrantFragment.onItemChanged(this.currentQuote, this.currentPage == warrantFragment);
            }
        }
        HeaderScreen headerScreen = this.quoteDetailPage;
        if (headerScreen != null) {
            headerScreen.onItemChanged(this.currentQuote, this.currentPage == headerScreen);
        }
        QuoteTLogFragment quoteTLogFragment = this.chartPage;
        if (quoteTLogFragment != null) {
            quoteTLogFragment.onItemChanged(this.currentQuote, this.currentPage == quoteTLogFragment);
        }
        WorkspaceFragment workspaceFragment = this.newsPage;
        if (workspaceFragment != null) {
            Quote quote25 = this.currentQuote;
            workspaceFragment.onItemChanged(quote25 != null ? quote25.code : null, this.currentPage == workspaceFragment);
        }
        if (this.fundamentalPage != null) {
            Quote quote26 = this.currentQuote;
            // The fundamental page gets a web address built from webHost, or an empty string when
            // the host or the normalized code is empty. The page is always told it is visible
            // here, unlike the other pages.
            String normalizeCode = UiUtil.normalizeCode(quote26 != null ? quote26.code : null, DataSource.None, 4);
            ServerConfig serverConfig = this.themeSettings;
            app.settings2.AppConfig appSettings = this.langSettings;
            Language language = appSettings.language;
            ColorTheme colorTheme = appSettings.theme;
            serverConfig.getClass();
            StringBuilder sb = new StringBuilder();
            if (!android.support.v4.media.f_2.isNullOrEmpty(serverConfig.webHost) && !android.support.v4.media.f_2.isNullOrEmpty(normalizeCode)) {
                // Locale.US keeps the formatting of the address the same whatever the device
                // locale is.
                Locale locale = Locale.US;
                sb.append(String.format(locale, "%s://%s/?", "http", serverConfig.webHost));
                Object[] objArr = new Object[1];
                // Theme ordinal 1 maps to "2" and every other theme to "1". Language ordinal 1
                // maps to zh-HK, ordinal 2 to zh-CN, and anything else to en.
                objArr[0] = colorTheme.ordinal() != 1 ? "1" : "2";
                sb.append(String.format(locale, "theme=%s", objArr));
                int ordinal = language.ordinal();
                String str = ordinal != 1 ? ordinal != 2 ? null : "zh-CN" : "zh-HK";
                Object[] objArr2 = new Object[1];
                if (str == null) {
                    str = "en";
                }
                objArr2[0] = str;
                sb.append(String.format(locale, "&Lang=%s", objArr2));
                sb.append(String.format(locale, "&stockcode=%s", normalizeCode));
            }
            this.fundamentalPage.onItemChanged(sb.toString(), true);
        }
    }

    /**
     * With z true it fills the right selector with market labels, marks the selected market and
     * posts a popup anchored at view; with z false it posts a dismiss task. Example:
     * selectedMarket FUTU in [OME, FUTU, PM] selects index 1, and a market that is not listed
     * selects -1.
     */
    public final void refreshMarketSelector(View view, boolean z) {
        if (z) {
            ArrayList arrayList = new ArrayList();
            int i;
            synchronized (this.marketTypes) {
                i = -1;
                for (int i2 = 0; i2 < this.marketTypes.size(); i2++) {
                    DataSource marketLabel = (DataSource) this.marketTypes.get(i2);
                    arrayList.add(ValueFormatter.format(marketLabel, false));
                    if (marketLabel == this.selectedMarket) {
                        i = i2;
                    }
                }
            }
            UCTextSelectView uCTextSelectView = this.widgets.rightSelectView;
            if (uCTextSelectView != null) {
                uCTextSelectView.setSelections(arrayList);
                this.widgets.rightSelectView.setSelected(i);
            }
            UiUtil.post(new PopupTask(this, view, 4));
            return;
        }
        UiUtil.post(new DialogDismissTask(this, 1));
    }

    /**
     * Reacts to one field of quote. Field ordinal 184 resets the market from the code: OME unless
     * the code's market has ordinal 10 or 11. Field ordinal 336 fetches the quote of the related
     * code for the warrant page. Other fields, or a null quote, do nothing.
     */
    public final void updateField(QuoteField quoteField, Quote quote) {
        if (quoteField != QuoteField.None && quote != null) {
            int ordinal = quoteField.ordinal();
            if (ordinal == 184) {
                String str = quote.code;
                if (UiUtil.isValidCode(str)) {
                    DataSource marketOf = UiUtil.marketOf(str);
                    this.selectedMarket = DataSource.OME;
                    int ordinal2 = marketOf.ordinal();
                    if (ordinal2 == 10 || ordinal2 == 11) {
                        this.selectedMarket = marketOf;
                    }
                }
                // Market and watchlist state both depend on the code, so both are refreshed even
                // when the code is not valid.
                updateMarketState();
                refreshWatchlistState();
                return;
            }
            if (ordinal != 336) {
                return;
            }
            boolean isTradable;
            if (quote.relatedCode != null) {
                this.services.listeners.getClass();
                // The related code is used only outside local mode and only when it passes
                // isTradable; otherwise the pending quote is cleared below.
                isTradable = !NetworkChecker.isLocalMode() && UiUtil.isTradable(quote.relatedCode);
            } else {
                isTradable = false;
            }
            String normalizeCode = UiUtil.normalizeCode(isTradable ? quote.relatedCode : null, DataSource.None, 2);
            if (!android.support.v4.media.f_2.isNullOrEmpty(normalizeCode)) {
                Quote quote22 = this.pendingQuote;
                // When the pending quote already has this code it is re-applied without a new
                // request. Otherwise the request is sent and the reply comes back as event type 4.
                if (quote22 != null && normalizeCode.equals(quote22.code)) {
                    setPendingQuote(this.pendingQuote);
                    this.pendingSymbol = null;
                    return;
                } else {
                    this.pendingSymbol = normalizeCode;
                    requestItemWithType(normalizeCode, 5);
                    return;
                }
            }
            setPendingQuote(null);
        }
    }

    /**
     * The market button is enabled when a filter code is set, or else when the current quote has a
     * valid code. It shows the selectedMarket label with 20dp by 20dp sizes, and the UiRunnable
     * gets the opposite flag.
     */
    public final void updateMarketState() {
        boolean z;
        if (android.support.v4.media.f_2.isNullOrEmpty(this.filterSymbol)) {
            z = this.currentQuote != null && UiUtil.isValidCode(this.currentQuote.code);
        } else {
            z = true;
        }
        int width = UiUtil.dp(20);
        int height = UiUtil.dp(20);
        String marketText = ValueFormatter.format(this.selectedMarket, false);
        UiUtil.post(new ButtonTextTask(this, marketText, z, width, height));
        UiUtil.post(new UiRunnable(this, !z, 1));
    }

    @Override
    public final void onEventReceived(PushMessage pushMessage) {
        int eventType = IntEnums.ordinal(pushMessage.type);
        QuoteStore quoteStore = this.tradeData;
        if (eventType == 1) {
            if (!UiUtil.isSameCode(pushMessage.symbol, this.pendingText)) {
                return;
            }
            if (pushMessage.success) {
                Quote quote = quoteStore.getQuote(pushMessage.symbol, true);
                this.services.listeners.getClass();
                if (NetworkChecker.isLocalMode()) {
                    // In local mode a copy is shown, so the stored quote is not the object that
                    // gets the message.
                    quote = quote.clone();
                }
                quote.setMessage(pushMessage.message);
                setQuote(quote);
                // currentSymbol records the code now subscribed, which setQuote releases later; a
                // link request for the account is sent only when an account id exists.
                this.currentSymbol = this.currentQuote != null ? pushMessage.symbol : null;
                if (!android.support.v4.media.f_2.isNullOrEmpty(this.currentSymbol)) {
                    String str = this.currentSymbol;
                    if (!android.support.v4.media.f_2.isNullOrEmpty(str) && !android.support.v4.media.f_2.isNullOrEmpty(this.accountId)) {
                        String formatCode = UiUtil.formatCode(str, 2);
                        DataSource marketOf = UiUtil.marketOf(str);
                        FixMessage fixMessage = FixFactory.createForSymbol(formatCode, marketOf, this.langSettings.accountType);
                        if (fixMessage != null) {
                            LinkRequest linkRequest = new LinkRequest(this.accountId);
                            linkRequest.symbol = str;
                            linkRequest.market = marketOf;
                            dispatchFeedRequest(fixMessage, linkRequest);
                        }
                    }
                }
            } else {
                if (!pushMessage.handled) {
                    AlertHelper.showSymbolNotFound(pushMessage.symbol);
                }
                // A failed lookup clears the screen only when nothing is loaded; a quote already
                // shown stays.
                if (android.support.v4.media.f_2.isNullOrEmpty(this.currentSymbol)) {
                    setQuote(null);
                }
            }
            this.pendingText = null;
            setOverlayVisible(false);
            if (!android.support.v4.media.g_2.isNullOrEmpty(pushMessage.message)) {
                this.appConfig.showToast(pushMessage.message);
            }
            return;
        }
        if (eventType == 4) {
            if (UiUtil.isSameCode(pushMessage.symbol, this.pendingSymbol)) {
                if (pushMessage.success) {
                    setPendingQuote(quoteStore.getQuote(pushMessage.symbol, true));
                }
                this.pendingSymbol = null;
            }
            return;
        }
        if (eventType != 14) {
            if (eventType != 16 && eventType != 44) {
                return;
            }
            Fragment page = this.currentPage;
            if (page != null && (page instanceof WorkspaceFragment)) {
                ((WorkspaceFragment) page).onEventReceived(pushMessage);
            }
        } else {
            Fragment page2 = this.currentPage;
            if (page2 != null && (page2 instanceof WorkspaceFragment)) {
                ((WorkspaceFragment) page2).onEventReceived(pushMessage);
            }
            // For type 14 the progress bar is left running while the current quote's queueDepth is
            // above 1.
            Quote quote22 = this.currentQuote;
            if (quote22 != null && quote22.queueDepth > 1) {
                return;
            }
        }
        // setProgress(100) clamps to 0 with flag 4, which ends the progress display.
        setProgress(100);
    }

    @Override
    public final void onEventDone(PushMessage pushMessage) {
        ResultEvent resultEvent = (ResultEvent) pushMessage;
        int ordinal = resultEvent.action.ordinal();
        if (ordinal != 2) {
            if (ordinal != 8) {
                return;
            }
            boolean success = resultEvent.success;
            if (success) {
                if (success) {
                    UiUtil.post(new ResultTask(this, resultEvent, 1));
                }
            } else if (this.pendingOrder != null) {
                // As ResultTask: a refusal of an order this screen did not send (the ticket's) is
                // the ticket's to tell. The reply's reason is its message.
                AlertHelper.showDialog(UiUtil.getString(StringIds.TT_NEW_ORDER), resultEvent.title, resultEvent.message, true);
            }
        } else {
            if (this.connectionState.isEnabled) {
                TicketConfirmFragment ticketConfirmFragment = this.velneBexPage;
                if (ticketConfirmFragment != null) {
                    ticketConfirmFragment.onEventDone(resultEvent);
                }
            }
            if (resultEvent.success) {
                HeaderScreen headerScreen = this.quoteDetailPage;
                if (headerScreen != null) {
                    headerScreen.onEventDone(resultEvent);
                }
            }
            this.pendingOrder = null;
        }
        setOverlayVisible(false);
    }

    @Override
    public final void onReady() {
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View inflate = layoutInflater.inflate(LayoutIds.mx_quote_root_view_ctrl, viewGroup, false);
        this.widgets.root = inflate;
        this.viewHolder.root = (ViewGroup) inflate;
        ToolbarViews toolbarViews = this.widgets;
        toolbarViews.leftImageButton = (ImageButton) inflate.findViewById(ViewIds.btnBack);
        toolbarViews.rightImageButton = (ImageButton) inflate.findViewById(ViewIds.btnSearch);
        toolbarViews.actionButton = (Button) inflate.findViewById(ViewIds.btnTrade);
        toolbarViews.addButton = (ImageButton) inflate.findViewById(ViewIds.btnAdd);
        toolbarViews.removeButton = (ImageButton) inflate.findViewById(ViewIds.btnShare);
        toolbarViews.titleButton = (Button) inflate.findViewById(ViewIds.btnGreyMkt);
        toolbarViews.leftGroup = (ViewGroup) inflate.findViewById(ViewIds.viewTop);
        toolbarViews.centerGroup = (ViewGroup) inflate.findViewById(ViewIds.viewTopMenu);
        toolbarViews.rightGroup = (ViewGroup) inflate.findViewById(ViewIds.viewBottom);
        toolbarViews.leftSelectView = (UCTextSelectView) inflate.findViewById(ViewIds.viewSelect);
        toolbarViews.rightSelectView = (UCTextSelectView) inflate.findViewById(ViewIds.viewSelectGM);
        toolbarViews.containerGM = (RelativeLayout) inflate.findViewById(ViewIds.viewContainerGM);
        toolbarViews.quoteTopMiniView = (UCQuoteTopMiniView) inflate.findViewById(ViewIds.viewQuoteMini);
        toolbarViews.frameContainer = (FrameLayout) inflate.findViewById(ViewIds.navCtrl);
        toolbarViews.progressBar = (ProgressBar) inflate.findViewById(ViewIds.progressBar);
        return inflate;
    }

    @Override
    public final void onTicketUpdated() {
        if (this.pendingOrder != null) {
            setOverlayVisible(true);
            if (!showOrder(false, this.pendingOrder)) {
                setOverlayVisible(false);
            }
        } else {
            closeOverlay();
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onChildEvent(WorkspaceFragment workspaceFragment, OrderRecord orderRecord, FixMessage fixMessage) {
        // Only order events from the header page are passed up, and only when there is a parent
        // host.
        if (workspaceFragment == this.quoteDetailPage && this.parentHost != null) {
            this.parentHost.onOrderChanged(this, orderRecord, fixMessage);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.hidden) {
            return;
        }
        String str = null;
        if (!android.support.v4.media.f_2.isNullOrEmpty(this.requestedSymbol)) {
            str = this.requestedSymbol;
        } else {
            Quote quote = this.currentQuote;
            if (quote != null) {
                str = quote.code;
            }
        }
        this.services.listeners.getClass();
        if (NetworkChecker.isLocalMode() && this.currentQuote != null) {
            setQuote(this.currentQuote.clone());
            this.currentSymbol = this.currentQuote.code;
        } else {
            loadSymbol(str, false);
        }
        ScreenId screenId = this.selectedTab;
        if (screenId == ScreenId.None) {
            screenId = ScreenId.QuoteL1;
        }
        selectTab(screenId);
    }

    @Override
    public final void onRequestSent(OrderRecord orderRecord) {
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * Requests the quote for str unless it is empty or there is no connection. With z false, a
     * code equal to the current quote's only re-applies setQuote, with no request. An unknown code
     * shows a not-found alert and clears pendingText, so a later reply is ignored.
     */
    public final void loadSymbol(String str, boolean z) {
        if (android.support.v4.media.f_2.isNullOrEmpty(str) || !hasConnection()) {
            return;
        }
        boolean z2;
        if (UiUtil.marketOf(str) == DataSource.Local) {
            this.services.listeners.getClass();
            z2 = NetworkChecker.isLocalMode();
        } else {
            z2 = false;
        }
        // Local-market codes in local mode are normalized with mode 4; every other code uses mode
        // 2, the same mode whose request type setQuote releases.
        String normalizeCode = UiUtil.normalizeCode(str, DataSource.None, z2 ? 4 : 2);
        if (!z) {
            Quote quote = this.currentQuote;
            if (quote != null && normalizeCode.equals(quote.code)) {
                setQuote(this.currentQuote);
                return;
            }
        }
        if (UiUtil.isKnownCode(normalizeCode)) {
            // pendingText is what onEventReceived matches the type 1 reply against.
            this.pendingText = normalizeCode;
            requestItemWithType(normalizeCode, 2);
        } else {
            AlertHelper.showSymbolNotFound(str);
            this.pendingText = null;
        }
    }

    /**
     * Rebuilds the tab list from the current quote. Example: a valid, non-special Local code gives
     * QuoteL1, QuoteTlog, Warrant, News, Fundamental and Community, six tabs; with no quote there
     * are four, QuoteL1, News, Fundamental and Community.
     */
    public final void rebuildTabs() {
        Quote quote = this.currentQuote;
        DataSource marketOf = quote != null ? UiUtil.marketOf(quote.code) : DataSource.None;
        Quote quote22 = this.currentQuote;
        boolean z = (quote22 == null || !UiUtil.isValidCode(quote22.code) || UiUtil.isSpecialCode(this.currentQuote.code)) ? false : true;
        synchronized (this.quoteTabs) {
            if (this.quoteTabs.size() > 0) {
                this.quoteTabs.clear();
            }
            this.quoteTabs.add(ScreenId.QuoteL1);
            if (z) {
                this.quoteTabs.add(ScreenId.QuoteTlog);
            }
            if (marketOf == DataSource.Local) {
                this.quoteTabs.add(ScreenId.Warrant);
            }
            this.quoteTabs.add(ScreenId.News);
            this.quoteTabs.add(ScreenId.Fundamental);
            this.quoteTabs.add(ScreenId.Community);
        }
    }

    @Override
    public final void onResponse(OrderRecord orderRecord, QuoteBatch quoteBatch) {
    }

    /**
     * Sets the three fields setQuote listens to and applies on each new quote: Symbol, LongName
     * and UdrlySymbol.
     */
    public final void rebuildFields() {
        synchronized (this.symbolFields) {
            if (this.symbolFields.size() > 0) {
                this.symbolFields.clear();
            }
            this.symbolFields.add(QuoteField.Symbol);
            this.symbolFields.add(QuoteField.LongName);
            this.symbolFields.add(QuoteField.UdrlySymbol);
        }
    }

    /**
     * Swaps the pending (underlying) quote, releasing the old one's request type 5, then feeds the
     * warrant page only when the current quote is derived or structured; this is the opposite of
     * setQuote's condition.
     */
    public final void setPendingQuote(Quote quote) {
        Quote quote22 = this.pendingQuote;
        if (quote22 != quote) {
            if (quote22 != null) {
                requestItemAlt(quote22.code, 5);
                this.pendingQuote = null;
            }
            if (quote != null) {
                this.pendingQuote = quote;
            }
        }
        Quote quote23 = this.currentQuote;
        boolean z = quote23 != null && (quote23.isDerived() || this.currentQuote.isStructured());
        if (!z) {
            return;
        }
        WarrantFragment warrantFragment = this.overviewPage;
        if (warrantFragment != null) {
            warrantFragment.onItemChanged(this.pendingQuote, this.currentPage == warrantFragment);
        }
    }

    @Override
    public final void onDismissed() {
    }

    /**
     * Builds a title for each tab and posts them with the selected tab's index, which is -1 when
     * that tab is not in the list.
     */
    public final void refreshTabTitles() {
        ArrayList arrayList = new ArrayList();
        synchronized (this.quoteTabs) {
            int indexOf = this.quoteTabs.indexOf(this.selectedTab);
            int i = 0;
            for (ScreenId screenId : (ArrayList<ScreenId>) this.quoteTabs) {
                // Title by ScreenId ordinal
                int ordinal = screenId.ordinal();
                if (ordinal == 14) {
                    i = StringIds.TT_NEWS;
                } else if (ordinal == 27) {
                    i = StringIds.TT_QUOTE;
                } else if (ordinal == 29) {
                    i = StringIds.TT_TLOG;
                } else {
                    switch (ordinal) {
                        case 64:
                            i = StringIds.TT_WARRANT;
                            break;
                        case 65:
                            i = StringIds.TT_FUNDAMENTAL;
                            break;
                        case 66:
                            i = StringIds.TT_COMMUNITY;
                            break;
                        default:
                            break;
                    }
                }
                // A tab whose title id is 0 shows "-".
                arrayList.add(i != 0 ? UiUtil.getString(i) : "-");
            }
            UiUtil.post(new TextSelectTask(this, arrayList, indexOf));
        }
    }

    public final void refreshWatchlistState() {
        boolean z;
        SymbolList symbolList = this.watchlist;
        Quote quote;
        // Marks the current quote as in the watchlist only when both exist and the list holds its
        // code (in the list's symbol form, as the add button stores it).
        if (symbolList != null && (quote = this.currentQuote) != null && symbolList.containsCode(UiUtil.formatCode(quote.code, 4))) {
            z = true;
        } else {
            z = false;
        }
        UiUtil.post(new UiUpdateTask(this, z, 0));
    }

    /**
     * Accepts values strictly between 0 and 100; anything else becomes 0. The flag is 4 for 0 and
     * 0 otherwise. Example: 60 posts (60, 0); 100 posts (0, 4).
     */
    public final void setProgress(int i) {
        if (i <= 0 || i >= 100) {
            i = 0;
        }
        UiUtil.post(new ProgressTask(this, i, (i <= 0 || i >= 100) ? 4 : 0, 0));
    }

    @Override
    public final void onSubscribed(OrderRecord orderRecord, SymbolList symbolList) {
    }

    @Override
    public final void onQuoteUpdate(OrderRecord orderRecord) {
        if (android.support.v4.media.f_2.isNullOrEmpty(orderRecord.code)) {
            return;
        }
        int remaining;
        Quote quote;
        int queueSize;
        int progress;
        if (IntEnums.ordinal(orderRecord.quantity) == 14 && (remaining = (Integer) orderRecord.tag) > 0 && (quote = this.currentQuote) != null
                && (queueSize = quote.queueSize) > remaining) {
            progress = (int) ((double) (queueSize - remaining - 1) / queueSize * 100.0);
        } else {
            progress = 20;
        }
        setProgress(progress);
        requestNamed(orderRecord.code, orderRecord);
    }

    @Override
    public final void onAction(ScreenId screenId, OrderRecord orderRecord) {
        GroupAdapter groupAdapter = null;
        int ordinal = screenId.ordinal();
        // Ordinal 52 holds an order in the tag. It is sent with a confirm header when Confirm
        // Order is on (isEnabled, the profile's setting), and the overlay hides again if sending
        // fails. A tag that is not a GroupAdapter is ignored.
        if (ordinal == 52) {
            Object obj = orderRecord.tag;
            if (obj instanceof GroupAdapter) {
                groupAdapter = (GroupAdapter) obj;
            }
            if (groupAdapter != null) {
                this.pendingOrder = groupAdapter;
                setOverlayVisible(true);
                if (!showOrder(this.connectionState.isEnabled, groupAdapter)) {
                    setOverlayVisible(false);
                    return;
                }
                return;
            }
            return;
        }
        // Ordinal 33 posts a dismiss of the popup, and ordinal 27 loads the code carried in the
        // tag as a String. Every other id goes to navigateTo.
        if (ordinal == 33) {
            UiUtil.post(new DialogDismissTask(this, 0));
            return;
        }
        if (ordinal != 27) {
            navigateTo(screenId, orderRecord);
            return;
        }
        Object obj2 = orderRecord.tag;
        String str = obj2 instanceof String ? (String) obj2 : null;
        if (str != null) {
            loadSymbol(str, false);
        }
    }

    @Override
    public final void onSubAction() {
        String str;
        Quote quote = this.currentQuote;
        if (quote != null) {
            str = quote.code;
        } else {
            str = null;
        }
        this.services.listeners.getClass();
        if (NetworkChecker.isLocalMode() && this.currentQuote != null) {
            this.currentSymbol = str;
        } else {
            loadSymbol(str, true);
        }
    }

    @Override
    public final void onResult(OrderRecord orderRecord) {
    }

    @Override
    public final void onChildDetached(WorkspaceFragment workspaceFragment) {
        if (workspaceFragment == this.velneBexPage) {
            this.pendingOrder = null;
            closeOverlay();
        }
    }

    @Override
    public final void onHidden() {
    }

    @Override
    public final void onDataChanged(Object obj) {
        onItemChanged(obj, false);
    }

    @Override
    public final void onSubPressed() {
        this.currentSymbol = null;
    }

    @Override
    public final void onItemChanged(Object obj, boolean z) {
        String str;
        if (obj instanceof String) {
            str = (String) obj;
        } else {
            str = null;
        }
        this.filterSymbol = UiUtil.isValidCode(str) ? UiUtil.formatCode(str, 4) : null;
        this.requestedSymbol = str;
        // The code is loaded at once only when z is set and the screen is active. Otherwise it
        // waits for onResume to pick up requestedSymbol.
        if (z && isActive()) {
            loadSymbol(str, false);
        }
    }

    @Override
    public final void onDateChanged(Date date, boolean z) {
    }

    @Override
    public final void onFieldChanged(app.ui6.DataSource dataObject, QuoteField quoteField) {
        super.onFieldChanged(dataObject, quoteField);
        if (dataObject instanceof Quote) {
            updateField(quoteField, (Quote) dataObject);
        } else if (dataObject instanceof SymbolList && quoteField == QuoteField.SymbolList) {
            refreshWatchlistState();
        }
    }

    @Override
    public final void onSaveState() {
    }

    @Override
    public final void onVisibility(boolean z) {
    }

    @Override
    public final void onMessage(OrderUpdate orderUpdate) {
    }

    @Override
    public final void onNavigate(ScreenType screenType, ViewMode viewMode, String str) {
    }
}
