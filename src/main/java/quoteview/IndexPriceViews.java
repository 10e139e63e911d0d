/*
 * Holds the text, arrow and image views of one screen or row as public fields. Each field starts
 * null until a caller assigns it, and neither constructor sets any.
 */
package quoteview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** View references of a screen or row, set by findViewById. */
public final class IndexPriceViews {
    public TextView captionLabel;
    public TextView valueLabel;
    public TextView subLabel;
    public View arrowImage;
    public TextView lblName;
    public TextView lblNominal;
    public TextView lblNetChg;
    public TextView lblPctChg;
    public TextView lblPD;
    public TextView lblTurnover;
    public TextView lblWTover;
    public ImageView imgArrow;
    public TextView lblCapUsed;
    public TextView lblRemain;
    public TextView lblUsed;
    public TextView lblPctRemain;

    public IndexPriceViews() {
    }

    /**
     * The marker argument is ignored, so the result matches the no-argument constructor.
     */
    public IndexPriceViews(Object marker) {
    }
}
