package app.trade.amend;

import app.cancelorder.AmendOrderViews;

/** View references of a screen (the AmendOrderViews views). */
public final class EditFormViews extends AmendOrderViews {
    public EditFormViews() {
    }

    public EditFormViews(Object marker) {
    }
}
