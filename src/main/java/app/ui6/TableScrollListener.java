/*
 * Drives a CustTableBaseView from its list's scroll callbacks: loading more records near the end,
 * switching the footer, fading and sliding the scroll-to-top button, and keeping the pinned
 * section header in sync. onScroll stores totalCount and footerState on the table, and
 * onTableScrollStateChanged reads them when scrolling stops, setting loadingMore and asking the
 * owning NewsListFragment for more records. previousY carries the last scroll offset from one
 * onScroll call to the next. Header updates run on the UI thread, and are posted to the main
 * looper while a layout is pending.
 */
package app.ui6;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.news2.NewsListFragment;
import app.res.ViewUpdateTask;
import app.text.UiUtil;

import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.CustTableBaseView;

public final class TableScrollListener implements TableScrollCallback
{
	/**
	 * Last getY seen by onScroll while the button is enabled; 0 means there is no earlier sample,
	 * so the first call only records it.
	 */
	public float previousY;
	public final  CustTableBaseView table;
	
	public TableScrollListener(CustTableBaseView view) { super(); table = view; }
	
	// scroll state changed: load more records at the end and update the footer
	//
	@Override
	public final void onTableScrollStateChanged(int state) 
	{
		CustTableBaseView table = this.table;
		
		table.scrollState = state;
        final int firstVisibleItemPosition = ((CustListView) table.views.a).getFirstVisiblePosition();
        final int lastVisibleItemPosition = ((CustListView) table.views.a).getLastVisiblePosition();
        final int footerViewCount = ((CustListView) table.views.a).getFooterViewsCount();
        // While a load is running or the list is still moving (state not 0), the ViewGroup at
        // views.g is shown and nothing else is done.
        if (table.loadingMore || table.scrollState != 0) {
        	((ViewGroup) table.views.g).setVisibility(View.VISIBLE);
        	return;
        }
        
        // The outer test negates "first >= 2 and (last <= 2 or last is not the final row)", and
        // the inner test checks every load condition, e.g. rows 5 to 19 of 20 with one footer view
        // and hasMoreRecords set start a load.
        if ((firstVisibleItemPosition >= 2 && (lastVisibleItemPosition <= 2 || lastVisibleItemPosition != table.totalCount - 1)) == false) {
            final int finalFirstVisibleItem = ((CustListView) table.views.a).getFirstVisiblePosition();
            final int finalLastVisibleItem = ((CustListView) table.views.a).getLastVisiblePosition();
            final int finalFooterViewCount = ((CustListView) table.views.a).getFooterViewsCount();
            if (finalFirstVisibleItem != 0 && finalFirstVisibleItem >= 2 && finalLastVisibleItem > 2 && finalLastVisibleItem == table.totalCount - 1 && finalFooterViewCount == 1 && table.hasMoreRecords && table.loadingMore == false) {
                // loadingMore is set before the request, so later scroll stops return early at the
                // guard above until it is cleared.
                table.loadingMore = true;
                table.footerState = 2;
                table.setFooterState(table.footerState);
                final NewsListFragment owner = table.listFragment;
                if (owner != null) {
                    owner.requestMoreRecords(false);
                }
            }
        }
        
        // Past the threshold from footerThreshold the extra footer is removed when two are
        // attached; at or below it, it is added back when only one is attached.
        if (lastVisibleItemPosition > CustTableBaseView.footerThreshold(table)) {
            if (footerViewCount == 2) {
                ((CustListView) table.views.a).removeFooterView(((ViewGroup) table.views.f));
            }
        }
        else {
            if (footerViewCount == 1) {
                table.addFooter((ViewGroup) table.views.f);
            }
        }
        
        ((ImageView) table.views.h).setVisibility(View.INVISIBLE);
	}


