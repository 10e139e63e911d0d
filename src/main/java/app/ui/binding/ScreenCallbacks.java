package app.ui.binding;

import app.data2.ScreenId;
import app.login.WorkspaceFragment;
import app.order.OrderRecord;

/**
 * A screen that opens other screens on request (openScreen) and hears actions, child screens, data
 * readiness and its visibility. Callbacks no one needs do nothing.
 */
public interface ScreenCallbacks {

    void openScreen(ScreenId screenId);

    default void onAction(ScreenId screenId, OrderRecord orderRecord) {
    }

    default void onChildAdded(WorkspaceFragment child) {
    }

    default void onDataReady() {
    }

    default void onVisible() {
    }

    default void onHidden() {
    }

    default void onRetry() {
    }
}
