package runnables;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.login.ViewHierarchyListener;
import fundamental.FundamentalFragment;

/**
 * Adds a view to a container on the UI thread; kind picks whose. 9: a view a hierarchy source
 * added goes into the listener's root. 10: a remark line of the fundamentals screen goes under the
 * lines already in its remark area.
 */
public final class ViewTask implements Runnable {
    public final Object owner;
    public final View view;
    public final int kind;

    public ViewTask(Object owner, View view, int kind) {
        this.owner = owner;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (this.view == null) return;
        switch (this.kind) {
            case 9: {
                ViewGroup root = ((ViewHierarchyListener) this.owner).rootView;
                if (root != null && this.view.getParent() == null) {
                    root.addView(this.view);
                }
                break;
            }
            case 10: {
                FundamentalFragment fragment = (FundamentalFragment) this.owner;
                RelativeLayout remarks = fragment.views.pageRemarkView;
                if (remarks == null || this.view.getParent() != null) break;
                // Each line sits below the last one in the area (RelativeLayout stacks by rule).
                View last = remarks.getChildCount() > 0 ? remarks.getChildAt(remarks.getChildCount() - 1) : null;
                if (this.view.getId() == View.NO_ID) {
                    this.view.setId(View.generateViewId());
                }
                ViewGroup.LayoutParams lp = this.view.getLayoutParams();
                RelativeLayout.LayoutParams params = lp instanceof RelativeLayout.LayoutParams
                        ? (RelativeLayout.LayoutParams) lp
                        : new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                if (last != null) {
                    if (last.getId() == View.NO_ID) {
                        last.setId(View.generateViewId());
                    }
                    params.addRule(RelativeLayout.BELOW, last.getId());
                }
                remarks.addView(this.view, params);
                break;
            }
            default:
                break;
        }
    }
}
