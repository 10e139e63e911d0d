package app.pager;

/** Told by a pager when the user starts scrolling, while it scrolls, and when a page is selected. */
public interface PageChangeCallback {

    default void onPageScrollStarted() {
    }

    default void onPageScrolled(int position, int offset) {
    }

    default void onPageSelected(int position) {
    }
}
