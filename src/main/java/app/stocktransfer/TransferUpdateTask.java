package app.stocktransfer;

/**
 * Runnable posted when the stock transfer screen starts waiting for a reply (kind 1): its buttons
 * are brought up to date with the new state.
 */
public final class TransferUpdateTask implements Runnable {
    public final StockTransferFragment2 panel;
    public final int kind;

    public TransferUpdateTask(StockTransferFragment2 panel, int kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public final void run() {
        panel.updateButtonState();
    }
}
