package app.ctrl;

import android.view.View;

import app.alert.AlertHelper;
import app.stocktransfer.StockTransferFragment2;
import app.text.UiUtil;

/**
 * Click listener of the stock transfer screen's add-to-my-quote button (kind 8): adds the shown
 * stock to the watched list unless it is already there or the list is full, then redraws the
 * button.
 */
public final class ClientInfoListener implements View.OnClickListener {
    public final StockTransferFragment2 fragment;
    public final int kind;

    public ClientInfoListener(StockTransferFragment2 fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.symbolList == null || fragment.stock == null) {
            return;
        }
        String symbol = UiUtil.getSymbolText(fragment.stock.code, app.data2.DataSource.None, 4);
        if (fragment.symbolList.contains(symbol)) {
            AlertHelper.alertDuplicate(symbol);
        } else if (fragment.symbolList.isFull()) {
            AlertHelper.alertLimitReached();
        } else {
            fragment.symbolList.add(symbol);
            fragment.updateButtonState();
        }
    }
}
