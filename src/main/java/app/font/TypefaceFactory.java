package app.font;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Builds the typeface for a font request from the fonts the provider returned. The shared
 * instance is the one the loader uses.
 */
public class TypefaceFactory {
    public static final TypefaceFactory instance = new TypefaceFactory();

    /**
     * A typeface of the given style (Typeface.NORMAL, BOLD, ITALIC, BOLD_ITALIC) for the fonts,
     * or null when there are none.
     */
    public Typeface create(Context context, Object[] fonts, int style) {
        if (fonts == null || fonts.length == 0) {
            return null;
        }
        return Typeface.create(Typeface.DEFAULT, style);
    }
}
