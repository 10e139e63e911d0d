/*
 * Each run applies the two flags fixed at construction, so it shows the state captured when the
 * task was built.
 */
package app.cancelorder;

import android.view.View;

/** Runnable that shows or hides the second and third price rows (caption and value) of the cancel-order screen. */
public final class PriceRowVisibilityTask implements Runnable {
    public final CancelOrderFragment host;
    public final boolean showPrice2;
    public final boolean showPrice3;

    public PriceRowVisibilityTask(CancelOrderFragment host, boolean showPrice2, boolean showPrice3) {
        this.host = host;
        this.showPrice2 = showPrice2;
        this.showPrice3 = showPrice3;
    }

    /**
     * The two flags are independent: for example, true and false shows the second price row and
     * hides the third.
     */
    @Override
    public final void run() {
        setVisible(host.views.price2Caption, showPrice2);
        setVisible(host.views.price2Value, showPrice2);
        setVisible(host.views.price3Caption, showPrice3);
        setVisible(host.views.price3Value, showPrice3);
    }

    /**
     * A null view is skipped instead of throwing.
     */
    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            // GONE rather than INVISIBLE, so hidden rows take no space.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
