package chartmini;

import app.res.ColorIds;
import app.text.UiUtil;

/**
 * Colours the segments of the mini chart's tick line: a tick above the one before it in the
 * positive colour, below it in the negative colour, and an unchanged one in the line's own colour.
 */
public class TickPaletteProvider {

    public int colorFor(double previousPrice, double price, int defaultColor) {
        if (Double.isNaN(previousPrice) || Double.isNaN(price) || price == previousPrice) {
            return defaultColor;
        }
        return UiUtil.getColor(price > previousPrice ? ColorIds.BGCOLOR_POSITIVE : ColorIds.BGCOLOR_NEGATIVE);
    }
}
