package app.widgets;

/**
 * Called with the new index whenever a selection index changes.
 */
public interface IndexListener
{
    void onIndexChanged(int index);
}
