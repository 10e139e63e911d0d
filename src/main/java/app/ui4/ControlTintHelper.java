/*
 * Chooses and applies tint colors for built-in control drawables, which it identifies by resource
 * id. The constructor fills int-array id tables. getTintList first tests single ids, then searches
 * three of those tables with containsId. It returns a ColorStateList built from theme attributes
 * or loaded from XML, or null for an id that matches nothing. createButtonTintList builds the
 * four-state list shared by the button variants, and applyTint turns one color and blend mode into
 * a cached PorterDuffColorFilter set on a drawable.
 */
package app.ui4;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import appres.AttrRes;
import appres.DrawableRes;
import appres.XmlRes;
import colors.ColorMixer;
import resources.ResourceLoader;

public final class ControlTintHelper {
    /**
     * Each table field is typed Object but holds an int[] of drawable ids once filled, and
     * getTintList casts it back to int[] before searching it.
     */
    public Object checkableButtonIds;
    public Object editTextDrawableIds;
    public Object menuIconIds;
    public Object popupBackgroundIds;
    public Object tabIndicatorIds;
    public Object textSelectIds;

    // Mode 1 leaves every field unset, mode 2 clears them, any other mode fills the drawable id tables.
    public ControlTintHelper(int mode) {
        // Only a mode other than 1 and 2 reaches the table assignments, so only such an instance
        // can serve the table lookups in getTintList.
        if (mode != 1) {
            if (mode != 2) {
                this.editTextDrawableIds = new int[]{DrawableRes.abc_textfield_search_default_mtrl_alpha, DrawableRes.abc_textfield_default_mtrl_alpha, DrawableRes.abc_ab_share_pack_mtrl_alpha};
                // getTintList maps every id in this table to the theme's colorControlNormal list.
                this.menuIconIds = new int[]{DrawableRes.abc_ic_commit_search_api_mtrl_alpha, DrawableRes.abc_seekbar_tick_mark_material, DrawableRes.abc_ic_menu_share_mtrl_alpha, DrawableRes.abc_ic_menu_copy_mtrl_am_alpha, DrawableRes.abc_ic_menu_cut_mtrl_alpha, DrawableRes.abc_ic_menu_selectall_mtrl_alpha, DrawableRes.abc_ic_menu_paste_mtrl_am_alpha};
                this.textSelectIds = new int[]{DrawableRes.abc_textfield_activated_mtrl_alpha, DrawableRes.abc_textfield_search_activated_mtrl_alpha, DrawableRes.abc_cab_background_top_mtrl_alpha, DrawableRes.abc_text_cursor_material, DrawableRes.abc_text_select_handle_left_mtrl, DrawableRes.abc_text_select_handle_middle_mtrl, DrawableRes.abc_text_select_handle_right_mtrl};
                this.popupBackgroundIds = new int[]{DrawableRes.abc_popup_background_mtrl_mult, DrawableRes.abc_cab_background_internal_bg, DrawableRes.abc_menu_hardkey_panel_mtrl_mult};
                // getTintList maps ids in this table to the abc_tint_default XML list.
                this.tabIndicatorIds = new int[]{DrawableRes.abc_tab_indicator_material, DrawableRes.abc_textfield_search_material};
                // getTintList maps ids in this table to the abc_tint_btn_checkable XML list.
                this.checkableButtonIds = new int[]{DrawableRes.abc_btn_check_material, DrawableRes.abc_btn_radio_material, DrawableRes.abc_btn_check_material_anim, DrawableRes.abc_btn_radio_material_anim};
            } else {
                this.editTextDrawableIds = null;
                this.menuIconIds = null;
                this.textSelectIds = null;
                this.popupBackgroundIds = null;
                this.tabIndicatorIds = null;
                this.checkableButtonIds = null;
            }
        }
    }

    public static void applyTint(Drawable drawable, int color, PorterDuff.Mode mode) {
        // mutate() is called only when TintModeParser.canSafelyMutate returns true; otherwise the
        // filter is set on the drawable instance that was passed in.
        Drawable target = TintModeParser.canSafelyMutate(drawable) ? drawable.mutate() : drawable;
        if (mode == null) {
            mode = PageType.defaultTintMode;
        }
        PorterDuff.Mode defaultMode = PageType.defaultTintMode;
        PorterDuffColorFilter filter;
        // The cache lookup runs under the PageType class lock, so concurrent callers go through
        // TintCache one at a time.
        synchronized (PageType.class) {
            filter = TintCache.getColorFilter(color, mode);
        }
        // setColorFilter replaces any filter the drawable already had.
        target.setColorFilter(filter);
    }

