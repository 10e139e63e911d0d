/*
 * A second kind-dispatched View.OnClickListener that follows the same pattern as
 * MultiClickListener: kind picks a branch and target is cast to the type that branch needs.
 * Several kinds share behaviour or handlers with that class, sometimes mirrored, as with the
 * calendar month step or the BrokerRowHolder row argument. Branches either update the target's
 * fields and ask it to refresh, forward the click to a static or instance handler, or defer work
 * by posting a runnable. The listener has no state of its own, and every kind outside 0 to 28 is
 * handled as an OrderPanel click.
 */
package app.callbacks;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.viewpager2.widget.ViewPager2;

import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.OrderbookView;
import com.taltelin.mobilecore.uicomponent.NumPadView;
import com.taltelin.mobilecore.uicomponent.StockPadView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import app.actionbar.SwitchRunnable;
import app.trade.amend.AmendOrderFragment;
import app.cashtransfer.CashTransferFragment;
import app.data2.ScreenType;
import app.data2.QuoteField;
import app.data2.ScreenId;
import app.data2.ViewMode;
import app.equity3.DerivativesFragment;
import app.equity3.MainFragment;
import app.equity3.StockOptsFragment;
import app.forgotpassword.OtpFragment;
import app.forgotpassword.ResultCallback;
import app.velnotor.VelnoTorFragment;
import app.table.BaseListAdapter;
import app.login.LoginListener;
import app.login.WorkspaceFragment;
import app.quote.Quote2;
import app.model.SymbolList;
import app.news.NewsHeadlineFragment;
import app.order.OrderRecord;
import app.order.ui.OrderPanel;
import app.portfolio.PortfolioDerivativesFragment;
import app.portfolio3.PortfolioEquityFragment;
import app.quote.detail.QuoteHKFragment;
import app.quote.view.ChartControls;
import app.quote.view.ChartSettingView;
import app.quote.view.ChartType;
import app.res.MultiUpdateRunnable;
import app.res.UCContainerView;
import app.stocksearch2.StockSearchFragment;
import app.symbolsearch.SymbolSearchFragment;
import app.text.UiUtil;
import app.ticket.panel.DerivativesTicketFragment;
import app.tlog.TLogFragment;
import app.model.OrderData;
import app.trade.order.DialogScreen;
import app.albetia.LoginRootFragment;
import app.albetia.AlbeTiaHkFragment;
import ui.brokerlist.BrokerRowHolder;
import app.ui.pager.ViewPagerHolder;
import app.ui3.ChartFragment;
import app.ui6.DialogListener;
import app.watchlist.WatchlistFragment;
import app.widgets.CalendarView;
import fundamental.FundamentalFragment;

