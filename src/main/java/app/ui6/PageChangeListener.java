/*
 * Handles page callbacks in one of two modes chosen by type. Type 0 treats the ViewGroup as a
 * CustViewPager: selection calls scheduleAutoScroll(-1) and resets the swipe state and counter,
 * and a scroll that reports visibleItem 0 on a new first item updates currentPage and passes the
 * old and new index to its pageListener. Any other type runs an IndexedTask with the position
 * through runOnMain when a page is selected, and ignores scrolls.
 */
package app.ui6;

import android.view.ViewGroup;

import app.pager.PageChangeCallback;
import app.res.AppContext;
import app.task.IndexedTask;
import app.text.UiUtil;

import com.taltelin.mobilecore.customctrl.CustViewPager;

public final class PageChangeListener implements PageChangeCallback 
{
	public final ViewGroup pager;
	public final int type;
	
	public PageChangeListener(ViewGroup vp, int type) 
	{ 
		super();
		pager = vp;
		this.type = type;
	}
	
	@Override
	public final void onPageScrollStarted() { 
	}

	@Override
	public final void onPageSelected(int position) 
	{
		switch (type) {
		case 0: {
			CustViewPager vp = (CustViewPager) pager;
			vp.scheduleAutoScroll(-1L);
			// swipeState and swipeCounter are static, so this reset affects everything that reads
			// them, not just this pager.
			CustViewPager.swipeState = SwipeState.None;
			
			AppContext.swipeCounter = 0;
			break;
			}
			
		default:
			final int const1 = position;
			UiUtil.runOnMain(new IndexedTask(const1, 1, this));
			break;
		}
	}

	@Override
	public final void onPageScrolled(int firstVisibleItem, int visibleItem) 
	{
		switch (type) {
		case 0:
			if (visibleItem == 0) {
				final CustViewPager vp = (CustViewPager) pager;
				if ((firstVisibleItem != vp.currentPage)) {
					final int i = vp.currentPage;
					vp.currentPage = firstVisibleItem;
					if (vp.pageListener != null) 
						vp.pageListener.onPageChanged(i, firstVisibleItem);
				}
			}
			break;
			
		default:
			break;
		}
	}

	
};
