package app.mapping;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.stocktransfer.StockTransferFragment3;

/**
 * Runnable run when an edit field of the stock transfer screen gets focus (kind 11): the field is
 * highlighted and the cursor goes to the end of its text.
 */
public final class TextActionTask implements Runnable {
    public final StockTransferFragment3 fragment;
    public final CustEditText edit;
    public final int kind;

    public TextActionTask(StockTransferFragment3 fragment, CustEditText edit, int kind) {
        this.fragment = fragment;
        this.edit = edit;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (edit == null) {
            return;
        }
        edit.setHighlight(true);
        edit.setSelection(edit.getText().length());
    }
}
