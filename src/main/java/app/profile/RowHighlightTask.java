/*
 * Applies a row's selected or unselected look on the UI thread. It colours the title and shows or
 * hides the notation, highlight background and tick views together.
 * SettingRowHolder.setHighlighted builds it with the text colour already chosen.
 */
package app.profile;

import com.taltelin.mobilecore.customctrl.NotationView;

public final class RowHighlightTask implements java.lang.Runnable {
    public final int colorRes;
    /**
     * Must not be null, because run unboxes it for each mark view.
     */
    public final java.lang.Boolean selected;
    public final SettingRowHolder row;

    public RowHighlightTask(
            SettingRowHolder row,
            int colorRes,
            java.lang.Boolean selected) {
        this.row = row;
        this.colorRes = colorRes;
        this.selected = selected;
    }

    @Override
    public final void run() {
        if (row.views.titleView != null) {
            row.views.titleView.setTextColor(app.text.UiUtil.getColor(colorRes));
        }
        // INVISIBLE rather than GONE keeps each mark's space, so the row layout does not shift
        // when the selection changes.
        if (row.views.middleView != null) {
            ((NotationView) row.views.middleView).setVisibility(
                    selected.booleanValue() ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
        }
        if (row.views.separatorView != null) {
            ((android.widget.ImageView) row.views.separatorView).setVisibility(
                    selected.booleanValue() ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
        }
        if (row.views.bottomView != null) {
            ((android.widget.ImageView) row.views.bottomView).setVisibility(
                    selected.booleanValue() ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
        }
    }
}
