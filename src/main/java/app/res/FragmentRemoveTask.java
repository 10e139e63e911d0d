/*
 * Runs one of two fragment actions on a RootActivity's pendingFragment, chosen by mode: mode 0
 * puts it into the overlay frame, and any other mode removes it and clears the field. Both need
 * pendingFragment to be set beforehand and do nothing when it is null.
 */
package app.res;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;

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
                if (owner.pendingFragment != null && !owner.pendingFragment.isAdded()) {
                    android.view.View overlay = owner.findViewById(ViewIds.frame_Overlay);
                    if (overlay != null) {
                        overlay.setVisibility(android.view.View.VISIBLE);
                    }
                    // The overlay is made visible before the replace is committed, and the commit
                    // is queued rather than run at once.
                    BackStackRecord show = new BackStackRecord(owner.getSupportFragmentManager());
                    show.replace(ViewIds.frame_Overlay, owner.pendingFragment);
                    show.commit();
                }
                return;
            default:
                if (owner.pendingFragment != null) {
                    FragmentManager fm = owner.getSupportFragmentManager();
                    BackStackRecord transaction = new BackStackRecord(fm);
                    transaction.remove(owner.pendingFragment);
                    transaction.commit();
                    // Clearing the field makes a second removal run do nothing.
                    owner.pendingFragment = null;
                }
        }
    }
}
