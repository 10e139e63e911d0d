/*
 * Routes every click to one of many screen actions, chosen by the integer kind fixed at
 * construction, and casts target to whatever type that kind expects. A kind paired with the wrong
 * target type fails with ClassCastException only when the view is tapped, so each creator must
 * pass the matching object. Most branches read fields of the target and then call it or one of its
 * listeners, while a few post work through UiUtil.runOnUi or View.post instead of doing it inline.
 * Kinds 11 and 16 hand off to the two private helpers, and any kind outside 0 to 26 runs the
 * default SystemInfoFragment branch.
 */
package app.ui.click;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager2.widget.ViewPager2;

import app.browser.BrowserFragment;
import app.browser.TextAreaFragment;
import app.order.OrderRecord;
import app.cancelorder.CancelOrderFragment;
import app.chart.ChartFragment;
import app.chartmini.ChartMiniFragment;
import app.quote.view.ChartType;
import app.data2.ScreenId;
import app.data2.ScreenType;
import app.data2.ViewMode;
import app.alert.AlertHelper;
import app.dispatch.DispatchRunnable;
import app.equity3.EquityFragment;
import app.velnebex.VelneBexFragment;
import app.home.ItemSelectFragment;
import app.login.BaseFragment;
import app.login.WorkspaceFragment;
import app.login.MenuItem2;
import app.login.MenuListener;
import app.login2.ChangePasswordFragment;
import app.login2.LoginFragment;
import app.login2.LoginFragment2;
import app.login2.OtpFragment;
import app.login2.StringResultListener;
import app.model.OrderQueueEntry;
import app.quote.Quote2;
import app.nav.Navigator;
import app.news.NewsContentFragment;
import app.news.NewsContentViews;
import app.orderdetail.OrderDetailFragment;
import app.account.PositionData;
import app.quote.QuoteDetailFragment;
import app.quote.QuoteScreen;
import app.quote.QuoteViewHolder;
import app.quote.rows.IndexFragment;
import app.quote.rows.IndexType;
import app.quote3.HeaderScreen;
import app.quote3.QuoteFragment;
import app.res.ClickActionListener;
import app.res.StringIds;
import app.res.ViewUpdateTask;
import app.settings3.SystemInfoFragment;
import app.text.UiUtil;
import app.ticket.panel.InvertConfirmListener;
import app.ui.binding.NumPadListener;
import app.ui6.DialogListener;
import core.PageTask;
import app.webview2.EserviceFragment;
import app.welcome.WelcomeDialog;
import app.welcome.WelcomeFragment;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.mxworkspace.chart.MxChartSettingView;
import com.taltelin.mobilecore.mxworkspace.portfolio.PortfolioMiniView;
import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;
import com.taltelin.mobilecore.tcworkspace.trade.derivativesticket.UCTicketDerivativesSimpleInputView;
import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerCodeView;

import java.util.ArrayList;

