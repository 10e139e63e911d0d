package app.popup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.DialogFragment;

/**
 * A dialog fragment that asks the user to confirm something; whoever closes it records the answer
 * in confirmed before dismissing it.
 */
public class PopupDialog extends DialogFragment {
    /** The user's answer, set when the dialog is closed. */
    public boolean confirmed = false;


    /** Shows the dialog through the given fragment manager under the given tag. */
    public final void showDialog(FragmentManager manager, String tag) {
        show(manager, tag);
    }
}
