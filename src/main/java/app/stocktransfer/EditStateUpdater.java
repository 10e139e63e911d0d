package app.stocktransfer;

import com.taltelin.mobilecore.customctrl.CustEditText;

/**
 * Shows whether an input is required, on the UI thread: the error background when required
 * (the normal one otherwise), the highlight background for focus, and the hint text in its colour.
 */
public final class EditStateUpdater implements Runnable {
    private final CustEditText edit;
    private final boolean required;
    private final int normalBackground;
    private final int errorBackground;
    private final int highlightBackground;
    private final String hint;
    private final int hintColor;

    public EditStateUpdater(CustEditText edit, boolean required, int normalBackground, int errorBackground,
            int highlightBackground, String hint, int hintColor) {
        this.edit = edit;
        this.required = required;
        this.normalBackground = normalBackground;
        this.errorBackground = errorBackground;
        this.highlightBackground = highlightBackground;
        this.hint = hint;
        this.hintColor = hintColor;
    }

    @Override
    public void run() {
        CustEditText e = this.edit;
        if (e == null) {
            return;
        }
        e.setHighlight(false);
        e.setBackgroundResource(this.required ? this.errorBackground : this.normalBackground);
        e.setBackgroundHighlightResource(this.highlightBackground);
        e.setPlaceHolder(this.hint);
        e.setPlaceHolderColor(this.hintColor);
    }
}
