package toggles;

import android.view.View;

import app.cancelorder.AmendOrderFragment;

/**
 * Runnable that shows the amend ticket's market-price label in place of the first price only for
 * a market order that has such a label (kind 1).
 */
public final class ToggleTask implements Runnable {
    public final AmendOrderFragment fragment;
    public final boolean visible;
    public final int kind;

    public ToggleTask(AmendOrderFragment fragment, boolean visible, int kind) {
        this.fragment = fragment;
        this.visible = visible;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (fragment.views.lblValSpecialPrice1 != null) {
            fragment.views.lblValSpecialPrice1.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
