package app.welcome;

import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;

import app.pager.ChartPager;

/**
 * Page callback of a paged menu (kind 1: a UCMenuView): the page indicator follows the page the
 * pager settles on.
 */
public final class PageCallback extends ChartPager {
    private final int kind;
    private final Object owner;

    public PageCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onPageSelected(int position) {
        if (this.kind == 1 && this.owner instanceof UCMenuView) {
            Object indicator = ((UCMenuView) this.owner).viewHolder.secondView;
            if (indicator instanceof CustPageIndicator) {
                CustPageIndicator ind = (CustPageIndicator) indicator;
                ind.selectedItem = position;
                ind.invalidate();
            }
        }
    }
}
