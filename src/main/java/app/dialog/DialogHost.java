package app.dialog;

import android.app.Dialog;

/** Something that shows dialogs on behalf of a screen and is told when one is dismissed. */
public interface DialogHost {
    void showDialog(Dialog dialog);

    void onDialogDismissed(Dialog dialog);
}
