package ticket;

import android.view.View;

import app.velnotor.VelnoTorFragment;

/**
 * Runnable that shows the index screen's warrant-link view only for an instrument with links
 * (mode 2; mode 1 hides it; kind 3).
 */
public final class TicketUpdateTask implements Runnable {
    public final int mode;
    public final int kind;
    public final VelnoTorFragment fragment;

    public TicketUpdateTask(int mode, int kind, VelnoTorFragment fragment) {
        this.mode = mode;
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        View link = fragment.views.wntLinkView;
        if (link != null) {
            link.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
        }
    }
}
