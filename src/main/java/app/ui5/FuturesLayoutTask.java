package app.ui5;

import android.view.View;

import app.res.StringIds;
import app.text.UiUtil;
import app.trade.amend.AmendOrderFragment2;

/**
 * Runnable that lays the amend ticket out for futures or for stocks (kind 5): futures count
 * contracts and have no sellable quantity; stocks count shares.
 */
public final class FuturesLayoutTask implements Runnable {
    public final AmendOrderFragment2 fragment;
    public final boolean futures;
    public final int kind;

    public FuturesLayoutTask(AmendOrderFragment2 fragment, boolean futures, int kind) {
        this.fragment = fragment;
        this.futures = futures;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (fragment.views.qtyEdit != null) {
            fragment.views.qtyEdit.setCapText(futures ? StringIds.LBL_NUM_OF_CONTRACT_S : StringIds.LBL_SHARE);
            fragment.views.qtyEdit.setPlaceHolder(futures ? "" : UiUtil.getString(StringIds.LBL_QTY));
        }
        int stockOnly = futures ? View.GONE : View.VISIBLE;
        if (fragment.views.sellableQtyCaption != null) {
            fragment.views.sellableQtyCaption.setVisibility(stockOnly);
        }
        if (fragment.views.sellableQtyValue != null) {
            fragment.views.sellableQtyValue.setVisibility(stockOnly);
        }
    }
}
