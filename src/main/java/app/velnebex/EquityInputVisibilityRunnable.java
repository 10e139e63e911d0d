/*
 * Task that updates the tip view of a ticket input view: it sets the view's visibility and passes
 * the stored position and offset, with a trailing 0, to h_2.setImageStatesOrScroll.
 */
package app.velnebex;

import android.view.View;
import com.taltelin.mobilecore.tcworkspace.trade.velnebex.UCTicketEquityInputView;

public final class EquityInputVisibilityRunnable implements Runnable {
	public final UCTicketEquityInputView view;
	public final boolean visible;
	public final int position;
	public final int offset;

	@Override
	public final void run() {
		if (this.view.inputViews.tipView != null) {
			// Passing visible as true yields GONE, and false yields VISIBLE.
			this.view.inputViews.tipView.setVisibility(this.visible ? View.GONE : View.VISIBLE);
			android.support.v4.media.session.h_2.setImageStatesOrScroll(this.view.inputViews.tipView, this.position, this.offset, 0);
		}

	}

	public EquityInputVisibilityRunnable(UCTicketEquityInputView view, boolean visible, int position, int offset) {
		this.view = view;
		this.visible = visible;
		this.position = position;
		this.offset = offset;
	}
}
