/*
 * Shows the header row above a three-column quote list. The constructor looks up the row's name,
 * price, other and separator views. refreshLabels puts a localized caption into each of the three
 * text views. Only the third caption depends on colorMode, so a caller that changes colorMode must
 * call refreshLabels again. onAction re-runs the labels after a language change, and onState
 * repaints the text, background and separator colours.
 */
package app.equity;

import android.view.View;
import android.widget.TextView;

import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.lang.Language;
import app.res.ColorIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.text.UiUtil;
import app.ui.base.ListCellHolder;

/**
 *---------------------------------------------------------------------------
 * Label row content holder (3-column)
 *
 */

public final class LabelRowHolder extends ListCellHolder
{
    public final HeaderViews views;
    /**
     * Picks which field the third column is captioned for. None leaves that caption empty.
     */
    public QuoteField colorMode;

    public LabelRowHolder(View row)
    {
        super(row);
        this.views = new HeaderViews(0);
        this.colorMode = QuoteField.None;

        // Setup views
        views.nameView = (TextView)row.findViewById(ViewIds.txt_Name);
        views.priceView = (TextView)row.findViewById(ViewIds.txt_Price);
        views.otherView = (TextView)row.findViewById(ViewIds.txt_Other);
        views.separatorView = row.findViewById(ViewIds.viewSep);
    }


    /**
     * Looks up the caption for a column by its ordinal. Each listed ordinal maps to one string id.
     * None, an unlisted ordinal or a missing string all give "", so the result is never null.
     */
    public final String labelFor(QuoteField column)
    {
        if (column == QuoteField.None)
            return "";

        // Cases are QuoteField ordinals
        int labelId;
        switch (column.ordinal())
        {
        case 186:
            labelId = StringIds.LBL_PRICE;
            break;
        case 226:
            labelId = StringIds.LBL_NETCHG;
            break;
        case 245:
            labelId = StringIds.LBL_VOLUME;
            break;
        case 251:
            labelId = StringIds.LBL_TOVER;
            break;
        case 188:
            labelId = StringIds.LBL_NAME;
            break;
        case 227:
            labelId = StringIds.LBL_PCTCHG;
            break;
        case 266:
            labelId = StringIds.LBL_OI;
            break;
        default:
            // Fields with no caption give an empty string here, so no string lookup is made for
            // them.
            return "";
        }
        String label = UiUtil.getString(labelId);
        // A lookup that finds no string falls back to "" rather than passing null to
        // showPlainText.
        return (label != null) ? label : "";
    }

    public final void refreshLabels()
    {
        HeaderViews views = this.views;

        // Refresh labels
        showPlainText(views.nameView, labelFor(QuoteField.LongName));
        showPlainText(views.priceView, labelFor(QuoteField.Price));
        // The third caption follows colorMode, so it changes whenever that field is reassigned.
        showPlainText(views.otherView, labelFor(colorMode));
    }

    @Override
    public final void onAction(Language l)
    {
        refreshLabels();
    }

    @Override
    public final void onState(ColorTheme t)
    {
        // Apply theme colors to the cell
        int txtFg = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);
        // Only a colour id is chosen here, taken from the shared static pendingFlag. It is
        // resolved to an actual colour only when the background is set below.
        int bgColor = ListCellHolder.pendingFlag ? ColorIds.BGCOLOR_HEADER_TOP : ColorIds.BGCOLOR_APPLICATION;

        HeaderViews views = this.views;
        // Each view may be absent from the inflated layout, so every colour change is guarded by
        // its own null check.
        if (views.nameView != null) 
            views.nameView.setTextColor(txtFg);

        if (views.priceView != null) 
            views.priceView.setTextColor(txtFg);

        if (views.otherView != null) 
            views.otherView.setTextColor(txtFg);

        if (this.cellView != null)
            this.cellView.setBackgroundColor(UiUtil.getColor(bgColor));

        if (views.separatorView != null)
            views.separatorView.setBackgroundColor(UiUtil.getColor(ColorIds.BDCOLOR_SEP_DEF));
    }
}
