package app.popover;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.Fragment;

import popover.PopoverAnchor;
import popover.PopoverDialog;

/**
 * A screen's own popover (one per WorkspaceFragment, kept across re-attaches): shows a view or a
 * screen fragment beside an anchor, and tells its owner when the user dismisses it.
 */
public class Popover extends PopoverDialog {
    /** Told when the popover is dismissed; the screen that made it. */
    public PopoverListener owner = null;
    /** A touch outside the window closes the popover. */
    public boolean closeOnOutside = false;

    /** Shows the target view in a window of width x height, placed beside the anchor. */
    public void showAt(View target, View anchor, int width, int height, PopoverCallback placement,
            boolean animated) {
        showView(width, height, target);
        this.anchor = anchor;
        this.anchorPosition = placementOf(placement);
        this.animated = animated;
    }

    /**
     * Shows a screen in a window of width x height (-1 fills that side) beside the anchor; a
     * cached screen is shown as it is, any other loads its data again.
     */
    public void showFor(int width, int height, View anchor, Fragment screen, PopoverCallback placement,
            boolean useCache) {
        showPopover(width, height, anchor, screen, placementOf(placement), false);
        this.contentView = null;
        this.loadMode = useCache ? LoadMode.None : LoadMode.Reload;
    }

    private static PopoverAnchor placementOf(PopoverCallback placement) {
        if (placement instanceof PopoverSide) {
            return ((PopoverSide) placement).toAnchor();
        }
        return placement instanceof Enum ? PopoverAnchor.valueOf(((Enum<?>) placement).name()) : PopoverAnchor.None;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(this.closeOnOutside);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        PopoverListener l = this.owner;
        if (l != null) {
            l.onPopoverDismissed(this);
        }
    }
}
