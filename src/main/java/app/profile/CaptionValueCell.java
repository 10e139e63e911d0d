/*
 * Holds the views of one caption/value list row and keeps them in step. The constructor looks up
 * each view by id, onState recolours those the layout has, and bindRow writes the caption, value
 * and note. bindRow ends by posting a UiUpdateTask for this cell through runLater, carrying
 * whether the note has text, so that work runs after binding returns.
 */
package app.profile;

import android.view.View;
import android.widget.TextView;

import app.data2.ColorTheme;
import app.lang.Language;
import app.mapping.UiUpdateTask;
import app.quote.rows.HeaderViews;
import app.res.ColorIds;
import app.res.ViewIds;
import app.text.TextStyle;
import app.text.UiUtil;
import app.ui.base.ListCellHolder;

// Caption/value cell holder.
public final class CaptionValueCell extends ListCellHolder {

    /**
     * HeaderViews is used only as a set of view slots under its own names; TextStyleRunnable casts
     * imageView to TextView, so that slot must hold the caption text view.
     */
    public final HeaderViews labels = new HeaderViews(null);
    public TextStyle valueStyle = TextStyle.StyleVal;

    public CaptionValueCell(final View root) {
        super(root);
        labels.imageView = root.findViewById(ViewIds.lbl_Cap); // caption
        labels.otherView = root.findViewById(ViewIds.lbl_Value); // value
        labels.priceView = root.findViewById(ViewIds.lbl_Val1); // duplicate value
        labels.nameView = root.findViewById(ViewIds.lbl_Val2); // secondary value
        labels.separatorView = root.findViewById(ViewIds.viewSep); // row separator
    }

    @Override
    public final void onState(final ColorTheme theme) {
        if (labels.otherView != null) {
            ((TextView) labels.otherView).setTextColor(UiUtil.color(ColorIds.FGCOLOR_TEXT_VAL_SUB));
        }
        if (labels.imageView != null) {
            ((TextView) labels.imageView).setTextColor(UiUtil.color(ColorIds.FGCOLOR_TEXT_VAL));
        }
        if (labels.separatorView != null) {
            labels.separatorView.setBackgroundColor(UiUtil.color(ColorIds.BDCOLOR_SEP_DEF));
        }
    }

    @Override
    public final void onAction(final Language language) {
        // no-op
    }

    public final void bindRow(final String caption, final String value, final String note) {
        showPlainText((TextView) labels.imageView, caption);
        showPlainText((TextView) labels.otherView, value);
        showPlainText((TextView) labels.priceView, value);
        showPlainText(labels.nameView, note);
        // The flag is the negation of isNullOrEmpty(note), so a note with text gives true.
        Boolean flag = Boolean.valueOf(!android.support.v4.media.f_2.isNullOrEmpty(note));
        UiUtil.runLater(new UiUpdateTask(this, flag, 9));
    }
}
