package app.welcome;

import android.view.View;
import android.widget.TextView;

/** View references of a screen or row, set by findViewById. */
public class RowLabels {
    public View numLabel;
    public View priceLabel;
    public View tradeLabel;
    public View separatorView;
    public TextView time;
    public TextView price;
    public TextView volume;
    public TextView flag;
    public TextView netChg;

    public RowLabels() {
    }

    public RowLabels(Object marker) {
    }
}
