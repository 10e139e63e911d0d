/*
 * Writes a new label onto the toolbar's title button when run: its text, shown or hidden, a fixed
 * color, and compound images built from the two resource ids plus a down-arrow drawable. Nothing
 * happens while the button is null.
 */
package app.quote3;

import android.support.v4.media.session.h_2;
import android.view.View;

import app.res.ColorIds;
import app.res.DrawableIds;
import app.text.UiUtil;

public final class ButtonTextTask implements Runnable {
    public final int colorRes;
    public final int drawableRes;
    public final QuoteFragment owner;
    public final String text;
    public final boolean visible;

    public ButtonTextTask(QuoteFragment quoteFragment, String str, boolean z, int i, int i2) {
        this.owner = quoteFragment;
        this.text = str;
        this.visible = z;
        this.drawableRes = i;
        this.colorRes = i2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ToolbarViews toolbarViews = this.owner.widgets;
        if (toolbarViews.titleButton != null) {
            toolbarViews.titleButton.setText(this.text);
            // A hidden title is GONE, so it also gives up its layout
            // space.
            toolbarViews.titleButton.setVisibility(this.visible ? View.VISIBLE : View.GONE);
            // The text color comes from a fixed color id, not from colorRes; colorRes is passed
            // only to the image helper.
            toolbarViews.titleButton.setTextColor(UiUtil.color(ColorIds.FGCOLOR_MENU_TOP_H));
            h_2.setCompoundImages(toolbarViews.titleButton, this.drawableRes, this.colorRes, 0, DrawableIds.ic_mx_arrow_down_white);
        }
    }
}
