package app.ui.base;

import android.widget.TextView;

import app.text.PriceColorizer;
import app.text.TextStyle;

/**
 * Colours a value label by its value in the given style (up, down, unchanged...), on the UI
 * thread; animate flashes the label when the direction changed.
 */
public final class DoubleValueTask implements Runnable {
    private final TextView view;
    private final TextStyle style;
    private final Double value;
    private final boolean animate;

    public DoubleValueTask(TextView view, TextStyle style, Double value, boolean animate) {
        this.view = view;
        this.style = style;
        this.value = value;
        this.animate = animate;
    }

    @Override
    public void run() {
        if (this.view != null) {
            PriceColorizer.colorizeView(this.view, this.style, this.value, this.animate);
        }
    }
}