import tradehistory.TradeHistoryFragment;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Branch selector read on each click. Values 0 to 26 each have their own case, and every other
     * value, negative ones included, falls through to the default case.
     */
    public final int kind;
    /**
     * Object the chosen branch acts on. It is cast and dereferenced without a null check, so a
     * null target throws NullPointerException when the view is tapped.
     */
    public final Object target;

    public ClickHandler(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    /**
     * Runs only when the chart's setting view exists. It makes the view visible, swaps its item
     * list for the fragment's current indicators, sets the chart type and calls show last with the
     * chart mode and interval. The old items are cleared even when indicators is null or empty, so
     * the panel then opens with no items rather than stale ones.
     */
    private final void refreshChartSettings() {
        ChartFragment fragment = (ChartFragment) target;
        View settingView = fragment.views.settingView;
        if (settingView != null) {
            settingView.setVisibility(View.VISIBLE);
            MxChartSettingView settings = fragment.views.settingView;
            ArrayList indicators = fragment.indicators;
            ChartType chartType = fragment.settings.chartType;
            // Clear and refill happen under the list's own monitor, so code that also synchronizes
            // on settings.items sees either the old list or the complete new one, never a
            // half-filled one.
            synchronized (settings.items) {
                if (settings.items.size() > 0) {
                    settings.items.clear();
                }
                if (indicators != null && indicators.size() > 0) {
                    settings.items.addAll(indicators);
                }
            }
            settings.setChartType(chartType);
            fragment.views.settingView.show(fragment.chartMode, fragment.settings.interval);
        }
    }

    /**
     * Removes each ticked code through the profile, then reloads the table once. With no profile,
     * nothing happens and ticked codes stay for a later flush.
     */
    private final void flushPendingItems() {
        app.quote2.WatchlistFragment fragment = (app.quote2.WatchlistFragment) target;
        if (fragment.profile != null) {
            synchronized (fragment.selectedSymbols) {
                if (fragment.selectedSymbols.size() > 0) {
                    for (String code : fragment.selectedSymbols) {
                        fragment.profile.removeSymbol(code, true);
                    }
                }
                // The ticked codes are cleared under the same lock as the loop, so a code ticked by
                // another holder of that lock waits and is not dropped unprocessed.
                fragment.selectedSymbols.clear();
            }
            // The table reload runs once, after the lock is released, however many codes were
            // removed, and it is skipped when the table view is null.
            UITableView tableView = fragment.views.tableView;
            if (tableView != null) {
                tableView.reloadData();
            }
        }
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                // A tapped page: the screen hosting the mini view hears its summary (the home opens
                // that account's trade screen, the MX portfolio shows that account).
                PortfolioMiniView2 portfolio = (PortfolioMiniView2) target;
                PortfolioMiniView miniView = portfolio.miniView;
                // Nothing happens without both a mini view and a position. The listener is tested
                // against PortfolioListener first, so an object implementing both interfaces only
                // receives onPositionClicked, and a listener of any other type is ignored.
                if (miniView != null && portfolio.position != null) {
                    Object listener = miniView.pageListener;
                    if (listener instanceof app.portfolio.PortfolioListener) {
                        ((app.portfolio.PortfolioListener) listener).onPositionClicked(portfolio.position);
                    } else if (listener instanceof app.order.ui2.AccountSelectListener) {
                        ((app.order.ui2.AccountSelectListener) listener).onAccountSelected(portfolio.position);
                    }
                }
                return;
            }
            case 1: {
                HeaderScreen screen = (HeaderScreen) target;
                // The stored header button is passed on rather than the tapped view, so the result
                // is the same whichever view carries this listener.
                screen.onHeaderClicked(screen.views.headerButton);
                return;
            }
            case 2:
                ((QuoteFragment) target).openVelneBex();
                return;
            case 3: {
                // The dismiss callback, when set, runs before dismiss() is called, and the dialog
                // is dismissed with or without a callback.
                WelcomeDialog dialog = (WelcomeDialog) target;
                Runnable onDismiss = dialog.onDismiss;
                if (onDismiss != null) {
                    onDismiss.run();
                }
                dialog.dismiss();
                return;
            }
            case 4: {
                WelcomeFragment fragment = (WelcomeFragment) target;
                // Example: on page 2 nextPage is 3. If page 3 is valid, a PageTask for it is
                // posted to the UI thread; otherwise the welcome flow ends through
                // finishWelcome(true).
                int nextPage = fragment.currentPage + 1;
                if (fragment.isValidPage(nextPage)) {
                    if (fragment.isValidPage(nextPage)) {
                        UiUtil.runOnUi(new PageTask(fragment, nextPage, true, 1));
                    }
                } else {
                    fragment.finishWelcome(true);
                }
                return;
            }
            case 5: {
                ItemSelectFragment fragment = (ItemSelectFragment) target;
                // Select all unless everything is already selected, then clear
                boolean selectAll = fragment.selectedItems.size() != fragment.allItems.size();
                synchronized (fragment.selectedItems) {
                    if (fragment.selectedItems.size() > 0) {
                        fragment.selectedItems.clear();
                    }
                    if (selectAll) {
                        fragment.selectedItems.addAll(fragment.allItems);
                    }
                }
                // The refresh task goes through UiUtil.runOnUi, while updateSelectAllButton is
                // called directly on the current thread.
                UiUtil.runOnUi(new DispatchRunnable(7, fragment));
                fragment.updateSelectAllButton();
                return;
            }
            case 6: {
                TCUCNumPadView numPad = (TCUCNumPadView) target;
                StringBuilder input = numPad.input;
                int length = input.length();
                String text = input.toString();
                boolean hasDot = text.contains(".");
                // An empty buffer is left alone and the listener is not called.
                if (length > 0) {
                    // Backspace removes "0." as a whole
                    input.delete(length - (hasDot && text.equalsIgnoreCase("0.") ? 2 : 1), length);
                    NumPadListener listener = numPad.listener;
                    if (listener != null) {
                        listener.onTextChanged(input.toString());
                    }
                }
                return;
            }
            case 7: {
                UCChartMiniView chart = (UCChartMiniView) target;
                // Taps are ignored unless the chart is interactive. The listener is declared as
                // WorkspaceFragment but cast to ChartMiniFragment, so any other listener type
                // throws ClassCastException.
                if (chart.interactive) {
                    WorkspaceFragment listener = chart.listener;
                    if (listener != null) {
                        ((ChartMiniFragment) listener).openFullChart();
                    }
                }
                return;
            }
            case 8: {
                // Kinds 8, 9, 17 and 22 differ only in the target type they cast to. Each closes
                // that screen through closeScreen().
                WorkspaceFragment fragment = (BrowserFragment) target;
                fragment.closeScreen();
                return;
            }
            case 9: {
                WorkspaceFragment fragment = (TextAreaFragment) target;
                fragment.closeScreen();
                return;
            }
            case 10: {
                EquityFragment fragment = (EquityFragment) target;
                // Navigation is skipped when the session has no navigator; otherwise it goes to
                // the code of the fragment's quote.
                Navigator navigator = fragment.session.navigator;
                if (navigator != null) {
                    navigator.navigate(fragment.quote.code, true);
                }
                return;
            }
            case 11:
                refreshChartSettings();
                return;
            case 12:
                ((IndexFragment) target).loadIndex(IndexType.LOCAL_INDEX, false);
                return;
            case 13: {
                NewsContentFragment fragment = (NewsContentFragment) target;
                NewsContentViews views = fragment.views;
                // Shares the header layout followed by the content's share views, in that order.
                // Nothing is shared when the content view is missing or when neither source
                // supplies a view.
                if (views.contentView != null) {
                    ArrayList list = new ArrayList<>();
                    RelativeLayout headerLayout = views.headerLayout;
                    if (headerLayout != null) {
                        list.add(headerLayout);
                    }
                    ArrayList shareViews = views.contentView.getShareViews();
                    if (shareViews != null && shareViews.size() > 0) {
                        list.addAll(shareViews);
                    }
                    if (list.size() > 0) {
                        fragment.shareHelper.share(list);
                    }
                }
                return;
            }
            case 14: {
                OrderQueueView queueView = (OrderQueueView) target;
                // Always selects the first queue entry, index 0, not one tied to the tapped view.
                // A null quote, an empty queue or a null listener does nothing, and a non-null
                // listener must be a QuoteScreen.
                if (view != null) {
                    Quote2 quote = queueView.quote;
                    if (quote != null && quote.entries.size() > 0) {
                        OrderQueueEntry entry = (OrderQueueEntry) queueView.quote.entries.get(0);
                        Object listener = queueView.listener;
                        if (listener != null) {
                            ((QuoteScreen) listener).onEntrySelected(entry);
                        }
                    }
                }
                return;
            }
            case 15: {
                QuoteDetailFragment fragment = (QuoteDetailFragment) target;
                // The compound ^= true flips the flag and yields the new value. False becomes true
                // and both bid and ask broker views switch to names together, and a second tap
                // turns both back.
                boolean showNames = fragment.showBrokerNames ^= true;
                QuoteViewHolder views = fragment.views;
                UCBrokerCodeView bidView = (UCBrokerCodeView) views.bidBrokerView;
                if (bidView != null) {
                    bidView.setShowName(showNames);
                }
                UCBrokerCodeView askView = (UCBrokerCodeView) views.askBrokerView;
                if (askView != null) {
                    askView.setShowName(fragment.showBrokerNames);
                }
                return;
            }
            case 16:
                flushPendingItems();
                return;
            case 17: {
                WorkspaceFragment fragment = (ChangePasswordFragment) target;
                fragment.closeScreen();
                return;
            }
            case 18:
                ((LoginFragment) target).handleClick(view);
                return;
            case 19:
                ((LoginFragment2) target).handleClick(view);
                return;
            case 20: {
                // The pending session must be a StringResultListener. It receives an empty string
                // as its result, and nothing happens when no session is pending.
                DialogListener listener = ((OtpFragment) target).pendingSession;
                if (listener != null) {
                    ((StringResultListener) listener).onResult("");
                }
                return;
            }
            case 21: {
                UCTicketDerivativesSimpleInputView ticket = (UCTicketDerivativesSimpleInputView) target;
                PositionData position = ticket.position;
                if (position != null && ticket.orderInput != null) {
                    // A negative quantity marks a short position: -5 gives true, while 0 or 10
                    // give false. No dialog appears unless both the position and the order input
                    // are set.
                    boolean isShort = position.quantity < 0L;
                    AlertHelper.show(UiUtil.getString(StringIds.LBL_TRADE_INVERT_CONFIRM),
                            UiUtil.getString(StringIds.MSG_TRADE_INVERT), null, false,
                            UiUtil.getString(StringIds.BTN_CANCEL), UiUtil.getString(StringIds.BTN_CONFIRM),
                            new InvertConfirmListener(ticket, isShort), new ClickActionListener(7, ticket));
                }
                return;
            }
            case 22: {
                WorkspaceFragment fragment = (CancelOrderFragment) target;
                fragment.closeScreen();
                return;
            }
            case 23: {
                ViewPager2 pager = ((OrderDetailFragment) target).views.pager;
                if (pager != null) {
                    // Switches the pager to its second page, index 1, and does nothing when the
                    // pager is null.
                    pager.setCurrentItem(1);
                }
                return;
            }
            case 24: {
                VelneBexFragment fragment = (VelneBexFragment) target;
                // Requires both an order form and a loaded instrument list. The instrument found
                // for the fragment's symbol is set on the form before the form is shown.
                if (fragment.orderForm != null && fragment.appContext.marketData.instruments.isLoaded()) {
                    fragment.orderForm.setInstrument(
                            fragment.appContext.marketData.instruments.find(fragment.symbol), false);
                    // After the form is shown, a ViewUpdateTask of kind 25 is posted to the price
                    // view's message queue, so it runs later on the UI thread, after this handler
                    // returns.
                    fragment.showForm(fragment.orderForm);
                    ((ViewGroup) fragment.viewHolder.priceView).post(new ViewUpdateTask(25, fragment));
                }
                return;
            }
            case 25: {
                WorkspaceFragment fragment = (TradeHistoryFragment) target;
                OrderRecord opts = new OrderRecord();
                opts.exchange = ScreenType.StockSearch;
                opts.orderType = ViewMode.Equity;
                opts.tag = fragment;
                fragment.navigateTo(ScreenId.StockSearch, opts);
                return;
            }
            case 26: {
                WorkspaceFragment fragment = (EserviceFragment) target;
                fragment.interceptClose = false;
                fragment.closeScreen();
                return;
            }
            // Reached by every kind not listed above. The target must be a SystemInfoFragment, and
            // with no menu listener the click does nothing.
            default: {
                BaseFragment fragment = (SystemInfoFragment) target;
                MenuListener listener = fragment.menuListener;
                if (listener != null) {
                    listener.selectMenu(MenuItem2.Diagnostic);
                }
            }
        }
    }
}
