package clientinfo;

import android.view.View;

import app.stocktransfer.StockTransferFragment;

/** Click listener of the stock transfer screen's OK button (kind 7): hides the keyboard and sends the transfer. */
public final class ClientInfoClickListener implements View.OnClickListener {
    public final StockTransferFragment fragment;
    public final int kind;

    public ClientInfoClickListener(StockTransferFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        fragment.hideKeyboard(view);
        fragment.submitTransfer();
    }
}