    /**
     * Linear scan that stops at the first match. An empty array returns false, and a null array
     * throws NullPointerException from the for-each.
     */
    public static boolean containsId(int[] ids, int id) {
        for (int candidate : ids) {
            if (candidate == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * ColorStateList uses the first state set that matches, so disabled wins over pressed and
     * focused. EMPTY_STATE_SET matches everything and must stay last as the fallback to baseColor.
     */
    public static ColorStateList createButtonTintList(Context context, int baseColor) {
        int highlightColor = ThemeColors.getThemeAttrColor(context, AttrRes.colorControlHighlight);
        int disabledColor = ThemeColors.getDisabledThemeAttrColor(context, AttrRes.colorButtonNormal);
        int[][] states = new int[4][];
        int[] colors = new int[4];
        states[0] = ThemeColors.DISABLED_STATE_SET;
        colors[0] = disabledColor;
        states[1] = ThemeColors.PRESSED_STATE_SET;
        // Pressed and focused get the same colour, the theme highlight mixed with baseColor by
        // ColorMixer.blend.
        colors[1] = ColorMixer.blend(highlightColor, baseColor);
        states[2] = ThemeColors.FOCUSED_STATE_SET;
        colors[2] = ColorMixer.blend(highlightColor, baseColor);
        states[3] = ThemeColors.EMPTY_STATE_SET;
        colors[3] = baseColor;
        return new ColorStateList(states, colors);
    }

    /**
     * Single ids are tested before the tables, and the first match returns. Ids that reach the
     * containsId calls need the tables filled, because a null table throws there.
     */
    public final ColorStateList getTintList(Context context, int id) {
        ColorStateList thumbTint;
        if (id == DrawableRes.abc_edit_text_material) {
            return ResourceLoader.getColorStateList(context, XmlRes.abc_tint_edittext);
        }
        if (id == DrawableRes.abc_switch_track_mtrl_alpha) {
            return ResourceLoader.getColorStateList(context, XmlRes.abc_tint_switch_track);
        }
        if (id == DrawableRes.abc_switch_thumb_material) {
            int thumbAttr = AttrRes.colorSwitchThumbNormal;
            ColorStateList thumbColors = ThemeColors.getThemeAttrColorStateList(context, thumbAttr);
            // When the thumb attribute gives no list, or one with a single colour, all three
            // colours come from theme attributes, and the disabled colour comes from
            // getDisabledThemeAttrColor.
            if (thumbColors == null || !thumbColors.isStateful()) {
                int[][] states = new int[3][];
                int[] colors = new int[3];
                states[0] = ThemeColors.DISABLED_STATE_SET;
                colors[0] = ThemeColors.getDisabledThemeAttrColor(context, thumbAttr);
                states[1] = ThemeColors.CHECKED_STATE_SET;
                colors[1] = ThemeColors.getThemeAttrColor(context, AttrRes.colorControlActivated);
                states[2] = ThemeColors.EMPTY_STATE_SET;
                colors[2] = ThemeColors.getThemeAttrColor(context, thumbAttr);
                thumbTint = new ColorStateList(states, colors);
            } else {
                int[][] states = new int[3][];
                int[] colors = new int[3];
                states[0] = ThemeColors.DISABLED_STATE_SET;
                // getColorForState returns the fallback 0 when the theme list has no entry
                // matching the disabled state set.
                colors[0] = thumbColors.getColorForState(states[0], 0);
                states[1] = ThemeColors.CHECKED_STATE_SET;
                // In both branches the checked state takes colorControlActivated instead of the
                // thumb attribute.
                colors[1] = ThemeColors.getThemeAttrColor(context, AttrRes.colorControlActivated);
                states[2] = ThemeColors.EMPTY_STATE_SET;
                colors[2] = thumbColors.getDefaultColor();
                thumbTint = new ColorStateList(states, colors);
            }
            return thumbTint;
        }
        if (id == DrawableRes.abc_btn_default_mtrl_shape) {
            // The three button variants differ only in the base colour passed on:
            // colorButtonNormal here, 0 for borderless, and colorAccent for colored.
            return createButtonTintList(context, ThemeColors.getThemeAttrColor(context, AttrRes.colorButtonNormal));
        }
        if (id == DrawableRes.abc_btn_borderless_material) {
            // With baseColor 0 the rest state gets colour 0, and pressed and focused get the
            // highlight blended with 0.
            return createButtonTintList(context, 0);
        }
        if (id == DrawableRes.abc_btn_colored_material) {
            return createButtonTintList(context, ThemeColors.getThemeAttrColor(context, AttrRes.colorAccent));
        }
        if (id == DrawableRes.abc_spinner_mtrl_am_alpha || id == DrawableRes.abc_spinner_textfield_background_material) {
            return ResourceLoader.getColorStateList(context, XmlRes.abc_tint_spinner);
        }
        if (containsId((int[]) this.menuIconIds, id)) {
            return ThemeColors.getThemeAttrColorStateList(context, AttrRes.colorControlNormal);
        }
        if (containsId((int[]) this.tabIndicatorIds, id)) {
            return ResourceLoader.getColorStateList(context, XmlRes.abc_tint_default);
        }
        if (containsId((int[]) this.checkableButtonIds, id)) {
            return ResourceLoader.getColorStateList(context, XmlRes.abc_tint_btn_checkable);
        }
        if (id == DrawableRes.abc_seekbar_thumb_material) {
            return ResourceLoader.getColorStateList(context, XmlRes.abc_tint_seek_thumb);
        }
        // Any id matched by none of the checks above has no tint list, and callers receive null.
        return null;
    }
}
