package ctrl;

/** Owner of a composite scroll view that hears when the view reaches or leaves its bottom. */
public interface ScrollStateListener {

    void onScrolledToBottom(boolean atBottom);
}
