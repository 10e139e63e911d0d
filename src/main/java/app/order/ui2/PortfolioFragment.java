/*
 * Runs a portfolio screen that binds one trading account at a time to a cash-holding box, an
 * account pager, and position, order-book and trade-book panels stacked in a CompositeCtrl. L1
 * binds the pending account through setAccount, picks the client id into portfolioId and registers
 * for connection and quote events. K1 clears the account, the quote items and those listeners.
 * setAccount is the hub: it moves data listeners, starts or stops the one-minute auto refresh, and
 * pushes the account type and number into every panel. Connection, account-list and alert-store
 * callbacks lead to refreshPortfolioList or refreshAccountKeys, while holding and order taps open
 * a ticket or the order action dialog.
 */
package app.order.ui2;

import portfolio.PortfolioViews;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;

import app.text.FormatType;
import app.text.PeriodicTask;
import app.text.RequestBuilder;
import app.text.UiUtil;

import com.taltelin.mobilecore.mxuicomponent.UCMilaVanView;
import com.taltelin.mobilecore.mxworkspace.portfolio.PortfolioMiniView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcworkspace.trade.derivativesportfolio.TradebookView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.OrderbookView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.PositionView;

import app.mapping.CodeListTask;

import app.login.RowHolder;
import app.login.WorkspaceFragment;

import h1.QuoteRequest;

import app.ui.click.MilaVanViews;

import java.util.ArrayList;
import java.util.Timer;

import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.UiTask;
import app.res.ViewIds;

import app.settings2.AlertStore;
import app.settings2.TradeSessionState;

import app.ui6.BackgroundTask;
import app.ui6.DataSource;
import app.ui6.ViewUpdateTask;

import app.push.PushMessage;
import app.event.ResultEvent;

import t2.MilaVanListener;

import app.portfolio3.DataListener;
import app.portfolio3.OrderListener;

import app.order.OrderBase;
import app.order.OrderDraft;
import app.order.OrderRecord;

import app.account.AccountData;
import app.account.Holding;
import app.model.OrderItem;
import app.account.PositionData;

import app.cachekey.TradeRecord;

import app.lang.Language;

import app.data2.ColorTheme;
import app.data2.ConnectionState;
import app.data2.QuoteField;
import app.data2.ScreenId;
import app.data2.ScreenType;
import app.data2.ViewMode;

import z1.PopupHelper;

/**
 * Implements four listener interfaces, so the pager, panels and data sources all call back into
 * this one instance; the account fields below are the state those callbacks share.
 */
