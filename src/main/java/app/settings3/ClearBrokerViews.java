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

    public ClearBrokerViews(int variant)
    {
        if (variant != 1)
            return;

        clearBrokerLabel = null;
        clearBrokerIcon = null;
        clearBrokerSeparator = null;
    }
}
