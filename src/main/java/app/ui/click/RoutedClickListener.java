/*
 * Routes a View click to one of many screen and widget actions: the int given to the constructor
 * picks a branch of the switch in onClick(), and that branch casts target to the one type it works
 * with. The id and target are fixed together at construction, so a mismatched pair fails only when
 * the click arrives, with a ClassCastException from the cast. Branches change fields of the target
 * and call its methods, handing some work to UiUtil.runInBackground or UiUtil.runOnUiThread.
 */
package app.ui.click;

import android.support.v4.media.f_2;
import android.support.v4.media.h_2;
import android.view.View;
import android.widget.Button;

import com.taltelin.mobilecore.mxuicomponent.UCLoginMiniView;
import com.taltelin.mobilecore.mxworkspace.watchlist.UCWatchlistSelectView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.tcworkspace.trade.derivativesticket.UCTicketDerivativesSimpleInputView;

import app.actionbar.DeferredRunnable;
import app.chart.ChartFragment;
import app.data2.BSType;
import app.data2.QuoteField;
import app.data2.ScreenId;
import app.data2.StatusType;
import app.data2.ViewMode;
import app.velnebex.VelneBexFragment;
import app.velnebex.TicketConfirmFragment;
import app.instrument.Instrument;
import app.instrument.OptionRow;
import app.login2.ChangePasswordFragment;
import app.login2.LoginFragment;
import app.login2.LoginFragment2;
import app.mapping.ListRefreshTask;
import app.order.OrderRecord;
import app.order.ui2.OrderActionDialog;
import app.order.ui2.PortfolioFragment;
import app.orderdetail.OrderDetailFragment;
import app.profile.ChangePasswordRunnable;
import app.profile.UserProfileScreen;
import app.quote.rows.IndexFragment;
import app.quote.view2.QuoteRowHolder;
import app.symbolsearch.SymbolSearchFragment;
import app.text.UiUtil;
import app.ui4.RunnableDispatcher;
import app.ui.login.LoginMiniListener;
import com.scichart.charting.modifiers.IChartModifier;
import com.scichart.charting.modifiers.PinchZoomModifier;
import com.scichart.charting.modifiers.ZoomExtentsModifier;
import com.scichart.charting.visuals.axes.AutoRange;
import options.OptionsFragment;
import tradehistory.TradeHistoryFragment;
import ui.quotemeter.QuoteMeterFragment;

import java.util.ArrayList;
import java.util.Collections;

