package app.order.ui2;

import android.view.View;
import android.widget.ProgressBar;

import androidx.viewpager2.widget.ViewPager2;

import com.taltelin.mobilecore.customctrl.CustPageIndicator;

/**
 * UI-thread page selection. As (view, page, smooth, kind): kind 0 turns the MX portfolio mini
 * view's pager to the page, kind 1 the grey market detail's pager; the page indicator follows.
 * As (symbol search, connected, strength): the search page's progress bar shows the link
 * strength (40, 70 or 100) while the config links are not both up.
 */
public final class PageSelectRunnable implements Runnable {
    public final Object target;
    public final int page;
    public final boolean smooth;
    public final int kind;
    public final boolean connected;

    public PageSelectRunnable(Object target, int page, boolean smooth, int kind) {
        this.target = target;
        this.page = page;
        this.smooth = smooth;
        this.kind = kind;
        this.connected = false;
    }

    public PageSelectRunnable(app.symbolsearch.SymbolSearchFragment target, boolean connected, int strength) {
        this.target = target;
        this.page = strength;
        this.smooth = false;
        this.kind = 2;
        this.connected = connected;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                com.taltelin.mobilecore.mxworkspace.portfolio.PortfolioMiniView v =
                        (com.taltelin.mobilecore.mxworkspace.portfolio.PortfolioMiniView) this.target;
                select(v.pagerState.viewPager, v.pagerState.indicator);
                return;
            }
            case 1: {
                app.melvetec.MelveTecDetailFragment f = (app.melvetec.MelveTecDetailFragment) this.target;
                select(f.viewHolder3.pager, f.viewHolder3.pageIndicator);
                return;
            }
            default: {
                app.symbolsearch.SymbolSearchFragment f = (app.symbolsearch.SymbolSearchFragment) this.target;
                ProgressBar bar = f.viewHolder5.progressBar;
                if (bar != null) {
                    bar.setProgress(this.page);
                    bar.setVisibility(this.connected ? View.GONE : View.VISIBLE);
                }
                return;
            }
        }
    }

    private void select(Object pager, Object indicator) {
        if (pager instanceof ViewPager2 && this.page >= 0) {
            ((ViewPager2) pager).setCurrentItem(this.page, this.smooth);
        }
        if (indicator instanceof CustPageIndicator && this.page >= 0) {
            ((CustPageIndicator) indicator).setItemSelected(this.page);
        }
    }
}
