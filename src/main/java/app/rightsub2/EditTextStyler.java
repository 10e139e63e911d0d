/*
 * Applies one styling pass to a CustEditText when run: it switches off highlight, picks the
 * background from the on flag, and sets the highlight background, placeholder text and placeholder
 * color.
 */
package app.rightsub2;

import com.taltelin.mobilecore.customctrl.CustEditText;

public final class EditTextStyler implements Runnable {
    public final CustEditText obj;
    public final boolean on;
    public final int ok;
    public final int cancel;
    public final int bk;
    public final String what;
    public final int color;

    public EditTextStyler(CustEditText anObj, boolean on, int ok, int cancel, int bk, String what, int color) {
        this.obj = anObj;
        this.on = on;
        this.ok = ok;
        this.cancel = cancel;
        this.bk = bk;
        this.what = what;
        this.color = color;
    }

    @Override
    public final void run() {
        // A null field makes the task do nothing.
        if (this.obj == null) {
            return;
        }
        this.obj.setHighlight(false);
        // on false selects the ok resource, on true the cancel resource.
        this.obj.setBackgroundResource(!this.on ? this.ok : this.cancel);
        this.obj.setBackgroundHighlightResource(this.bk);
        this.obj.setPlaceHolder(this.what);
        this.obj.setPlaceHolderColor(this.color);
    }
}