	// scroll Event
	//
	@Override
	public final void onScroll(final AbsListView view, final int firstVisibleItem, final int getVisibleItem, final int totalItemCount, final int getY) 
	{
    	// When every item is visible there is nothing to scroll, so the whole handler is skipped,
    	// including the totalCount and footer updates.
    	if (getVisibleItem == totalItemCount) {
    		return;
    	}
    	
    	CustTableBaseView table = this.table;
    	
    	// Show/Hide Scroll to Top Button
    	if (((Button) table.views.c).isEnabled()) {
			if (this.previousY != 0.0f) {
				
				// Positive distance lowers alpha by 0.01 per unit and moves the button up by half
				// the distance; e.g. distance 40 from alpha 0.8 gives 0.4 and y minus 20.
				final float distance = getY - this.previousY;
				final int getLastVisibleItem = ((CustListView) table.views.a).getLastVisiblePosition();
				// At the last row, or when hideScrollTop is set, the button is reset instead of
				// moved.
				if (getLastVisibleItem == ((CustListView) table.views.a).getCount() - 1 || table.hideScrollTop) {
					table.resetScrollTopButton();
				}
				else {
					final float buttonYMax = UiUtil.dpToPx(20);
					final float buttonYMin = UiUtil.dpToPx(-10) - (float) ((Button) table.views.c).getMeasuredHeight();
					final float getAlpha = ((Button) table.views.c).getAlpha();
					final float newAlpha = getAlpha - distance * 0.01f;
					
					final float getY2 = ((Button) table.views.c).getY() - distance / 2.0f;
					float newY = getY2;
					// newY is clamped between dpToPx(-10) minus the button height and dpToPx(20).
					if (newY <= buttonYMax) {
						newY = Math.min(newY, buttonYMax);
						if (newY < buttonYMin) {
							newY = buttonYMin;
						}
					}
					else {
						newY = buttonYMax;
					}
					
					// alpha stays 0 unless getY is positive; when distance is positive it is kept
					// at 0 or above, otherwise it is capped at 0.8.
					float alpha = 0.0f;
					if (getY > 0.0f) {
						if (distance > 0.0f) {
							alpha = Math.max(newAlpha <= 0.0f ? 0.0f : newAlpha, 0.0f);
						}
						else {
							alpha = Math.min(newAlpha <= 0.0f ? 0.0f : newAlpha, 0.8f);
						}
					}
					
					((Button) table.views.c).setY(newY);
					((Button) table.views.c).setAlpha(alpha);
				}
			}
			this.previousY = (float) getY;
		}
		
		// keep the pinned section header in sync
		if (table.isShown()) {
			
			final int sectionMoved = firstVisibleItem - table.lastFirstVisibleItem;
			
    		final boolean groupBarView = (view.getAdapter() instanceof HeaderViewListAdapter);
    		final Adapter adapter = view.getAdapter();
    		// ListView wraps the adapter in a HeaderViewListAdapter when headers or footers are
    		// attached; either way the inner adapter must be a SectionedAdapter.
    		final SectionedAdapter nets = groupBarView ? ((SectionedAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter()) : ((SectionedAdapter) adapter);
			
			final int firstVisibleGroupId = nets.getSectionForPosition(firstVisibleItem);
			final int nextGroupId = nets.getSectionForPosition(firstVisibleItem + 1);
			// A negative section for the first row or the next one skips all header work,
			// including the lastFirstVisibleItem update.
			if (firstVisibleGroupId < 0 || nextGroupId < 0) {
				
			}
			else {
				// The header is rebuilt when the first visible item changed or views.d is null;
				// while a layout is pending the rebuild is posted to the main looper instead of
				// run now.
				if (sectionMoved != 0 || (View) table.views.d == null) {
					if (table.isLayoutRequested()) {
	                    new Handler(Looper.getMainLooper()).post(new SectionHeaderTask(this, nets, firstVisibleGroupId));
	                }
					else {
						CustTableBaseView.updateSectionHeader(table, nets, firstVisibleGroupId);
					}
				}
				
				// When the first two rows share a section, a task runs on the UI thread only if
				// the RelativeLayout at views.e has a non-zero y.
				if (firstVisibleGroupId == nextGroupId) {
					float getY2 = ((RelativeLayout) table.views.e).getY();
					if (getY2 != 0.0f) {
						table.activity.runOnUiThread(new androidx.emoji2.text.x_2(2, this));
					}
				}
				else {
					// At a section boundary, the second child's y is compared with the header
					// height (the measured height when getHeight is 0): below it a
					// HeaderOffsetTask gets both values, otherwise a ViewUpdateTask with code 3
					// runs.
					final float childY = view.getChildAt(1).getY();
					final int mTTHeight = ((RelativeLayout) table.views.e).getHeight();
					final int h = (mTTHeight != 0) ? mTTHeight : ((RelativeLayout) table.views.e).getMeasuredHeight();
					
					if (h != 0) {
						if (childY < h) {
							table.activity.runOnUiThread(new HeaderOffsetTask(this, childY, h));
						}
						else {
							table.activity.runOnUiThread(new ViewUpdateTask(3, this));
						}
					}
				}
				table.lastFirstVisibleItem = firstVisibleItem;
			}
		}
		
		// check bottom to reload more records
		table.totalCount = totalItemCount;
    	if (table.loadingMore == false) {
	        final int firstVisibleItemPosition = ((CustListView) table.views.a).getFirstVisiblePosition();
	        final int lastVisibleItemPosition = ((CustListView) table.views.a).getLastVisiblePosition();
	        final int footerViewCount = ((CustListView) table.views.a).getFooterViewsCount();
	        // footerState becomes 1 when the last row is the final item and one footer view is
	        // attached, else 3; with the first row below 2 the previous state is kept and applied
	        // again.
	        if (firstVisibleItemPosition != 0 && firstVisibleItemPosition >= 2) {
	            if (lastVisibleItemPosition != table.totalCount - 1 || footerViewCount != 1) {
	                table.footerState = 3;
	            }
	            else {
	            	table.footerState = 1;
	            }
	        }
	        table.setFooterState(table.footerState);
	    }
	}

	
}
