// Stand-in for the shrinker-named ViewPager2.OnPageChangeCallback of the AndroidX ViewPager2
// library: b = onPageScrolled, c = onPageSelected, a = onPageScrollStateChanged.
package b1;

/** Told when a pager's page changes; every callback does nothing by default. */
public abstract class m_2 {
    public m_2() {}

    /** onPageScrolled(position, offset, offsetPixels) */
    public void b(int position, float positionOffset, int positionOffsetPixels) {}

    /** onPageSelected(position) */
    public void c(int position) {}

    /** onPageScrollStateChanged(state): 0 idle, 1 dragging, 2 settling */
    public void a(int state) {}
}
