package pad;

import app.widgets.IndexListener;
import app.widgets.QtyListener;

/**
 * Ticket screen as owner of its quantity and lot pads: the quantity typed arrives as
 * onPinChanged, a confirmed quantity as onQtyPadValue, a cancel closes the pad (onPadClose), and the lot pad's index steps arrive as
 * onIndexChanged.
 */
public interface QtyPadListener extends QtyListener, IndexListener {

    void onQtyPadValue(long value);

    void onPadClose();

    /** The quantity typed so far (the ticket's name for it). */
    void onPinChanged(String text);

    @Override
    default void onQtyChanged(String qty) {
        onPinChanged(qty);
    }

    @Override
    void onIndexChanged(int index);

    @Override
    default void onQtyConfirm(long qty) {
        onQtyPadValue(qty);
    }

    @Override
    default void onQtyCancel() {
        onPadClose();
    }
}
