package androidx.fragment.app;

import android.content.Intent;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A fragment's activity-result launcher as the fragment keeps it: launch goes to the launcher
 * registered when the fragment attached (w_2), and fails before that.
 */
public final class x_2 {

    public final Fragment fragment;
    public final AtomicReference ref;

    public x_2(Fragment fragment, AtomicReference ref) {
        this.fragment = fragment;
        this.ref = ref;
    }

    /** Starts input (an Intent) for a result. */
    public void launch(Intent input) {
        w_2.Launcher launcher = (w_2.Launcher) ref.get();
        if (launcher == null) {
            throw new IllegalStateException("Operation cannot be started before fragment " + fragment
                    + " is in created state");
        }
        launcher.launch(input);
    }
}
