package androidx.activity;

import android.view.View;

import app.quote.detail.QuoteHKFragment;
import app.res.ViewIds;

/**
 * Posted UI step with a text and a visibility, chosen by kind. 3: the underlying stock row of a
 * warrant or CBBC quote is shown or hidden, and its value view keeps the underlying code (as its
 * tag) for a click to open.
 */
public final class UnderlyingRowUpdater implements Runnable {

    public final Object target;
    public final String text;
    public final int visibility;
    public final int kind;

    public UnderlyingRowUpdater(Object target, String text, int visibility, int kind) {
        this.target = target;
        this.text = text;
        this.visibility = visibility;
        this.kind = kind;
    }

    static void show(View v, int visibility) {
        if (v != null) {
            v.setVisibility(visibility);
        }
    }

    @Override
    public void run() {
        if (kind == 3) {
            View root = ((QuoteHKFragment) target).getView();
            if (root == null) {
                return;
            }
            View value = root.findViewById(ViewIds.lblValW_UdrlyStock);
            show(root.findViewById(ViewIds.lblCapW_UdrlyStock), visibility);
            show(value, visibility);
            if (value != null) {
                value.setTag(text);
            }
        }
    }
}
