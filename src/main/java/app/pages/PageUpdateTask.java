package app.pages;

import android.view.View;

import app.text.UiUtil;
import app.watchlist.WatchlistFragment;

/**
 * Runnable that keeps the watchlist's content clear of the title bar its page kind has (kind 3):
 * page kind 0 has no bar, any other kind a 44dp one, given as the view's top padding.
 */
public final class PageUpdateTask implements Runnable {
    public final int pageTypeId;
    public final int kind;
    public final WatchlistFragment fragment;

    public PageUpdateTask(int pageTypeId, int kind, WatchlistFragment fragment) {
        this.pageTypeId = pageTypeId;
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        View root = fragment.getView();
        if (root == null) {
            return;
        }
        int inset = pageTypeId > 0 ? UiUtil.dpToPx(44) : 0;
        if (root.getPaddingTop() != inset) {
            root.setPadding(root.getPaddingLeft(), inset, root.getPaddingRight(), root.getPaddingBottom());
        }
    }
}
