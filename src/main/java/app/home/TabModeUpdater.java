/*
 * Restyles the three table-mode tabs of a watchlist select view when run: labels A, B and C take
 * the selected color and their _D image when the view's mode is 0, 1 or 2 respectively, and take
 * the normal color and _N image otherwise. Colors and icon size are fixed when the updater is
 * constructed, and any tab the view's holder lacks is skipped. Example: mode 1 highlights only B,
 * and a mode outside 0 to 2 highlights none.
 */
package app.home;

import android.support.v4.media.session.h_2;

import com.taltelin.mobilecore.mxworkspace.watchlist.UCWatchlistSelectView;

import app.res.ColorIds;
import app.text.UiUtil;
import app.ui.click.ViewHolderRefs;

public final class TabModeUpdater implements Runnable {
    public final UCWatchlistSelectView watchlistView;
    public final int selectedColor;
    public final int normalColor;
    public final int iconWidth;
    public final int iconHeight;

    public TabModeUpdater(final UCWatchlistSelectView view, final int selected, final int normal,
        final int iconWidth, final int iconHeight) {

        watchlistView = view;
        selectedColor = selected;
        normalColor = normal;
        this.iconWidth = iconWidth;
        this.iconHeight = iconHeight;
    }

    /**
     * Reads the view's mode each time it runs, so the mode at run time, not at construction,
     * decides which tab is highlighted.
     */
    @Override
    public void run() {
        final UCWatchlistSelectView view = this.watchlistView;
        final ViewHolderRefs vh = view.views;

        if (null != vh.labelA) {
            vh.labelA.setText(" A");
            vh.labelA.setTextColor(view.mode == 0 ? this.selectedColor : this.normalColor);
            h_2.setCompoundImages(vh.labelA, this.iconWidth, this.iconHeight,
                UiUtil.getResId(view.mode == 0 ? ColorIds.IMG_TABLE_MODE_A_D : ColorIds.IMG_TABLE_MODE_A_N), 0);
        }

        if (null != vh.labelB) {
            vh.labelB.setText(" B");
            vh.labelB.setTextColor(view.mode == 1 ? this.selectedColor : this.normalColor);
            h_2.setCompoundImages(vh.labelB, this.iconWidth, this.iconHeight,
                UiUtil.getResId(view.mode == 1 ? ColorIds.IMG_TABLE_MODE_B_D : ColorIds.IMG_TABLE_MODE_B_N), 0);
        }

        if (null != vh.labelC) {
            vh.labelC.setText(" C");
            vh.labelC.setTextColor(view.mode == 2 ? this.selectedColor : this.normalColor);
            h_2.setCompoundImages(vh.labelC, this.iconWidth, this.iconHeight,
                UiUtil.getResId(view.mode == 2 ? ColorIds.IMG_TABLE_MODE_C_D : ColorIds.IMG_TABLE_MODE_C_N), 0);
        }
    }
}
