/*
 * Runnable that applies a visibility or layout change to a fragment chosen by mode. Mode 0 treats
 * target as a CancelOrderFragment and shows or hides its PIN label and field. Any other mode
 * treats target as an OrderTicketFragment and resizes its quote panel. A target of the other class
 * throws ClassCastException.
 */
package app.order.ui;

import android.view.View;
import android.widget.RelativeLayout;

import app.login.WorkspaceFragment;
import app.quote.list.OrderTicketFragment;
import app.text.UiUtil;

public final class VisibilityUpdater implements Runnable {

	public final int mode;
	public final WorkspaceFragment target;
	public final boolean visible;

	public VisibilityUpdater(final int mode, final WorkspaceFragment target, final boolean visible) {
		super();
		this.mode = mode;
		this.target = target;
		this.visible = visible;
	}

	@Override
	public void run() {
		switch(mode){
		case 0:
			final CancelOrderFragment x = (CancelOrderFragment)target;
			  View view = x.views.pinLabel;
		        if (view!=null) {
		            view.setVisibility(visible? View.VISIBLE:View.INVISIBLE);
		        }
		        view = x.views.pinInput;
		        if (view!=null){
		            view.setVisibility(visible? View.VISIBLE:View.INVISIBLE);
		        }

		        break;

		        default:
		        	  {
		   final OrderTicketFragment v = (OrderTicketFragment)target;
		   // Nothing happens unless the panel exists and either the symbol was updated or visible
		   // is set. A false visible never collapses the panel; it only leaves expanded as it was.
		   if (v.views.quotePanel != null && (v.symbolUpdated || visible)) {
		            if (visible) {
		                v.views.quotePanel.expanded = visible;
		                v.views.quotePanel.refreshLayout();
		            }
		            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)v.views.quotePanel.getLayoutParams();
		            if (layoutParams!=null) {
		                // The height is 240dp after a symbol update, otherwise 150dp, and a queue
		                // refresh is scheduled either way.
		                layoutParams.height = UiUtil.dpToPx(v.symbolUpdated? 240:150);
		            }
		            v.scheduleQueueRefresh(false);
		        }
		        	  }
		}
	}
}
