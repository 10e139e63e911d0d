package app.composite;

import android.view.View;

/**
 * Owner of a composite (stacked) content view: hears a stacked child's new height, the background
 * state and refresh requests. Callbacks no one needs do nothing.
 */
public interface CompositeListener {

    default void onHeightChanged(View childView, int contentHeight) {
    }

    default void onBackgroundChanged(boolean rendering) {
    }

    default void onRefreshRequested() {
    }
}
