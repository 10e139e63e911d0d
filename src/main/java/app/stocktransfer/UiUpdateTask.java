/*
 * Runs, once queued to the UI thread by runOnUi, one of two redraws for a stock-transfer screen,
 * picked by mode. Mode 0 treats the fragment as StockTransferFragment3 and writes its quantity,
 * formatted as a quantity, into the quantity input. Any other mode treats the fragment as
 * StockTransferFragment2 and shows either its back button or its symbol label and index icon,
 * according to buttonsVisible.
 */
package app.stocktransfer;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.login.WorkspaceFragment;
import app.text.FormatType;
import app.text.ValueFormatter;

public final class UiUpdateTask implements Runnable {

    public final int mode;
    public final WorkspaceFragment fragment;


    public UiUpdateTask(WorkspaceFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                StockTransferFragment3 temp = (StockTransferFragment3) fragment;

                String text = ValueFormatter.formatNumber(FormatType.FormatQty, temp.quantity);

                temp.setViewText(temp.views.qtyInput, text);
                break;
            }

            // Any mode but 0 needs a StockTransferFragment2; reload uses mode 1. Views missing
            // from the layout are skipped.
            default: {
                StockTransferFragment2 temp = (StockTransferFragment2) fragment;

                if (temp.views.tabIndicatorIds != null) {
                    ((Button) temp.views.tabIndicatorIds).setVisibility(temp.buttonsVisible ? View.VISIBLE : View.GONE);
                }

                if (temp.views.textSelectIds != null) {
                    ((TextView) temp.views.textSelectIds).setVisibility(temp.buttonsVisible ? View.GONE : View.VISIBLE);
                }

                if (temp.views.popupBackgroundIds != null) {
                    ((ImageView) temp.views.popupBackgroundIds).setVisibility(temp.buttonsVisible ? View.GONE : View.VISIBLE);
                }
                break;
            }
        }
    }
}
