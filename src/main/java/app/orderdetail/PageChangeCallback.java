package app.orderdetail;

import app.pager.ChartPager;

/**
 * Page callback of the order detail pager (kind 3): the page the user swipes to becomes the
 * screen's selected page (executions / details).
 */
public final class PageChangeCallback extends ChartPager {
    public final int kind;
    public final OrderDetailFragment fragment;

    public PageChangeCallback(int kind, OrderDetailFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        fragment.selectPage(position);
    }
}
