package app.ui5;

import android.widget.TextView;

/**
 * The two field labels of the chart setting panel (main and sub chart): PrimaryLabelUpdater and
 * SecondaryLabelUpdater set their colour, text and position.
 */
public final class FieldStyle {
    public TextView primaryLabel;
    public TextView secondaryLabel;

    public FieldStyle() {
    }
}
