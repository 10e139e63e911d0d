package androidx.viewpager2.adapter;

import app.quote.QuoteFragment;

/** Page change callback of a screen's pager, chosen by kind: 1 tells the quote screen which page shows. */
public final class ScreenPageCallback extends androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback {

    public final int kind;
    public final Object target;

    public ScreenPageCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onPageSelected(int position) {
        if (kind == 1) {
            QuoteFragment f = (QuoteFragment) target;
            f.pageIndex = position;
            f.refreshMenu();
        }
    }
}
