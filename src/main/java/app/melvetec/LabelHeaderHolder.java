/*
 * Header cell that shows the captions for the name and first trade date columns, with a separator
 * beneath them. The constructor binds the two labels and the separator into a LabelRowViews,
 * onLanguageChanged writes the captions from string resources through labelFor, and onThemeChanged
 * colors the cell, the separator and the labels.
 */
package app.melvetec;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.biometric.LabelRowViews;

import core.ViewOwner;
import app.res.ColorIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.ui6.DataSource;
import app.lang.Language;
import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.text.UiUtil;
import app.ui.base.ListCellHolder;

public final class LabelHeaderHolder extends ListCellHolder
{

    /**
     * Built with no owner; the constructor fills in the two labels and the separator.
     */
    public final LabelRowViews views = new LabelRowViews((ViewOwner) null);

    public LabelHeaderHolder(View view) {
        super(view);
        views.b  = (TextView)  view.findViewById(ViewIds.lbl_FirstTradeDate);
        views.a  = (TextView)  view.findViewById(ViewIds.lbl_Name);
        views.c  =  view.findViewById(ViewIds.viewSep);
    }

    /**
     * Returns the label text specific to each field.
     *
     */
    public final String labelFor(QuoteField field)
    {
        // Fields other than LongName and FirstTradeDate give an empty string rather than null. For
        // example, labelFor(Symbol) passes this check, matches no case, and returns "".
        if (field == QuoteField.None) { return ""; }

        String text = null;
        switch (field) {
            case LongName:       text = UiUtil.getString(StringIds.LBL_NAME); break;
            case FirstTradeDate: text = UiUtil.getString(StringIds.LBL_TRADE_DATE); break;
        }
        return (text != null) ? text : "";
    }

    // ==========================================================================
    // Overridden methods
    // ==========================================================================
    /**
     * Overridden method
     */
    @Override
    public final void onValueUpdated(DataSource source, QuoteField field)
    {
        super.onValueUpdated(source, field);
    }

    /**
     * Overridden method
     */
    @Override
    public final void onLanguageChanged(Language lang)
    {
        final LabelRowViews v = views;
        // A language change rewrites both captions from string resources; nothing else in the cell
        // changes.
        showPlainText((TextView) v.b, labelFor(QuoteField.FirstTradeDate));
        showPlainText((TextView) v.a, labelFor(QuoteField.LongName));
    }

    /**
     * Overridden method
     */
    @Override
    public final void onThemeChanged(ColorTheme theme)
    {
        // The background follows the static ListCellHolder.pendingFlag, which is shared by every
        // holder: true picks the header top color, and false picks the application color.
        final boolean isHeader = ListCellHolder.pendingFlag;
        final int color = (isHeader ? ColorIds.BGCOLOR_HEADER_TOP : ColorIds.BGCOLOR_APPLICATION);
        if (cellView != null) {
            cellView.setBackgroundColor(UiUtil.getColor(color));
        }

        final LabelRowViews v = views;
        if (v.c != null) {
            final int color2 = UiUtil.getColor(ColorIds.BDCOLOR_SEP_DEF);
            ((View) v.c).setBackgroundColor(color2);
        }

        if (v.d != null) {
            final int image = UiUtil.getImageRes(ColorIds.IMG_BG_SEP_HEAD);
            ((ImageView) v.d).setImageResource(image);
        }

        // Both captions take the same value text color.
        final int textColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);

        if (v.a != null) {
            ((TextView) v.a).setTextColor(textColor);
        }

        if (v.b != null) {
            ((TextView) v.b).setTextColor(textColor);
        }
    }
}