// Dispatches a click to the handler selected by the action id.
public final class RoutedClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick(); ids 0 to 20 each have their own case, and any other value,
     * negative included, takes the default branch.
     */
    public final int action;
    /**
     * Held as Object and cast only in onClick(), so its real type must be the one the branch for
     * action expects.
     */
    public final Object target;

    // Constructor.
    public RoutedClickListener(final int actionId, final Object target) {
        super();

        action = actionId;
        this.target = target;
    }

    @Override
    public void onClick(final View v) {
        switch (action) {
            // Closes the select menu, then resets the symbol, side and status filters to no
            // filter; filterAndSortOrders() and refreshView() run after all three resets, so both
            // see the cleared values.
            case 20: {
                final TradeHistoryFragment selectionMgr = (TradeHistoryFragment)target;
                selectionMgr.dismissSelectMenu();
                selectionMgr.setSymbolFilter(null);
                selectionMgr.setSideFilter(BSType.All);
                selectionMgr.setStatusFilter(StatusType.All);
                selectionMgr.filterAndSortOrders();
                selectionMgr.refreshView();
                break;
            }

            // Moves the pager to page index 1 and disables the order book view; each step is
            // skipped on its own when its view is null, so one can happen without the other.
            case 19: {
                final VelneBexFragment selectionMgr = (VelneBexFragment)target;
                if (selectionMgr.views.pager != null) {
                    selectionMgr.views.pager.setCurrentItem(1);
                }
                if (selectionMgr.orderbookView != null) {
                    selectionMgr.orderbookView.setEnabledState(false);
                }
                break;
            }

            case 18: {
                final TicketConfirmFragment selectionMgr = (TicketConfirmFragment)target;
                selectionMgr.navigateBack();
                break;
            }

            // Same pattern as case 19 on another fragment: page index 0 and a disabled detail
            // controller, each guarded by its own null check.
            case 17: {
                final OrderDetailFragment selectionMgr = (OrderDetailFragment)target;
                if (selectionMgr.views.pager != null) {
                    selectionMgr.views.pager.setCurrentItem(0);
                }
                if (selectionMgr.detailCtrl != null) {
                    selectionMgr.detailCtrl.setEnabledState(false);
                }
                break;
            }

            // Lowers quantity by one with a floor of 1: 3 becomes 2, while 1, 0 or any negative
            // value becomes 1. The quantity text is refreshed in every case.
            case 16: {
                final UCTicketDerivativesSimpleInputView selectionMgr = (UCTicketDerivativesSimpleInputView)target;
                if (selectionMgr.quantity > 1
                ) {
                    selectionMgr.quantity -= 1;
                }
                else {
                    selectionMgr.quantity = 1;
                }
                selectionMgr.updateQuantityText();
                break;
            }

            // The click does no work itself; it only passes a ChangePasswordRunnable built from
            // the screen and 2 to UiUtil.runInBackground.
            case 15: {
                final UserProfileScreen selectionMgr = (UserProfileScreen)target;

                UiUtil.runInBackground(new ChangePasswordRunnable(selectionMgr, 2));
                break;
            }

            // The number pad is given the current keyword before show(), so it opens holding the
            // search text; without a numPad the click does nothing.
            case 14: {
                final SymbolSearchFragment selectionMgr = (SymbolSearchFragment)target;
                if (selectionMgr.numPad != null) {
                    selectionMgr.numPad.setInputText(selectionMgr.keyword);
                    selectionMgr.numPad.show();
                }
                break;
            }

            // A ListRefreshTask is queued only when presenter and limitInfo are both set and
            // subType is not ViewMode.Detail, but navigateBack() runs in every case, so the screen
            // is left even when no refresh is queued.
            case 13: {
                final QuoteMeterFragment selectionMgr = (QuoteMeterFragment)target;
                if (selectionMgr.presenter != null) {
                    if (selectionMgr.limitInfo != null
                    &&  selectionMgr.subType != ViewMode.Detail) {
                        UiUtil.runInBackground(new ListRefreshTask(0, selectionMgr.presenter, selectionMgr.limitInfo, false));
                    }
                }
                selectionMgr.navigateBack();
                break;
            }

            // Cases 12 and 11 act the same on two fragment types: they ask the listener, if one is
            // set, to navigate to ScreenId.OpenAccount with a null argument.
            case 12: {
                final LoginFragment2 selectionMgr = (LoginFragment2)target;
                if (selectionMgr.listener != null) {
                    selectionMgr.listener.onNavigate(ScreenId.OpenAccount, null);
                }
                break;
            }

            // Same as case 12, for LoginFragment.
            case 11: {
                final LoginFragment selectionMgr = (LoginFragment)target;
                if (selectionMgr.listener != null) {
                    selectionMgr.listener.onNavigate(ScreenId.OpenAccount, null);
                }
                break;
            }

            // Clicks are ignored while loading is true; otherwise onLoginClicked() goes to the
            // listener if one is set.
            case 0: {
                final UCLoginMiniView selectionMgr = (UCLoginMiniView)target;
                if (!selectionMgr.loading) {
                    final ui.LoginListener listener = selectionMgr.listener;
                    if (listener != null) {
                        listener.onLoginClicked();
                    }
                }
                break;
            }

            // Shows the trade book view; ViewClickListener case 2 shows positionView on the same
            // fragment type.
            case 2: {
                final PortfolioFragment selectionMgr = (PortfolioFragment)target;
                selectionMgr.setContent(selectionMgr.views.tradebookView);
                break;
            }

            // The amend action, when present, runs before dismiss(), and the dialog is dismissed
            // whether or not there was an action.
            case 3: {
                final OrderActionDialog selectionMgr = (OrderActionDialog)target;
                if (selectionMgr.amendAction != null) {
                    selectionMgr.amendAction.run();
                }
                selectionMgr.dismiss();
                break;
            }

            // Ids 1 and 4 are matched but do nothing, so such clicks need no particular target
            // type.
            case 1: {
                break;
            }

            case 4: {
                break;
            }

            // Hands the clicked view to onModeClicked(); ViewClickListener case 6 does the same.
            case 5: {
                final UCWatchlistSelectView selectionMgr = (UCWatchlistSelectView)target;
                selectionMgr.onModeClicked(v);
                break;
            }

            // Maps the clicked Button to its position in buttons and reports it: the third button
            // in the list gives i = 2. Views that are not Buttons, and Buttons not in the list,
            // are ignored, and a Button listed twice reports its first position.
            case 6: {
                final UCTextSelectView selectionMgr = (UCTextSelectView)target;

                final Button btn =
                v instanceof Button
                ? (Button) v
                : null;

                if (btn != null &&
                    selectionMgr.buttons.contains(btn)
                ) {
                    final int i =
                    selectionMgr.buttons.indexOf(btn);

                    if (selectionMgr.listener != null) {
                        selectionMgr.listener.onTextSelected(selectionMgr, i);
                    }
                }
                break;
            }

            // Both axes are set to AutoRange.Never, then the tick surface's modifiers are cleared
            // and refilled with exactly four: rolloverModifier, zoomModifier and new pinch-zoom
            // and zoom-extents modifiers. The clear() keeps repeated clicks from stacking
            // modifiers.
            case 7: {
                final ChartFragment selectionMgr = (ChartFragment)target;
                if (selectionMgr.views.chartMiniView != null) {
                    final UCChartMiniView view = selectionMgr.views.chartMiniView;

                    view.mainXAxis.y0(AutoRange.Never);
                    view.tickYAxis.y0(AutoRange.Never);
                    view.tickSurface.getChartModifiers().clear();

                    Collections.addAll(view.tickSurface.getChartModifiers(),
                        new IChartModifier[] {
                            view.rolloverModifier,
                            view.zoomModifier,
                            new PinchZoomModifier(),
                            new ZoomExtentsModifier() });
                }
                // refreshState is set to 1 before the DeferredRunnable is posted, so later clicks
                // while it is still 1 post nothing more.
                if (selectionMgr.refreshState != 1) {
                    selectionMgr.refreshState = 1;
                    UiUtil.runOnUiThread(new DeferredRunnable(8, selectionMgr));
                }
                break;
            }

            // currentColumn is replaced by what h_2.nextAfter returns for it and summaryColumns,
            // and the same value is passed to showField(), keeping the stored and shown column
            // equal.
            case 8: {
                final QuoteRowHolder selectionMgr = (QuoteRowHolder)target;

                final ArrayList columns = selectionMgr.summaryColumns;
                final QuoteField nextColumn = (QuoteField) h_2.nextAfter(selectionMgr.currentColumn, columns);

                selectionMgr.currentColumn = nextColumn;
                selectionMgr.showField(nextColumn);
                break;
            }

            case 9: {
                final IndexFragment selectionMgr = (IndexFragment)target;
                selectionMgr.openIndexPage();
                break;
            }

            // The flag is flipped first and setPasswordHidden() gets the new value, then
            // RunnableDispatcher(19, selectionMgr) is posted to the UI thread. ViewClickListener
            // case 11 does the same for the current password input.
            case 10: {
                final ChangePasswordFragment selectionMgr = (ChangePasswordFragment)target;
                selectionMgr.newPwdHidden = !selectionMgr.newPwdHidden;
                ChangePasswordFragment.setPasswordHidden(selectionMgr.views.newPasswordInput, selectionMgr.newPwdHidden);
                UiUtil.runOnUiThread(new RunnableDispatcher(19, selectionMgr));
                break;
            }

            // Any id not listed requires an OptionsFragment target. The quote screen opens only
            // with a selected row whose symbol has f_2.isNullOrEmpty false, and the OrderRecord carries just
            // that symbol.
            default: {
                final OptionsFragment selectionMgr = (OptionsFragment)target;
                final OptionRow row = selectionMgr.selectedRow;
                if (row != null) {
                    final Instrument instrument = row.instrument;
                    final String symbol = selectionMgr.dataCenter.getQuote(instrument, false).symbol;
                    if (!f_2.isNullOrEmpty(symbol)) {
                        final OrderRecord orderRecord = new OrderRecord();
                        orderRecord.symbol = symbol;
                        selectionMgr.openScreen(ScreenId.QuoteL1, orderRecord);
                    }
                }
                break;
            }
        }
    }
}
