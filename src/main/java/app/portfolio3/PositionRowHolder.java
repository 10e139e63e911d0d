/*
 * Holds the caption views of a position list cell. The constructor looks up four text views by id
 * into a PositionRowViews. onAction rewrites their captions through refreshLabels, whose choice
 * depends on the isPosition and isPositionCqty flags. onState paints the cell background and each
 * label with the value text color, and every view is null-checked.
 */
package app.portfolio3;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.PositionRowViews;

import app.res.ColorIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.text.UiUtil;
import app.ui.base.ListCellHolder;
import app.data2.ColorTheme;
import app.data2.QuoteField;

import app.lang.Language;

public final class PositionRowHolder extends ListCellHolder {
    public final PositionRowViews labels = new PositionRowViews();
    /**
     * Set these before refreshLabels runs; isPosition takes precedence when both are true.
     */
    public boolean isPosition = false;
    public boolean isPositionCqty = false;

    public final void refreshLabels() {
        // With isPosition true the captions are LBL_POSITION and LBL_PROFIT. With both flags false
        // they are LBL_QUANTITY_AVAILQUANTITY and LBL_MKTCAP_PROFIT. With only isPositionCqty
        // true, just the quantity caption changes, to LBL_POS_CQTY.
        int labelTextId = StringIds.LBL_QUANTITY_AVAILQUANTITY;
        if (isPosition)
            labelTextId = StringIds.LBL_POSITION;
        else if (isPositionCqty)
            labelTextId = StringIds.LBL_POS_CQTY;

        if (labels.d != null)
            ((TextView) labels.d).setText(UiUtil.getString(labelTextId));
        if (labels.e != null)
            ((TextView) labels.e).setText(UiUtil.getString(isPosition ? StringIds.LBL_PROFIT : StringIds.LBL_MKTCAP_PROFIT));
        if (labels.b != null)
            ((TextView) labels.b).setText(UiUtil.getString(StringIds.LBL_NAME));
        if (labels.c != null)
            ((TextView) labels.c).setText(UiUtil.getString(StringIds.LBL_NOMINAL_COST));
    }

    @Override
    public final void onAction(Language lang) {
        refreshLabels();
    }

    @Override
    public final void onState(ColorTheme ct) {
        if (cellView != null)
            cellView.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_APPLICATION));
        final int textColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);
        if (labels.d != null)
            ((TextView) labels.d).setTextColor(textColor);
        if (labels.e != null)
            ((TextView) labels.e).setTextColor(textColor);
        if (labels.b != null)
            ((TextView) labels.b).setTextColor(textColor);
        if (labels.c != null)
            ((TextView) labels.c).setTextColor(textColor);
    }

    public PositionRowHolder(View view) {
        super(view);
        QuoteField enableColumn = QuoteField.None;
        labels.b = (TextView) view.findViewById(ViewIds.lbl_Name);
        labels.c = (TextView) view.findViewById(ViewIds.lbl_Price);
        labels.d = (TextView) view.findViewById(ViewIds.lbl_Qty);
        labels.e = (TextView) view.findViewById(ViewIds.lbl_Profit);
    }
}
