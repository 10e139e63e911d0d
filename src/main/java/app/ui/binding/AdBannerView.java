/*
 * Shows a list of ad items as full-size image pages in a pager with a page indicator, and runs a
 * periodic task on a timer while the view is attached to a window. New data enters through
 * setDataContext, which copies it into pendingItems and then into items. refreshContent then
 * rebuilds the adapter's pages from items and posts a UI-thread action. Whenever both lists are
 * locked, pendingItems is taken before items; refreshContent locks only items.
 */
package app.ui.binding;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.adapter.ImagePagerAdapter;
import app.ads.AdItem;
import app.equity3.MainFragment;
import app.quote3.PeriodicTask;
import app.res.ClickActionListener;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.text.UiUtil;
import app.ui.pager.ViewPagerHolder;
import app.ui4.ViewActionRunnable;
import app.ui6.ConfigImageView;
import app.ui6.PageChangeListener;

import com.taltelin.mobilecore.customctrl.CustPageIndicator;

import java.util.Iterator;
import java.util.Timer;

/**
 * 以分頁方式輪播的廣告圖片
 */
public final class AdBannerView extends BaseAdView {

	/**
	 * Page selected at start, on both the pager and the indicator.
	 */
	public static final int DEFAULT_PAGE = 0;

	public MainFragment dataSource;

	public final androidx.fragment.app.PanelViewRefs pagerViews = new androidx.fragment.app.PanelViewRefs(0);

	public final java.util.ArrayList pendingItems = new java.util.ArrayList();
	/**
	 * items is what refreshContent builds pages from, and pendingItems holds the latest list given
	 * to setDataContext; each list is also used as its own lock.
	 */
	public final java.util.ArrayList items = new java.util.ArrayList();

	public ImagePagerAdapter pagerAdapter = null;

	/**
	 * Non-null only while the view is attached to a window.
	 */
	public Timer refreshTimer = null;

	public AdBannerView(Activity inActivity) {

		super(inActivity);

		LayoutInflater nativeService = (LayoutInflater) inActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View content = nativeService.inflate(LayoutIds.uc_advertisement_view, this, true);

		// 相關控制項目
		pagerViews.a = (ViewPagerHolder) content.findViewById(ViewIds.pager);
		pagerViews.b = (CustPageIndicator) content.findViewById(ViewIds.indicator_floatPage);

		// pagerAdapter is still null when the constructor body runs, so the adapter is always
		// created here.
		if (pagerAdapter == null) {
			pagerAdapter = new ImagePagerAdapter();
		}
		// pages is read before any page has been added. When it is above zero, the pager keeps
		// count minus one pages offscreen, so all of them stay loaded (4 pages: limit 3), and it
		// opens on DEFAULT_PAGE.
		int pages = pagerAdapter.getCount();

		// 為 pager 設定 adapter 及翻頁事件
		if ((ViewPagerHolder) pagerViews.a != null) {

			((ViewPagerHolder) pagerViews.a).setAdapter(pagerAdapter);

			// 設定目前顯示頁。
			if (pages > 0) {
				((ViewPagerHolder) pagerViews.a).setOffscreenPageLimit(pagerAdapter.getCount() - 1);
				((ViewPagerHolder) pagerViews.a).setCurrentItem(DEFAULT_PAGE);
			}

			((ViewPagerHolder) pagerViews.a).addOnPageChangeListener(new PageChangeListener(this, 1));
		}

		// items is still empty while the constructor runs, so the indicator starts with zero
		// items.
		if ((CustPageIndicator) pagerViews.b != null) {
			((CustPageIndicator) pagerViews.b).setItemCount(items.size());
			((CustPageIndicator) pagerViews.b).updateIndicator(false);

			((CustPageIndicator) pagerViews.b).setItemDrawable(DrawableIds.bg_radio_indicator_w);
			((CustPageIndicator) pagerViews.b).setItemSelected(DEFAULT_PAGE);
		}
	}

	/**
	 * 每 5 秒執行一次輪播工作。
	 */
	@Override
	public final void onAttachedToWindow() {

		super.onAttachedToWindow();

		// Scheduled with no delay and a 5000 ms period, so the task runs at once and then every
		// five seconds on the Timer's own thread, not the UI thread.
		if (refreshTimer == null) {
			refreshTimer = new Timer("TimerEvent_Second");
			refreshTimer.schedule(new PeriodicTask(1, this), 0L, 5000L);
		}
	}

	@Override
	public final void onDetachedFromWindow() {

		super.onDetachedFromWindow();

		// A cancelled Timer cannot schedule again, so it is dropped here and the next attach
		// creates a new one.
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}

	/**
	 * 更新版面
	 */
	@Override
	public final void refreshContent() {

		// Holding the items lock keeps copyPendingToItems from changing the list during iteration.
		// Every call starts from an empty adapter, so pages never pile up across refreshes.
		synchronized (items) {

			pagerAdapter.removeAllPages();

			final Iterator ads = items.iterator();
			while (ads.hasNext()) {
				AdItem aDate = (AdItem) ads.next();
				ConfigImageView pageView = createItemView(aDate);
				// A null entry gives no view and so no page.
				if (pageView != null) {
					pagerAdapter.addPage(pageView);
				}
			}
		}

		// Posted after the items lock is released.
		UiUtil.runOnUiThread(new ViewActionRunnable(6, this));
	}

	/**
	 * Builds one page: an image view bound to the ad, filling its parent with centre-crop scaling
	 * and no padding, and carrying the ad as its tag.
	 */
	public final ConfigImageView createItemView(AdItem inAD) {
		if (inAD == null) {
			return null;
		}
		ConfigImageView imageView = new ConfigImageView(context);
		imageView.setDataContext(inAD);

		imageView.setBackgroundColor(Color.TRANSPARENT);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		imageView.setTag(inAD);

		// 取消所有周邊間距。
		imageView.setPadding(0, 0, 0, 0);

		RelativeLayout.LayoutParams constraints = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		imageView.setLayoutParams(constraints);

		imageView.setOnClickListener(new ClickActionListener(1, this));

		return imageView;
	}

	public final void copyPendingToItems() {
		// Locks pendingItems before items; any other code taking both must keep this order or the
		// two can deadlock. Each element is cast to AdItem, so a non-AdItem entry throws
		// ClassCastException after items has already been cleared.
		synchronized (pendingItems) {
			synchronized (items) {

				// 先清除原有資料
				if (items.size() > 0) {
					items.clear();
				}

				if ((pendingItems != null)
						&& (pendingItems.size() > 0)) {

					final java.util.Iterator ads = pendingItems.iterator();
					while (ads.hasNext()) {
						items.add((AdItem) ads.next());
					}
				}
			}
		}
	}

	/**
	 * Null or empty input clears both lists, leaving no pages. The pendingItems lock is released
	 * before copyPendingToItems takes it again together with items.
	 */
	public void setDataContext(java.util.ArrayList inData) {

		synchronized(pendingItems) {

			if (pendingItems.size() > 0) {
				pendingItems.clear();
			}

			if ((inData != null)
					&& (inData.size() > 0)) {
				pendingItems.addAll(inData);
			}

		}

		copyPendingToItems();

		// 更新資料內容
		refreshContent();
	}

}
