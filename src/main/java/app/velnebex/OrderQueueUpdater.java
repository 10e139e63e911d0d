/*
 * Task that shows or hides the order queue held in the owner's exchangeText slot, moves it to the
 * stored position and sets its height, from offset, within the CompositeCtrl held in table.
 */
package app.velnebex;

import android.view.View;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;

public final class OrderQueueUpdater implements Runnable {
	public final VelneBexFragment owner;
	public final boolean visible;
	public final int position;
	public final int offset;

	@Override
	public final void run() {
		final ConfirmViewRefs refs = owner.viewRefs;
		// Skips all work when the slot is empty; visible true yields GONE and false yields
		// VISIBLE.
		if ((OrderQueueView) refs.exchangeText != null) {
			refs.exchangeText.setVisibility(visible ? View.GONE : View.VISIBLE);
			((OrderQueueView) refs.exchangeText).setPosition(position, true, true);
			((CompositeCtrl) refs.table).setViewHeight(offset, (OrderQueueView) refs.exchangeText);
		}
	}

	public OrderQueueUpdater(VelneBexFragment owner, boolean visible, int position, int offset) {
		this.owner = owner;
		this.visible = visible;
		this.position = position;
		this.offset = offset;
	}
}
