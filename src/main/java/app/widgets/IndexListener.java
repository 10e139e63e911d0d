package app.widgets;

/**
 * Called with the new index whenever a selection index changes.
 */
public interface IndexListener
{
    default void onIndexChanged(int index) {}
}
