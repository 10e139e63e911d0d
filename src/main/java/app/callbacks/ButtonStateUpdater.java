package app.callbacks;

import android.view.View;

import app.ui3.ChartFragment;

/**
 * Deferred button state change, chosen by kind: 3 marks the chart screen's add-to-watchlist
 * button and its star as activated while the shown stock is in the watchlist.
 */
public final class ButtonStateUpdater implements Runnable {

    public final Object owner;
    public final boolean flag;
    public final int kind;

    public ButtonStateUpdater(Object owner, boolean flag, int kind) {
        this.owner = owner;
        this.flag = flag;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3: {
                ChartFragment fragment = (ChartFragment) owner;
                View button = fragment.views.rowA;
                if (button != null) {
                    button.setActivated(flag);
                }
                View star = fragment.views.rowC;
                if (star != null) {
                    star.setActivated(flag);
                }
                break;
            }
            default:
                break;
        }
    }
}
