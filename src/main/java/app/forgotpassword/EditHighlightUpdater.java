/*
 * Restyles one edit field when run. It drops the highlight and, when required is set, applies the
 * red background, the required-label placeholder and a red placeholder colour. Otherwise it
 * applies the plain background, the given placeholder label and the default gray. The highlight
 * background is the same in both cases.
 */
package app.forgotpassword;

import android.graphics.Color;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.LabelKey;
import app.text.UiUtil;

public final class EditHighlightUpdater implements Runnable {
    public final CustEditText text;
    public final boolean required;
    public final int placeholder;

    public EditHighlightUpdater(CustEditText text, boolean required, int placeholder) {
        this.text = text;
        this.required = required;
        this.placeholder = placeholder;
    }

    @Override
    public final void run() {
        CustEditText text = this.text;
        // A null field makes the run a no-op.
        if (text == null) {
            return;
        }
        text.setHighlight(false);
        text.setBackgroundResource(required ? DrawableIds.bg_edit_text_white_flatten_red : DrawableIds.bg_edit_text_white_flatten);
        text.setBackgroundHighlightResource(DrawableIds.bg_edit_text_white_flatten_highlight);
        text.setPlaceHolder(required ? LabelKey.LBL_REQUIRED : placeholder);
        text.setPlaceHolderColor(required ? Color.parseColor("#FFFF0000") : UiUtil.getColor(ColorIds.FGCOLOR_TEXT_DEF_GRAY));
    }
}
