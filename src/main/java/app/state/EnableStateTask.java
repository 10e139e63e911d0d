package app.state;

import app.quote.detail.ViewUpdateTask;
import app.rightsub2.RightSubFragment;

/**
 * Runnable that enables the rights-subscription ticket's inputs (quantity, confirm and pad views)
 * only while shares can be exercised and subscribing is allowed (kind 5; the same update as
 * ViewUpdateTask kind 5).
 */
public final class EnableStateTask implements Runnable {
    public final RightSubFragment fragment;
    public final boolean enabled;
    public final int kind;

    public EnableStateTask(RightSubFragment fragment, boolean enabled, int kind) {
        this.fragment = fragment;
        this.enabled = enabled;
        this.kind = kind;
    }

    @Override
    public final void run() {
        new ViewUpdateTask(fragment, enabled, 5).run();
    }
}
