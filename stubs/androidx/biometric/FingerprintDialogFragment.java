// Stand-in for FingerprintDialogFragment of the AndroidX Biometric library.
package androidx.biometric;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

/** The fingerprint dialog; an error text shown in helpMessageView is cleared again by resetDialogRunnable. */
public class FingerprintDialogFragment extends DialogFragment {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public TextView helpMessageView;
    public final Runnable resetDialogRunnable = new Runnable() {
        @Override
        public void run() {
            if (helpMessageView != null) {
                helpMessageView.setText("");
            }
        }
    };

    public FingerprintDialogFragment() {}
}
