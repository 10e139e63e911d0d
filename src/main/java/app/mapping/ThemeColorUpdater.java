package app.mapping;

import android.widget.TextView;

/**
 * Repaints a workspace cell's frame after a theme change, on the UI thread: the account and
 * query-time bars get the title background, their captions the caption colour and their values
 * the value colour.
 */
public final class ThemeColorUpdater implements Runnable {
    private final CellViewCtrl cell;
    private final int titleBgColor;
    private final int captionColor;
    private final int valueColor;

    public ThemeColorUpdater(CellViewCtrl cell, int titleBgColor, int captionColor, int valueColor) {
        this.cell = cell;
        this.titleBgColor = titleBgColor;
        this.captionColor = captionColor;
        this.valueColor = valueColor;
    }

    @Override
    public void run() {
        CellViewCtrl c = this.cell;
        if (c.snapPanel != null) {
            c.snapPanel.setBackgroundColor(this.titleBgColor);
        }
        if (c.accountPanel != null) {
            c.accountPanel.setBackgroundColor(this.titleBgColor);
        }
        color(c.queryTimeCaption, this.captionColor);
        color(c.accountIdCaption, this.captionColor);
        color(c.delayLabel, this.captionColor);
        color(c.queryTimeValue, this.valueColor);
        color(c.accountIdValue, this.valueColor);
    }

    private static void color(TextView tv, int color) {
        if (tv != null) {
            tv.setTextColor(color);
        }
    }
}
