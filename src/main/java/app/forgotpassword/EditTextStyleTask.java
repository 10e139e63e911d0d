/*
 * Runnable posted by updateFieldStyle that restyles one edit field. In the error state it shows
 * the error background, the required placeholder and an opaque red placeholder colour; otherwise
 * it shows the normal background, the given label and the default gray. Both states clear the
 * field's highlight flag and set the same highlight background.
 */
package app.forgotpassword;

import android.graphics.Color;

import app.res.ColorIds;
import app.res.StringIds;
import app.text.UiUtil;

import com.taltelin.mobilecore.customctrl.CustEditText;

/**
 * Applies the normal or the "required" style to an edit field on the
 * UI thread.
 * 
 * @see ChangePasswordFragment
 */
public final class EditTextStyleTask implements Runnable {

    public final CustEditText editText;
    public final int errorBackground;
    public final int highlightBackground;

    public final int normalHint;
    public final int normalBackground;
    public final boolean highlight;

    /**
     * The isError argument is stored as highlight, which selects the error styling in run. A null
     * editText makes run do nothing.
     */
    public EditTextStyleTask(CustEditText editText, //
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
        if (editText != null) { // Update text labels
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
