package app.task;

import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.customctrl.CustPageIndicator;

import app.ui6.PageChangeListener;

/**
 * Runnable posted when a pager selects a page (kind 1): the page indicator beside the pager (a
 * sibling in the same parent) marks the selected page.
 */
public final class IndexedTask implements Runnable {
    public final int position;
    public final int kind;
    public final PageChangeListener listener;

    public IndexedTask(int position, int kind, PageChangeListener listener) {
        this.position = position;
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public final void run() {
        ViewGroup pager = listener.pager;
        if (pager == null || !(pager.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) pager.getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof CustPageIndicator) {
                ((CustPageIndicator) child).setItemSelected(position);
                return;
            }
        }
    }
}
