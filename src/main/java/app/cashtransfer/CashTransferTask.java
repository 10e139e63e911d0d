package app.cashtransfer;

import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.stocktransfer.ConfirmRowHolder;

/**
 * Runnable for the transfer screens. Kind 0 (target a CashTransferFragment being reloaded) empties
 * the amount, account and remark fields; kind 1 (target a confirm row) shows the row's label.
 */
public final class CashTransferTask implements Runnable {
    public final int kind;
    public final Object target;

    public CashTransferTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            CashTransferViews views = ((CashTransferFragment) target).views;
            clear(views.amountEdit);
            clear(views.accountEdit);
            clear(views.remarkEdit);
        } else {
            ConfirmRowHolder row = (ConfirmRowHolder) target;
            TextView label = (TextView) row.views.firstView;
            if (label != null) {
                label.setText(row.text == null ? "" : row.text);
            }
        }
    }

    private static void clear(Object edit) {
        if (edit instanceof CustEditText) {
            ((CustEditText) edit).setText("");
        }
    }
}
