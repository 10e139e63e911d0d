package com.taltelin.mobilecore.tccustomctrl;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.PanelViewRefs;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui4.RunnableDispatcher;
import observer.ScrollObserver;
import app.res.ColorIds;
import app.res.ViewIds;
import app.quote3.UiUpdateTask;
import app.fragment.FragmentTransactions;
import app.ui.binding.BaseAdView;
import app.text.UiUtil;
import app.login.WorkspaceFragment;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import ctrl.RefreshListener;
import ctrl.ViewHeightTask;
import ctrl.ViewSlot;

/**
 * This class is a container for other widgets.  It manages bundling the
 * other views into a single convenience widget.  The container is a
 * {@link ScrollView} in order to have the bundle be accessed through
 * scrolling.
 *
 */
public class CompositeCtrl extends ScrollView {

	public final PanelViewRefs contentHolder;
	/**
	 * Views stacked top to bottom in this order; refreshViews and layoutViews both follow it.
	 */
	public final ArrayList shareViews;
	/**
	 * Views already dropped from shareViews that stay in the content view until the next
	 * refreshViews.
	 */
	public final ArrayList pendingRemoval;
	/**
	 * Maps each stacked view to its ViewSlot, which holds the stored height and, for placeholders,
	 * the fragment.
	 */
	public final HashMap fragmentHolders;

	public ScrollObserver scrollListener;
	public final ArrayList scrollTargets;
	public FragmentManager fragmentManager;

	public boolean scrolledToBottom = false;

	public boolean refreshEnabled = false;

	public int fixedCount = Integer.MAX_VALUE; // will never be satisfied
	public boolean fillRemaining = true;
	/** The screen that holds this control (a WorkspaceFragment or a ViewCallbacks screen). */
	public Object listener = null;

	/** Lets go of the screen's scroll targets and fragment manager when the screen is destroyed. */
	public final void release() {
		clearScrollListeners();
		this.fragmentManager = null;
	}
	/**
	 * Static, so one flag governs applyBackground for every instance.
	 */
	public static boolean backgroundLocked = false;

