package app.task;

import android.view.View;
import android.view.ViewGroup;

import app.velnotor.ViewPagerAdapter;

/** Runnable that puts a pager page's view into the pager, unless it already sits in a parent. */
public final class AddViewTask implements Runnable {
    public final ViewPagerAdapter adapter;
    public final ViewGroup parent;
    public final View view;

    public AddViewTask(ViewPagerAdapter adapter, ViewGroup parent, View view) {
        this.adapter = adapter;
        this.parent = parent;
        this.view = view;
    }

    @Override
    public final void run() {
        if (view != null && parent != null && view.getParent() == null) {
            parent.addView(view);
        }
    }
}
