package app.ui.pager;

/** Hears a ViewPagerHolder's pages: the selected page, scroll progress, and the return to rest. */
public interface PageChangeListener {

    void onSelected(int position);

    void onPageScrolled(int position, int offset);

    void onPageIdle();
}
