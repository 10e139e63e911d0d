package z1;

import android.app.Dialog;

/** Shows a popup dialog (an order's action sheet) unless it is already up. */
public final class PopupHelper {
    private PopupHelper() {
    }

    public static void show(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
