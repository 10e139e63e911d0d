/*
 * Handles clicks for several different screens with one listener class. actionId chooses both the
 * action and the concrete type the target is cast to, so the constructor must get a target of the
 * type that case expects, or the click throws ClassCastException. Several cases act only when
 * their required objects are non-null. Any actionId without its own case treats the target as a
 * DialogScreen and forwards the click to it with its current selection.
 */
package app.order.ui;

import android.view.View;
import android.widget.Button;

import app.login.WorkspaceFragment;

import app.table.BaseListAdapter;

import java.util.ArrayList;

import app.ui6.DataListener;

import app.data2.QuoteField;
import app.data2.Exchange;

import app.text.UiUtil;

import app.quote.Quote2;

import app.alert.AlertHelper;

import app.quote.list.OrderTicketFragment;

import app.trade.order.DialogScreen;

import app.portfolio2.PortfolioRow;

import app.rightsub2.RightSubFragment;
import app.rightsub2.RightSubTicketFragment2;

import app.stocktransfer.StockTransferFragment;
import app.stocktransfer.StockTransferFragment2;

import app.order.view.OrderScreen;

import app.order.instr.OrderDetailsFragment;

import popover.PopoverMode;

public final class ScreenClickListener implements View.OnClickListener
{
    public final int actionId;
    public final DataListener target;

    public ScreenClickListener(final DataListener target, final int actionId)
    {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public final void onClick(final View v)
    {
        switch(this.actionId) {
        // Navigation is enabled only when the screen's navLocked flag is false.
        case 2:
            WorkspaceFragment screen = (OrderScreen)this.target;
            if(!screen.navLocked)
                screen.setNavigationEnabled(true);
            break;
        case 0:
            OrderFragment order = (OrderFragment)this.target;
            // State 1 is set on every click. The popover opens only when there are pending items,
            // after its content receives them. Its first size argument is 500 in layout mode 3 and
            // 1050 otherwise, and the second is 650.
            order.setState(1);
            ArrayList pending = order.pendingItems;
            if(pending.size() > 0) {
                order.popoverContent.onDataChanged(pending);
                boolean flag = order.langSettings.layoutMode == 3;
                order.showPopover(
                    flag ? 500 : 1050, 
                    650, 
                    null, 
                    order.popoverContent, 
                    PopoverMode.None);
            }
            break;
        case 3:
            RightSubTicketFragment2 ticket = (RightSubTicketFragment2)this.target;
            ticket.refreshQuote(false);
            break;
        case 6:
            StockTransferFragment stFrag = (StockTransferFragment)this.target;
            // A submit needs both a ticket and a detail fragment. The overlay is shown before
            // submitTransfer and hidden again only when submitTransfer returns false.
            if(stFrag.ticket != null) {
                stFrag.setRequiredLabel(false);
                StockTransferFragment2 f2 = stFrag.detailFragment;
                if(f2 != null) {
                    f2.setOverlayVisible(true);
                    if(!f2.submitTransfer())
                        f2.setOverlayVisible(false);
                }
            }
            break;
        // Flips isHongKong on each click, then updates the drawer layout to match.
        case 1:
            ((OrderDetailsFragment)this.target).isHongKong ^= true;
            ((OrderDetailsFragment)this.target).updateDrawerLayout();
            break;
        case 7:
            OrderTicketFragment ticket2 = (OrderTicketFragment)this.target;
            if(ticket2.quoteSource != null) {
                Quote2 q = ticket2.stockData;
                if(q != null) {
                    // The symbol is built from the quote's code with Exchange.None and 2. Nothing
                    // happens without a quote source and stock data.
                    String sym = UiUtil.buildSymbol(q.code, Exchange.None, 2);
                    // Checks run in order: a duplicate symbol shows an error first. Next, with
                    // auto-refresh on, an invalid symbol shows a warning. Then a full source
                    // shows info, and only after that is the symbol added and details requested.
                    if(ticket2.quoteSource.hasSymbol(sym)) {
                        AlertHelper.showError(sym);
                    } else if(WorkspaceFragment.sAutoRefresh && !UiUtil.isValidSymbol(sym)) {
                        AlertHelper.showWarning(sym);
                    } else if(ticket2.quoteSource.isFull()) {
                        AlertHelper.showInfo();
                    } else {
                        ticket2.quoteSource.addSymbol(sym);
                        ticket2.requestDetail(ticket2.quoteSource);
                        // The notice after adding a symbol appears only when auto-refresh is on.
                        if(WorkspaceFragment.sAutoRefresh)
                            AlertHelper.showNotice(sym);
                    }
                }
            }
            break;
        case 4:
            RightSubFragment.onConfirmClick((RightSubFragment)this.target, v);
            break;
        case 5:
            PortfolioRow row = (PortfolioRow)this.target;
            // Only clicks on a Button act, and only when the row has a portfolio and an adapter.
            // The click is passed to the adapter with the row's position as a BtnSell click, using
            // Integer.MIN_VALUE as the last argument.
            if(v instanceof Button && row.portfolio != null) {
                BaseListAdapter adapter = row.adapter;
                if(adapter != null) {
                    adapter.dispatchClick(v, row.row, row.column, QuoteField.BtnSell, Integer.MIN_VALUE);
                }
            }
            break;
        default:
            DialogScreen dialog = (DialogScreen)this.target;
            dialog.handleClick(v, dialog.selection, dialog.selectedItem);
            break;
        }
    }
}
