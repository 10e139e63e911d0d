package ctrl;

import android.view.ViewGroup;

/**
 * Runnable that gives a stacked view of a composite scroll view its new height (kind 0 is the
 * only kind); the slot already holds the height.
 */
public final class ViewHeightTask implements Runnable {
    public final int height;
    public final int kind;
    public final ViewGroup view;
    public final ViewSlot slot;

    public ViewHeightTask(int height, int kind, ViewGroup view, ViewSlot slot) {
        this.height = height;
        this.kind = kind;
        this.view = view;
        this.slot = slot;
    }

    @Override
    public final void run() {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        // A wrap-content view keeps sizing itself.
        if (params.height != ViewGroup.LayoutParams.WRAP_CONTENT && params.height != height) {
            params.height = height;
            view.setLayoutParams(params);
        }
    }
}
