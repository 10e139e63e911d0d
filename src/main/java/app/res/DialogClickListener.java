/*
 * Finishes the host activity on a positive dialog click; other buttons do nothing.
 */
package app.res;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public DialogClickListener(RootActivity host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A null dialog fails the instanceof test, so the host is never finished for it.
        if (dialog instanceof DialogInterface && which == DialogInterface.BUTTON_POSITIVE) {
            // The positive button confirms leaving the workspace.
            this.host.finish();
        }
    }

    public final RootActivity host;
}
