package ticket;

import android.view.View;

import com.taltelin.mobilecore.tcworkspace.trade.velnebex.UCTicketEquityInputView;

/**
 * Runnable that shows the equity ticket's input rows for the order type: the second price row for
 * conditional (trigger or stop-gain) orders, the third for stop-gain orders, and the good-till-date
 * box only when the exchange offers dates. The host is laid out again afterwards.
 */
public final class EquityInputStateRunnable implements Runnable {
    public final UCTicketEquityInputView view;
    public final boolean noDates;
    public final boolean conditional;
    public final boolean stopGain;
    public final View host;

    public EquityInputStateRunnable(UCTicketEquityInputView view, boolean noDates, boolean conditional, boolean stopGain, View host) {
        this.view = view;
        this.noDates = noDates;
        this.conditional = conditional;
        this.stopGain = stopGain;
        this.host = host;
    }

    @Override
    public final void run() {
        setVisible(view.views.containerPrice2, conditional);
        setVisible(view.views.containerPrice3, stopGain);
        setVisible(view.views.containerGtd, !noDates);
        host.requestLayout();
    }

    private static void setVisible(Object target, boolean visible) {
        if (target instanceof View) {
            ((View) target).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
