/*
 * Turns a tap into navigation to the equity cancel-order screen, passing the order captured at
 * construction, so each listener instance always hands over the same order.
 */
package app.velnebex;

import android.view.View;

import app.data2.ScreenId;
import app.order.OrderRecord;

//------------------------------------------------------------------------------------------------------
public final class CancelOrderClickListener implements View.OnClickListener {
    public final VelneBexFragment owner;
    /**
     * Fixed at construction; every click passes this same object to navigateTo.
     */
    public final OrderRecord order;
    //----------------------------------------------------------------
    public CancelOrderClickListener(final VelneBexFragment parent, final OrderRecord item) {
        owner = parent;
        order = item;
    }
    //----------------------------------------------------------------
    @Override
    public final void onClick(final View target) {
        owner.navigateTo(ScreenId.EquityCancelOrder, order);
    }
}