	public CompositeCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.contentHolder = new PanelViewRefs();
		this.shareViews = new ArrayList();
		this.pendingRemoval = new ArrayList();
		this.scrollTargets = new ArrayList();
		this.fragmentHolders = new HashMap();
	}

	/**
	 * The steps run in order: removals, then adding and chaining views, then heights. Fragments
	 * come last because each one is keyed to its placeholder's id, which must already be in the
	 * content view.
	 */
	public final void refreshViews() {
		// remove all views scheduled for removal
		synchronized (pendingRemoval) {
			int n = pendingRemoval.size();
			if (n > 0) {
				for (Object o : pendingRemoval) {
					getContentView().removeView((ViewGroup) o);
				}
				pendingRemoval.clear();
			}
		}

		// add missing views and stack them below each other
		synchronized (shareViews) {
			// n2 holds the id of the previous view; -1 means none yet, so the first view gets no
			// anchor.
			int n, n2 = -1;
			Iterator iterator = shareViews.iterator();
			while (iterator.hasNext()) {
				ViewGroup viewGroup = (ViewGroup)iterator.next();
				n = viewGroup.getId();
				if (getContentView().findViewById(n) == null) {
					getContentView().addView(viewGroup);
				}
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)viewGroup.getLayoutParams();
				// BELOW is cleared first so that a reordered view
				// does not keep its old anchor.
				layoutParams.removeRule(RelativeLayout.BELOW);
				if (n2 != -1) {
					layoutParams.addRule(RelativeLayout.BELOW, n2);
				}
				n2 = n;
			}
		}

		layoutViews();

		// add the fragments the fragment manager does not hold yet
		if (fragmentManager != null) {
			List<Fragment> list = fragmentManager.getFragments();

			BackStackRecord vv = FragmentTransactions.newTransaction(
					fragmentManager, fragmentManager);
			boolean beingTransacted = false;
			for (Object viewSlot : fragmentHolders.values()) {
				if (viewSlot != null && ((ViewSlot)viewSlot).fragment != null) {
					Fragment fragment = ((ViewSlot)viewSlot).fragment;
					if (!list.contains(fragment)) {
						vv.replace(((ViewSlot)viewSlot).view.getId(), ((ViewSlot)viewSlot).fragment);
						beingTransacted = true;
					}
				}
			}

			// Nothing further happens unless at least one fragment was found missing from the
			// manager.
			if (beingTransacted) {
				vv.commit();
			}
		}
	}

	/**
	 * Does nothing without a fragment manager or when it lists no fragments; otherwise all listed
	 * fragments go through a single transaction.
	 */
	public final void attachFragments() {
		if (fragmentManager == null)
			return;
		List<Fragment> list = fragmentManager.getFragments();
		if (list != null && list.size() > 0) {
			BackStackRecord vv = FragmentTransactions.newTransaction(
					fragmentManager, fragmentManager);
			for (Fragment fragment : list) {
				vv.remove(fragment);
			}
			vv.commitAllowingStateLoss();
		}
	}

	/** How the screen lays its parts out (2: pages under a fixed part); set by the screen. */
	public int pageMode = 0;

	/** Adds a part of the screen below the others; see addView2. */
	public final void addContentView(View view) {
		addView2(view);
	}

	/** Puts the added parts in place and sizes them (refreshViews, then layoutViews). */
	public final void initLayout() {
		refreshViews();
		layoutViews();
	}

	/** Takes the listed fragments out when the screen goes; the same removal as attachFragments. */
	public final void detachFragments() {
		attachFragments();
	}

	/**
	 * Set the height of a view.
	 *
	 * @param height	The height requested
	 * @param viewObj	The view or fragment that will be resized
	 */
	public final void setViewHeight(int height, Object viewObj) {
		if (viewObj == null)
			return;
		ViewGroup view = null;
		if (viewObj instanceof Fragment) {
			view = findViewFor((Fragment)viewObj);
		} else if (viewObj instanceof ViewGroup) {
			view = (ViewGroup) viewObj;
		}
		// Only registered views are resized. A fragment with no placeholder yields null, which is
		// never a key here.
		if (fragmentHolders.containsKey(view)) {
			ViewSlot slot =  (ViewSlot) fragmentHolders.get(view);
			// A height of zero or less keeps the stored height, so nothing is posted.
			if (height <= 0) {
				height = slot.height;
			}
			if (height != slot.height) {
				// The resize is posted to the UI thread, but the stored height changes at once, so
				// repeating the same height posts nothing.
				UiUtil.runOnUi(new ViewHeightTask(height, 0, view, slot));
				// update the stored height
				slot.height = height;
			}
		}
	}

	/**
	 * Adds a placeholder for a {@link Fragment} to occupy.<br/>
	 * If this placeholder already exists, it will be ignored.
	 *
	 * @param fragment  fragment to be added
	 * @param height  height of the placeholder
	 * @param index  position among the shared views
	 */
	public final void addFragmentPlaceholder(Fragment fragment, int height, int index) {
		if (fragment == null)
			return;
		if (findViewFor(fragment) == null) {
			// add a placeholder
			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, height > 0 ? height : 0);

			FrameLayout parent = new FrameLayout(getContext());
			parent.setId(View.generateViewId());
			parent.setBackgroundColor(Color.TRANSPARENT);
			parent.setLayoutParams(layoutParams);

			// add the mapping
			ViewSlot slot = new ViewSlot(parent, height, fragment);
			// The slot is registered before insertView, which adds a slot only for views without
			// one. Swapping these lines would drop the fragment from the mapping.
			fragmentHolders.put(parent, slot);
			insertView(parent, index);
		}
	}


	public final void addView2(View view2) {
		// Integer.MAX_VALUE is clamped by insertView, so the view is always appended.
		insertView((ViewGroup) view2, Integer.MAX_VALUE);
	}

	/**
	 * Duplicates are ignored and n must not be negative. An id is assigned when missing because
	 * refreshViews chains views by id.
	 */
	public final void insertView(ViewGroup viewGroup, int n) {
		if (viewGroup == null)
			return;
		synchronized (shareViews) {
			if (!shareViews.contains(viewGroup)) {
				if (viewGroup.getId() == View.NO_ID) {
					viewGroup.setId(View.generateViewId());
				}
				// positions past the end append the view
				if (n > shareViews.size()) {
					n = shareViews.size();
				}
				shareViews.add(n, viewGroup);
				// Re-inserting a view that is waiting for removal cancels that removal.
				if (pendingRemoval.contains(viewGroup)) {
					pendingRemoval.remove(viewGroup);
				}
				if (!fragmentHolders.containsKey(viewGroup)) {

					ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
					if (layoutParams != null) {
						// Without layout params the stored height is 0.
						fragmentHolders.put(viewGroup, new ViewSlot(viewGroup, layoutParams.height));
					} else {
						fragmentHolders.put(viewGroup, new ViewSlot(viewGroup, 0));
					}
				}
			}
		}
	}

	/**
	 * Add a new scroll listener
	 *
	 * @param object listener to be added
	 */
	public final void addScrollListener(Object object) {
		// do nothing if object is invalid
		if (object == null)
			return;
		synchronized (scrollTargets) {
			if (!scrollTargets.contains(object)) {
				// A new target starts with scrolling disabled and its position untouched.
				applyScrollState(object, false, false);
				scrollTargets.add(object);
			}
		}
	}

	public final void clearScrollListeners() {
		synchronized (scrollTargets) {
			if (scrollTargets.size() > 0) {
				scrollTargets.clear();
			}
		}
	}

	public final RelativeLayout getContentView() {
		PanelViewRefs cHolder = this.contentHolder;
		if (cHolder.b == null) {
			RelativeLayout view = (RelativeLayout) findViewById(ViewIds.contentView);
			// Falls back to a new match-parent RelativeLayout when the layout has no contentView
			// child.
			if (view == null) {
				view = new RelativeLayout(getContext());
				view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
				this.addView(view);
			}
			cHolder.b = view;
		}
		return (RelativeLayout)cHolder.b;
	}

	public final void setScrollable(boolean scrollable) {
		UiUtil.runOnUi(new UiUpdateTask(this, scrollable, 2));
	}

	/**
	 * Returns a copy so that callers can iterate without holding the shareViews lock.
	 */
	public ArrayList getShareViews() {
		// create a new ArrayList
		ArrayList<ViewGroup> arrayList = new ArrayList();

		// add all items in shareViews to this list
		synchronized (shareViews) {
			for (ViewGroup viewGroup : (ArrayList<ViewGroup>) shareViews) {
				arrayList.add(viewGroup);
			}
		}
		return arrayList;
	}

	/**
	 * Remove the given view and the fragment it holds, if any.
	 *
	 * @param viewObj view to be removed
	 */
	public final void removeFragmentView(ViewGroup viewObj) {
		if (viewObj == null)
			return;
		ViewGroup view = viewObj;
		if ((Object) viewObj instanceof Fragment) {
			view = findViewFor((Fragment)(Object)viewObj);
		}

		if (view != null) {

			synchronized (shareViews) {
				if (shareViews.contains(view)) {
					shareViews.remove(view);
					if (!pendingRemoval.contains(view)) {
						pendingRemoval.add(view);
					}
					if (fragmentHolders.containsKey(view)) {
						ViewSlot slot = (ViewSlot) fragmentHolders.get(view);
						if (slot != null && slot.fragment != null) {
							try {
								// remove fragments from the fragment manager
								FragmentManager fragmentManager;
								if ((fragmentManager = CompositeCtrl.this.fragmentManager) != null) {
									Fragment fragment = slot.fragment;
									BackStackRecord transaction = new BackStackRecord(
											fragmentManager);
									transaction.remove(fragment);
									transaction.commitAllowingStateLoss();
								}
							} catch (Exception ex) {
							}
						}
						fragmentHolders.remove(view);
					}
				}
			}
		}
	}

	public final void removeShareViewAt(int n) {
		ViewGroup viewGroup = null;
		synchronized (shareViews) {
			// An out-of-range index passes null on, which is a no-op.
			if (n >= 0 && n < shareViews.size()) {
				viewGroup = (ViewGroup)shareViews.get(n);
			}
		}

		removeFragmentView(viewGroup);
	}

	public final void resetScrollListeners() {
		synchronized (scrollTargets) {
			for (Object scrollTarget: scrollTargets) {
				applyScrollState(scrollTarget, false, true);
			}
		}
	}

	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public final void onScrollChanged(int n, int n2, int n3, int n4) {
		super.onScrollChanged(n, n2, n3, n4);
		View view = getChildAt(getChildCount() - 1);
		// n5 is the gap between the last child's bottom and the viewport's bottom. Example: bottom
		// 2000, height 800, scrollY 1195 gives 5.
		int n5 = view.getBottom() - (getHeight() + n2);
		boolean bl = Math.abs(n2 - n4) > 5;
		boolean bl2 = n5 <= 10 && n2 > n4;
		// Moves of 5 px or less are ignored. Being at the bottom needs a downward scroll ending
		// within 10 px. Targets get scrolling only while at the bottom and are reset when it is
		// left.
		if (bl && bl2 != scrolledToBottom) {
			scrolledToBottom = bl2;
			synchronized (scrollTargets) {
				for (Object iterator : scrollTargets) {
					applyScrollState(iterator, scrolledToBottom, !scrolledToBottom);
				}
			}
			if (this.scrollListener != null) {
				this.scrollListener.onScrolledToBottom(scrolledToBottom);
			}
		}
	}

	@Override
	public final void onSizeChanged(int width, int height, int width_old, int height_old) {
		super.onSizeChanged(width, height, width_old, height_old);
		// size has changed, reset the scroll listeners
		resetScrollListeners();
	}

	public final ViewGroup findViewFor(Fragment fragment) {
		if (fragment == null)
			return null;
		// search through fragmentHolders
		for (ViewSlot viewSlot : (Collection<ViewSlot>)fragmentHolders.values()) {
			// Matching is by identity, not equals.
			if (viewSlot.fragment != null && viewSlot.fragment == fragment) {
				return viewSlot.view;
			}
		}
		return null;
	}

	/**
	 * Scroll so that the top of the container is visible.
	 *
	 * @param animated whether the movement should be animated
	 */
	public final void scrollToTop(boolean animated) {
		if (animated) {
			this.smoothScrollTo(0, 0);
		}
		else {
			this.scrollTo(0, 0);
		}
	}

	public final void setRefreshLayout(SwipeRefreshLayout swipeRefreshLayout, boolean refreshEnabled) {
		contentHolder.a = swipeRefreshLayout;
		this.refreshEnabled = refreshEnabled;
		if (swipeRefreshLayout != null) {
			// The swipe layout always starts disabled and not refreshing; refreshEnabled is only
			// stored here.
			swipeRefreshLayout.setRefreshing(false);
			((SwipeRefreshLayout) contentHolder.a).setEnabled(false);
			((SwipeRefreshLayout) contentHolder.a).setOnRefreshListener(new RefreshListener(this));
		}
	}

	/**
	 * Turns pull-to-refresh on while the screen is live (connected, enabled) and off otherwise; a
	 * refresh in progress stops when it goes off. Only a control allowed to refresh at
	 * setRefreshLayout turns on.
	 */
	public final void setActive(boolean active) {
		if (contentHolder.a instanceof SwipeRefreshLayout) {
			SwipeRefreshLayout swipe = (SwipeRefreshLayout) contentHolder.a;
			swipe.setEnabled(active && refreshEnabled);
			if (!active) {
				swipe.setRefreshing(false);
			}
		}
	}

	/** Gives a stacked section (a container view) a new height: setViewHeight for one view. */
	public final void apply(int height, View view) {
		setViewHeight(height, view);
	}

	public void setFragmentManager(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	/**
	 * Applies a scrolling state to a scroll target.
	 *
	 * @param listener	target to be affected
	 * @param enabled	the scrolling state to apply
	 * @param reset	whether the target's scroll position is reset as well
	 */
	public static void applyScrollState(Object listener,
										boolean enabled, boolean reset) {
		if (listener == null) {
			return;
		}

		if (listener instanceof WorkspaceFragment) {
			WorkspaceFragment workspaceFragment = (WorkspaceFragment) listener;
			workspaceFragment.setScrollEnabled(enabled);
			if (reset) {
				workspaceFragment.resetScroll(false);
			}
		}
		else if (listener instanceof BaseAdView) {
			BaseAdView baseAdView = (BaseAdView) listener;
			baseAdView.setScrollEnabled(enabled);
			if (reset) {
				baseAdView.resetScroll(false);
			}

		}
		else if (listener instanceof UITableView) {
			UITableView uiTableView = (UITableView) listener;
			uiTableView.scrollEnabled = enabled;
			if (reset) {
				uiTableView.resetScroll(false);
			}
		}
	}

	/**
	 * Heights come from the slots, and views without one get 0. When fillRemaining is set, the
	 * last view takes the height left over after the views counted from fixedCount on. Example:
	 * with getHeight 1000, fixedCount 1 and slots 200, 300, x, yOffset reaches 300 and the last
	 * view gets 700. With fixedCount at MAX_VALUE the last view gets the full height.
	 */
	public final void layoutViews() {
		// redo the layout such that every view conforms to the appropriate height
		synchronized (shareViews) {
			int n2 = shareViews.size();
			// height taken by the views from fixedCount on,
			// used to determine the last item's height
			int yOffset = 0;
			for (int i = 0; i < n2; i++) {
				int n5;
				View view = (ViewGroup) shareViews.get(i);
				ViewSlot viewSlot;
				if (fragmentHolders.containsKey(view)) {
					viewSlot = (ViewSlot) fragmentHolders.get(view);
				}
				else {
					viewSlot = null;
				}

				if (fillRemaining && i == n2 - 1) {
					n5 = 1;
				}
				else {
					n5 = 0;
				}

				// calculate desired view height
				int height = viewSlot != null ? viewSlot.height : 0;

				if (n5 != 0) {
					height = getHeight() - yOffset;
				}

				ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
				int n6;
				// wrap-content views keep their measured height
				n6 = layoutParams.height == -2 ? 1 : 0;
				if (n6 != 0) {
					height = view.getMeasuredHeight();
				}
				else {
					if (layoutParams.height != height) {
						layoutParams.height = height;
						view.setLayoutParams(layoutParams);
					}
				}
				if (i >= fixedCount) {
					yOffset += height;
				}
			}
		}

		this.postDelayed(new RunnableDispatcher(10, this), 500);
	}

	/** Redraws the control after its children were laid out (posted once the sizes are applied). */
	public final void refresh() {
		invalidate();
	}

	public final void applyBackground() {
		if (!backgroundLocked) {
			getContentView().setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_APPLICATION));
		}
	}

	// ---- the same operations under the names the equity screens use --------------------------
	/** Whether the content scrolls to the top when it is rebuilt. */
	public boolean autoScroll = true;
	/** How the sections are laid out: 0 stacked in one scroll, 1 the last section fills the rest. */
	public int layoutMode = 0;

	/** Adds a section at the end (addView2). */
	public final void addSection(ViewGroup view) {
		addView2(view);
	}

	/** Adds a section at the end (addView2). */
	public final void addContent(ViewGroup view) {
		addView2(view);
	}

	/** A table inside the content that scrolls with it. */
	public final void setScrollableView(Object table) {
		addScrollListener(table);
	}

	/** Re-applies the theme's background. */
	public final void applyTheme() {
		applyBackground();
	}

	/** Puts the added sections in place and lays them out again, from the top when autoScroll is set. */
	public final void rebuild() {
		this.fillRemaining = this.layoutMode == 1;
		refreshViews();
		layoutViews();
		if (this.autoScroll) {
			scrollToTop(false);
		}
	}

	/** Takes every section out. */
	public final void removeAllContent() {
		int n;
		synchronized (shareViews) {
			n = shareViews.size();
		}
		for (int i = n - 1; i >= 0; i--) {
			removeShareViewAt(i);
		}
	}

	/** Takes out every section from the from-th on (counted from 1); the earlier ones stay. */
	public final void removeViewsFrom(int from) {
		int n;
		synchronized (shareViews) {
			n = shareViews.size();
		}
		for (int i = n - 1; i >= Math.max(from - 1, 0); i--) {
			removeShareViewAt(i);
		}
	}

	/** removeAllContent under another name. */
	public final void clear() {
		removeAllContent();
	}

	/** Takes every section and scroll target out. */
	public final void reset() {
		removeAllContent();
		clearScrollListeners();
	}

	/** release under the name the grey-market screen uses when its view is destroyed. */
	public final void resetLayout() {
		release();
	}

	/** Applies pending changes and lays the sections out again (the screen's resetView). */
	public final void resetView() {
		refreshViews();
		layoutViews();
	}

	/** Brings the stack back to its top, e.g. when the screen shows another item. */
	public final void reset(boolean animated) {
		scrollToTop(animated);
	}
}
