package modes;

import android.view.View;

import app.quote.list.TicketFragment;

/**
 * Shows the pad of a workspace ticket's input mode on the UI thread: the lot pad (mode 7), the
 * number pad (modes 1 to 5), the bid/offer pad (8) or the advanced pad (6), and marks the pad's
 * tab button. Futures tickets have no lot pad and show the number pad instead.
 */
public final class ModeUpdater implements Runnable {
    public final TicketFragment ticket;
    public final boolean futures;
    public final int kind;

    public ModeUpdater(TicketFragment ticket, boolean futures, int kind) {
        this.ticket = ticket;
        this.futures = futures;
        this.kind = kind;
    }

    private static void show(View view, boolean visible) {
        if (view != null)
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private static void select(View view, boolean selected) {
        if (view != null)
            view.setSelected(selected);
    }

    @Override
    public void run() {
        TicketFragment p = this.ticket;
        int mode = p.inputMode;
        boolean lot = mode == 7 && !this.futures;
        boolean num = (mode >= 1 && mode <= 5) || (mode == 7 && this.futures);
        boolean bidOffer = mode == 8;
        boolean advance = mode == 6;
        show(p.views.lotPadView, lot);
        show(p.views.numPadView, num);
        show(p.views.bidOfferPad, bidOffer);
        show(p.views.advancePad, advance);
        show(p.views.advancePadLine, advance);
        select(p.views.btnLotPad, lot);
        select(p.views.btnNumPad, num);
        select(p.views.btnBidOffer, bidOffer);
        select(p.views.btnAdvancePad, advance);
    }
}
