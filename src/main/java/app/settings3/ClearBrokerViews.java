package app.settings3;

import android.view.View;

/**
 * Holds the clear-cache views; every constructor variant leaves all three null.
 */
public final class ClearBrokerViews
{
    public View clearBrokerLabel = null;
    public View clearBrokerIcon = null;
    public View clearBrokerSeparator = null;
    /** The same icon and label under the names the touch listener reads. */
    public View clearIcon = null;
    public View clearButton = null;

    public ClearBrokerViews(int variant)
    {
        if (variant != 1)
            return;

        clearBrokerLabel = null;
        clearBrokerIcon = null;
        clearBrokerSeparator = null;
    }
}
