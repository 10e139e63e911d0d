/*
 * Puts compound images on the caption view of a CaptionValueCell: attrA is resolved with
 * UiUtil.drawable and passed with attrB, attrC and 0 to setCompoundImages. Nothing happens when
 * the cell has no caption view.
 */
package app.profile;

import android.widget.TextView;

import app.text.UiUtil;

public final class TextStyleRunnable implements Runnable {

    public final CaptionValueCell cell;
    public final int attrA;
    public final int attrB;
    public final int attrC;

    public TextStyleRunnable(CaptionValueCell cell, int attrA, int attrB, int attrC) {
        this.cell = cell;
        this.attrA = attrA;
        this.attrB = attrB;
        this.attrC = attrC;
    }

    @Override
    public final void run() {
        final TextView v = (TextView) cell.labels.imageView;
        if (v != null) {
            final int resId = UiUtil.drawable(attrA);
            android.support.v4.media.session.h_2.setCompoundImages(v, attrB, attrC, resId, 0);
        }
    }
}
