/*
 * Holds an immutable text style and gives it value equality: two formats with the same typeface,
 * colour and size are equal and hash alike.
 */
package chart.drawing;

import android.graphics.Typeface;

/** The style of an axis text (labels, title): typeface, colour (ARGB) and size in pixels. */
public final class QuoteFormat {
    public final Typeface typeface;
    public final int textColor;
    public final float textSize;

    public QuoteFormat(Typeface typeface, int textColor, float textSize) {
        this.typeface = typeface;
        this.textColor = textColor;
        this.textSize = textSize;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof QuoteFormat)) {
            return false;
        }
        QuoteFormat o = (QuoteFormat) other;
        // Float.compare counts NaN sizes as equal and 0.0 and -0.0 as different, matching
        // floatToIntBits in hashCode; typefaces are compared null-safely.
        return textColor == o.textColor && Float.compare(textSize, o.textSize) == 0
                && (typeface == null ? o.typeface == null : typeface.equals(o.typeface));
    }

    @Override
    public int hashCode() {
        return ((typeface == null ? 0 : typeface.hashCode()) * 31 + textColor) * 31 + Float.floatToIntBits(textSize);
    }
}
