package app.order.ui2;

import app.data2.ScreenId;
import app.login.WorkspaceFragment;
import app.order.OrderRecord;

/**
 * What a screen that holds child screens hears from them: loaded, focused, asking for a refresh,
 * attached, and asking to open another screen (with its record).
 */
public interface OrderScreenListener {
    void onLoaded();

    void onFocus();

    void onRefresh();

    void onChildAttached(WorkspaceFragment child);

    void openScreen(ScreenId screenId, OrderRecord record);
}
