/*
 * Restyles an input field to show whether it is required, as a task that can be posted to run
 * later. A required field gets a red border, the required placeholder and a red placeholder
 * colour. Otherwise the field gets the plain background, the given placeholder and the theme's
 * grey. A null field makes run do nothing.
 */
package app.order.ui;

import android.graphics.Color;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.StringIds;

import app.text.UiUtil;

/**
 * 设定输入框的背景与占位文字；required 为 true 时显示红框与必填提示。
 */
public final class RequiredHintTask implements Runnable {
    public RequiredHintTask(CustEditText control, boolean required, int resId) {
        this.editText = control;
        this.required = required;
        this.placeholderResId = resId;
    }

    @Override
    public final void run() {
        CustEditText control = this.editText;
        if (null == control) {
            return;
        }

        boolean showError = this.required;
        // The highlight is turned off before the backgrounds are swapped. Each run then starts
        // from the normal, unhighlighted state.
        control.setHighlight(false);

        control.setBackgroundResource(showError
                ? DrawableIds.bg_edit_text_gray_round_red
                : DrawableIds.bg_edit_text_gray_round
        );
        control.setBackgroundHighlightResource(DrawableIds.bg_edit_text_gray_round_highlight);
        control.setPlaceHolder(showError
                ? StringIds.LBL_REQUIRED
                : this.placeholderResId
        );
        control.setPlaceHolderColor(showError
                ? Color.parseColor("#FFFF0000")
                : UiUtil.resolveColor(ColorIds.FGCOLOR_TEXT_DEF_GRAY)
        );
    }

    /**
     * All three values are fixed at construction, so every run of one task applies the same state.
     */
    public final CustEditText editText;
    public final boolean required;
    public final int placeholderResId;
}
