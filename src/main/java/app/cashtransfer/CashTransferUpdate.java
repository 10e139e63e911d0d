package app.cashtransfer;

import app.stocktransfer.StockTransferFragment3;

/**
 * Refreshes a transfer form on the UI thread after its selection was handled (kind 2: the stock
 * transfer form re-checks whether its confirm button may be used).
 */
public final class CashTransferUpdate implements Runnable {
    private final int kind;
    private final Object target;

    public CashTransferUpdate(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (this.kind == 2 && this.target instanceof StockTransferFragment3) {
            ((StockTransferFragment3) this.target).updateConfirmButton();
        }
    }
}
