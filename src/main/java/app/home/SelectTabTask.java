package app.home;

import java.util.ArrayList;

import app.portfolio.PortfolioDerivativesFragment;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

/**
 * Runnable that puts the account ids into the derivatives portfolio's account selector and selects
 * the current account (kind 1).
 */
public final class SelectTabTask implements Runnable {
    public final PortfolioDerivativesFragment fragment;
    public final ArrayList items;
    public final int index;
    public final int kind;

    public SelectTabTask(PortfolioDerivativesFragment fragment, ArrayList items, int index, int kind) {
        this.fragment = fragment;
        this.items = items;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Object selector = fragment.views.drawerSelect;
        if (selector instanceof UCTextSelectView) {
            ((UCTextSelectView) selector).updateItems(index, items);
        }
    }
}
