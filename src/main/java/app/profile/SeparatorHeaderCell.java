/*
 * Binds a section-header row made of a title label, a separator strip and a separator image, each
 * looked up by id into a RowViews slot set. onState paints the cell with the application
 * background and recolours each child the layout has; onAction does nothing.
 */
package app.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.AccessMarker;
import app.data2.ColorTheme;
import app.lang.Language;
import app.res.ColorIds;
import app.res.ViewIds;
import app.row.RowViews;
import app.text.UiUtil;
import app.ui.base.ListCellHolder;

public final class SeparatorHeaderCell extends ListCellHolder {

    /**
     * RowViews is used only for its slots: background holds the separator strip and ffLabel the
     * separator image, which onState casts to ImageView.
     */
    public final RowViews labels = new RowViews((AccessMarker) null);

    public SeparatorHeaderCell(final View root) {
        super(root);
        labels.nameLabel = root.findViewById(ViewIds.lblTitle);
        labels.background = root.findViewById(ViewIds.viewSep);
        labels.ffLabel = root.findViewById(ViewIds.imgView_imgSep);
    }

    @Override
    public final void onState(final ColorTheme theme) {
        if (cellView != null) {
            cellView.setBackgroundColor(UiUtil.color(ColorIds.BGCOLOR_APPLICATION));
        }
        if (labels.nameLabel != null) {
            ((TextView) labels.nameLabel).setTextColor(UiUtil.color(ColorIds.FGCOLOR_TEXT_VAL));
        }
        if (labels.background != null) {
            labels.background.setBackgroundColor(UiUtil.color(ColorIds.BDCOLOR_SEP_DEF));
        }
        if (labels.ffLabel != null) {
            ((ImageView) labels.ffLabel).setImageResource(UiUtil.drawable(ColorIds.IMG_BG_SEP_HEAD));
        }
    }

    @Override
    public final void onAction(final Language language) {
        // no-op
    }
}
