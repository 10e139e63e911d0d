package annotation;

import android.graphics.Canvas;

/** Draws the mark of a selected annotation around its laid-out points. */
public interface QuoteField {

    void drawSelection(Canvas canvas, ChartSettingViewHolder bounds);
}
