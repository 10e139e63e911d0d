/*
 * A lazily made singleton holds one app-wide orientation value, and each change made through
 * setOrientation is announced with notifyChanged as QuoteField.CurrOrientation.
 */
package app.config;

import app.data2.QuoteField;
import app.ui6.DataSource;

/**
 * Screen orientation choice: 0 follows the device, 1 portrait, 2 landscape. Changes are reported
 * as QuoteField.CurrOrientation.
 */
public final class OrientationSettings extends DataSource {
    private static OrientationSettings instance = null;

    /**
     * Being synchronized keeps two first callers from making two instances.
     */
    public static synchronized OrientationSettings getInstance() {
        if (instance == null) {
            instance = new OrientationSettings();
        }
        return instance;
    }

    public int orientation = 0;

    public void setOrientation(int value) {
        // Setting the current value again sends no notification.
        if (value != this.orientation) {
            this.orientation = value;
            notifyChanged(QuoteField.CurrOrientation);
        }
    }

    /**
     * Value 0 makes both isPortrait and isLandscape false.
     */
    public boolean isPortrait() {
        return this.orientation == 1;
    }

    public boolean isLandscape() {
        return this.orientation == 2;
    }
}
