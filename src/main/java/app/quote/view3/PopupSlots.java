package app.quote.view3;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

public final class PopupSlots {
	public TextView priceView;
	public TextView changeView;
	public View rowView;
	public View actionView;
	public KeyEvent.Callback dialogOwner;
	public View iconView;
	/** A dropdown page's parts: the label showing the chosen item, its popup and the list in it. */
	public TextView label;
	public app.ui6.AnchoredDialog popup;
	public SelectorView selector;
	
	/**
	 * Fields start null either way. The variant only decides whether they are assigned null again.
	 */
	public PopupSlots(int variant) {
		// only variant 1 clears the slots
		if(variant != 1)
			return;
		rowView = null;
		actionView = null;
		iconView = null;
		dialogOwner = null;
		priceView = null;
		changeView = null;
	}
}
