package app.quote.detail;

import app.login.WorkspaceFragment;
import app.order.ui2.VisibilityUpdater;

/**
 * Shows or hides a screen's loading indicator on the UI thread. kind 0 is the screen's own
 * updating view, laid over its content.
 */
public final class LoadingStateTask implements Runnable {
    public final WorkspaceFragment fragment;
    public final boolean show;
    public final int kind;

    public LoadingStateTask(WorkspaceFragment fragment, boolean show, int kind) {
        this.fragment = fragment;
        this.show = show;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (this.kind == 0) {
            this.fragment.loading = this.show;
            new VisibilityUpdater(this.fragment, this.show, 8).run();
        }
    }
}
