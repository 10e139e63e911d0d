/*
 * Refreshes the ffPieLabel of a header screen, setting its text and section text colour and then
 * its compound images, using the left and top values fixed at construction.
 */
package app.quote3;

import android.widget.TextView;

import app.res.ColorIds;
import app.res.StringIds;
import app.text.UiUtil;

public final class FfPieLabelUpdater implements Runnable {
    public final HeaderScreen owner;
    public final int left;
    public final int top;

    public FfPieLabelUpdater(HeaderScreen owner, int left, int top) {
        this.owner = owner;
        this.left = left;
        this.top = top;

    }

    @Override
    public final void run() {
        HeaderScreen screen = owner;
        int color = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_SECTION);
        QuoteViews views = screen.views;
        TextView label = views.ffPieLabel;
        // Text and colour are set only when the label exists.
        if (label != null) {
            label.setText(UiUtil.getString(StringIds.LBL_FF_PIE));
            views.ffPieLabel.setTextColor(color);
        }
        TextView infoLabel = views.ffPieLabel;
        int icon = UiUtil.getResourceId(ColorIds.IMG_BTN_INFO_N);
        // The image call runs whether or not the label exists, with 0 in the third position and
        // the info icon id in the last.
        android.support.v4.media.session.h_2.setCompoundImages(infoLabel, left, top, 0, icon);
    }
}
