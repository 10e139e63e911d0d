package app.velnebex;

import android.view.View;

/** Charges header row of the ticket confirmation table (the ticket charges holder). */
public final class ChargesViewHolder extends TicketChargesViewHolder {
    public ChargesViewHolder(View cellView) {
        super(cellView);
    }
}
