/*
 * Forwards ViewPager2 page selections to the detail fragment: the page that was showing gets
 * onUpdated, then the new index goes to selectPage and is stored as currentPage. Reselecting the
 * current index sets currentPage to -1 first, so that page is refreshed without an onUpdated call.
 */
package app.melvetec;

import androidx.viewpager2.widget.ViewPager2;

import app.login.WorkspaceFragment;

public final class PageChangeListener extends ViewPager2.OnPageChangeCallback
{
    public final MelveTecDetailFragment detail;

    public PageChangeListener(MelveTecDetailFragment melveTecDetailFragment8) {
        detail = melveTecDetailFragment8;
    }

    @Override
    public final void onPageScrolled(int i, float f, int i2) {
        // n/a
    }

    // page selected: notify the previously shown page, then show the new one
    @Override
    public final void onPageSelected(int i) {
        if (i == detail.currentPage) {
            detail.currentPage = -1;
        }
        int currentPage = detail.currentPage;
        WorkspaceFragment page;
        if (currentPage > -1) {
            page = detail.getPage(currentPage);
            if (page != null) { page.onUpdated(); }
        }
        detail.selectPage(i, false);
        detail.currentPage = i;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
        // n/a
    }
}
