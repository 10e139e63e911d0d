package app.ui4;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;

import app.text.UiUtil;

/**
 * Colours of theme attributes (the control tint attributes) for tint lists: read from the
 * context's theme, else from the app theme of the current look.
 */
public final class ThemeColors {
    private ThemeColors() {}

    public static final int[] DISABLED_STATE_SET = {-android.R.attr.state_enabled};
    public static final int[] FOCUSED_STATE_SET = {android.R.attr.state_focused};
    public static final int[] PRESSED_STATE_SET = {android.R.attr.state_pressed};
    public static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    public static final int[] EMPTY_STATE_SET = new int[0];

    private static TypedValue resolve(Context context, int attr) {
        TypedValue tv = new TypedValue();
        if (context != null && context.getTheme().resolveAttribute(attr, tv, true)) {
            return tv;
        }
        Context app = UiUtil.context();
        if (app != null) {
            Resources.Theme t = app.getResources().newTheme();
            t.applyStyle(UiUtil.themeStyle(UiUtil.currentTheme()), true);
            if (t.resolveAttribute(attr, tv, true)) {
                return tv;
            }
        }
        return null;
    }

    /** Colour list of a theme attribute (a single colour becomes a one-colour list); null if unset. */
    public static ColorStateList getThemeAttrColorStateList(Context context, int attr) {
        TypedValue tv = resolve(context, attr);
        if (tv == null) {
            return null;
        }
        if (tv.type >= TypedValue.TYPE_FIRST_COLOR_INT && tv.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return ColorStateList.valueOf(tv.data);
        }
        if (tv.resourceId != 0 && context != null) {
            return context.getResources().getColorStateList(tv.resourceId, context.getTheme());
        }
        return null;
    }

    /** Colour of a theme attribute, 0 when unset. */
    public static int getThemeAttrColor(Context context, int attr) {
        ColorStateList list = getThemeAttrColorStateList(context, attr);
        return list == null ? 0 : list.getDefaultColor();
    }

    /** The attribute's disabled colour: its list's disabled colour, else its colour at android:disabledAlpha. */
    public static int getDisabledThemeAttrColor(Context context, int attr) {
        ColorStateList list = getThemeAttrColorStateList(context, attr);
        if (list != null && list.isStateful()) {
            return list.getColorForState(DISABLED_STATE_SET, list.getDefaultColor());
        }
        float alpha = 0.5f;
        if (context != null) {
            TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.disabledAlpha});
            alpha = a.getFloat(0, alpha);
            a.recycle();
        }
        int color = getThemeAttrColor(context, attr);
        return Color.argb(Math.round(Color.alpha(color) * alpha), Color.red(color), Color.green(color), Color.blue(color));
    }
}
