package app.welcome;

import com.taltelin.mobilecore.customctrl.CustPageIndicator;

import app.pager.PageChangeCallback;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Follows the welcome pager (kind 0): the selected page becomes the fragment's current page, its
 * dot is marked in the indicator and the Next button reads Next or Start accordingly.
 */
public final class WelcomePageListener extends ViewPager2.OnPageChangeCallback implements PageChangeCallback {
    public final int kind;
    public final WelcomeFragment fragment;

    public WelcomePageListener(int kind, WelcomeFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        onPageScrolled(position, positionOffsetPixels);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 1: the user started dragging.
        if (state == 1) {
            onPageScrollStarted();
        }
    }

    @Override
    public void onPageSelected(int position) {
        WelcomeFragment f = this.fragment;
        if (position < 0 || position >= f.pages.size()) {
            return;
        }
        f.currentPage = position;
        final Object indicator = f._views.indicator;
        if (indicator instanceof CustPageIndicator) {
            final int index = position;
            ((CustPageIndicator) indicator).post(new Runnable() {
                @Override
                public void run() {
                    ((CustPageIndicator) indicator).setItemSelected(index);
                }
            });
        }
        f.refreshNextButton();
    }
}
