/*
 * Hosts a ViewPager2 and a page indicator inflated from the portfolio_mini_view layout, keeping
 * both in the pagerState holder. The constructor gives the pager one page callback that is bound
 * to this view. setDataContext replaces the item list and then calls refreshView, which queues
 * three steps on the UI thread. applyLanguage and applyTheme pass their argument on to each
 * PortfolioMiniView2 in childViews.views, and applyTheme also resets the indicator's drawable.
 */
package com.taltelin.mobilecore.mxworkspace.portfolio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.emoji2.text.x_2;
import androidx.viewpager2.widget.ViewPager2;

import app.data2.ColorTheme;
import app.dispatch.DispatchRunnable;
import app.login.WorkspaceFragment;
import app.order.ui2.PageSelectRunnable;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.text.UiUtil;
import app.ui.binding.BaseAdView;
import app.ui.click.PortfolioMiniView2;

import app.pager.ChartPager;
import app.pager.DayRange;
import app.pager.FormatKind;

import com.taltelin.mobilecore.customctrl.CustPageIndicator;

import java.util.ArrayList;

import app.broker.BrokerListFetcher;

import app.lang.Language;

public class PortfolioMiniView extends BaseAdView
{
    /**
     * Assigned 0 in the static block at the end of the class.
     */
    public static final int INITIAL_PAGE;
    public final FormatKind pagerState;
    public BrokerListFetcher childViews;
    /**
     * Raw list that setDataContext locks while it replaces the contents; refreshView reads its
     * size to decide whether a page is selected.
     */
    public final ArrayList items;
    /**
     * Page to select on refresh; setDataContext resets it to 0 when the new list has no item at
     * this index, e.g. index 3 with 2 items becomes 0.
     */
    public int selectedIndex;
    public boolean autoScroll;
    public WorkspaceFragment pageListener;
    
    public PortfolioMiniView(final Context context, final AttributeSet set) {
        super(context, set);
        this.pagerState = new FormatKind();
        this.childViews = null;
        this.items = new ArrayList();
        this.selectedIndex = 0;
        this.autoScroll = true;
        // With attachToRoot true the layout's children are added to this view and inflate is this
        // view itself, so the lookups below search inside it.
        final View inflate = ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(LayoutIds.portfolio_mini_view, (ViewGroup)this, true);
        this.pagerState.viewPager = inflate.findViewById(ViewIds.viewPager);
        this.pagerState.indicator = (CustPageIndicator)inflate.findViewById(ViewIds.viewIndicator);
        // A callback is created only when the holder has none, and it receives this view; it is
        // registered only when the layout supplied a pager.
        if ((ChartPager)this.pagerState.pageCallback == null) {
            this.pagerState.pageCallback = new DayRange(1, this);
        }
        if ((ViewPager2)this.pagerState.viewPager != null) {
            ((ViewPager2)this.pagerState.viewPager).a((ChartPager)this.pagerState.pageCallback);
        }
    }
    
    @Override
    public final void refreshView() {
        // The three steps are queued through UiUtil.runOnUi in this order, so the page selection
        // always falls between the other two when it runs.
        UiUtil.runOnUi(new x_2(7, this));
        final int selectedIndex = this.selectedIndex;
        // The selection is skipped for a negative index or one not below items.size(), e.g. index
        // 2 with 2 items; after setDataContext only the negative case remains.
        if (selectedIndex >= 0 && selectedIndex < this.items.size()) {
            UiUtil.runOnUi(new PageSelectRunnable(this, selectedIndex, false, 0));
        }
        UiUtil.runOnUi(new DispatchRunnable(3, this));
    }
    
    public final void applyLanguage(final Language language) {
        final BrokerListFetcher childViews = this.childViews;
        if (childViews != null) {
            // Nothing happens while childViews is null; children that are not PortfolioMiniView2
            // are passed over.
            for (final View view : (ArrayList<View>) childViews.views) {
                if (view instanceof PortfolioMiniView2) {
                    ((PortfolioMiniView2)view).applyLanguage(language);
                }
            }
        }
    }
    
    public final void applyTheme(final ColorTheme colorTheme) {
        final BrokerListFetcher childViews = this.childViews;
        if (childViews != null) {
            for (final View view : (ArrayList<View>) childViews.views) {
                if (view instanceof PortfolioMiniView2) {
                    ((PortfolioMiniView2)view).applyTheme(colorTheme);
                }
            }
        }
        // The indicator drawable is set even when childViews is null.
        if ((CustPageIndicator)this.pagerState.indicator != null) {
            ((CustPageIndicator)this.pagerState.indicator).setItemDrawable(UiUtil.getDrawable(ColorIds.TC_DRAW_INDICATOR_LAYOUT_OVERLAY));
        }
    }
    
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
    
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
    
    public void setDataContext(final ArrayList list) {
        // Clear and refill run under the list's own lock, so code locking the same list sees the
        // old or the new contents; a null or empty argument leaves items empty.
        synchronized (this.items) {
            if (this.items.size() > 0) {
                this.items.clear();
            }
            if (list != null && list.size() > 0) {
                this.items.addAll(list);
            }
        }
        // Fall back to the first page when the selection is no longer in range.
        if (this.items.size() <= this.selectedIndex) {
            this.selectedIndex = 0;
        }
        this.refreshView();
    }
    
    static {
        INITIAL_PAGE = 0;
    }
}
