package app.portfolio;

import pager.PageListener;

/** Page listener of the derivatives portfolio's pager: a page scrolled into view selects its tab. */
public final class TabPageChangeListener implements PageListener {
    public final PortfolioDerivativesFragment fragment;

    public TabPageChangeListener(PortfolioDerivativesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onOffsetChanged(int offsetPx, int direction) {
    }

    @Override
    public void onPageSelected(int position) {
        if (position != this.fragment.selectedTab) {
            this.fragment.selectTab(position);
        }
    }
}
