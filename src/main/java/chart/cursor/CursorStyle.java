package chart.cursor;

import app.drawing.shape.AlphaFill;
import app.drawing.shape.Fill;
import chart.drawing.QuoteFormat;

/**
 * How an axis shows the cursor value: the label's text style, its background fill and its border
 * pen (any of them may be null: default text, no background, no border).
 */
public final class CursorStyle {
    public QuoteFormat textFormat;
    public Fill background;
    public AlphaFill border;

    public CursorStyle() {}

    public CursorStyle(QuoteFormat textFormat, Fill background, AlphaFill border) {
        this.textFormat = textFormat;
        this.background = background;
        this.border = border;
    }
}