public class PortfolioFragment extends WorkspaceFragment
    implements AccountSelectListener, MilaVanListener, DataListener, OrderListener  {

    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
    }

    /**
     * Holds every view reference found in onCreateView plus the cash-box labels; the holder is
     * final, so views are replaced field by field and the holder itself is never swapped.
     */
    public final PortfolioViews views;

    /**
     * Compact history order-book fragment, built once in onViewCreated from the view factory; the
     * null check there keeps it across later view re-creation.
     */
    public WorkspaceFragment histOrderbook;
    /**
     * Order action dialog used by onOrderSelected; it is created in onViewCreated, so theme, label
     * and order callbacks that arrive earlier skip it through their null checks.
     */
    public OrderActionDialog presenter;
    /**
     * The panel stacked after the cash box and menu, or null; setContent accepts a
     * WorkspaceFragment and casts anything else to RelativeLayout.
     */
    public Object content;
    /**
     * Quote fields the bound account is listened to for; setAccount refills it under a lock on the
     * list itself, leaving exactly AcctType then Currency.
     */
    public final ArrayList subscribedKeys;
    /**
     * Account list fetched from quoteData for the bound account's type and number; its
     * CurrencyList changes trigger refreshPortfolioList, and its accountIds feed the pager.
     */
    public AccountData currencyList;
    /**
     * The account currently bound to the panels; null means no account, which both type checks
     * treat as neither futures nor stock options.
     */
    public PositionData account;
    /**
     * Last account reported through onItemChanged, stored even when it is not bound at once, so L1
     * can bind it on the next resume.
     */
    public PositionData pendingAccount;
    /**
     * True shows cash amounts in the KMBT short format and false in full format; it starts true
     * and flips when the shown account is selected again.
     */
    public boolean amountsInK;
    /**
     * Non-null only while auto refresh runs; setAutoRefresh uses this field as its on/off flag.
     */
    public Timer refreshTimer;
    /** Client id of the shown account's portfolio (set on show); requests and store look-ups use it. */
    public String portfolioId;

    /**
     * Starts or stops a java.util.Timer that runs PeriodicTask at once and then every 60000 ms
     * (one minute) on the timer's own background thread. Repeated calls change nothing: enabling
     * twice keeps the first timer, and disabling with no timer does nothing.
     */
    public final void setAutoRefresh(boolean bEnable) {
        if (!bEnable) {
            final Timer timer = this.refreshTimer;
            if (timer != null) {
                // A cancelled Timer cannot schedule again, so the field is cleared and the next
                // enable builds a fresh one.
                timer.cancel();
                this.refreshTimer = null;
            }
        } else {
            if (this.refreshTimer == null) {
                Timer timer2 = new Timer("portfolio_auto");
                timer2.schedule(new PeriodicTask(1, this), 0L, 60000L);
                this.refreshTimer = timer2;
            }
        }
    }

    /**
     * Returns true only when a feed request was dispatched. False means not connected, f_2.isNullOrEmpty
     * rejected the equity portfolio id, or no request could be built.
     */
    public final boolean tryLoadCached() {
        final TradeSessionState state = this.connectionState;
        var currentStatus = state.cfgOrderStatus;
        // Any status other than Connected returns false without looking at the client id.
        if (currentStatus != ConnectionState.Connected)
            return false;

        var clientId = state.lastClientId;
        if (android.support.v4.media.f_2.isNullOrEmpty(clientId))
            return false;
        
        // The request carries the channel from appConfig and is dispatched with an OrderBase built
        // from the same client id.
        var request = RequestBuilder.create(clientId, this.appConfig.channel);
        if (request != null) {
            dispatchFeedRequest(request, new OrderBase(clientId));
            return true;
        }
        return false;
    }
    
    /**
     * Account type 4 marks stock options here and type 3 marks futures below. For example, an
     * account of type 1 or a null account makes both checks false, so callers treat it like an
     * equity account.
     */
    public final boolean isStockOptions() {
        return this.account != null && this.account.accountType == 4;
    }
    public final boolean isFutures() {
        return this.account != null && this.account.accountType == 3;
    }

    /**
     * Posts an IconSizeTask to the UI thread with 30 dp, converted to pixels, for both sizes; it
     * is called again after content, theme or language changes.
     */
    public final void updateIconSizes() {
        var size = UiUtil.dpToPx(30);
        var size2 = UiUtil.dpToPx(30);
        UiUtil.runOnUiThread(new IconSizeTask(this, size, size2, 0));
    }

    /**
     * Binds selected, or null, as the shown account when the account differs or when updateBinding
     * forces it. With updateBinding true and the same account, the old listener is detached and
     * attached again. It then swaps the account-list listener, re-evaluates auto refresh, updates
     * the title and amount format, and pushes the account into the cash box, pager and panels.
     */
    public final void setAccount(PositionData selected, boolean updateBinding) {

        // With updateBinding false and the same account the whole method does nothing.
        if (updateBinding || selected != this.account) {
            var oldAccount = this.account;
            if (oldAccount != null) {
                oldAccount.detachListener(this);
                this.account = null;
            }
            if (selected != null) {
                this.account = selected;
                selected.addKeyListener(this, this.subscribedKeys);
                // The list is locked while it is cleared and refilled, so after every bind it
                // holds exactly two keys in this order.
                synchronized(this.subscribedKeys) {
                    if (this.subscribedKeys.size() > 0) 
                        this.subscribedKeys.clear();
                    this.subscribedKeys.add(QuoteField.AcctType);
                    this.subscribedKeys.add(QuoteField.Currency);
                }
            }
            var nextAccount = this.account;
            // The account list is looked up by type and number with a false flag; with no account
            // the result is null, which detaches any old list below.
            AccountData newAccount = nextAccount != null 
                ? this.quoteData.getAccountList(nextAccount.accountType, nextAccount.accountNo, false) : null;
           
            AccountData oldAccount2 = this.currencyList;
            // Only a change of list object moves listeners, recomputes auto refresh and rebuilds
            // the pager; re-binding with the same list skips all three.
            if (newAccount != oldAccount2) {
                if (oldAccount2 != null) {
                    oldAccount2.detachListener(this);
                    this.currencyList = null;
                }
                if (newAccount != null) {
                    this.currencyList = newAccount;
                    newAccount.addListener(this, QuoteField.CurrencyList);
                }
            
                // Auto refresh runs only for accounts that are neither stock options nor futures,
                // and stays off when no account is set.
                this.setAutoRefresh(this.account != null && !this.isStockOptions() && !this.isFutures());
                
                refreshPortfolioList();
            }
        
            // bTrade is true for an equity account or no account; VisibilityUpdater applies it on
            // the UI thread.
            final boolean bTrade = !this.isStockOptions() && !this.isFutures();
            UiUtil.runOnUiThread(new VisibilityUpdater(this, bTrade, 0));

            this.updateAccountTitle();
            this.updateAmountFormat();
            
            final PortfolioViews views = this.views;
            
            if (views.milaVanView != null) {
                views.milaVanView.setDataContext(this.account);
            }
            if (views.portfolioView != null) {
                final PositionData account = this.account;
                int pagePosition = 0;
                // Selects the bound account's page: with items [A, B, C] and C bound the page is
                // 2; an account missing from the list, or null, falls back to page 0; an empty
                // list selects nothing.
                final ArrayList items = views.portfolioView.items;
                if (items.contains(account)) {
                    pagePosition = items.indexOf(account);
                } 
                if (pagePosition >= 0 && pagePosition < items.size()) {
                    UiUtil.runOnUiThread(new PageSelectRunnable(views.portfolioView, pagePosition, true, 0));
                }
            }

            // Without an account the order book and positions get mode 1 and a null account
            // number.
            int tradeMode = 1;
            String accountNo = null;
            if (this.account != null) {
                tradeMode = this.account.accountType;
                accountNo = this.account.accountNo;
            }
            // The order book and positions take the account type as their mode, while the trade
            // book only takes the account number.
            if (views.orderbookView != null) {
                views.orderbookView.setMode(tradeMode);
                views.orderbookView.setDataContext(accountNo);
            }
            if (views.positionView != null) {
                views.positionView.setMode(tradeMode);
                views.positionView.setDataContext(accountNo);            
            }
            if (views.tradebookView != null) {
                views.tradebookView.setDataContext(accountNo);
            }
        }
    }
    
    /**
     * Rebuilds the pager's accounts from currencyList.accountIds in id order, skipping ids whose
     * lookup with a false flag returns null; no list or no ids gives an empty pager.
     */
    public final void refreshPortfolioList() {
        ArrayList<PositionData> list = new ArrayList<>();
        if (this.currencyList != null && this.currencyList.accountIds.size() > 0) {
            for (var key : this.currencyList.accountIds) {
                var accountData = this.currencyList.getAccount(key, false);
                if (accountData != null)
                    list.add(accountData);
                }
        }
        
        final PortfolioViews views = this.views;
        if (views.portfolioView != null) {
            views.portfolioView.setDataContext(list);

            // The same page choice as in setAccount runs again because setDataContext just
            // replaced the pager's items.
            final PositionData account = this.account;
            int pagePosition = 0;
            final ArrayList items = views.portfolioView.items;
            if (items.contains(account)) {
                pagePosition = items.indexOf(account);
            } 
            if (pagePosition >= 0 && pagePosition < items.size()) {
                UiUtil.runOnUiThread(new PageSelectRunnable(views.portfolioView, pagePosition, true, 0));
            }
        }
        // Re-sends the current amount format, now that the pager holds new items.
        this.updateAmountFormat();
    }    

    /**
     * Replaces the panel shown after the cash box and menu; passing null only removes the current
     * one.
     */
    public final void setContent(Object content) {
        Object oldContent = this.content;
        final PortfolioViews views = this.views;
        if (oldContent != null) {
            // Everything from the third entry on (the content) is dropped, so the cash holding and
            // the menu survive a content swap and content must always be added after them.
            views.compositeCtrl.removeViewsFrom(3);
            this.content = null;
        }
        if (content != null) {
            this.content = content;

            // A fragment gets a placeholder with arguments 0 and Integer.MAX_VALUE; any other
            // object is cast to RelativeLayout and throws ClassCastException if it is not one.
            if (content instanceof WorkspaceFragment) {
                views.compositeCtrl.addFragmentPlaceholder((WorkspaceFragment) content, 0, Integer.MAX_VALUE);
            } else {
                views.compositeCtrl.addView2((RelativeLayout)content);
            }
        }

        // Views are refreshed and laid out after every call, even when nothing was added, and icon
        // sizes are re-posted for the new layout.
        views.compositeCtrl.refreshViews();
        views.compositeCtrl.layoutViews();
        this.updateIconSizes();
        
        // Holding codes are refreshed here only for futures and stock-options accounts; equity
        // accounts and no account skip it.
        boolean isFut = this.isStockOptions() || this.isFutures();
        if (isFut) {
            // the key follows the panel that is shown
            var newKey = QuoteField.StockHoldings;
            if (this.content != views.positionView) {
                if (this.content == views.orderbookView) {
                    newKey = QuoteField.FuturesOrders;
                }
                else if (this.content == views.tradebookView) {
                    newKey = QuoteField.TradeBooks;
                }
            }
            // quoteData is passed as the AlertStore that the trade records are read from.
            this.refreshAccountKeys(newKey, this.quoteData);
        }
    }

    /**
     * Replaces the quote items this fragment holds with list; null counts as empty, so
     * resubscribe(null) just drops them all.
     */
    public final void resubscribe(ArrayList list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // Both code groups are computed before clearItems runs.
        ArrayList primary = this.filterNewItems(list);
        ArrayList secondary = this.filterItems(list);
        // clearItems runs whether or not a connection is up, so when both checks below fail the
        // old items are gone and the new ones are never added.
        this.clearItems();
        if (this.isConnected() || this.isFeedConnected()) {
            // The secondary group goes out first, through g_2.F, before addItems runs; an empty
            // group or a null request sends nothing.
            if (secondary.size() != 0) {
                QuoteRequest request = android.support.v4.media.g_2.F(secondary);
                if (request != null) {
                    // Each request is tagged with an OrderBase for portfolioId that carries the
                    // same item group.
                    OrderBase orderRef = new OrderBase(this.portfolioId);
                    orderRef.setItems(secondary);
                    this.dispatchRequest(request, orderRef);
                }
            }
            // addItems with true runs between the two requests, so the primary group is requested
            // through g_2.E only after the items are added.
            this.addItems(list, true);
            if (primary.size() != 0) {
                QuoteRequest request = android.support.v4.media.g_2.E(primary);
                if (request != null) {
                    OrderBase orderRef = new OrderBase(this.portfolioId);
                    orderRef.setItems(primary);
                    this.dispatchRequest(request, orderRef);
                }
            }
        }
    }

    /**
     * Collects the distinct, non-empty holding codes behind portfolioId's trade records and hands
     * them to CodeListTask on a background thread. The key only gates the call: QuoteField.None or
     * a null store does nothing, and otherwise its value is not used.
     */
    public final void refreshAccountKeys(QuoteField key, AlertStore store) {
        if (key != QuoteField.None && store != null) {
            ArrayList codes = new ArrayList<>();
            ArrayList records = store.getTradeRecords(this.portfolioId);
            if (records != null && records.size() > 0) {
                // Example: records whose holdings have codes X, Y, X and an empty code give [X, Y]
                // in first-seen order; records without a holding are skipped.
                for (TradeRecord record : (ArrayList<TradeRecord>) records) {
                    Holding holding = store.getHolding(record, false);
                    if (holding != null) {
                        String code = holding.code;
                        if (!android.support.v4.media.f_2.isNullOrEmpty(code) && !codes.contains(code)) {
                            codes.add(code);
                        }
                    }
                }
            }
            // The task runs even with an empty list, for example when no trade records exist.
            UiUtil.runInBackground(new CodeListTask(this, codes, 3));
        }
    }

    /**
     * Sends amountsInK to the pager through a UI-thread ViewUpdateTask, but sets the cash box's
     * format directly on the calling thread before asking it to refresh its values.
     */
    public final void updateAmountFormat() {
        final PortfolioViews views = this.views;
        final boolean amountsInK = this.amountsInK;
        if (views.portfolioView != null) {
            UiUtil.runOnUiThread(new ViewUpdateTask(views.portfolioView, amountsInK, 2));
        }
        if (views.milaVanView != null) {
            views.milaVanView.amountFormat = amountsInK ? FormatType.FormatCashAmtKMBT : FormatType.FormatCashAmount;
            views.milaVanView.refreshValues();
        }
    }

    /**
     * Picks the title from the account type passed through IntEnums.ordinal; with no account the
     * input is 1.
     */
    public final void updateAccountTitle() {
        int resId = 1;
        if (this.account != null) {
            resId = this.account.accountType;
        }

        String text;
        // Ordinals 1, 2 and 3 give the equity, derivatives and stock-options labels; any other
        // ordinal leaves resId at 0 and the title becomes "-".
        switch (IntEnums.ordinal(resId)) {
            case 1:  { resId = StringIds.LBL_ACCOUNT_EQUITY; break; }
            case 2:  { resId = StringIds.LBL_ACCOUNT_DERIVATIVES; break; }
            case 3:  { resId = StringIds.LBL_ACCOUNT_STOCKOPTS; break; }
            default: { resId = 0; break; }
        }
        if (resId != 0) {
            text = UiUtil.getString(resId);
        } else {
            text = "-";
        }

        this.setTextLater(this.views.titleLabel, text);
    }

    /**
     * Starts with no account, content, dialog or history fragment and with amounts in K format;
     * the key list and the views holder are created here once and never replaced.
     */
    public PortfolioFragment() {
        this.views = new PortfolioViews();
        this.content = null;
        this.histOrderbook = null;
        this.presenter = null;
        this.subscribedKeys = new ArrayList();
        this.currencyList = null;
        this.account = null;
        this.pendingAccount = null;
        this.amountsInK = true;
    }

    @Override
    public final void onLanguageChanged(ColorTheme newTheme) {
        super.onLanguageChanged(newTheme);
        // Every view below is null-checked, since lookups in onCreateView can miss; the root
        // stored there takes the application background.
        final ViewGroup group = (ViewGroup) this.viewHolder.priceView;
        if (group != null) {
            group.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_APPLICATION));
        }
        final PortfolioViews views = this.views;
        if (views.titleLabel != null) {
            views.titleLabel.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_TOP));
        }
        if (views.topView != null) {
            views.topView.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_VIEW_TOP));
        }
        android.support.v4.media.session.h_2.setImageStatesOrScroll(views.backButton, UiUtil.getResId(ColorIds.IMG_BTN_BACK_N), UiUtil.getResId(ColorIds.IMG_BTN_BACK_H), UiUtil.getResId(ColorIds.IMG_BTN_BACK_D));

        // One BGCOLOR_BTN_DEF_H colour is shared as the state-2 background of all four tab
        // buttons, while each button's state-3 colour is set separately.
        final int negative = UiUtil.getColor(ColorIds.BGCOLOR_BTN_DEF_H);

        if (views.orderbookButton != null) {
            android.support.v4.media.session.h_2.setStateBackgroundColor(views.orderbookButton, UiUtil.getColor(ColorIds.BGCOLOR_BTN_ORDERBOOK_D), 3);
            android.support.v4.media.session.h_2.setStateBackgroundColor(views.orderbookButton, negative, 2);
        }

        if (views.positionButton != null) {
            android.support.v4.media.session.h_2.setStateBackgroundColor(views.positionButton, UiUtil.getColor(ColorIds.BGCOLOR_BTN_POSITION_D), 3);
            android.support.v4.media.session.h_2.setStateBackgroundColor(views.positionButton, negative, 2);
        }

        if (views.histOrderButton != null) {
            android.support.v4.media.session.h_2.setStateBackgroundColor(views.histOrderButton, UiUtil.getColor(ColorIds.BGCOLOR_BTN_HISTORDER_D), 3);
            android.support.v4.media.session.h_2.setStateBackgroundColor(views.histOrderButton, negative, 2);
        }

        if (views.tradeButton != null) {
            android.support.v4.media.session.h_2.setStateBackgroundColor(views.tradeButton, UiUtil.getColor(ColorIds.BGCOLOR_BTN_HISTORDER_D), 3);
            android.support.v4.media.session.h_2.setStateBackgroundColor(views.tradeButton, negative, 2);
        }
        // Icon sizes and the composite control's background are re-applied after the button
        // colours.
        this.updateIconSizes();
        final PortfolioViews views2 = this.views;
        if (views2.compositeCtrl != null) {
            views2.compositeCtrl.applyBackground();
        }
        if (views2.portfolioView != null) {
            views2.portfolioView.applyTheme(newTheme);
        }
        // Only the caption labels take FGCOLOR_TEXT_VAL, and every row box takes the IMG_BG_BOX
        // image; the value labels are not recoloured here.
        if (views2.milaVanView != null) {
            final int g2 = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);
            final MilaVanViews labels = views2.milaVanView.holderViews;
            if (labels.lblCapStockMktVal != null) {
                labels.lblCapStockMktVal.setTextColor(g2);
            }
            if (labels.lblCapMaxBP != null) {
                labels.lblCapMaxBP.setTextColor(g2);
            }
            if (labels.lblCapCash != null) {
                labels.lblCapCash.setTextColor(g2);
            }
            if (labels.lblCapAvailCash != null) {
                labels.lblCapAvailCash.setTextColor(g2);
            }
            if (labels.lblCapMaxWithdrawableAmt != null) {
                labels.lblCapMaxWithdrawableAmt.setTextColor(g2);
            }
            if (labels.lblCapAccruedInterest != null) {
                labels.lblCapAccruedInterest.setTextColor(g2);
            }
            if (labels.lblCapCashOnHold != null) {
                labels.lblCapCashOnHold.setTextColor(g2);
            }
            if (labels.lblCapInitialMargin != null) {
                labels.lblCapInitialMargin.setTextColor(g2);
            }
            if (labels.lblCapPurchasePower != null) {
                labels.lblCapPurchasePower.setTextColor(g2);
            }
            if (labels.lblCapBalance != null) {
                labels.lblCapBalance.setTextColor(g2);
            }
            if (labels.lblCapMaintenanceMargin != null) {
                labels.lblCapMaintenanceMargin.setTextColor(g2);
            }
            final int r4 = UiUtil.getResId(ColorIds.IMG_BG_BOX);
            if (labels.imgBGMktVal != null) {
                labels.imgBGMktVal.setImageResource(r4);
            }
            if (labels.imgBGBP != null) {
                labels.imgBGBP.setImageResource(r4);
            }
            if (labels.imgBGAvailCash != null) {
                labels.imgBGAvailCash.setImageResource(r4);
            }
            if (labels.imgBGCash != null) {
                labels.imgBGCash.setImageResource(r4);
            }
            if (labels.imgBGAmt != null) {
                labels.imgBGAmt.setImageResource(r4);
            }
            if (labels.imgBGInterest != null) {
                labels.imgBGInterest.setImageResource(r4);
            }
            if (labels.imgBGCashHold != null) {
                labels.imgBGCashHold.setImageResource(r4);
            }
            if (labels.imgBGIntMargin != null) {
                labels.imgBGIntMargin.setImageResource(r4);
            }
            if (labels.imgBGPP != null) {
                labels.imgBGPP.setImageResource(r4);
            }
            if (labels.imgBGBalance != null) {
                labels.imgBGBalance.setImageResource(r4);
            }
            if (labels.imgBGMainMargin != null) {
                labels.imgBGMainMargin.setImageResource(r4);
            }
        }
        // The dialog gets the theme only if it already exists.
        if (presenter != null) presenter.applyTheme(newTheme);
    }

    @Override
    public final void onSettingsChanged(Language language) {
        // Redraws text for the new language: window title, icon sizes, account title, pager,
        // cash-box captions, then the dialog's labels.
        this.updateTitle();
        this.updateIconSizes();
        this.updateAccountTitle();
        if (views.portfolioView != null) {
            views.portfolioView.applyLanguage(language);
        }
        final UCMilaVanView holder = views.milaVanView;
        if (holder != null) {
            final MilaVanViews labels = holder.holderViews;
            // Caption text follows the string id passed, not the label name: lblCapCash shows
            // LBL_WITHDRAWABLE_BAL, lblCapBalance LBL_REALIZED_PL and lblCapMaintenanceMargin
            // LBL_UNREALIZED_PL.
            holder.setCaption(labels.lblCapStockMktVal, UiUtil.getString(StringIds.LBL_STOCK_MKT_VAL));
            holder.setCaption(labels.lblCapMaxBP, UiUtil.getString(StringIds.LBL_MAX_BUYING_POWER));
            holder.setCaption(labels.lblCapCash, UiUtil.getString(StringIds.LBL_WITHDRAWABLE_BAL));
            holder.setCaption(labels.lblCapAvailCash, UiUtil.getString(StringIds.LBL_AVAIL_BALANCE));
            holder.setCaption(labels.lblCapMaxWithdrawableAmt, UiUtil.getString(StringIds.LBL_BUY_SELL_CONSIDERATION));
            holder.setCaption(labels.lblCapAccruedInterest, UiUtil.getString(StringIds.LBL_ACCRUED_INTEREST));
            holder.setCaption(labels.lblCapCashOnHold, UiUtil.getString(StringIds.LBL_CASH_ON_HOLD));
            holder.setCaption(labels.lblCapBalance, UiUtil.getString(StringIds.LBL_REALIZED_PL));
            holder.setCaption(labels.lblCapPurchasePower, UiUtil.getString(StringIds.LBL_PURCHASING_POWER));
            holder.setCaption(labels.lblCapInitialMargin, UiUtil.getString(StringIds.LBL_INITIAL_MARGIN));
            holder.setCaption(labels.lblCapMaintenanceMargin, UiUtil.getString(StringIds.LBL_UNREALIZED_PL));
        }
        if (presenter != null) {
            presenter.bindLabels(language);
        }
    }

    @Override
    public final void onAccountSelected(PositionData account) {
        // selecting the shown account again toggles the amount format
        if (this.account == account) {
            // Example: true becomes false, so amounts switch from the KMBT short form to full
            // form, and the next tap switches them back.
            this.amountsInK ^= true;
            this.updateAmountFormat();
        }
        else {
            // A different account is bound with updateBinding false, which is enough because the
            // account differs.
            this.setAccount(account, false);
        }
    }

    @Override
    public final void onDataUpdated(Holding holding) {
        // Opens an order ticket for a tapped holding; the symbol is formatted from code and market
        // with mode 2, and an empty result opens nothing.
        String value = UiUtil.formatSymbol(holding.code, holding.market, 2);
        if (!android.support.v4.media.f_2.isNullOrEmpty(value)) {
            ScreenId screen = ScreenId.VelneBex;
            // Futures accounts open the derivatives ticket, stock-options accounts the stock-options
            // ticket; everything else, including no account, opens the equity ticket.
            if (this.isFutures()) {
                screen = ScreenId.DerivativesTicket;
            } else if (this.isStockOptions()) {
                screen = ScreenId.StockOptionsTicket;
            }
            // The draft carries the symbol in remarks, NaN as its open price and enabled false,
            // and goes to the ticket as the tag of an OrderRecord.
            final OrderDraft tag = new OrderDraft();
            tag.remarks = value;
            tag.openPrice = Double.NaN;
            tag.enabled = false;
            OrderRecord param = new OrderRecord();
            param.tag = tag;
            this.navigateTo(screen, param);
        }
    }

    /** An order book row's tap (the book's OrderListener) is the order picked; amend, cancel and detail take its id. */
    @Override
    public final void onOrderUpdated(app.model.OrderData order) {
        OrderItem item = new OrderItem();
        item.orderId = order.orderId;
        // orderDraft is filled with the order id, which onOrderSelected then uses as the record
        // tag.
        item.orderDraft = order.orderId;
        // The message text is resolved in the language that is current at tap time, and canModify
        // copies the order's cancelable flag.
        item.message = order.message.getText(this.langSettings.language);
        item.canModify = order.cancelable;
        this.onOrderSelected(item);
    }

    @Override
    public final void onOrderSelected(OrderItem item) {
        // Nothing happens when the dialog does not exist yet, which is the case before
        // onViewCreated.
        OrderRecord record = new OrderRecord();
        record.tag = item.orderDraft;
        OrderActionDialog dialog = this.presenter;
        if (dialog != null) {
            String message = item.message;
            boolean canModify = item.canModify;
            // A null message is shown as an empty string; refreshButtons runs only after both
            // message and canModify are set.
            dialog.message = message == null ? "" : message;
            dialog.canModify = canModify;
            dialog.refreshButtons();
            // UiTask 4 is posted to the UI thread with the dialog before the actions are attached
            // and the popup is shown.
            UiUtil.runOnUiThread(new UiTask(4, dialog));
            OrderActionDialog dialog2 = this.presenter;
            // All three actions share one record, so each works on the same order tag; the fourth
            // action is cleared so that none stays attached from an earlier order.
            PrimaryOrderAction primary = new PrimaryOrderAction(this, record, 0);
            SecondaryOrderAction secondary = new SecondaryOrderAction(this, record, 0);
            BackgroundTask tertiary = new BackgroundTask(this, record, 2);
            dialog2.primaryAction = primary;
            dialog2.secondaryAction = secondary;
            dialog2.tertiaryAction = tertiary;
            dialog2.quaternaryAction = null;
            PopupHelper.show(dialog2);
        }
    }

    @Override
    public final void onRelayout() {
        // Lays out the stack and the cash box again; either may be null before onCreateView.
        final PortfolioViews views = this.views;
        if (views.compositeCtrl != null) {
            views.compositeCtrl.layoutViews();
        }
        if (views.milaVanView != null) {
            views.milaVanView.relayout();
        }
    }

    @Override
    public final void onDataChanged(Object source) {
        // Plain data changes never bind the panels: updateBinding is false, so only the account
        // field moves.
        this.onItemChanged(source, false);
    }

    @Override
    public final void onItemChanged(Object source, boolean updateBinding) {
        // Sources other than PositionData are ignored.
        if (source instanceof PositionData) {
            PositionData account = (PositionData) source;
            this.pendingAccount = account;
            // A full bind needs both the flag and a resumed fragment; otherwise the branch below
            // runs.
            if (updateBinding && this.isResumed()) {
                this.setAccount(account, false);
            }
            else {
                // This branch detaches the previous account's listener and sets the field; panels
                // and titles stay as they were until a later setAccount.
                if (this.account != null && this.account != account) {
                    this.account.detachListener(this);
                }
                this.account = account;
            }
        }
    }

    @Override
    public final void onBooleanChanged(Boolean toggle) {
    }

    @Override
    public final void onToggled(Boolean toggle) {
        toggle.booleanValue();
    }

    @Override
    public final void onEnabled() {
        // Shows the overlay while a feed request is pending: it stays on when tryLoadCached sent
        // one and is hidden at once when nothing went out; nothing changes when the order link is
        // not connected.
        if (this.connectionState.cfgOrderStatus == ConnectionState.Connected) {
            this.setOverlayVisible(true);
            if (!this.tryLoadCached()) {
                this.setOverlayVisible(false);
            }
        }
    }

    @Override
    public final void onEventDone(PushMessage msg) {
        // Only a ResultEvent whose type ordinal is 35 hides the overlay; msg is cast without a
        // check, so any other PushMessage type throws ClassCastException.
        if (((ResultEvent)msg).eventType.ordinal() == 35) {
            this.setOverlayVisible(false);
        }
    }

    @Override
    public final void onDataChanged(DataSource source, QuoteField key) {
        // Routes a changed source: TradeSessionState keys may refresh the pager, AccountData
        // refreshes only on CurrencyList, an AlertStore refreshes holding codes and stops, and any
        // other source stops after super.
        super.onDataChanged(source, key);
        if (source instanceof TradeSessionState) {
            int connectionStatus = 0;
            TradeSessionState state = (TradeSessionState) source;
            // Key ordinals 25, 27 and 28 are handled; every other key returns without a refresh.
            switch (key.ordinal()) {
                default: {
                    return;
                }
                case 25: {
                    // The auto refresh follows the order link: on only when connected and an
                    // account is set that is neither stock options nor futures.
                    connectionStatus = ((state.cfgOrderStatus == ConnectionState.Connected) ? 1 : 0);
                    // onEnabled runs before auto refresh is recomputed, so the overlay logic sees
                    // the new status first.
                    this.onEnabled();
                    boolean refresh = connectionStatus != 0 && this.account != null && !this.isStockOptions() && !this.isFutures();
                    this.setAutoRefresh(refresh);
                    break;
                }
                // Ordinal 28 refreshes the pager only when g2sofConnStatus is Connected or End,
                // and ordinal 27 applies the same test to g2ffConnStatus; both read
                // this.connectionState rather than the source.
                case 28: {
                    if (this.connectionState.g2sofConnStatus == ConnectionState.Connected) {
                        break;
                    }
                    if (this.connectionState.g2sofConnStatus == ConnectionState.End) {
                        break;
                    }
                    return;
                }
                case 27: {
                    if (this.connectionState.g2ffConnStatus == ConnectionState.Connected) {
                        break;
                    }
                    if (this.connectionState.g2ffConnStatus == ConnectionState.End) {
                        break;
                    }
                    return;
                }
            }
        }
        else {
            if (source instanceof AccountData) {
                var newKey = key;
                // Account data with any key other than CurrencyList stops here; CurrencyList falls
                // through to the refresh.
                if (newKey != QuoteField.CurrencyList) {
                    return;
                }
            }
            else {
                if (source instanceof AlertStore) {
                    this.refreshAccountKeys(key, (AlertStore) source);
                }
                return;
            }
        }
        // Reached by ordinal 25, by ordinal 27 or 28 when its status passes, or by an AccountData
        // CurrencyList change.
        this.refreshPortfolioList();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, final ViewGroup container) {
        // Inflates the portfolio layout without attaching it, keeps the root in
        // viewHolder.priceView and records each view; findViewById returns null for an id the
        // layout lacks, which the later null checks allow.
        final View inflate = inflater.inflate(LayoutIds.mx_portfolio_view_ctrl, container, false);
        this.viewHolder.priceView = (ViewGroup)inflate;
        this.views.titleLabel = (TextView)inflate.findViewById(ViewIds.lblTitle);
        ImageView img = (ImageView)inflate.findViewById(ViewIds.imgIcon);
        this.views.backButton = (ImageButton)inflate.findViewById(ViewIds.btnBack);
        this.views.positionButton = (RelativeLayout)inflate.findViewById(ViewIds.btnPosition);
        this.views.orderbookButton = (RelativeLayout)inflate.findViewById(ViewIds.btnOrderbook);
        this.views.tradeButton = (RelativeLayout)inflate.findViewById(ViewIds.btnTrade);
        this.views.histOrderButton = (RelativeLayout)inflate.findViewById(ViewIds.btnHistOrder);
        TextView txt = (TextView)inflate.findViewById(ViewIds.lblPosition);
        this.views.positionLabel = txt;
        txt = (TextView)inflate.findViewById(ViewIds.lblOrderbook);
        this.views.orderbookLabel = txt;
        txt = (TextView)inflate.findViewById(ViewIds.lblTrade);
        this.views.tradeLabel = txt;
        txt = (TextView)inflate.findViewById(ViewIds.lblHistOrder);
        this.views.histOrderLabel = txt;
        
        this.views.topView = (ViewGroup)inflate.findViewById(ViewIds.viewTop);
        this.views.menuView = (RelativeLayout)inflate.findViewById(ViewIds.viewMenu);
        
        // The composite control, pager, cash box and panels are found here but moved into the
        // stack in onViewCreated.
        this.views.compositeCtrl = (CompositeCtrl)inflate.findViewById(ViewIds.compCtrl);
        
        this.views.portfolioView = (PortfolioMiniView)inflate.findViewById(ViewIds.viewPortfolio);
        
        this.views.milaVanView = (UCMilaVanView)inflate.findViewById(ViewIds.viewCashHold);

        this.views.positionView = (PositionView)inflate.findViewById(ViewIds.viewPosition);
        
        this.views.orderbookView = (OrderbookView)inflate.findViewById(ViewIds.viewOrderbook);
        
        this.views.tradebookView = (TradebookView)inflate.findViewById(ViewIds.viewTradebook);
        
        return inflate;
    }

    @Override
    public final void H1() {
        // Drops every quote item through resubscribe(null), then has the composite control attach
        // its fragments and clears its scroll listeners, this fragment included.
        super.H1();
        resubscribe(null);
        
        final PortfolioViews views = this.views;
        if (views.compositeCtrl != null) {
            views.compositeCtrl.attachFragments();
            views.compositeCtrl.scrollListener = null;
            views.compositeCtrl.clearScrollListeners();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Moves the cash box, menu and panels out of the inflated root into the composite control,
        // wires clicks and listeners, creates the history fragment and dialog once, and ends with
        // an empty content slot.
        super.onViewCreated(view, savedInstanceState);
        final PortfolioViews views = this.views;
        final RowHolder viewHolder = this.viewHolder;
        // Each view is removed from the root first, because an Android view that still has a
        // parent cannot be added to another group.
        if (views.menuView != null) {
            ((ViewGroup)viewHolder.priceView).removeView(views.menuView);
        }
        if (views.milaVanView != null) {
            ((ViewGroup)viewHolder.priceView).removeView(views.milaVanView);
        }
        if (views.positionView != null) {
            ((ViewGroup)viewHolder.priceView).removeView(views.positionView);
        }
        if (views.orderbookView != null) {
            ((ViewGroup)viewHolder.priceView).removeView(views.orderbookView);
        }
        if (views.tradebookView != null) {
            ((ViewGroup)viewHolder.priceView).removeView(views.tradebookView);
        }
        if (views.positionButton != null) {
            // Each tab button and the back button get a listener built from a numeric code and
            // this fragment.
            views.positionButton.setOnClickListener(new app.ui.click.ViewClickListener(2,this));
        }
        if (views.orderbookButton != null) {
            views.orderbookButton.setOnClickListener(new app.ui5.ViewClickHandler(1,this));
        }
        if (views.tradeButton != null) {
            views.tradeButton.setOnClickListener(new app.ui.click.RoutedClickListener(2,this));
        }
        if (views.histOrderButton != null) {
            views.histOrderButton.setOnClickListener(new app.ui5.ViewClickListener(1,this));
        }
        if (views.backButton != null) {
            views.backButton.setOnClickListener(new ClickDispatcher(0,this));
        }
        if (views.compositeCtrl != null) {
            views.compositeCtrl.setFragmentManager(getChildFragmentManager());
            // The stack is set with fillRemaining true and fixedCount 1, and this fragment is its
            // scroll listener until H1 clears it.
            views.compositeCtrl.fillRemaining = true;
            views.compositeCtrl.fixedCount = 1;
            views.compositeCtrl.scrollListener = this;
        }
        if (views.portfolioView != null) {
            views.portfolioView.pageListener = this;
        }
        if (views.milaVanView != null) {
            // isEquity is decided from the account bound at view creation; with no account both
            // checks are false, so the equity layout is chosen.
            views.milaVanView.isEquity = (!this.isStockOptions() && !this.isFutures());
            
            UCMilaVanView holderView = views.milaVanView;
            holderView.removeAllViews();
            // The box's children are replaced by the equity or derivatives cash-holding layout,
            // attached to the box; any view the chosen layout lacks stays null in the holder.
            View root = ((LayoutInflater)holderView.context.getSystemService("layout_inflater")).inflate((holderView.isEquity ? LayoutIds.uc_cash_holding_view : LayoutIds.uc_derivatives_cash_holding_view), holderView, true);            
            MilaVanViews labels = holderView.holderViews;
            labels.lblCapStockMktVal = (TextView)root.findViewById(ViewIds.lblCapStockMktVal);
            labels.lblValStockMktVal = (TextView)root.findViewById(ViewIds.lblValStockMktVal);
            labels.lblCapMaxBP = (TextView)root.findViewById(ViewIds.lblCapMaxBP);
            labels.lblValMaxBP = (TextView)root.findViewById(ViewIds.lblValMaxBP);
            labels.lblCapAvailCash = (TextView)root.findViewById(ViewIds.lblCapAvailCash);
            labels.lblValAvailCash = (TextView)root.findViewById(ViewIds.lblValAvailCash);
            labels.lblCapCash = (TextView)root.findViewById(ViewIds.lblCapCash);
            labels.lblValCash = (TextView)root.findViewById(ViewIds.lblValCash);
            labels.lblCapMaxWithdrawableAmt = (TextView)root.findViewById(ViewIds.lblCapMaxWithdrawableAmt);
            labels.lblValMaxWithdrawableAmt = (TextView)root.findViewById(ViewIds.lblValMaxWithdrawableAmt);
            labels.lblCapAccruedInterest = (TextView)root.findViewById(ViewIds.lblCapAccruedInterest);
            labels.lblValAccruedInterest = (TextView)root.findViewById(ViewIds.lblValAccruedInterest);
            labels.lblCapCashOnHold = (TextView)root.findViewById(ViewIds.lblCapCashOnHold);
            labels.lblValCashOnHold = (TextView)root.findViewById(ViewIds.lblValCashOnHold);
            labels.imgBGMktVal = (ImageView)root.findViewById(ViewIds.imgBGMktVal);
            labels.imgBGBP = (ImageView)root.findViewById(ViewIds.imgBGBP);
            labels.imgBGCash = (ImageView)root.findViewById(ViewIds.imgBGCash);
            labels.imgBGAvailCash = (ImageView)root.findViewById(ViewIds.imgBGAvailCash);
            
            labels.imgBGAmt = (ImageView)root.findViewById(ViewIds.imgBGAmt);
            labels.imgBGInterest = (ImageView)root.findViewById(ViewIds.imgBGInterest);
            labels.imgBGCashHold = (ImageView)root.findViewById(ViewIds.imgBGCashHold);
            
            labels.lblCapInitialMargin = (TextView)root.findViewById(ViewIds.lblCapInitialMargin);
            labels.lblValInitialMargin = (TextView)root.findViewById(ViewIds.lblValInitialMargin);
            labels.lblCapPurchasePower = (TextView)root.findViewById(ViewIds.lblCapPurchasePower);
            labels.lblValPurchasePower = (TextView)root.findViewById(ViewIds.lblValPurchasePower);
            labels.lblCapBalance = (TextView)root.findViewById(ViewIds.lblCapBalance);
            labels.lblValBalance = (TextView)root.findViewById(ViewIds.lblValBalance);
            labels.lblCapMaintenanceMargin = (TextView)root.findViewById(ViewIds.lblCapMaintenanceMargin);
            labels.lblValMaintenanceMargin = (TextView)root.findViewById(ViewIds.lblValMaintenanceMargin);
            labels.imgBGIntMargin = (ImageView)root.findViewById(ViewIds.imgBGIntMargin);
            labels.imgBGPP = (ImageView)root.findViewById(ViewIds.imgBGPP);
            labels.imgBGBalance = (ImageView)root.findViewById(ViewIds.imgBGBalance);
            labels.imgBGMainMargin = (ImageView)root.findViewById(ViewIds.imgBGMainMargin);
            
            // A tap anywhere on the inflated box goes to a ViewClickListener built with code 0 and
            // the box itself.
            root.setOnClickListener(new app.ui.click.ViewClickListener(0,holderView));
            
            final UCMilaVanView holder = views.milaVanView;
            holder.portfolioFragment = this;
            // The box opens folded (market value and buying power), so the panels below stay in view.
            updateMilaVan();
            // The cash box is added before the menu and before any content, matching the entries
            // that setContent keeps.
            views.compositeCtrl.addView2(holder);
        }
        if (views.menuView != null) {
            views.compositeCtrl.addView2(views.menuView);
        }
        if (views.positionView != null) {
            // The position and order-book panels report row taps to this fragment and are
            // registered with the stack as scroll listeners.
            views.positionView.listener = this;
            if (views.compositeCtrl != null) {
                views.compositeCtrl.addScrollListener(views.positionView);
            }
        }
        if (views.orderbookView != null) {
            views.orderbookView.listener = this;
            if (views.compositeCtrl != null) {
                views.compositeCtrl.addScrollListener(views.orderbookView);
            }
        }
        
        // The history fragment is built once per instance, in compact mode, and shares this
        // fragment's navigator and parent host; it is registered for scrolling on every view
        // creation.
        if (this.histOrderbook == null) {
            this.histOrderbook = (WorkspaceFragment)this.mainApp.viewFactory.createView(ScreenType.HistOrderbook, ViewMode.Compact, true);
            if (this.histOrderbook != null) {
                this.histOrderbook.navigator = this.navigator;
                this.histOrderbook.parentHost = this.parentHost;
            }
        }
        if (views.compositeCtrl != null) {
            views.compositeCtrl.addScrollListener(this.histOrderbook);
        }
        if (this.presenter == null) {
            // The dialog is built with this.activity and kept for the fragment's life.
            this.presenter = new OrderActionDialog(this.activity);
        }
        // Each tab button gets a 10 dp corner radius.
        int spacing = UiUtil.dpToPx(10);
        if (views.positionButton != null) {
            android.support.v4.media.session.h_2.setCornerRadius(views.positionButton, spacing);
        }
        if (views.orderbookButton != null) {
            android.support.v4.media.session.h_2.setCornerRadius(views.orderbookButton, spacing);
        }
        if (views.histOrderButton != null) {
            android.support.v4.media.session.h_2.setCornerRadius(views.histOrderButton, spacing);
        }
        if (views.tradeButton != null) {
            android.support.v4.media.session.h_2.setCornerRadius(views.tradeButton, spacing);
        }
        // Clears any content left from an earlier view, so L1 falls back to the position panel;
        // the stack is then refreshed once more.
        this.setContent(null);
        if (views.compositeCtrl != null) {
            views.compositeCtrl.refreshViews();
        }
    }

    @Override
    public final void K1() {
        // Undoes L1: binding null with updateBinding true detaches the account and, if an account
        // list was attached, detaches it and stops auto refresh; then all quote items are dropped
        // and the listeners L1 added are removed.
        super.K1();
        this.setAccount(null, true);
        this.resubscribe(null);
        this.connectionState.removeListener(this, QuoteField.TradeReqStatus);
        this.connectionState.removeListener(this, QuoteField.G2FFConnStatus);
        this.connectionState.removeListener(this, QuoteField.G2SOFConnStatus);
        this.quoteData.detachListener(this);
    }

    @Override
    public final void L1() {
        super.L1();
        // The pending account is bound with updateBinding true, so a resume re-attaches listeners
        // even when the account is unchanged.
        this.setAccount(this.pendingAccount, true);
        // portfolioId is chosen after setAccount because the type checks read the newly bound
        // account: stock options use lastStockOptsClientId, futures use lastFuturesClientId,
        // others use lastClientId. It is set before setContent, whose holding-code refresh reads
        // it.
        String newKey = this.connectionState.lastClientId;
        if (this.isStockOptions()) {
            newKey = this.connectionState.lastStockOptsClientId;
        }
        else if (this.isFutures()) {
            newKey = this.connectionState.lastFuturesClientId;
        }
        this.portfolioId = newKey;
        this.connectionState.addListener(this, QuoteField.TradeReqStatus);
        this.connectionState.addListener(this, QuoteField.G2FFConnStatus);
        this.connectionState.addListener(this, QuoteField.G2SOFConnStatus);
        this.quoteData.addListener(this, QuoteField.StockHoldings);
        // The position panel is the default; content kept from before is put back instead.
        this.setContent((this.content == null) ? this.views.positionView : this.content);
    }

    @Override
    public final void N1() {
        super.N1();
    }

    @Override
    public final void O1() {
        super.O1();
    }

    /** Whether the cash box shows its detail lines; a tap on the box flips it. */
    public boolean cashDetailExpanded = false;

    /**
     * Shows or hides the cash box's detail lines (all but market value and buying power), each
     * with its box, as cashDetailExpanded says, then lays the box out again.
     */
    public final void updateMilaVan() {
        final UCMilaVanView box = views.milaVanView;
        if (box == null) {
            return;
        }
        final MilaVanViews v = box.holderViews;
        // GONE rather than INVISIBLE, so the folded lines also give up their space.
        final int visibility = cashDetailExpanded ? View.VISIBLE : View.GONE;
        // The list holds eight detail rows of three views each (box, caption, value), 24 in all;
        // the purchasing-power views are not in it and keep their visibility.
        final View[] details = {v.imgBGAvailCash, v.lblCapAvailCash, v.lblValAvailCash, v.imgBGCash, v.lblCapCash,
                v.lblValCash, v.imgBGAmt, v.lblCapMaxWithdrawableAmt, v.lblValMaxWithdrawableAmt, v.imgBGInterest,
                v.lblCapAccruedInterest, v.lblValAccruedInterest, v.imgBGCashHold, v.lblCapCashOnHold,
                v.lblValCashOnHold, v.imgBGIntMargin, v.lblCapInitialMargin, v.lblValInitialMargin, v.imgBGBalance,
                v.lblCapBalance, v.lblValBalance, v.imgBGMainMargin, v.lblCapMaintenanceMargin, v.lblValMaintenanceMargin};
        for (View line : details) {
            // Null entries are skipped, since a row missing from the inflated layout leaves its
            // holder field null.
            if (line != null) {
                line.setVisibility(visibility);
            }
        }
        // The box is laid out again after the visibility change.
        box.relayout();
    }
}
