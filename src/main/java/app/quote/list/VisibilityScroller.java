package app.quote.list;

import android.view.View;

/**
 * Shows or hides the fragment's panel, then passes the scroll view and target coordinates to
 * h_2.setImageStatesOrScroll.
 */
public final class VisibilityScroller implements Runnable
{
	public VisibilityScroller( TicketFragment parent, boolean panelFlag, int scrollX, int scrollY )
	{
		fragment = parent;
		visibleFlag = panelFlag;
		targetX = scrollX;
		targetY = scrollY;
		highlights = null;
	}

	/**
	 * Marks which of the ticket's inputs is being typed into: price, second price, third price,
	 * quantity, PIN (at most one is true).
	 */
	public VisibilityScroller( TicketFragment parent, boolean price, boolean price2, boolean price3, boolean qty, boolean pin )
	{
		fragment = parent;
		visibleFlag = true;
		targetX = 0;
		targetY = 0;
		highlights = new boolean[] { price, price2, price3, qty, pin };
	}
	
	@Override
	public final void run()
	{
		if ( highlights != null )
		{
			com.taltelin.mobilecore.customctrl.CustEditText[] edits = { fragment.views.txtPrice, fragment.views.txtPrice2,
					fragment.views.txtPrice3, fragment.views.txtQty, fragment.views.txtPin };
			for ( int i = 0; i < edits.length; i++ )
				if ( edits[i] != null )
					edits[i].setHighlight( highlights[i] );
			return;
		}
		// Only the scroll view is checked; panelView is used unchecked.
		if ( fragment.views.scrollView == null )
			return;
			
		fragment.views.panelView.setVisibility( ( visibleFlag ? View.VISIBLE : View.GONE ) );
		
		android.support.v4.media.session.h_2.setImageStatesOrScroll( fragment.views.scrollView, targetX, targetY, 0 );
	}
	
	public final TicketFragment fragment;
	public final boolean visibleFlag;
	public final int targetX;
	public final int targetY;
	public final boolean[] highlights;
}
