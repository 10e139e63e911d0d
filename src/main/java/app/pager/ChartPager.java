package app.pager;

import java.util.ArrayList;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Page callback of a ViewPager2: onPageScrolled, onPageSelected and onPageScrollStateChanged are
 * for the screens to override. items holds the pages of the screens that keep them here.
 */
public class ChartPager extends ViewPager2.OnPageChangeCallback {

    public final ArrayList items = new ArrayList();

    public ChartPager() {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
    }

    public void onPageScrollStateChanged(int state) {
    }
}
