package app.mapping;

import android.view.View;

import android.view.ViewTreeObserver;

/**
 * One-shot layout listener of the cell pager's view: once the view is laid out it unregisters
 * itself, marks the pager's current page in the page indicator and moves to the screen the layout
 * file set for the cell (with its symbol).
 */
public final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final CellViewCtrl owner;
    public final View view;

    public GlobalLayoutListener(CellViewCtrl owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onGlobalLayout() {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (owner.viewPager != null && owner.pageIndicator != null) {
            owner.pageIndicator.setItemSelected(owner.viewPager.getCurrentItem());
        }
        if (owner.viewPager != null && owner.defaultKind != app.data2.ScreenType.None) {
            new app.res.ViewRefreshTask(1, owner).run();
        }
    }
}
