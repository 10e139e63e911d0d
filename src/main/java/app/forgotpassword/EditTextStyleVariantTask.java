/*
 * Runnable that restyles one edit field with the same logic as EditTextStyleTask, and a null field
 * is skipped. highlight chooses between the error background, the required placeholder and an
 * opaque red colour, and the normal background, the given label and the default gray. The
 * highlight background is set in both states, and the field's highlight flag is cleared first.
 */
package app.forgotpassword;

import android.graphics.Color;

import app.res.ColorIds;
import app.res.StringIds;
import app.text.UiUtil;

import com.taltelin.mobilecore.customctrl.CustEditText;

public final class EditTextStyleVariantTask implements Runnable {

    public final CustEditText editText;
    public final int errorBackground;
    public final int highlightBackground;

    public final int normalHint;
    public final int normalBackground;
    public final boolean highlight;

    /**
     * Argument order matches EditTextStyleTask: isError is kept as highlight, and the label is
     * used only when highlight is false.
     */
    public EditTextStyleVariantTask(CustEditText editText, //
                             boolean isError, int normalDrawable, //
                             int failureDrawable, int highlightDrawable, //
                             int labelOnNormal)
    {
        this.editText = editText;
        this.errorBackground = failureDrawable;
        this.highlightBackground = highlightDrawable;

        this.normalHint = labelOnNormal;
        this.normalBackground = normalDrawable;
        this.highlight = isError;
    }

    @Override
    public final void run() {
        if (editText != null) {
            editText.setHighlight(false);
            editText.setBackgroundResource(
                highlight ? errorBackground : normalBackground);
            editText.setBackgroundHighlightResource(highlightBackground);

            int hintText = highlight
                ? StringIds.LBL_REQUIRED : normalHint;
            editText.setPlaceHolder(UiUtil.getString(hintText));

            int hintColor = highlight
                ? Color.parseColor("#FFFF0000")
                : UiUtil.getColor(ColorIds.FGCOLOR_TEXT_DEF_GRAY);
            editText.setPlaceHolderColor(hintColor);
        }
    }

}
