// Stand-in for BiometricFragment of the AndroidX Biometric library.
package androidx.biometric;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.BackStackRecord;

/** The headless fragment that runs a biometric prompt for its host. */
public class BiometricFragment extends Fragment {
    public final BiometricViewModel viewModel = new BiometricViewModel();

    public BiometricFragment() {}

    /** Sends the error to the callback (as the prompt's user-cancel for code 1 from the negative button). */
    public final void sendErrorToClient(int errorCode) {
        if (viewModel.callback != null) {
            viewModel.callback.onAuthenticationError(errorCode, BiometricPrompt.errorText(errorCode));
        }
    }

    /** Dismisses: the prompt is no longer showing and the fragment leaves its manager. */
    public final void dismiss() {
        viewModel.promptShowing = false;
        FragmentManager manager = getFragmentManager();
        if (manager != null && isAdded()) {
            BackStackRecord record = new BackStackRecord(manager);
            record.remove(this);
            record.commitAllowingStateLoss();
        }
    }

    /** Shows the prompt again: the device answers through the callback as for a new prompt. */
    public final void showPromptForAuthentication() {
        viewModel.promptShowing = true;
        int status = BiometricManager.status();
        if (viewModel.callback == null) {
            return;
        }
        if (status != BiometricManager.BIOMETRIC_SUCCESS) {
            viewModel.callback.onAuthenticationError(status, BiometricPrompt.errorText(status));
        } else if (BiometricManager.recognizes()) {
            viewModel.callback.onAuthenticationSucceeded();
        } else {
            viewModel.callback.onAuthenticationFailed();
        }
    }
}
