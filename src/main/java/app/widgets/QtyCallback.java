package app.widgets;

/** Told by a quantity pad of the quantity typed ("" when none). */
public interface QtyCallback {
    void onQtyChanged(String qty);
}
