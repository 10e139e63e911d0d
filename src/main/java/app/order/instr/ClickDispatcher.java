/*
 * Dispatches clicks in the same way as ActionClickListener: an int kind set at construction
 * decides how the shared DataListener target is cast and handled. Cases cover an order-details
 * tab, detail and sell buttons forwarded through list-row adapters, resetting a
 * rights-subscription ticket, reloading a stock transfer and queuing an order-ticket update task.
 * By default it opens an option picker popup.
 */
package app.order.instr;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import java.util.ArrayList;

import app.data2.QuoteField;
import app.trade.order.DialogScreen;
import app.table.BaseListAdapter;
import app.portfolio2.PortfolioRow;
import app.quote.list.OrderTicketFragment;
import app.rightsub.RightSubscriptionRow;
import app.rightsub2.RightSubTicketFragment;
import app.rightsub2.RightSubTicketFragment2;
import app.stocktransfer.StockTransferFragment2;
import app.text.UiUtil;
import app.ui4.RefreshTask;
import app.ui4.UiUpdateTask;
import app.ui6.DataListener;

public final class ClickDispatcher implements View.OnClickListener
{
    public final int kind;
    public final DataListener target;

    public ClickDispatcher(DataListener target, int kind)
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
            OrderDetailsFragment.onViewTabClicked((OrderDetailsFragment)target, view);
            return;
        case 1:
        {
            RightSubscriptionRow row = (RightSubscriptionRow)target;
            // Only an ImageButton click on a bound row is forwarded, as BtnDetail; other views in
            // the row are ignored.
            if (view instanceof ImageButton && row.boundModel != null)
            {
                BaseListAdapter adapter = row.adapter;
                if (adapter != null)
                    adapter.onRowAction(view, row.section, row.row, QuoteField.BtnDetail, Integer.MIN_VALUE);
            }
            return;
        }
        case 2:
        {
            RightSubTicketFragment fragment = (RightSubTicketFragment)target;
            // The key is cleared and the ticket and permissions rebuilt before the parent ticket
            // is touched.
            fragment.secKey = "";
            UiUtil.postTask(new RefreshTask(18, fragment));
            fragment.refreshTicket();
            fragment.refreshPermission();
            RightSubTicketFragment2 ticket = fragment.parentTicket;
            // The parent is reset only while this fragment is its current order fragment, so a
            // replaced fragment cannot clear the parent's currency.
            if (ticket != null && fragment == ticket.orderFragment)
            {
                ticket.currencyCode = "";
                ticket.showProgress(true);
                // If tryLoadQuote returns false, the progress indicator is hidden again so it does
                // not stay on.
                if (!ticket.tryLoadQuote())
                    ticket.showProgress(false);
            }
            return;
        }
        case 3:
        {
            PortfolioRow row = (PortfolioRow)target;
            // Works like kind 1 but for Button clicks, raised as BtnSell.
            if (view instanceof Button && row.boundModel != null)
            {
                BaseListAdapter adapter = row.adapter;
                if (adapter != null)
                    adapter.onRowAction(view, row.section, row.row, QuoteField.BtnSell, Integer.MIN_VALUE);
            }
            return;
        }
        case 4:
            ((StockTransferFragment2)target).reload(false);
            return;
        case 5:
            UiUtil.queueTask(new UiUpdateTask(21, (OrderTicketFragment)target));
            return;
        default:
        {
            DialogScreen screen = (DialogScreen)target;
            // Both the list and the popup must exist; otherwise the click is ignored.
            if (screen.pickerList != null && screen.popup != null)
            {
                ArrayList options = screen.options;
                // popup height grows with the number of options
                int height = options.size() * 35 + 12;
                screen.pickerList.setItems(options);
                // Items are set before the selection so the selected option refers to the new
                // list.
                screen.pickerList.setSelectedItem(screen.selectedOption);
                // Width is fixed at 350; e.g. 4 options give a height of 4 * 35 + 12 = 152.
                screen.popup.setSize(350, height);
                screen.popup.show();
            }
            return;
        }
        }
    }
}
