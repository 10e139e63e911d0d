/*
 * Runnable that applies the bottom layout worked out by CashTradingFragment.updateLayoutMetrics:
 * it sizes the snap footer, shows one of the two bottom bars and sets the broker list's bottom
 * margin.
 */
package app.trading.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public final class PanelLayoutUpdater implements Runnable {
    public final CashTradingFragment fragment;
    public final int height;
    /**
     * True means the snap bar is shown and the regular bar hidden; updateLayoutMetrics passes its
     * showSnap flag here.
     */
    public final boolean hidden;
    public final int bottomMargin;

    @Override // java.lang.Runnable
    public final void run() {
        if (this.fragment.views.snapFooter != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.fragment.views.snapFooter.getLayoutParams();
            // The footer takes the given height only when the fragment has a page type and
            // collapses to 0 otherwise. The cast requires the footer's parent to be a
            // RelativeLayout.
            layoutParams.height = this.fragment.hasPageType() ? this.height : 0;
            this.fragment.views.snapFooter.setLayoutParams(layoutParams);
        }
        if (this.fragment.views.bottomContainer != null) {
            // Exactly one of the two bottom bars is
            // shown.
            this.fragment.views.bottomContainer.setVisibility(this.hidden ? View.GONE : View.VISIBLE);
            this.fragment.views.snapBottomContainer.setVisibility(this.hidden ? View.VISIBLE : View.GONE);
        }
        if (this.fragment.views.brokerListContainer != null) {
            // Only the bottom margin changes, for example 32 or 50 dp converted to pixels; this
            // cast requires a LinearLayout parent.
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) this.fragment.views.brokerListContainer.getLayoutParams();
            layoutParams2.setMargins(0, 0, 0, this.bottomMargin);
            this.fragment.views.brokerListContainer.setLayoutParams(layoutParams2);
        }
    }

    public PanelLayoutUpdater(CashTradingFragment cashTradingFragment, int n, boolean z, int n2) {
        this.fragment = cashTradingFragment;
        this.height = n;
        this.hidden = z;
        this.bottomMargin = n2;
    }
}
