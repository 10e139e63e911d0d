/*
 * Global layout listener that compares an anchor view's size with the last size stored on the
 * owning fragment. When either side differs, it stores the new size, registers a SizeWaitListener
 * on the row container and resizes that container.
 */
package app.rightsub2;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import app.text.UiUtil;
import app.login.WorkspaceFragment;

public final class DialogSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final RightSubTicketFragment2 owner;
    public final View anchorView;

    public DialogSizeListener(final RightSubTicketFragment2 fragment,
            final View view) {
        owner = fragment;
        anchorView = view;
    }

    @Override
    public void onGlobalLayout() {

        final int width = anchorView.getWidth();
        final int height = anchorView.getHeight();
        boolean changed = false;
        // Both sides are checked and stored before anything else runs, so a layout pass with an
        // unchanged size does nothing.
        if (owner.lastWidth != width) {
            owner.lastWidth = width;
            changed = true;
        }
        if (owner.lastHeight != height) {
            owner.lastHeight = height;
            changed = true;
        }
        if (changed) {
            final int dialogWidth = owner.lastWidth;
            final int dialogHeight = owner.lastHeight;

            ViewTreeObserver win = null;
            if (owner.viewHolder.rowContainer != null) {
                win = owner.viewHolder.rowContainer.getViewTreeObserver();
            }
            if (win != null) {
                // A fresh SizeWaitListener is registered on every size change, not just the first
                // one.
                win.addOnGlobalLayoutListener(new SizeWaitListener(owner));
            }
            ViewGroup.LayoutParams lp = null;
            if (owner.viewHolder.rowContainer != null) {
                lp = owner.viewHolder.rowContainer.getLayoutParams();
            }
            if (lp != null) {
                lp.width = UiUtil.dp(420);
                
                // Tablets get a fixed height. Otherwise the container follows the anchor: an
                // anchor 900 high with UiUtil.dp(50) returning 100 gives 1000.
                lp.height = WorkspaceFragment.isTablet
                        ? UiUtil.dp(650)
                        : dialogHeight + UiUtil.dp(50);

                owner.viewHolder.rowContainer.setLayoutParams(lp);

            }
        }
    }
}
