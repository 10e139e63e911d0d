package observer;

/** Marks a listener of a composite control's scrolling; the control tells the listener types it knows. */
public interface ScrollObserver {
    /** The control scrolled to present (of max). */
    default void onScroll(android.view.View view, int present, int max) {
        onScrollChanged(view, present, max);
    }

    /** onScroll under the name some screens give it. */
    default void onScrollChanged(android.view.View view, int x, int y) {
    }
}
