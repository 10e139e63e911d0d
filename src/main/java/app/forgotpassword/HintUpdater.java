package app.forgotpassword;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.text.UiUtil;

/**
 * Sets a password input's hint on the UI thread: the text of labelId while the input asks for an
 * authorisation code (show), nothing otherwise.
 */
public final class HintUpdater implements Runnable {
    private final CustEditText edit;
    private final boolean show;
    private final int labelId;

    public HintUpdater(CustEditText edit, boolean show, int labelId) {
        this.edit = edit;
        this.show = show;
        this.labelId = labelId;
    }

    @Override
    public void run() {
        if (this.edit != null) {
            this.edit.setPlaceHolder(this.show ? UiUtil.getString(this.labelId) : "");
        }
    }
}
