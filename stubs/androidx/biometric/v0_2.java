// Stand-in for the shrinker-named FingerprintDialogFragment of the AndroidX Biometric library:
// m0 = its handler, n0 = the pending reset task, s0 = the help/error text view.
package androidx.biometric;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

/** The fingerprint dialog; an error text shown in s0 is cleared again by n0. */
public class v0_2 extends DialogFragment {
    public final Handler m0 = new Handler(Looper.getMainLooper());
    public TextView s0;
    public final Runnable n0 = new Runnable() {
        @Override
        public void run() {
            if (s0 != null) {
                s0.setText("");
            }
        }
    };

    public v0_2() {}
}
