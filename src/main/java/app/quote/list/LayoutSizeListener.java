/*
 * Watches a view's laid-out size and, when its width or height differs from the values the owning
 * ticket fragment last recorded, stores the new pair in that fragment and resizes the fragment's
 * row container. Width and height are kept in the fragment's lastBidIndex and lastAskIndex fields,
 * so they persist from one layout pass to the next.
 */
package app.quote.list;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import app.text.UiUtil;
import app.login.RowHolder;
import app.login.WorkspaceFragment;

public final class LayoutSizeListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	public LayoutSizeListener( OrderTicketFragment parent, View watchView )
	{
		owner = parent;
		targetView = watchView;
	}
	
	@Override
	public final void onGlobalLayout()
	{
		int bkIndex = targetView.getWidth();
		int fontSize = targetView.getHeight();
  
		// Resize the container only when the watched view changed size
		boolean resized = false;
		if ( owner.lastBidIndex != bkIndex )
		{
			owner.lastBidIndex = bkIndex;
			resized = true;
		}
		if ( owner.lastAskIndex != fontSize )
		{
			owner.lastAskIndex = fontSize;
			resized = true;
		}

		if ( resized )
		{
			fontSize = owner.lastAskIndex;
			RowHolder holder = owner.viewHolder;
			// Both the listener and the size change are skipped when rowContainer is null.
			ViewTreeObserver observer = ( holder.rowContainer != null ? holder.rowContainer.getViewTreeObserver() : null );
			if ( observer != null )
				observer.addOnGlobalLayoutListener( new ChartSettingViewHolder(owner) );

			ViewGroup.LayoutParams lp = ( holder.rowContainer != null ? holder.rowContainer.getLayoutParams() : null );
			if ( lp != null )
			{
				boolean landscape = ( owner.langSettings.layoutMode == 0x03 );
				// Width in dp is 420 when layoutMode is 0x03; otherwise it is 915 while sIsLoading
				// is set and 840 when it is not.
				int w = ( WorkspaceFragment.sIsLoading ? ( landscape ? 420 : 915 ) : ( landscape ? 420 : 840 ) );
				lp.width = UiUtil.dp( w );
				// The height tracks the watched view: a height of 300 px gives 300 px plus 50 dp.
				// While sIsLoading holds, the height is a fixed 650 dp.
				lp.height = ( WorkspaceFragment.sIsLoading ? UiUtil.dp(650) : ( fontSize + UiUtil.dp(50) ) );
				holder.rowContainer.setLayoutParams( lp );
			}
		}
	}
	
	public final OrderTicketFragment owner;
	public final View targetView;
}
