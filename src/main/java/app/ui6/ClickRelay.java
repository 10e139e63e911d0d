package app.ui6;

import android.view.View;

import app.ui.pager.ViewPagerHolder;

/**
 * Click listener relaying a tap by kind: 6, the derivatives portfolio's order book tab turns its
 * pager to the order book page; 7 (derivatives ticket mode button) and 20 (broker login's clear
 * button) act as the workspace ClickDispatcher does for those kinds.
 */
public final class ClickRelay implements View.OnClickListener {
    /** Page of the order book in the derivatives portfolio pager (positions 0, trade book 2). */
    public static final int ORDERBOOK_PAGE = 1;

    public final int kind;
    public final Object target;

    public ClickRelay(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 6: {
                app.portfolio.PortfolioDerivativesFragment f = (app.portfolio.PortfolioDerivativesFragment) this.target;
                ViewPagerHolder pager = f.views.pager;
                if (pager != null) {
                    pager.setCurrentItem(ORDERBOOK_PAGE);
                }
                return;
            }
            case 7:
            case 20:
                new app.ui4.ClickDispatcher(this.kind, this.target).onClick(view);
                return;
            default:
                return;
        }
    }
}
