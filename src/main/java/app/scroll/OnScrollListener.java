package app.scroll;

/**
 * A screen whose scrolling content shows or hides a panel. Callbacks no one needs do nothing.
 */
public interface OnScrollListener {

    default void onPanelShown() {
    }

    default void onPanelHidden() {
    }
}
