/*
 * A Runnable that restyles one CustEditText. run clears its highlight, picks the plain or red
 * background by error, sets the highlight background, and applies the placeholder text and color.
 * All inputs are fixed at construction, so an instance gives the same styling each time it runs.
 */
package app.cashtransfer;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.res.DrawableIds;

public final class HighlightUpdater implements Runnable {
    public final CustEditText editText;
    
    public final boolean error;
    public final String placeholder;
    public final int placeholderColor;
    
    public HighlightUpdater(CustEditText editText
            ,boolean error,String placeholder,int placeholderColor) {
        this.editText=editText;
        
        this.error=error;
        this.placeholder=placeholder;
        this.placeholderColor=placeholderColor;
    }

    @Override
    public final void run() {
        final int screen=VisibilityScreen.currScreen;
        final CustEditText editText=this.editText;
        // A null editText makes run do nothing.
        if(editText!=null) {
            editText.setHighlight(false);
            editText.setBackgroundResource(!error
                   ?DrawableIds.bg_edit_text_white_flatten
                   :DrawableIds.bg_edit_text_white_flatten_red);
            editText.setBackgroundHighlightResource(
                    DrawableIds.bg_edit_text_white_flatten_highlight);

            //Sets the hint text.
            editText.setPlaceHolder(placeholder);
            editText.setPlaceHolderColor(placeholderColor);
        }
    }
}
