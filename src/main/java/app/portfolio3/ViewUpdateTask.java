/*
 * Runnable carrying a deferred view update for a WorkspaceFragment. Kind 0 gives value as the
 * selection list and flag as the selected index to each selector present on the fragment's
 * viewHolder9. Any other kind passes value as an ImageButton, together with flag, to setImageRes.
 */
package app.portfolio3;

import android.widget.ImageButton;

import app.login.WorkspaceFragment;

import java.util.ArrayList;

public final class ViewUpdateTask implements Runnable {
    public final Object value;
    public final int flag;
    public final WorkspaceFragment target;
    public final int kind;

    @Override
    public final void run() {
        final Object x = value;
        final int f = flag;
        final WorkspaceFragment self = target;
        switch (kind) {
            case 0:
                // Kind 0 requires target to be a PortfolioEquityFragment; otherwise this cast
                // throws ClassCastException.
                PortfolioEquityFragment frag = (PortfolioEquityFragment) self;
                if (frag.viewHolder9.selector != null) {
                    frag.viewHolder9.selector.setSelections((ArrayList) x);
                    frag.viewHolder9.selector.setSelected(f);
                }
                if (frag.viewHolder9.secondarySelector != null) {
                    frag.viewHolder9.secondarySelector.setSelections((ArrayList) x);
                    frag.viewHolder9.secondarySelector.setSelected(f);
                }
                return;
            default:
                self.setImageRes((ImageButton) x, f);
                return;
        }
    }

    public ViewUpdateTask(WorkspaceFragment self, Object x, int f, int k) {
        kind = k;
        target = self;
        value = x;
        flag = f;
    }
}
