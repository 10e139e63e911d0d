package app.widgets;

/**
 * Called with the new index whenever a selection index changes.
 */
public interface IndexListener
{
    default void onIndexChanged(int index) { onLotPadSelected(index); }

    /** The same notice from the lot pad, under the name the tickets implement. */
    default void onLotPadSelected(int index) {}
}
