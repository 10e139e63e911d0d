package app.widgets;

/** Owner of a quantity pad: told the quantity confirmed, or that the pad was cancelled. */
public interface QtyListener {

    void onQtyConfirm(long qty);

    void onQtyCancel();
}
