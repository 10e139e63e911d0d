package app.task;

import com.taltelin.mobilecore.customctrl.CustPageIndicator;

import app.ui.binding.AdBannerView;
import app.ui6.PageChangeListener;

/**
 * Runnable posted when a pager selects a page (kind 1): the listener's view is the banner
 * (AdBannerView), whose own page indicator marks the selected page.
 */
public final class IndexedTask implements Runnable {
    public final int position;
    public final int kind;
    public final PageChangeListener listener;

    public IndexedTask(int position, int kind, PageChangeListener listener) {
        this.position = position;
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public final void run() {
        ((CustPageIndicator) ((AdBannerView) listener.pager).pagerViews.b).setItemSelected(position);
    }
}
