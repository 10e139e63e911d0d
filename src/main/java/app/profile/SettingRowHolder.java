/*
 * Holds one selectable settings row and its themed look and highlight state; both the language and
 * order-type lists use it. The constructor looks up the row's views once into a SeparatorHolder.
 * updateTheme sets their colours and drawables, and setHighlighted hands the selected state to a
 * RowHighlightTask run on the UI thread.
 */
package app.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.NotationView;

import app.data2.ColorTheme;

import app.res.ColorIds;
import app.res.ViewIds;

import app.text.UiUtil;

import app.ui.base.ListCellHolder;
import app.ui.binding.SeparatorHolder;

import app.lang.Language;

public final class SettingRowHolder extends ListCellHolder {

    public final SeparatorHolder views = new SeparatorHolder((Object) null);

    public SettingRowHolder(View view) {
        super(view);
        // Any of these lookups may be null when the row layout lacks the id; every later use
        // checks first.
        views.titleView = (TextView) view.findViewById(ViewIds.lbl_Cap);
        views.middleView = (NotationView) view.findViewById(ViewIds.viewNotation);
        views.topSeparator = view.findViewById(ViewIds.viewSep);
        views.bottomView = (ImageView) view.findViewById(ViewIds.imgSelect);
        views.separatorView = (ImageView) view.findViewById(ViewIds.imgBG_HL);
    }

    public final void setHighlighted(java.lang.Boolean selected) {
        int colorRes;
        // The highlight text colour needs both the global switch and the selection, but the marks
        // follow the selection alone. With highlighting off, a selected row keeps the normal text
        // colour yet still shows its tick.
        if (ListCellHolder.highlightEnabled && selected.booleanValue()) {
            colorRes = ColorIds.FGCOLOR_TEXT_HL;
        } else {
            colorRes = ColorIds.FGCOLOR_TEXT_VAL;
        }
        UiUtil.runOnUiThread(new RowHighlightTask(this, colorRes, selected));
    }

    @Override
    public final void updateTheme(ColorTheme theme) {
        if (views.titleView != null) {
            views.titleView.setTextColor(
                    UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL));
        }
        if (views.topSeparator != null) {
            views.topSeparator.setBackgroundColor(
                    UiUtil.getColor(ColorIds.BDCOLOR_SEP_DEF));
        }
        if (views.middleView != null) {
            ((NotationView) views.middleView).setNotationColor(
                    UiUtil.getColor(ColorIds.BGCOLOR_PANEL_H));
        }
        if (views.separatorView != null) {
            ((ImageView) views.separatorView).setImageResource(
                    UiUtil.resolveDrawable(ColorIds.IMG_BG_ROW_HL));
        }
        if (views.bottomView != null) {
            ((ImageView) views.bottomView).setImageResource(
                    UiUtil.resolveDrawable(ColorIds.IMG_IC_TICK));
        }
    }

    /**
     * Nothing to do here: the title text is set again each time a fragment's onBindRow binds this
     * row.
     */
    @Override
    public final void updateLanguage(Language locale) {
    }
}
