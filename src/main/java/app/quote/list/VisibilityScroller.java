package app.quote.list;

import android.view.View;

/**
 * Shows or hides the fragment's panel, then passes the scroll view and target coordinates to
 * h_2.x.
 */
public final class VisibilityScroller implements Runnable
{
	public VisibilityScroller( TicketFragment parent, boolean panelFlag, int scrollX, int scrollY )
	{
		fragment = parent;
		visibleFlag = panelFlag;
		targetX = scrollX;
		targetY = scrollY;
	}
	
	@Override
	public final void run()
	{
		// Only the scroll view is checked; panelView is used unchecked.
		if ( fragment.views.scrollView == null )
			return;
			
		fragment.views.panelView.setVisibility( ( visibleFlag ? View.VISIBLE : View.GONE ) );
		
		android.support.v4.media.session.h_2.x( fragment.views.scrollView, targetX, targetY, 0 );
	}
	
	public final TicketFragment fragment;
	public final boolean visibleFlag;
	public final int targetX;
	public final int targetY;
}
