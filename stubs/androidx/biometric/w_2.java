// Stand-in for the shrinker-named BiometricFragment of the AndroidX Biometric library: X = its view
// model, a2 = send an error to the callback, b2 = dismiss, k2 = show the prompt again.
package androidx.biometric;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.BackStackRecord;

/** The headless fragment that runs a biometric prompt for its host. */
public class w_2 extends Fragment {
    public final l0_2 X = new l0_2();

    public w_2() {}

    /** Sends the error to the callback (as the prompt's user-cancel for code 1 from the negative button). */
    public final void a2(int errorCode) {
        if (X.callback != null) {
            X.callback.e(errorCode, h0_2.errorText(errorCode));
        }
    }

    /** Dismisses: the prompt is no longer showing and the fragment leaves its manager. */
    public final void b2() {
        X.o = false;
        FragmentManager manager = getFragmentManager();
        if (manager != null && isAdded()) {
            BackStackRecord record = new BackStackRecord(manager);
            record.j(this);
            record.e(true);
        }
    }

    /** Shows the prompt again: the device answers through the callback as for a new prompt. */
    public final void k2() {
        X.o = true;
        int status = c0_2.status();
        if (X.callback == null) {
            return;
        }
        if (status != c0_2.BIOMETRIC_SUCCESS) {
            X.callback.e(status, h0_2.errorText(status));
        } else if (c0_2.recognizes()) {
            X.callback.i();
        } else {
            X.callback.h();
        }
    }
}
