/*
 * Holds an execution row's four label views; only qtyLabel is typed TextView, so callers cast the
 * others.
 */
package app.portfolio3;

import android.widget.TextView;

public final class RowLabels {
    public TextView qtyLabel;
    public Object priceLabel;
    public Object nameLabel;
    public Object statusLabel;

    public RowLabels(int mode) {
        // Only mode 1 resets the labels explicitly.
        if (mode != 1) {
            return;
        }
        nameLabel = priceLabel = null;
        qtyLabel = null;
        statusLabel = null;
    }
}
