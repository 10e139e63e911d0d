/*
 * Builds a platform alert dialog from the title, message and button text fields; its one positive
 * button sets the inherited confirmed flag, then dismisses the fragment.
 */
package app.forgotpassword;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import app.popup.PopupDialog;

/** A plain alert: title, message and one button that closes it, recording the answer. */
public class AlertDialogFragment extends PopupDialog {
    public String title = "";
    public String message = "";
    public String buttonText = "OK";

    /**
     * The fields are read only when the dialog is built, so set them before showing it.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText, (dialog, which) -> {
                    confirmed = true;
                    dismiss();
                })
                .create();
    }
}