public final class RoutedClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; values 0 to 28 have their own cases, and any other value
     * treats target as an OrderPanel.
     */
    public final int kind;
    /**
     * The object the chosen branch acts on; its runtime type must match that branch's cast.
     */
    public final Object target;

    @Override
    public void onClick(View v) {
        switch (this.kind) {
            case 0: {
                SplashBaseActivity activity = (SplashBaseActivity) this.target;
                // Same two calls in the same order as MultiClickListener kind 0.
                SplashBaseActivity.openUpdateUrl(activity);
                activity.startOtpTimer();
                break;
            }
            case 1:
                ((DerivativesFragment) this.target).updateDrawerState(false, true);
                break;
            case 2: {
                MainFragment mainFragment = (MainFragment) this.target;
                UCContainerView container = mainFragment.appContext;
                // The content holder must be a CompositeCtrl. Its root view is wrapped in a
                // one-element list for addViews, and nothing is added when the root view is null.
                View rootView = ((CompositeCtrl) mainFragment.views.contentHolder).getRootView();
                if (rootView != null) {
                    ArrayList list = new ArrayList<>();
                    list.add(rootView);
                    container.addViews(list);
                }
                break;
            }
            case 3: {
                StockOptsFragment stockOptsFragment = (StockOptsFragment) this.target;
                OrderRecord record = new OrderRecord();
                record.exchange = ScreenType.StockSearch;
                record.orderType = ViewMode.StockOpts;
                // The record is sent through dispatchToViewCtrl rather than navigateTo, with
                // ViewMode.StockOpts marking the origin.
                stockOptsFragment.dispatchToViewCtrl(ScreenId.StockSearch, record);
                break;
            }
            case 4:
                ((NewsHeadlineFragment) this.target).navigateTo(ScreenId.News, null);
                break;
            case 5: {
                PortfolioDerivativesFragment portfolioFragment = (PortfolioDerivativesFragment) this.target;
                OverlayController core = portfolioFragment.appContext.core;
                // The overlay is made visible only when the app context has a controller;
                // otherwise the click does nothing.
                if (core != null) {
                    core.setViewVisible(portfolioFragment.views.overlayView, true);
                }
                break;
            }
            case 6: {
                DerivativesTicketFragment ticketFragment = (DerivativesTicketFragment) this.target;
                ViewPager2 pager = ticketFragment.views.pager;
                if (pager != null) {
                    // Moves the pager to page 1 and disables the order book; kind 7 does the same
                    // for the equity portfolio.
                    pager.setCurrentItem(1);
                }
                OrderbookView orderbookView = ticketFragment.orderbookView;
                if (orderbookView != null) {
                    orderbookView.setEnabledState(false);
                }
                break;
            }
            case 7: {
                PortfolioEquityFragment equityFragment = (PortfolioEquityFragment) this.target;
                ViewPagerHolder pager = equityFragment.viewHolder9.pager;
                if (pager != null) {
                    pager.setCurrentItem(1);
                }
                OrderbookView orderbookView = equityFragment.orderbookView;
                if (orderbookView != null) {
                    orderbookView.setEnabledState(false);
                }
                break;
            }
            case 8: {
                CalendarView calendarView = (CalendarView) this.target;
                Date displayDate = calendarView.displayDate;
                Calendar calendar = calendarView.calendar;
                // Same steps as the forward control, with a step of minus one month; day-of-month
                // clamping applies in this direction too.
                calendar.clear();
                calendar.setTime(displayDate);
                // one month back
                calendar.add(Calendar.MONTH, -1);
                calendarView.displayDate = calendar.getTime();
                calendarView.rebuildCalendar();
                break;
            }
            case 9:
                NumPadView.dispatchKeyClick((NumPadView) this.target, v);
                break;
            case 10:
                StockPadView.dispatchKeyClick((StockPadView) this.target, v);
                break;
            case 11: {
                StockSearchFragment stockSearchFragment = (StockSearchFragment) this.target;
                // Filter mode 1 is set before recolouring and saving, so the saved state holds the
                // new mode.
                stockSearchFragment.filterMode = 1;
                stockSearchFragment.updateColors();
                stockSearchFragment.saveSearchState();
                break;
            }
            case 12: {
                ChartSettingView chartSettingView = (ChartSettingView) this.target;
                if (v != null) {
                    ChartType currentType = chartSettingView.chartType;
                    ChartControls controls = chartSettingView.updateDayRangeViews;
                    ChartType selectedType;
                    // The clicked view is matched by identity against the three chart-type
                    // buttons; any other view keeps the current type.
                    if (v == controls.barButton) {
                        selectedType = ChartType.Bar;
                    } else if (v == controls.lineButton) {
                        selectedType = ChartType.Line;
                    } else if (v == controls.stickButton) {
                        selectedType = ChartType.Stick;
                    } else {
                        selectedType = currentType;
                    }
                    if (!currentType.equals(selectedType)) {
                        chartSettingView.chartType = selectedType;
                        ChartFragment chartFragment = chartSettingView.chartSettings;
                        // The chart reloads only when its own chartType also differs from the
                        // chosen one.
                        if (chartFragment != null && !chartFragment.chartType.equals(selectedType)) {
                            chartFragment.chartType = selectedType;
                            chartFragment.reloadChart();
                            chartFragment.updateTypeButtons();
                        }
                    }
                    // applySettings runs on every non-null click, whether or not the type changed.
                    chartSettingView.applySettings();
                }
                break;
            }
            case 13: {
                WorkspaceFragment workspaceFragment = (WorkspaceFragment) this.target;
                // Only a click on this fragment's own back button is handled; any other view
                // leaves the switch.
                if (!(v instanceof ImageButton)) break;
                if (v != (ImageButton) workspaceFragment.viewHolder.backButton) break;
                if (workspaceFragment.navigator != null) {
                    // With a navigator, ordinals 1, 2 and 7 call onLoginComplete, ordinal 3 does
                    // nothing, and every other ordinal calls onSessionClosed. The break after this
                    // switch means host.dismiss runs only when there is no navigator.
                    switch (workspaceFragment.pageType.ordinal()) {
                        default: {
                            workspaceFragment.navigator.onSessionClosed();
                            break;
                        }
                        case 1:
                        case 2:
                        case 7: {
                            workspaceFragment.navigator.onLoginComplete();
                            break;
                        }
                        case 3:
                    }
                    break;
                }
                workspaceFragment.host.dismiss();
                break;
            }
            case 14:
                ((CustListView) ((TableBaseView) this.target).holder.listView).post(new SwitchRunnable(12, this));
                break;
            case 15:
                ChartFragment.selectRange((ChartFragment) this.target, v);
                break;
            case 16: {
                FundamentalFragment fundamentalFragment = (FundamentalFragment) this.target;
                // Only Button clicks count. A null stock leaves symbol null; a symbol that
                // UiUtil.isValid accepts is kept as pendingText and requested with type 2.
                if (v instanceof Button) {
                    String symbol = null;
                    Quote2 stock = fundamentalFragment.stock;
                    if (stock != null) {
                        symbol = stock.symbol;
                    }
                    if (UiUtil.isValid(symbol)) {
                        fundamentalFragment.pendingText = symbol;
                        fundamentalFragment.requestItemWithType(symbol, 2);
                    }
                }
                break;
            }
            case 17:
                VelnoTorFragment.toggleExpand((VelnoTorFragment) this.target, v);
                break;
            case 18:
                QuoteHKFragment.toggleBrokerIdMode((QuoteHKFragment) this.target, v);
                break;
            case 19:
                SymbolSearchFragment.handleClick((SymbolSearchFragment) this.target, v);
                break;
            case 20: {
                TLogFragment tLogFragment = (TLogFragment) this.target;
                // Same flow as kind 16, driven by the log fragment's quote.
                if (v instanceof Button) {
                    String symbol = null;
                    Quote2 quote = tLogFragment.quote;
                    if (quote != null) {
                        symbol = quote.symbol;
                    }
                    if (UiUtil.isValid(symbol)) {
                        tLogFragment.pendingText = symbol;
                        tLogFragment.requestItemWithType(symbol, 2);
                    }
                }
                break;
            }
            case 21: {
                WatchlistFragment watchlistFragment = (WatchlistFragment) this.target;
                SymbolList activeWatchlist = watchlistFragment.activeWatchlist;
                if (activeWatchlist != null) {
                    // The watchlist is marked changed and its check marks cleared before
                    // refreshTable(2); with no active watchlist nothing happens.
                    activeWatchlist.setChanged(true);
                    watchlistFragment.checkedSymbols.clear();
                    watchlistFragment.refreshTable(2);
                }
                break;
            }
            case 22:
                // Same row handler as MultiClickListener kind 26, with 0 as the last argument.
                BrokerRowHolder.onRowClick((BrokerRowHolder) this.target, v, 0);
                break;
            case 23: {
                LoginRootFragment loginFragment = (LoginRootFragment) this.target;
                // autoLogin becomes the inverse of the switch icon's activated state and is stored
                // first. The UI update then runs on the UI thread as a MultiUpdateRunnable of kind
                // 5, and is skipped when activity is null.
                boolean autoLogin = loginFragment.autoLogin = !loginFragment.switchIcon.isActivated();
                Activity activity = loginFragment.activity;
                if (activity != null) {
                    activity.runOnUiThread(new MultiUpdateRunnable(loginFragment, autoLogin, 5));
                }
                break;
            }
            case 24: {
                AlbeTiaHkFragment hkFragment = (AlbeTiaHkFragment) this.target;
                app.login.FragmentListener listener = hkFragment.listener;
                if (listener != null) {
                    // The fragment's listener, when set, is told a refresh is needed; nothing else
                    // changes here.
                    listener.onRefreshNeeded();
                }
                break;
            }
            case 25: {
                OtpFragment otpFragment = (OtpFragment) this.target;
                // The typed code is cleared first; the listener, cast to ResultCallback, then
                // receives a null result with Boolean.FALSE.
                otpFragment.clearInputCode();
                DialogListener listener = otpFragment.listener;
                if (listener != null) {
                    ((ResultCallback) listener).onResult(otpFragment, null, Boolean.FALSE);
                }
                break;
            }
            case 26:
                // Price-tag handling is delegated to the fragment's static handler together with
                // the clicked view.
                AmendOrderFragment.onPriceTagClicked((AmendOrderFragment) this.target, v);
                break;
            case 27:
                ((CashTransferFragment) this.target).refreshView();
                break;
            case 28:
                ((DialogScreen) this.target).onButtonClick(v);
                break;
            default: {
                OrderPanel orderPanel = (OrderPanel) this.target;
                // Only an ImageButton on an editable order reaches the adapter. It receives the
                // view, the panel's row and column, BtnRetype and Integer.MIN_VALUE.
                if (v instanceof ImageButton) {
                    OrderData order = orderPanel.order;
                    if (order != null && order.editable) {
                        BaseListAdapter adapter = orderPanel.adapter;
                        if (adapter != null) {
                            adapter.notifyAction(v, orderPanel.row, orderPanel.column, QuoteField.BtnRetype, Integer.MIN_VALUE);
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * kind and target are stored unchecked; a mismatched pair fails only when the click arrives.
     */
    public RoutedClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
