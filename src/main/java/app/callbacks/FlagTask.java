package app.callbacks;

import android.view.View;

import app.cashtransfer.CashTransferFragment;

/**
 * Runnable that shows whether the cash transfer screen is querying (kind 4): the loading bar
 * spins while it is, and the loading panel over the table shows only then, so the table takes
 * the touches once the query is done.
 */
public final class FlagTask implements Runnable {
    public final CashTransferFragment fragment;
    public final boolean loading;
    public final int kind;

    public FlagTask(CashTransferFragment fragment, boolean loading, int kind) {
        this.fragment = fragment;
        this.loading = loading;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (fragment.views.loadingBar != null) {
            fragment.views.loadingBar.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
        }
        if (fragment.views.loadingPanel != null) {
            fragment.views.loadingPanel.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }
}
