package app.popup;

import androidx.fragment.app.f1_2;
import androidx.fragment.app.t_2;

/**
 * A dialog fragment that asks the user to confirm something; whoever closes it records the answer
 * in confirmed before dismissing it.
 */
public class PopupDialog extends t_2 {
    /** The user's answer, set when the dialog is closed. */
    public boolean confirmed = false;


    /** Shows the dialog through the given fragment manager under the given tag. */
    public final void showDialog(f1_2 manager, String tag) {
        show(manager, tag);
    }
}
