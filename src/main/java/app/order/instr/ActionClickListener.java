/*
 * Routes a view click to one of several screens, chosen by the kind code fixed at construction,
 * after casting the shared DataListener target to the type that kind expects. Kinds 0 to 2 forward
 * to an order-details timeout handler, a cancel action on a transaction row, or closing a
 * rights-subscription fragment. Kind 3 checks a stock-transfer form and starts either an OTP query
 * request or a local load, and every other kind goes to the order ticket's bid/ask handler. The
 * constructing code must pair kind and target type correctly, since a mismatch fails with
 * ClassCastException on the first click.
 */
package app.order.instr;

import android.view.View;

import app.login.WorkspaceFragment;
import app.data2.QuoteField;
import app.table.BaseListAdapter;
import app.account.Holding;
import app.order.view.TransactionRowView;
import app.quote.list.OrderTicketFragment;
import app.request.RequestType;
import app.request.TradeRequest;
import app.rightsub.RightSubscriptionFragment2;
import app.stocksearch2.UiTask;
import app.stocktransfer.StockTransferFragment2;
import app.stocktransfer.StockTransferFragment3;
import app.stocktransfer.TransferUpdateTask;
import app.text.UiUtil;
import app.ui6.DataListener;

public final class ActionClickListener implements View.OnClickListener
{
    /**
     * Picks the branch in onClick; 0 to 3 have their own cases and any other value falls through
     * to default.
     */
    public final int kind;
    /**
     * Every branch dereferences this after its cast, so it must be non-null and of the class the
     * kind expects.
     */
    public final DataListener target;

    public ActionClickListener(DataListener target, int kind)
    {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view)
    {
        switch (kind)
        {
        case 0:
            ((OrderDetailsFragment)target).onSyncTimeout();
            return;
        case 1:
        {
            TransactionRowView row = (TransactionRowView)target;
            // A cancel action is raised only for a row that has a bound model and an adapter;
            // otherwise the click does nothing.
            if (row.boundModel != null)
            {
                BaseListAdapter adapter = row.adapter;
                if (adapter != null)
                    adapter.onRowAction(view, row.section, row.row, QuoteField.BtnCancel, Integer.MIN_VALUE);
            }
            return;
        }
        case 2:
        {
            WorkspaceFragment fragment = (RightSubscriptionFragment2)target;
            // Closing is skipped once the fragment reports closed, so repeated clicks close it
            // only once.
            if (!fragment.closed)
                fragment.close(true);
            return;
        }
        case 3:
        {
            StockTransferFragment3 fragment = (StockTransferFragment3)target;
            // Proceeds only when f_2.isNullOrEmpty is false for the account id and a stock is selected.
            if (!android.support.v4.media.f_2.isNullOrEmpty(fragment.accountId) && fragment.selectedTarget != null)
            {
                // The highlight is cleared first and set again only for a bad quantity, so a
                // corrected value loses its error background on the next click.
                fragment.updateQtyBackground(false);
                long qty = fragment.quantity;
                // Long.MIN_VALUE marks an unset quantity; it and any value at or below zero are
                // rejected, e.g. 0 gives invalidQty true, the field is highlighted and nothing is
                // sent.
                boolean invalidQty = !(qty != Long.MIN_VALUE && qty > 0L);
                if (invalidQty)
                    fragment.updateQtyBackground(true);
                if (!invalidQty)
                {
                    StockTransferFragment2 panel = fragment.listener;
                    if (panel != null)
                    {
                        String accountId = fragment.accountId;
                        String code = fragment.selectedTarget.code;
                        long quantity = fragment.quantity;
                        if (!android.support.v4.media.f_2.isNullOrEmpty(accountId) && !android.support.v4.media.f_2.isNullOrEmpty(code)
                                && quantity > 0L)
                        {
                            // With no holding for the selected code the click ends here, before
                            // progress is shown.
                            Holding holding = panel.findHolding(code);
                            if (holding != null)
                            {
                                // These are stored on the panel first because the request below
                                // reads them back from it.
                                panel.accountId = accountId;
                                panel.holding = holding;
                                panel.quantity = quantity;
                                // Progress is shown before either path; paths that neither send
                                // nor load fall through to showProgress(false) below.
                                panel.showProgress(true);
                                if (!panel.isLocalMode())
                                {
                                    TradeRequest request;
                                    if (panel.client != null && panel.holding != null)
                                    {
                                        request = new TradeRequest(panel.appContext, RequestType.QueryOTP, true);
                                        request.sessionKey = panel.sessionId;
                                        request.accountNo = panel.accountId;
                                        request.clientId = panel.client.id;
                                        request.stockCode = panel.holding.code;
                                        // The long quantity is narrowed to int, keeping only its
                                        // low 32 bits.
                                        request.quantity = (int) panel.quantity;
                                        request.payee = fragment.payee;
                                    }
                                    else
                                    {
                                        request = null;
                                    }
                                    if (request != null)
                                    {
                                        // Both paths use the same order: mark awaiting a reply,
                                        // post the update task, start the timeout, post the
                                        // UiTask; only the remote path then sends the request.
                                        panel.awaitingReply = true;
                                        UiUtil.postTaskTo(new TransferUpdateTask(panel, 1), panel.handler);
                                        panel.startTimeout();
                                        UiUtil.postTaskTo(new UiTask(panel, 3), panel.handler);
                                        panel.sendRequest(request);
                                        return;
                                    }
                                }
                                else if (panel.loadLocal())
                                {
                                    panel.awaitingReply = true;
                                    UiUtil.postTaskTo(new TransferUpdateTask(panel, 1), panel.handler);
                                    panel.startTimeout();
                                    UiUtil.postTaskTo(new UiTask(panel, 3), panel.handler);
                                    return;
                                }
                                // Reached when no request could be built or loadLocal returned
                                // false.
                                panel.showProgress(false);
                            }
                        }
                    }
                }
            }
            return;
        }
        default:
            OrderTicketFragment.handleBidAskClick((OrderTicketFragment)target, view);
            return;
        }
    }
}
