package observer;

/** Listener of a composite control's scrolling: the control tells it when its content reaches or leaves its bottom. */
public interface ScrollObserver {
    /** The control's content reached (true) or left (false) its bottom. */
    default void onScrolledToBottom(boolean atBottom) {
    }

    /** The control scrolled to present (of max). */
    default void onScroll(android.view.View view, int present, int max) {
        onScrollChanged(view, present, max);
    }

    /** onScroll under the name some screens give it. */
    default void onScrollChanged(android.view.View view, int x, int y) {
    }
}
