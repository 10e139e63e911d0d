package app.quote.list;

import android.view.View;

/**
 * Click listener of the workspace order ticket (TicketFragment), built as (ticket, action):
 * 0 price step, 1 quantity step, 2 order type button, 3 lot pad tab, 4 futures sell.
 */
public final class TicketPanelFragment implements View.OnClickListener {
    public final TicketFragment ticket;
    public final int action;

    public TicketPanelFragment(TicketFragment ticket, int action) {
        this.ticket = ticket;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        TicketFragment p = this.ticket;
        switch (this.action) {
            case 0:
                TicketFragment.onPriceUp(p, view);
                return;
            case 1:
                TicketFragment.onQtyStep(p, view);
                return;
            case 2:
                selectType(p, view);
                return;
            case 3:
                TicketFragment.onPadTabClick(p, view);
                return;
            case 4:
                TicketFragment.refreshButtons(p, view);
                return;
            default:
                return;
        }
    }

    /** An order type button: its tag becomes the ticket's order type (the typed one while the price is edited). */
    private static void selectType(TicketFragment p, View view) {
        if (view == null || !(view.getTag() instanceof String))
            return;
        String type = (String) view.getTag();
        if (p.inputMode == 1)
            p.priceTypeOverride = type;
        else
            p.priceType = type;
        p.refreshTypeButtons();
        p.updatePriceDisplay(true);
    }
}
