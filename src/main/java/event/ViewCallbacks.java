package event;

import app.data2.ScreenId;
import app.login.WorkspaceFragment;

/**
 * What a parent panel hears from the panels and composite control it holds: a child attached,
 * hidden or dismissed, its layout ready, a refresh asked for, a menu action, the news part shown
 * or hidden, and the resume hook. Each has a default that does nothing, for panels that do not
 * need it.
 */
public interface ViewCallbacks {
    default void onItemAttached(WorkspaceFragment item) {
    }

    default void onHidden() {
    }

    default void onDismissed() {
    }

    default void onReset() {
    }

    default void onLayoutReady() {
    }

    default void onRefreshRequested(Boolean forceUpdate) {
    }

    default void onMenuAction(ScreenId screenId) {
    }

    default void onNewsToggled(Boolean visible) {
    }

    default void onResumeHook() {
    }
}
