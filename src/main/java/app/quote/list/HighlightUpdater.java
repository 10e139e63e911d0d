package app.quote.list;

import com.taltelin.mobilecore.customctrl.CustImageButton;

/**
 * Shows a ticket's day-trading switch on the UI thread: its images for the current side state
 * (normal and pressed) and whether it is lit (day trading chosen on a buy).
 */
public final class HighlightUpdater implements Runnable {
    private final TicketFragment ticket;
    private final boolean highlighted;
    private final int normalImage;
    private final int pressedImage;

    public HighlightUpdater(TicketFragment ticket, boolean highlighted, int normalImage, int pressedImage) {
        this.ticket = ticket;
        this.highlighted = highlighted;
        this.normalImage = normalImage;
        this.pressedImage = pressedImage;
    }

    @Override
    public void run() {
        CustImageButton button = this.ticket.views.btnDayTrading;
        if (button == null) {
            return;
        }
        android.support.v4.media.session.h_2.setImageStatesOrScroll(button, this.normalImage, this.pressedImage, 0);
        button.setSelected(this.highlighted);
    }
}
