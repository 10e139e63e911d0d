package app.text;

/** Theme-key helpers used by the price colouring code; they resolve through {@link UiUtil}. */
public final class ThemeHelper {
    private ThemeHelper() {}

    /** Colour of a theme key in the current look. */
    public static int getColor(int key) {
        return UiUtil.getColor(key);
    }

    /** Drawable (or colour) resource id of a theme key in the current look. */
    public static int getDrawableId(int key) {
        return UiUtil.getDrawableId(key);
    }

    public static int dpToPx(int dp) {
        return UiUtil.dpToPx(dp);
    }
}
