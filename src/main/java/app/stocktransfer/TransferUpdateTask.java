package app.stocktransfer;

/**
 * Runnable posted when the stock transfer screen starts waiting for a reply (kind 1), as its
 * confirm page comes in: the page's Back shows in place of the symbol (UiUpdateTask 1), as reload
 * hides it again on the way back to the form, and its buttons are brought up to date.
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
        panel.buttonsVisible = true;
        new UiUpdateTask(panel, 1).run();
        panel.updateButtonState();
    }
}
