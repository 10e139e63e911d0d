package app.order.ui;

import android.view.View;
import android.widget.Button;

import app.alert.AlertHelper;
import app.data2.QuoteField;
import app.manager.WatchlistManager;
import app.model.SymbolList;
import app.order.instr.OrderDetailsFragment;
import app.portfolio2.PortfolioRow;
import app.quote.list.OrderTicketFragment;
import app.res.StringIds;
import app.rightsub2.RightSubFragment;
import app.rightsub2.TicketRowHolder;
import app.stocktransfer.StockTransferFragment;
import app.text.UiUtil;

/**
 * Click listener of several trade screens, built as (target, action): action picks the screen the
 * target is and what the click does there.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final Object target;
    public final int action;

    public ActionClickListener(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 1: {
                // Order details: the drawer arrow folds or unfolds the drawer.
                OrderDetailsFragment f = (OrderDetailsFragment) this.target;
                f.isHongKong = !f.isHongKong;
                f.updateDrawerLayout();
                return;
            }
            case 4:
                // Rights subscription: the buying power line reloads the balances.
                ((RightSubFragment) this.target).refreshBalances();
                return;
            case 5: {
                // Portfolio row: the sell button goes to the table's adapter as a BtnSell action.
                PortfolioRow row = (PortfolioRow) this.target;
                if (view instanceof Button && row.portfolio != null && row.adapter != null) {
                    row.adapter.onCellButtonClick(view, row.rowIndex, 0, QuoteField.BtnSell, Integer.MIN_VALUE);
                }
                return;
            }
            case 6: {
                // Stock transfer: the clear button empties the stock code field.
                StockTransferFragment f = (StockTransferFragment) this.target;
                TicketRowHolder controls = f.controls;
                if (controls != null && controls.input != null) {
                    controls.input.setText("");
                    f.onEditCleared(controls.input);
                }
                return;
            }
            case 7: {
                // Order ticket: adds the ticket's stock to the local watchlist.
                OrderTicketFragment f = (OrderTicketFragment) this.target;
                if (f.stockData == null || android.support.v4.media.f_2.isNullOrEmpty(f.stockData.symbol)) {
                    return;
                }
                SymbolList list = WatchlistManager.getInstance().getByKey("LocalProfileID", 4, true);
                String code = UiUtil.formatCode(f.stockData.symbol, 4);
                if (list == null || list.contains(code)) {
                    return;
                }
                if (list.isFull()) {
                    AlertHelper.showMessage(null, UiUtil.getString(StringIds.MSG_WL_EQUITY_FULL), null);
                } else if (list.addSymbol(code)) {
                    AlertHelper.showAdded(code);
                }
                return;
            }
            default:
                return;
        }
    }
}
