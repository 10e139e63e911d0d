/*
 * Applies one int to one of two targets picked by kind. Kind 0 treats value as dp, converts it to
 * pixels and sets the portfolio composite control's height for milaVanView. Any other kind passes
 * value directly to setVisibility on a portfolio row's stock-name subtitle, so value must then be
 * a View visibility constant.
 */
package app.order.ui2;

import portfolio.PortfolioViews;
import android.widget.TextView;

import app.quote.view.StockNameView;

import app.ui6.DataListener;

import app.text.UiUtil;

import app.portfolio2.PortfolioRow;

public final class UiUpdateTask implements Runnable {

    public final int kind;
    public final DataListener target;
    /**
     * Holds dp for kind 0 and a visibility constant for every other kind.
     */
    public final int value;

    /**
     * The parameter order (target, value, kind) differs from the order the fields are declared in.
     */
    public UiUpdateTask(DataListener target, int value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                final PortfolioViews views = ((PortfolioFragment) target).views;
                views.compositeCtrl.setViewHeight(UiUtil.dpToPx(value), views.milaVanView);
                break;
            }
            default: {
                final PortfolioRow row = (PortfolioRow) target;
                if (row.cells.stockNameView != null) {
                    StockNameView v = row.cells.stockNameView;
                    if (v != null) {
                        TextView subtitle = (TextView) v.nameInfo.subtitle;
                        if (subtitle != null) {
                            subtitle.setVisibility(value);
                        }
                    }
                }
            }
        }
    }
}
