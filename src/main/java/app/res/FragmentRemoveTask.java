package app.res;

import androidx.fragment.app.a_2;
import androidx.fragment.app.f1_2;

public final class FragmentRemoveTask implements Runnable {

    private final int mode;
    private final RootActivity owner;

    public FragmentRemoveTask(RootActivity owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Mode 0 shows the pending fragment in the overlay frame instead of removing it.
                if (owner.pendingFragment != null && !owner.pendingFragment.y1()) {
                    android.view.View overlay = owner.findViewById(ViewIds.frame_Overlay);
                    if (overlay != null) {
                        overlay.setVisibility(android.view.View.VISIBLE);
                    }
                    a_2 show = new a_2(owner.s());
                    show.k(ViewIds.frame_Overlay, owner.pendingFragment);
                    show.e(false);
                }
                return;
            default:
                // Runs a transaction on the pending fragment, then clears the field so that a
                // repeat run does nothing.
                if (owner.pendingFragment != null) {
                    f1_2 fm = owner.s();
                    a_2 transaction = new a_2(fm);
                    transaction.j(owner.pendingFragment);
                    transaction.e(false);
                    owner.pendingFragment = null;
                }
        }
    }
}
