/*
 * Applies a ConfirmRowHolder's style on the UI thread. It sets the given pixel size on the title
 * and value views, colors the title with the chosen style and the value always with StyleVal, and
 * sets the row's background color. ConfirmRowHolder.applyStyle builds it with values chosen by the
 * compact flag.
 */
package app.stocktransfer;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.text.PriceColorizer;
import app.text.TextStyle;
import app.ui.binding.ItemHolder;

public final class TextSizeUpdater implements Runnable {
    public final ConfirmRowHolder row;
    public final float textSize;
    public final TextStyle style;
    /**
     * Background for the row root; applyStyle passes 0, fully transparent, for non-compact rows.
     */
    public final int color;

    @Override
    public final void run() {
        ItemHolder views = this.row.views;
        TextView title = (TextView) views.firstView;
        float size = this.textSize;
        if (title != null) {
            // COMPLEX_UNIT_PX matches the pixel value from Resources.getDimension, so the size is
            // not scaled a second time.
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }

        PriceColorizer.colorizeText((TextView) views.firstView, this.style);
        TextView value = (TextView) views.secondView;
        if (value != null) {
            value.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }

        TextStyle valueStyle = TextStyle.StyleVal;
        PriceColorizer.colorizeText((TextView) views.secondView, valueStyle);
        View root = (ViewGroup) views.extra;
        if (root != null) {
            root.setBackgroundColor(this.color);
        }
    }

    public TextSizeUpdater(ConfirmRowHolder row, float textSize, TextStyle style, int color) {
        this.row = row;
        this.textSize = textSize;
        this.style = style;
        this.color = color;
    }
}
