package app.velnebex;

import app.account.Holding;
import app.data2.ScreenId;
import app.login.WorkspaceFragment;
import app.market.LookupItem;
import app.order.OrderRecord;

/**
 * A screen that hears its child screens: one closed, a holding or lookup item picked in one, an
 * order completed from one. Callbacks no one needs do nothing.
 */
public interface ChildListener {

    default void onChildClosed(WorkspaceFragment fragment) {
    }

    default void onHoldingSelected(Holding holding) {
    }

    default void onLookupItemSelected(LookupItem row) {
    }

    default void onOrderCompleted(ScreenId sourcePanel, OrderRecord data) {
    }
}
