package app.pager;

import java.util.ArrayList;

import b1.m_2;

/**
 * Page callback of a ViewPager2: the pager's shrinker-named calls (b scrolled, c selected,
 * a scroll state) are handed to onPageScrolled, onPageSelected and onPageScrollStateChanged for
 * the screens to override. items holds the pages of the screens that keep them here.
 */
public class ChartPager extends m_2 {

    public final ArrayList items = new ArrayList();

    public ChartPager() {
    }

    @Override
    public void b(int position, float positionOffset, int positionOffsetPixels) {
        onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void c(int position) {
        onPageSelected(position);
    }

    @Override
    public void a(int state) {
        onPageScrollStateChanged(state);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
    }

    public void onPageScrollStateChanged(int state) {
    }
}
