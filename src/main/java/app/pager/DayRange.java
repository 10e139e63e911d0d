package app.pager;

import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.mxworkspace.portfolio.PortfolioMiniView;

/**
 * Page callback of the portfolio mini view's pager (kind 1): the page the pager settles on becomes
 * the view's selected page, and the page indicator follows it. Other kinds do nothing.
 */
public final class DayRange extends ChartPager {
    public final int kind;
    public final Object owner;

    public DayRange(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onPageSelected(int position) {
        if (this.kind != 1 || !(this.owner instanceof PortfolioMiniView)) {
            return;
        }
        PortfolioMiniView view = (PortfolioMiniView) this.owner;
        view.selectedIndex = position;
        Object indicator = view.pagerState.indicator;
        if (indicator instanceof CustPageIndicator) {
            ((CustPageIndicator) indicator).setItemSelected(position);
        }
    }
}
