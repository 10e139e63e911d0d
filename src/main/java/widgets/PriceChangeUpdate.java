/*
 * Captures an index's three label texts and its net change when built; run then fills each present
 * label through set, which also colours it by the sign of that change, and finally shows or hides
 * the arrow and turns it.
 */
package widgets;

import android.view.View;
import android.widget.TextView;

import app.text.PriceColorizer;
import app.text.TextStyle;
import com.taltelin.mobilecore.uicomponent.wsview.UCIndexPriceChgView;
import quoteview.IndexPriceViews;

/**
 * Writes an index's nominal, change and percentage change into its price-change view and
 * colours them by the sign of the change; the arrow points up or down and hides when unchanged.
 * Runs on the UI thread.
 */
public final class PriceChangeUpdate implements Runnable {
    private final UCIndexPriceChgView view;
    private final String nominalText;
    private final String changeText;
    private final String pctText;
    private final double netChange;
    private final boolean highlighted;

    public PriceChangeUpdate(UCIndexPriceChgView view, String nominalText, String changeText, String pctText,
            double netChange, double refPrice, boolean highlighted) {
        this.view = view;
        this.nominalText = nominalText;
        this.changeText = changeText;
        this.pctText = pctText;
        this.netChange = netChange;
        this.highlighted = highlighted;
    }

    @Override
    public void run() {
        // Nothing is written while the view holds no label set.
        IndexPriceViews v = this.view.views;
        if (v == null) {
            return;
        }
        // Boxed once so all three labels are coloured from the same value.
        Double change = Double.valueOf(this.netChange);
        set(v.lblNominal, this.nominalText, change);
        set(v.lblNetChg, this.changeText, change);
        set(v.lblPctChg, this.pctText, change);
        if (v.imgArrow != null) {
            // NaN and zero both hide the arrow; -0.5 shows it turned 180 degrees and 0.5 upright,
            // while NaN compares false and leaves it at 0.
            boolean known = !Double.isNaN(this.netChange) && this.netChange != 0.0;
            v.imgArrow.setVisibility(known ? View.VISIBLE : View.INVISIBLE);
            v.imgArrow.setRotation(this.netChange < 0 ? 180f : 0f);
        }
    }

    private void set(TextView label, String text, Double change) {
        if (label == null) {
            return;
        }
        // A null text clears the label instead of leaving its previous value.
        label.setText(text == null ? "" : text);
        PriceColorizer.colorizeView(label, TextStyle.StyleUpDown, change, this.highlighted);
    }
}
