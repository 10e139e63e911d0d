package tasks;

import android.view.View;

import app.velnotor.VelnoTorFragment;

/**
 * Runnable that hides the index screen's price content while there is no quote for it (kind 12;
 * the update task shows it again).
 */
public final class UiClearTask implements Runnable {
    public final int kind;
    public final VelnoTorFragment fragment;

    public UiClearTask(int kind, VelnoTorFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        View content = fragment.views.priceChgView;
        if (content != null && content.getVisibility() != View.INVISIBLE) {
            content.setVisibility(View.INVISIBLE);
        }
    }
}
