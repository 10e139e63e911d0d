package app.cancelorder;

import android.view.View;

/**
 * Shows the amend ticket's second price input (trigger or stop orders) and third price input
 * (stop orders) with their buttons, or hides them, on the UI thread.
 */
public final class PriceInputVisibilityTask implements Runnable {
    private final AmendOrderFragment fragment;
    private final boolean showPrice2;
    private final boolean showPrice3;
    private final int kind;

    public PriceInputVisibilityTask(AmendOrderFragment fragment, boolean showPrice2, boolean showPrice3, int kind) {
        this.fragment = fragment;
        this.showPrice2 = showPrice2;
        this.showPrice3 = showPrice3;
        this.kind = kind;
    }

    @Override
    public void run() {
        AmendOrderViews v = this.fragment.views;
        if (v == null) {
            return;
        }
        show(v.price2Input, this.showPrice2);
        show(v.price2Button, this.showPrice2);
        show(v.price3Input, this.showPrice3);
        show(v.price3Button, this.showPrice3);
    }

    private static void show(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
