package app.quote.detail;

import app.login.WorkspaceFragment;
import app.order.ui2.VisibilityUpdater;

/**
 * Shows or hides a screen's loading indicator on the UI thread: the screen's own updating view,
 * laid over its content. kind tells which screen asks (0 the quote detail, 7 the chart); both use
 * the same indicator.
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
        this.fragment.loading = this.show;
        new VisibilityUpdater(this.fragment, this.show, 8).run();
    }
}
