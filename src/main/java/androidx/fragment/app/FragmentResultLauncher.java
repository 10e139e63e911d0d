package androidx.fragment.app;

import android.content.Intent;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A fragment's activity-result launcher as the fragment keeps it: launch goes to the launcher
 * registered when the fragment attached (ResultLauncherRegistrar), and fails before that.
 */
public final class FragmentResultLauncher {

    public final Fragment fragment;
    public final AtomicReference ref;

    public FragmentResultLauncher(Fragment fragment, AtomicReference ref) {
        this.fragment = fragment;
        this.ref = ref;
    }

    /** Starts input (an Intent) for a result. */
    public void launch(Intent input) {
        ResultLauncherRegistrar.Launcher launcher = (ResultLauncherRegistrar.Launcher) ref.get();
        if (launcher == null) {
            throw new IllegalStateException("Operation cannot be started before fragment " + fragment
                    + " is in created state");
        }
        launcher.launch(input);
    }
}
