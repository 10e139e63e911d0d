package runnables;

import android.view.ViewGroup;

import fundamental.FundamentalFragment;

/**
 * One Runnable for several screens' UI-thread steps; kind picks the step and target must be the
 * screen that step expects. 11: the fundamentals screen's old remark lines are taken off its
 * remark area before new ones are added.
 */
public final class UiTask implements Runnable {
    public final int kind;
    public final Object target;

    public UiTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 11: {
                FundamentalFragment fragment = (FundamentalFragment) this.target;
                ViewGroup remarks = fragment.views.pageRemarkView;
                if (remarks != null) {
                    for (android.widget.TextView tv : fragment.views.remarkLabels) {
                        if (tv != null && tv.getParent() == remarks) {
                            remarks.removeView(tv);
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }
}
