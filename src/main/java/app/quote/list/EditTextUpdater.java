package app.quote.list;

import com.taltelin.mobilecore.customctrl.CustEditText;

/**
 * Restyles a ticket input on the UI thread: highlight off, the normal background when its value is
 * valid (the error one otherwise, as for an empty quantity), the focus background, and the caption
 * as placeholder.
 */
public final class EditTextUpdater implements Runnable {
    private final CustEditText edit;
    private final boolean valid;
    private final int line;
    private final int lineErr;
    private final int lineHighlight;
    private final String hint;

    public EditTextUpdater(CustEditText edit, boolean valid, int line, int lineErr, int lineHighlight, String hint) {
        this.edit = edit;
        this.valid = valid;
        this.line = line;
        this.lineErr = lineErr;
        this.lineHighlight = lineHighlight;
        this.hint = hint;
    }

    @Override
    public void run() {
        if (edit == null) {
            return;
        }
        edit.setHighlight(false);
        edit.setBackgroundResource(valid ? line : lineErr);
        edit.setBackgroundHighlightResource(lineHighlight);
        edit.setPlaceHolder(hint == null ? "" : hint);
    }
}
