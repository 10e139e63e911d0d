/*
 * Turns one click into one of 28 screen actions, picked by the kind value fixed at construction:
 * going back, closing dialogs after their callbacks, moving a quote row's column, toggling
 * watchlist selection, submitting OTP input or opening a balance confirm dialog. The target is
 * kept as a plain Object and cast inside onClick. If a kind is paired with a target of the wrong
 * type, a ClassCastException is thrown only when the view is clicked, not when the dispatcher is
 * built. Kinds 0 to 26 have their own branch, and every other value falls into the
 * SystemInfoFragment branch.
 */
package app.order.ui2;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;
import com.taltelin.mobilecore.tcworkspace.trade.derivativesticket.UCTicketDerivativesSimpleInputView;
import com.taltelin.mobilecore.uicomponent.wsview.OrderQueue.UCOrderQueueView;

import app.quote.view.OnQueueItemListener;

import app.login.MenuItem2;

import app.login2.ChangePasswordFragment;
import app.login2.LoginFragment;
import app.login2.LoginFragment2;
import app.login2.OtpFragment;
import app.login2.StringResultListener;

import app.ui4.ClickHandler;

import app.res.StringIds;

import app.ui6.DialogListener;

import app.quote3.HeaderScreen;
import app.quote3.QuoteFragment;

import app.options.OptionsFragment;

import app.welcome.WelcomeDialog;
import app.welcome.WelcomeFragment;

import app.home.WatchlistEditView;

import app.chart.ChartFragment;
import app.chart.ChartViewHolder;

import app.equity.QuoteRowHolder;
import app.equity2.RowViewHolder;

import app.news.NewsContentFragment;

import app.quote.QuoteDetailFragment;

import app.quote2.WatchlistFragment;

import app.profile.LanguageSettingsFragment;
import app.profile.ThemeSettingFragment;
import app.profile.UserProfileScreen;

import app.orderdetail.OrderDetailFragment;

import app.velnebex.VelneBexFragment;

import app.search.SearchRequest;

import app.res.AppContext;
import app.data2.ProductType;
import app.data2.QuoteField;
import app.data2.ScreenId;
import app.data2.ScreenType;

import app.text.UiUtil;

import app.ticket.panel.BalanceConfirmListener;

import app.quote.QueueEntry;

import app.alert.AlertHelper;

import app.settings3.SystemInfoFragment;

import tradehistory.TradeHistoryFragment;

import java.util.ArrayList;

/**
 * Click listener shared by several screens; {@code kind} selects the action.
 */
public final class ClickDispatcher implements View.OnClickListener {

    /**
     * Chooses the branch in onClick. Values 0 to 26 each have a case, and any other value,
     * including negatives, runs the default branch.
     */
    public final int kind;
    /**
     * Object that the chosen branch casts and acts on. Nothing checks that its type matches kind,
     * so the caller must pair them correctly.
     */
    public final Object target;

