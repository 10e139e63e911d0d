/*
 * Copies pager callbacks into a FragmentViewPager: onPageSelected stores selectedPage at once,
 * onPageScrolled updates currentPage only when visibleItem is 0 and the first item changed, and
 * scroll start is ignored.
 */
package app.ui6;

import app.pager.PageChangeCallback;

import com.taltelin.mobilecore.customctrl.FragmentViewPager;

public final class FragmentPageListener implements PageChangeCallback 
{	
	public final FragmentViewPager pager;
	
	public FragmentPageListener(FragmentViewPager vp) { super(); pager = vp; }
	
	@Override
	public final void onPageScrollStarted() { 
	}
	
	@Override
	public final void onPageScrolled(int firstVisibleItem, int visibleItem) 
	{
		if (visibleItem == 0) {
			final FragmentViewPager vp = this.pager;
			if (firstVisibleItem != vp.currentPage) {
				vp.currentPage = firstVisibleItem;
			}
		}
	}
	
	@Override
	public final void onPageSelected(int i) 
	{
		this.pager.selectedPage = i;
	}

};
