package app.sheet;

import android.view.View;
import android.view.ViewGroup;

/**
 * A panel that slides up over the bottom of a ticket (pads, pickers). While shown its view sits
 * in a container; dismiss takes it out again.
 */
public class BottomSheet {
    private View content = null;
    private ViewGroup container = null;

    /** Shows view at the bottom of container, replacing what the sheet showed before. */
    public final void show(ViewGroup container, View view) {
        dismiss(true, false);
        if (container == null || view == null) {
            return;
        }
        this.container = container;
        this.content = view;
        container.addView(view);
    }

    public final boolean isShowing() {
        return this.content != null && this.container != null;
    }

    /** Hides the sheet; allowStateLoss and fromOnDismiss follow the dialog convention. */
    public final void dismiss(boolean allowStateLoss, boolean fromOnDismiss) {
        if (this.container != null && this.content != null) {
            this.container.removeView(this.content);
        }
        this.content = null;
        this.container = null;
    }
}
