package res;

import android.view.View;

/** Runnable that redraws a view on the UI thread after its colours or data changed (the fund flow chart). */
public final class ViewRefreshTask implements Runnable {
    public final int kind;
    public final View view;

    public ViewRefreshTask(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {
        if (view == null) {
            return;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                group.getChildAt(i).invalidate();
            }
        }
        view.invalidate();
    }
}
