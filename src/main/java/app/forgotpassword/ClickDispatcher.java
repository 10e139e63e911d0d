/*
 * Routes clicks for many screens through one View.OnClickListener. The type given at construction
 * selects a branch, and target is cast to the screen class that branch expects, so a mismatched
 * pair fails with a ClassCastException only when the view is clicked. Most branches forward to a
 * single method of the target. The others do more: two add a symbol to a watch list after checks,
 * one animates a panel's width, one toggles select-all on an order list, and one sizes and shows a
 * picker dialog. Both fields are final, so a listener's screen and branch stay fixed once it is
 * built.
 */
package app.forgotpassword;

import android.animation.ValueAnimator;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;

import app.alert.AlertHelper;
import app.milavan.MilaVanFragment;
import app.milavan.PanelToggleListener;
import app.milavan.PanelWidthUpdater;
import app.cashtransfer.CashTransferFragment;
import app.cashtransfer.CashWithdrawFragment;
import app.data2.CodeFormat;
import app.data2.QuoteField;
import app.ledger.LedgerFragment;
import app.login.WorkspaceFragment;
import app.order.ui.OrderListAdapter;
import app.order.ui.OrderListFragment;
import app.model.OrderItem;
import app.portfolio2.PortfolioRow;
import app.quote.list.OrderTicketFragment;
import app.res.ColorIds;
import app.rightsub2.RightSubFragment;
import app.rightsub2.RightSubTicketFragment2;
import app.stocktransfer.StockTransferFragment3;
import app.text.UiUtil;
import app.trade.Registry;
import app.trade.amend.AmendOrderFragment;
import app.trade.order.DialogScreen;
import app.ui6.DataListener;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Screen that receives the click; its runtime class must match the branch chosen by type.
     */
    public final DataListener target;
    /**
     * Values 0 to 11 select their own branch; any other value falls to the default branch, which
     * treats target as a LedgerFragment.
     */
    public final int type;

    @Override
    public final void onClick(View v) {
        switch (type) {
            /// OtpFragment
            case 0: {
                WorkspaceFragment f = (OtpFragment) target;
                int defaultMode = OtpFragment.NONE;
                if (f.appContext != null) {
                    String userType = f.appContext.loginInfo.userType;
                    f.appContext.openUrl((userType != null ? userType.toUpperCase() : "").equals("Z") ? "sampleotp://" : "samplealerts://");
                }
                return;
            }
            /// AmendOrderFragment
            case 1: {
                AmendOrderFragment f = (AmendOrderFragment) target;
                // Adds the quote's symbol to the watch list. The checks run in order, so a symbol
                // already listed gets the duplicate alert even if it is also invalid or the list
                // is full. Nothing happens without both a watcher and a quote.
                if (f.symbolWatcher != null && f.quote != null) {
                    String symbol = UiUtil.formatSymbol(f.quote.code, CodeFormat.None, 2);
                    if (f.symbolWatcher.contains(symbol)) {
                        AlertHelper.alertDuplicate(symbol);
                    } else if (!UiUtil.isValidSymbol(symbol)) {
                        AlertHelper.alertInvalid(symbol);
                    } else if (f.symbolWatcher.isFull()) {
                        AlertHelper.alertLimitReached();
                    } else {
                        f.symbolWatcher.add(symbol);
                        f.updateWatchList(f.symbolWatcher);
                        // Only the added alert depends on WorkspaceFragment.sAutoRefresh; the
                        // symbol is added and the list updated either way.
                        if (WorkspaceFragment.sAutoRefresh) {
                            AlertHelper.alertAdded(symbol);
                        }
                    }
                }
                return;
            }
            /// MilaVanFragment
            case 2: {
                MilaVanFragment f = (MilaVanFragment) target;
                int defaultMode = MilaVanFragment.DEFAULT_MODE;
                // The clicked view's tag holds the current expanded state and must be a Boolean; a
                // null or non-Boolean tag throws here.
                boolean expand = !(Boolean) v.getTag();
                // Expanding animates from 0 to 520 converted by UiUtil.toPixels, and collapsing
                // runs the reverse, over 100 ms. PanelWidthUpdater applies each value, and
                // PanelToggleListener gets the arrow icon for the new state.
                int panelWidth = UiUtil.toPixels(520);
                int from = expand ? 0 : panelWidth;
                int to = !expand ? 0 : panelWidth;
                int arrowIcon = expand ? ColorIds.DRAW_BTN_EXPAND_RIGHT : ColorIds.DRAW_BTN_EXPAND_LEFT;
                ValueAnimator animator = ValueAnimator.ofInt(from, to);
                animator.addUpdateListener(new PanelWidthUpdater(f));
                animator.addListener(new PanelToggleListener(f, arrowIcon));
                animator.setDuration(100);
                animator.start();
                // The new state is stored on the fragment's toggle button rather than on v, and
                // right after the animation starts rather than when it ends.
                f.views.toggleButton.setTag(Boolean.valueOf(expand));
                return;
            }
            /// CashTransferFragment
            case 3: {
                CashTransferFragment f = (CashTransferFragment) target;
                int defaultMode = CashTransferFragment.DEFAULT_MODE;
                f.loadTransferLimits();
                return;
            }
            /// CashWithdrawFragment
            case 4: {
                CashWithdrawFragment f = (CashWithdrawFragment) target;
                int defaultMode = CashWithdrawFragment.DEFAULT_MODE;
                f.onConfirmClicked();
                return;
            }
            /// DialogScreen
            case 5: {
                DialogScreen d = (DialogScreen) target;
                Registry registry = DialogScreen.REGISTRY;
                d.loadCashRequirement(v, d.accountCode, d.marketCode);
                return;
            }
            /// OrderListFragment
            case 6: {
                OrderListFragment d = (OrderListFragment) target;
                // The select-all toggle runs under a lock on selectedIds. If the selection count
                // equals the number of orders, the selection is cleared; otherwise every order id
                // is selected. Example: 3 of 5 selected becomes 5, and 5 of 5 becomes 0. Only
                // counts are compared, so with no orders the selection stays empty.
                synchronized (d.selectedIds) {
                    final ArrayList<OrderItem> origList = d.getOrderItems();
                    final boolean allSelected = (d.selectedIds.size() == origList.size());
                    d.selectedIds.clear();
                    /* select all */
                    if (!allSelected) {
                        for (final OrderItem info : origList) {
                            d.selectedIds.add(info.orderId);
                        }
                    }
                }
                // The adapter keeps its own selection list. After the lock is released, that list
                // is refilled from the fragment's selection and the adapter is redrawn.
                // refreshSelection runs whether or not an adapter exists.
                OrderListAdapter adapter = d.adapter;
                if (adapter != null) {
                    ArrayList selected = d.selectedIds;
                    ArrayList adapterSelection = adapter.selectedIds;
                    adapterSelection.clear();
                    if (selected != null && selected.size() > 0) {
                        adapterSelection.addAll(selected);
                    }
                    d.adapter.refresh();
                }
                d.refreshSelection();
            }
            return;
            /// RightSubTicketFragment2
            case 7: {
                RightSubTicketFragment2 f = (RightSubTicketFragment2) target;
                // Same watch-list flow as case 1, taking the symbol from indexInfo and adding it
                // to symbolList.
                if (f.symbolList != null && f.indexInfo != null) {
                    String symbol = UiUtil.formatSymbol(f.indexInfo.code, CodeFormat.None, 2);
                    if (f.symbolList.contains(symbol)) {
                        AlertHelper.alertDuplicate(symbol);
                    } else if (!UiUtil.isValidSymbol(symbol)) {
                        AlertHelper.alertInvalid(symbol);
                    } else if (f.symbolList.isFull()) {
                        AlertHelper.alertLimitReached();
                    } else {
                        f.symbolList.add(symbol);
                        f.updateWatchList(f.symbolList);
                        if (WorkspaceFragment.sAutoRefresh) {
                            AlertHelper.alertAdded(symbol);
                        }
                    }
                }
                return;
            }
            /// RightSubFragment
            case 8:
                // Handled by RightSubFragment's static onSubmitClick, which receives the clicked
                // view.
                RightSubFragment.onSubmitClick((RightSubFragment) target, v);
                return;
            /// PortfolioRow
            case 9: {
                PortfolioRow row = (PortfolioRow) target;
                // Passes on only a Button click on a row that has a portfolio. It goes to the
                // row's adapter as a buy action for this section and row, with Integer.MIN_VALUE
                // as the last argument.
                if (v instanceof Button && row.portfolio != null) {
                    if (row.adapter != null) row.adapter.onRowAction(v, row.section, row.row, QuoteField.BtnBuy, Integer.MIN_VALUE);
                }
                return;
            }
            /// StockTransferFragment3
            case 10: {
                StockTransferFragment3 f = (StockTransferFragment3) target;
                // Without the list or its dialog nothing happens, and with no filtered targets the
                // dialog stays hidden.
                if (f.typeList == null || f.typeDialog == null) {
                    return;
                }
                if (f.filteredTargets.size() > 0) {
                    f.updateQtyBackground(false);
                    View targetV = f.views.targetView;
                    int dpWidth;
                    if (targetV != null) {
                        dpWidth = targetV.getWidth();
                    } else {
                        dpWidth = Integer.MIN_VALUE;
                    }
                    // density is the pixel count of one dp, so dividing the target view's pixel
                    // width by it gives dp: 900 px at density 2 gives 450. A missing view, or a
                    // width of 0 before layout, falls back to 450.
                    float density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, f.appContext.displayMetrics);
                    int w = dpWidth > 0 ? (int) (dpWidth / density) : 450;
                    // Height is 10 plus 35 per target: four targets give 150.
                    int h = 10 + f.filteredTargets.size() * 35;
                    f.typeList.setItems(f.filteredTargets);
                    f.typeList.setSelectedItem(f.selectedTarget);
                    f.typeDialog.setSize(w, h);
                    f.typeDialog.show();
                }
                return;
            }
            /// OrderTicketFragment
            case 11: {
                OrderTicketFragment f = (OrderTicketFragment) target;
                int defaultMode = OrderTicketFragment.DEFAULT_FLAGS;
                f.onEnabled();
                return;
            }
            /// LedgerFragment
            default: {
                WorkspaceFragment f = (LedgerFragment) target;
                Registry registry = LedgerFragment.REGISTRY;
                // Only turns navigation on; a click never turns it off.
                if (!f.navigationEnabled) f.setNavigationEnabled(true);
            }
        }
    }

    public ClickDispatcher(final DataListener target, int type) {
        this.type = type;
        this.target = target;
    }
}
