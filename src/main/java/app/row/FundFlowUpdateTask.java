package app.row;

import android.widget.TextView;

import app.text.PriceColorizer;
import app.text.TextStyle;

/** Writes a cell's fund flow text and colours it by the flow's sign (in or out), on the UI thread. */
public final class FundFlowUpdateTask implements Runnable {
    private final CellRowHolder holder;
    private final String text;
    private final double value;

    public FundFlowUpdateTask(CellRowHolder holder, String text, double value) {
        this.holder = holder;
        this.text = text;
        this.value = value;
    }

    @Override
    public void run() {
        Object label = this.holder.views.ffLabel;
        if (label instanceof TextView) {
            TextView tv = (TextView) label;
            tv.setText(this.text == null ? "" : this.text);
            PriceColorizer.colorizeView(tv, TextStyle.StyleUpDown, Double.valueOf(this.value), false);
        }
    }
}
