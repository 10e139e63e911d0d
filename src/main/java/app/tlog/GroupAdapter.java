package app.tlog;

import android.view.View;

/**
 * UI update of a TLogFragment, chosen by kind: 0 shows the chart container of the chosen chart
 * mode and hides the other; 1 shows or hides the loading indicator after bLoading.
 */
public final class GroupAdapter implements Runnable {

    public final TLogFragment fragment;
    public final int kind;

    public GroupAdapter(TLogFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                final View horizontal = fragment.viewHolder.chartH;
                final View vertical = fragment.viewHolder.chartV;
                // The binder draws into one of the two containers; the other one is hidden.
                final boolean useHorizontal = horizontal != null
                        && fragment.viewHolder.chartView == fragment.viewHolder.chartViewH;
                if (horizontal != null) {
                    horizontal.setVisibility(useHorizontal ? View.VISIBLE : View.GONE);
                }
                if (vertical != null) {
                    vertical.setVisibility(useHorizontal ? View.GONE : View.VISIBLE);
                }
                break;
            }
            default: {
                final View progress = fragment.viewHolder.progressBar;
                if (progress != null) {
                    progress.setVisibility(fragment.bLoading ? View.VISIBLE : View.GONE);
                }
                break;
            }
        }
    }
}