    /**
     * Stores both values without checking them, so a wrong pairing only shows up on the first
     * click.
     */
    public ClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The clicked view is read only by kinds 12, 16, 17, 18 and 26. Every other branch works from
     * target alone.
     */
    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                final PortfolioFragment f = (PortfolioFragment) target;
                f.navigateBack();
                break;
            }
            case 1: {
                final OrderActionDialog d = (OrderActionDialog) target;
                // backAction runs before dismiss, so the callback runs while the dialog is still
                // showing. When backAction is null the dialog is just dismissed.
                if (d.backAction != null) {
                    d.backAction.run();
                }
                d.dismiss();
                break;
            }
            case 2: {
                final HeaderScreen fragment = (HeaderScreen) target;
                fragment.onHeaderButtonClick(fragment.views.headerButton);
                break;
            }
            case 3: {
                final QuoteFragment fragment = (QuoteFragment) target;
                fragment.navigateBack();
                break;
            }
            case 4: {
                final OptionsFragment f = (OptionsFragment) target;
                // Returning here does the same as break, since nothing follows the switch. A
                // missing adapter or popup makes the click do nothing.
                if (f.optionsAdapter == null) {
                    return;
                }
                if (f.popupDialog == null) {
                    return;
                }
                if (f.popupDialog.isShowing()) {
                    f.popupDialog.dismiss();
                } else {
                    // The adapter is refreshed before show, so each opening lists current data. A
                    // second click while the popup is open only closes it.
                    f.optionsAdapter.refresh();
                    f.popupDialog.show();
                }
                break;
            }
            case 5: {
                final WelcomeDialog d = (WelcomeDialog) target;
                // The callback is read into a local and run before dismiss. A null onDismiss
                // leaves only the dismiss.
                Runnable r = d.onDismiss;
                if (r != null) {
                    r.run();
                }
                d.dismiss();
                break;
            }
            case 6: {
                final WelcomeFragment fragment = (WelcomeFragment) target;
                fragment.finishWelcome(false);
                break;
            }
            case 7: {
                final WatchlistEditView d = (WatchlistEditView) target;
                // With no profile nothing is saved, but the screen still goes back. Otherwise the
                // edited symbols are set, the modified flag is cleared and the profile is saved,
                // in that order, before leaving.
                if (d.profile != null) {
                    d.profile.setSymbols(d.symbols, true);
                    d.profile.setModified(false);
                    d.saveWatchlist(d.profile);
                }
                d.navigateBack();
                break;
            }
            case 8: {
                final ChartFragment fragment = (ChartFragment) target;

                final ChartViewHolder views = fragment.views;

                // the mini chart stays in snapshot mode while the content is handed over
                if (views.chartMiniView != null) {
                    views.chartMiniView.updateSnapshot(true);
                }
                // The price view is wrapped in a one-element list for detectOrders before
                // navigating back. If it is null, detection is skipped and navigation still
                // happens.
                ViewGroup content = (ViewGroup) fragment.viewHolder.priceView;
                if (content != null) {
                    ArrayList list = new ArrayList<>();
                    list.add(content);
                    fragment.appController.detectOrders(list);
                }
                fragment.navigateBack();

                if (views.chartMiniView != null) {
                    views.chartMiniView.updateSnapshot(false);
                }
                break;
            }
            case 9: {
                final QuoteRowHolder h = (QuoteRowHolder) target;
                // The new highlighted column is whatever nextAfter returns for the current column
                // and flashColumns. showField gets that same value, so the field and the display
                // agree.
                h.highlightColumn = (QuoteField) android.support.v4.media.h_2.nextAfter(h.highlightColumn, h.flashColumns);
                h.showField(h.highlightColumn);
                break;
            }
            case 10: {
                final RowViewHolder h = (RowViewHolder) target;
                // Same pattern as kind 9, but it uses sortField and pctColumns.
                h.sortField = (QuoteField) android.support.v4.media.h_2.nextAfter(h.sortField, h.pctColumns);
                h.showField(h.sortField);
                break;
            }
            case 11: {
                final NewsContentFragment fragment = (NewsContentFragment) target;
                fragment.navigateBack();
                break;
            }
            case 12: {
                final OrderQueueView queueView = (OrderQueueView) target;
                // Acts only when the view, the queue and the fragment are all present and the
                // queue has an entry. Only the first entry, index 0, is passed on. The fragment is
                // cast to QuoteDetailFragment, so it must be one.
                if (view != null) {
                    if (queueView.orderQueue != null) {
                        if (queueView.orderQueue.entries.size() > 0) {
                            QueueEntry op = (QueueEntry) queueView.orderQueue.entries.get(0);
                            if (queueView.fragment != null) {
                                ((QuoteDetailFragment) queueView.fragment).showOrderEntry(op);
                            }
                        }
                    }
                }
                break;
            }
            case 13: {
                final app.quote2.QuoteRowHolder h = (app.quote2.QuoteRowHolder) target;
                // Same pattern as kind 9, but it uses selectedColumn and headerColumns.
                h.selectedColumn = (QuoteField) android.support.v4.media.h_2.nextAfter(h.selectedColumn, h.headerColumns);
                h.showField(h.selectedColumn);
                break;
            }
            case 14: {
                final WatchlistFragment w = (WatchlistFragment) target;
                // select all unless everything is already selected, then clear the selection
                boolean mode = false;
                // Locks selectedSymbols first and visibleSymbols second. Only the counts are
                // compared. For example, 3 selected of 5 visible gives mode true, so the selection
                // is cleared and refilled with all 5 formatted symbols. 5 of 5 gives false, so the
                // selection is left empty.
                synchronized (w.selectedSymbols) {
                    synchronized (w.visibleSymbols) {
                        if (w.selectedSymbols.size() != w.visibleSymbols.size()) {
                            mode = true;
                        }
                        w.selectedSymbols.clear();
                        if (mode) {
                            for (String symbol : w.visibleSymbols) {
                                w.selectedSymbols.add(UiUtil.formatSymbol(symbol, app.data2.DataSource.None, 4));
                            }
                        }
                    }
                }
                // The button and the table are refreshed after the locks are released, so they
                // read the final selection.
                w.updateSelectAllButton();
                if (w.views.tableView != null)
                    w.views.tableView.reloadData();
                break;
            }
            case 15: {
                final ChangePasswordFragment f = (ChangePasswordFragment) target;
                // The ViewGroup cast requires priceView to be a ViewGroup whenever it is not null.
                f.hideKeyboard((ViewGroup) f.viewHolder.priceView);
                break;
            }
            case 16: {
                final LoginFragment f = (LoginFragment) target;
                f.onResetClick(view);
                break;
            }
            case 17: {
                final LoginFragment2 f = (LoginFragment2) target;
                f.onContinueClick(view);
                break;
            }
            case 18: {
                OtpFragment f = (OtpFragment) target;
                // The keyboard is hidden even when nothing is submitted.
                f.hideKeyboard(view);
                String value = f.views.loginIdInput.getText().toString();
                // The progress indicator is shown and the text is passed on only when this check
                // on the typed value passes. pendingSession is cast to StringResultListener, so
                // when it is set it must be one.
                if (!android.support.v4.media.f_2.isNullOrEmpty(value)) {
                    f.showProgress(true);
                    DialogListener l = f.pendingSession;
                    if (l != null) {
                        ((StringResultListener) l).onResult(value);
                    }
                }
                break;
            }
            case 19: {
                final LanguageSettingsFragment f = (LanguageSettingsFragment) target;
                // Kinds 19 and 20 both send the Back menu item. A null menuListener makes the
                // click do nothing.
                if (f.menuListener != null) {
                    f.menuListener.onMenuSelected(MenuItem2.Back);
                }
                break;
            }
            case 20: {
                final ThemeSettingFragment f = (ThemeSettingFragment) target;
                if (f.menuListener != null) {
                    f.menuListener.onMenuSelected(MenuItem2.Back);
                }
                break;
            }
            case 21: {
                final UserProfileScreen fragment = (UserProfileScreen) target;
                // Opens the change-password screen with no argument object.
                fragment.navigateTo(ScreenId.StockOptionsChangePassword, null);
                break;
            }
            case 22: {
                final UCTicketDerivativesSimpleInputView c = (UCTicketDerivativesSimpleInputView) target;
                // Both holding and orderInput must be set. If either is missing, the click does
                // nothing and no dialog appears.
                if (c.holding == null) {
                    break;
                }
                if (c.orderInput == null) {
                    break;
                }
                // buy is true only for a negative net quantity. For example, -5 gives true, while
                // 0 or 5 gives false.
                final boolean buy = c.holding.netQuantity < 0L;
                BalanceConfirmListener dialogListener = new BalanceConfirmListener(c, buy);
                String title = UiUtil.getString(StringIds.LBL_TRADE_BALANCE_CONFIRM);
                String message = UiUtil.getString(StringIds.MSG_TRADE_BALANCE);
                String cancel = UiUtil.getString(StringIds.BTN_CANCEL);
                String ok = UiUtil.getString(StringIds.BTN_CONFIRM);
                // The dialog gets localized title, message and button labels, plus a
                // BalanceConfirmListener carrying c and buy, and a ClickHandler of kind 8 on the
                // same c.
                AlertHelper.showConfirm(title, message, null, false, cancel, ok, dialogListener, new ClickHandler(8, c));
                break;
            }
            case 23: {
                final OrderDetailFragment fragment = (OrderDetailFragment) target;
                ViewPager2 pager = fragment.views.pager;
                // The pager reset and the detailCtrl change are null-checked separately, so either
                // one can happen without the other.
                if (pager != null) {
                    pager.setCurrentItem(0);
                }
                if (fragment.detailCtrl != null) {
                    fragment.detailCtrl.setEnabledState(false);
                }
                break;
            }
            case 24: {
                final VelneBexFragment fragment = (VelneBexFragment) target;
                // The request asks for an equity stock search and carries the launching fragment
                // in tag.
                SearchRequest request = new SearchRequest();
                request.searchType = ScreenType.StockSearch;
                request.productType = ProductType.Equity;
                request.tag = fragment;
                fragment.navigateTo(ScreenId.StockSearch, request);
                break;
            }
            case 25: {
                final TradeHistoryFragment fragment = (TradeHistoryFragment) target;
                fragment.navigateBack();
                break;
            }
            case 26: {
                final UCOrderQueueView v = (UCOrderQueueView) target;

                // A missing or non-Integer tag is ignored. A tag of 3, for example, calls
                // onOrderQueueItem(v, 3) when a listener is set.
                if (view != null && view.getTag() instanceof Integer) {
                    int index = (Integer) view.getTag();

                    if (v.listener != null) {
                        v.listener.onOrderQueueItem(v, index);
                    }
                }
                break;
            }
            default: {
                // Reached by every kind outside 0 to 26. It asks the menu listener, if there is
                // one, to sync the order book.
                final SystemInfoFragment f = (SystemInfoFragment) target;
                if (f.menuListener != null) {
                    f.menuListener.onMenuSelected(MenuItem2.SyncOrderBook);
                }
                break;
            }
        }
    }
}
