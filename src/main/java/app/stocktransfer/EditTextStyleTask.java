/*
 * Restyles one CustEditText as either required or normal, picked by the highlight flag. Required
 * gets the required background, the required label as placeholder and an opaque red placeholder
 * color. Normal gets the normal background, the given hint text and the default gray. Both cases
 * set the highlight background resource.
 */
package app.stocktransfer;

import android.graphics.Color;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.text.UiUtil;
import app.res.ColorIds;
import app.res.StringIds;

public final class EditTextStyleTask implements Runnable {

    //properties
    public final CustEditText editText;
    public final boolean highlight;
    public final int normalBackground;
    public final int requiredBackground;
    public final int highlightBackground;
    public final int normalPlaceHolder;


    public EditTextStyleTask(CustEditText editText, boolean highlight, int normalResId, int backgroundResId,
                             int highlightResId, int hintResId) {

        this.editText = editText;
        this.highlight = highlight;
        this.normalBackground = normalResId;
        this.requiredBackground = backgroundResId;
        this.highlightBackground = highlightResId;
        this.normalPlaceHolder = hintResId;
    }

    @Override
    public final void run() {
        // A task built without a field does nothing.
        if (editText == null) {
            return;
        }

        // The field's own highlight is switched off whichever state is then applied.
        editText.setHighlight(false);
        int i2 = highlight ? requiredBackground : normalBackground;

        editText.setBackgroundResource(i2);
        editText.setBackgroundHighlightResource(highlightBackground);

        int i3 = highlight ? StringIds.LBL_REQUIRED : normalPlaceHolder;
        String text = UiUtil.getString(i3);

        editText.setPlaceHolder(text);
        i2 = highlight ? Color.parseColor("#FFFF0000") : UiUtil.getColor(ColorIds.FGCOLOR_TEXT_DEF_GRAY);
        editText.setPlaceHolderColor(i2);
    }
}
