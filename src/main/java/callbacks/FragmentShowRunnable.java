package callbacks;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.BackStackRecord;

import app.res.AnimRes;
import app.res.ViewIds;

import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;

/**
 * Shows a screen in the TC shell's main frame (posted by showFragment). A pushed screen slides in
 * from the right unless instant; going back (pop) slides the previous screen in from the left.
 */
public final class FragmentShowRunnable implements Runnable {
    public final RootTCViewCtrl owner;
    public final Fragment fragment;
    public final Boolean pop;
    public final Boolean instant;

    public FragmentShowRunnable(RootTCViewCtrl owner, Fragment fragment, Boolean pop, Boolean instant) {
        this.owner = owner;
        this.fragment = fragment;
        this.pop = pop;
        this.instant = instant;
    }

    @Override
    public void run() {
        if (this.owner.isFinishing() || this.fragment == null) {
            return;
        }
        BackStackRecord transaction = new BackStackRecord(this.owner.getSupportFragmentManager());
        if (this.pop.booleanValue()) {
            transaction.setCustomAnimations(AnimRes.slide_in_left, AnimRes.slide_out_right);
        } else if (!this.instant.booleanValue()) {
            transaction.setCustomAnimations(AnimRes.slide_in_right, AnimRes.slide_out_left);
        }
        transaction.replace(ViewIds.frame_Main, this.fragment);
        transaction.commit();
    }
}
