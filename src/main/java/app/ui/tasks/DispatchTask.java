/*
 * Runnable that performs one small UI step on a target chosen by taskType. Each case casts the
 * same DataListener target to a different class, so the taskType given to the constructor must
 * match the target's real class, or run throws ClassCastException. Values 0 to 8 each have their
 * own case. Any other value is treated as a StockTransferFragment.
 */
package app.ui.tasks;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.forgotpassword.ChangePasswordFragment;
import app.login.WorkspaceFragment;
import app.panel.PanelHolder;
import app.quote.view.TradeLogAdapter;
import app.rightsub2.RightSubTicketFragment2;
import app.rightsub2.TicketRowHolder;
import app.settings3.SettingsFragment;
import app.stocktransfer.StockTransferFragment;
import app.trade.order.DialogScreen;
import app.ui3.ChartFragment;
import app.ui6.DataListener;
import app.watchlist.QuoteRowView;
import order.queue.OrderQueueCell;

public final class DispatchTask implements Runnable {
    public final int taskType;
    public final DataListener target;

    public DispatchTask(DataListener target, int taskType) {
        this.taskType = taskType;
        this.target = target;
    }

    @Override
    public final void run() {
        boolean visible;
        boolean shown;
        int i = View.VISIBLE;
        DataListener target = this.target;
        switch (taskType) {
            case 0:
                ((BaseQuoteView) target).refreshViews();
                return;
            case 1:
                ((OrderQueueCell) target).needsRefresh = true;
                return;
            case 2:
                ((TradeLogAdapter) target).offset++;
                return;
            case 3:
                ChartFragment chartFragment = (ChartFragment) target;
                int noFlags = ChartFragment.NO_FLAGS;
                // Type 3 hides the chart overlay and marks loading as finished.
                chartFragment.setOverlayVisible(false);
                chartFragment.chartLoading = false;
                return;
            case 4:
                QuoteRowView quoteRowView = (QuoteRowView) target;
                PanelHolder panelHolder = quoteRowView.holder;
                if (panelHolder != null) {
                    ViewGroup viewGroup = panelHolder.container;
                    View view = quoteRowView.contentView;
                    // Type 4 attaches the row's content view to its panel container only when the
                    // holder, the container and the content view all exist.
                    if (viewGroup != null && view != null) {
                        viewGroup.addView(view);
                    }
                    return;
                }
                return;
            case 5:
                // Type 5 redraws the settings menu list when its adapter has been created.
                ArrayAdapter arrayAdapter = ((SettingsFragment) target).menuAdapter;
                if (arrayAdapter != null) {
                    arrayAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            case 6:
                ChangePasswordFragment changePasswordFragment = (ChangePasswordFragment) target;
                CustEditText pwdNew = (CustEditText) changePasswordFragment.views.rightView;
                // Type 6 copies session.savedPassword into the view held in views.rightView.
                if (pwdNew != null) {
                    pwdNew.setText(changePasswordFragment.session.savedPassword);
                    return;
                }
                return;
            case 7:
                DialogScreen dialogScreen = (DialogScreen) target;
                Dialog dialog = dialogScreen.dialog;
                // Type 7 dismisses the dialog only while it is showing. A null or hidden dialog is
                // left alone.
                if (dialog == null || !dialog.isShowing()) {
                    return;
                }
                dialogScreen.dialog.dismiss();
                return;
            case 8:
                WorkspaceFragment workspaceFragment = (RightSubTicketFragment2) target;
                int noValue = RightSubTicketFragment2.NO_VALUE;
                // Type 8 hides the overlay of a RightSubTicketFragment2.
                workspaceFragment.setOverlayVisible(false);
                return;
            default:
                StockTransferFragment stockTransferFragment = (StockTransferFragment) target;
                TicketRowHolder ticketRowHolder = stockTransferFragment.controls;
                View thirdView = ticketRowHolder.thirdView;
                // Default case: each of the four ticket row views is visible when hasTicket is
                // true and INVISIBLE otherwise. Views that are null are skipped.
                boolean hasTicket = stockTransferFragment.hasTicket;
                if (thirdView != null) {
                    if (hasTicket) {
                        visible = true;
                    } else {
                        visible = false;
                    }
                    if (visible) {
                        visible = true;
                    } else {
                        visible = false;
                    }
                    // Hidden views keep their layout
                    // space, so the row does not shift when hasTicket changes.
                    thirdView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                }
                View secondView = ticketRowHolder.secondView;
                if (secondView != null) {
                    if (hasTicket) {
                        shown = true;
                    } else {
                        shown = false;
                    }
                    if (shown) {
                        shown = true;
                    } else {
                        shown = false;
                    }
                    secondView.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
                }
                View firstView = ticketRowHolder.firstView;
                if (firstView != null) {
                    if (hasTicket) {
                        visible = true;
                    } else {
                        visible = false;
                    }
                    if (visible) {
                        visible = true;
                    } else {
                        visible = false;
                    }
                    firstView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                }
                View fourthView = ticketRowHolder.fourthView;
                if (fourthView != null) {
                    if (hasTicket) {
                        shown = true;
                    } else {
                        shown = false;
                    }
                    if (!shown) {
                        i = View.INVISIBLE;
                    }
                    // i starts at View.VISIBLE, so fourthView follows the same rule as the other three:
                    // visible with a ticket, invisible without.
                    fourthView.setVisibility(i);
                    return;
                }
                return;
        }
    }
}
