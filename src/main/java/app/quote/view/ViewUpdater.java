/*
 * When run, applies a text and a visibility to views on one of three screens, chosen by mode.
 */
package app.quote.view;

import android.view.View;
import android.widget.TextView;

import app.tlog.TicketInputFields;
import app.login.WorkspaceFragment;
import app.order.instr.DetailViewHolder;
import app.order.instr.OrderDetailsFragment;

public final class ViewUpdater implements Runnable {

	public final String text;
	public final int visibility;
	public final Object target;
	public final int mode;

	/**
	 * Mode 0: target is an IndexPriceChgView. Its PT brackets and value take the visibility, and
	 * its value caption takes the text.
	 */
	public ViewUpdater(IndexPriceChgView view, int visibility, String n) {
		this.mode = 0;
		this.target = view;
		this.visibility = visibility;
		this.text = n;
	}

	/**
	 * The mode decides the later cast. Mode 1 needs target to be a TLogFragment, and any mode
	 * other than 0 or 1 needs an OrderDetailsFragment; otherwise run throws ClassCastException.
	 */
	public ViewUpdater(WorkspaceFragment frag, String n, int visibility, int mode) {
		this.mode = mode;
		this.target = frag;
		this.text = n;
		this.visibility = visibility;
	}

	@Override
	public void run() {
		switch (mode) {
		case 0:
		{
			IndexPriceChgView view = (IndexPriceChgView)target;
			String n = text;
			ViewRefs refs = view.widgets;
			int vis = visibility;
			View obj = refs.capPtOpen;
			if (obj != null) obj.setVisibility(vis);
			obj = refs.capPtClose;
			if (obj != null) obj.setVisibility(vis);
			obj = refs.valPtValue;
			if (obj != null) obj.setVisibility(vis);
			TextView tv = refs.capVal;
			if (tv != null) tv.setText(n);
			break;
		}
		case 1:
		{
			app.tlog.TLogFragment frag = (app.tlog.TLogFragment)target;
			String n = text;
			TicketInputFields views = frag.viewHolder12;
			int vis = visibility;
			View obj = views.symbolLabel;
			if (obj != null) {
				// The text is stored as the view's tag, not shown.
				obj.setTag(n);
				obj.setVisibility(vis);
			}
			break;
		}
		default:
		{
			OrderDetailsFragment frag = (OrderDetailsFragment)target;
			String n = text;
			DetailViewHolder views = frag.views;
			int vis = visibility;
			TextView tv = views.infoTextC0;
			if (tv != null) {
				tv.setText(n);
				tv.setVisibility(vis);
			}
			break;
		}
		}
	}
}
