/*
 * Header row of the executions table. The constructor binds five label views and a separator from
 * the inflated row into the ControlTintHelper. refreshHeaders fills each label with the localized
 * title that headerTitle picks. The overrides recolour the row on a theme change and refill the
 * titles on a language change.
 */
package app.orderdetail;

import android.view.View;
import android.widget.TextView;

import app.ui.base.ListCellHolder;

import app.ui4.ControlTintHelper;

import app.res.ColorIds;
import app.res.StringIds;
import app.res.ViewIds;

import app.text.UiUtil;

import app.lang.Language;

import app.data2.ColorTheme;
import app.data2.QuoteField;

public final class ExecHeaderHolder extends ListCellHolder {
    /**
     * Its fields hold this row's views rather than ids. A field is null when the layout lacks that
     * id, which the null checks in onState allow for.
     */
    public final ControlTintHelper cells = new ControlTintHelper(1);

    public ExecHeaderHolder(View vRow) {
        super(vRow);
        cells.editTextDrawableIds = (TextView) vRow.findViewById(ViewIds.lbl_MatchID);
        cells.menuIconIds = (TextView) vRow.findViewById(ViewIds.lbl_Qty);
        cells.textSelectIds = (TextView) vRow.findViewById(ViewIds.lbl_Price);
        cells.popupBackgroundIds = (TextView) vRow.findViewById(ViewIds.lbl_BrokerID);
        cells.tabIndicatorIds = (TextView) vRow.findViewById(ViewIds.lbl_Date);
        cells.checkableButtonIds = vRow.findViewById(ViewIds.viewSep);
    }

    /**
     * Maps a column to its localized title. None and any unlisted column give "", and a null
     * string lookup also becomes "", so callers never get null.
     */
    public final String headerTitle(QuoteField column) {
        if (column == QuoteField.None) {
            return "";
        }

        String sHeader = "";
        switch (column) {
            case MatchNum: {
                sHeader = UiUtil.getString(StringIds.LBL_MATCH_ID);
                break;
            }
            case ExecQty: {
                sHeader = UiUtil.getString(StringIds.LBL_EXEC_QTY);
                break;
            }
            case ExecTime: {
                sHeader = UiUtil.getString(StringIds.LBL_EXEC_TIME);
                break;
            }
            case ExecutedPrice: {
                sHeader = UiUtil.getString(StringIds.LBL_EXEC_PRICE);
                break;
            }
            case BrokerID: {
                sHeader = UiUtil.getString(StringIds.LBL_COUNTER_BROKER);
                break;
            }
        }
        return sHeader != null ? sHeader : "";
    }

    public final void refreshHeaders() {
        // Titles follow the view ids: the price label gets ExecutedPrice and the date label gets
        // ExecTime.
        showPlainText((TextView) cells.editTextDrawableIds, headerTitle(QuoteField.MatchNum));
        showPlainText((TextView) cells.menuIconIds, headerTitle(QuoteField.ExecQty));
        showPlainText((TextView) cells.textSelectIds, headerTitle(QuoteField.ExecutedPrice));
        showPlainText((TextView) cells.popupBackgroundIds, headerTitle(QuoteField.BrokerID));
        showPlainText((TextView) cells.tabIndicatorIds, headerTitle(QuoteField.ExecTime));
    }

    /**
     * The row background depends on the static pendingFlag: BGCOLOR_HEADER_TOP when it is set,
     * otherwise BGCOLOR_APPLICATION. Every label gets FGCOLOR_TEXT_VAL and the separator gets
     * BDCOLOR_SEP_DEF.
     */
    @Override
    public final void onState(ColorTheme newTheme) {
        if (cellView != null) {
            int colorId = pendingFlag ? ColorIds.BGCOLOR_HEADER_TOP
                    : ColorIds.BGCOLOR_APPLICATION;
            cellView.setBackgroundColor(UiUtil.getColor(colorId));
        }

        // The colour is looked up once and applied to each label that was found in the layout.
        int txtColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);
        if (cells.editTextDrawableIds != null) {
            ((TextView) cells.editTextDrawableIds).setTextColor(txtColor);
        }
        if (cells.menuIconIds != null) {
            ((TextView) cells.menuIconIds).setTextColor(txtColor);
        }
        if (cells.textSelectIds != null) {
            ((TextView) cells.textSelectIds).setTextColor(txtColor);
        }
        if (cells.popupBackgroundIds != null) {
            ((TextView) cells.popupBackgroundIds).setTextColor(txtColor);
        }
        if (cells.tabIndicatorIds != null) {
            ((TextView) cells.tabIndicatorIds).setTextColor(txtColor);
        }

        if (cells.checkableButtonIds != null) {
            ((View) cells.checkableButtonIds).setBackgroundColor(UiUtil.getColor(ColorIds.BDCOLOR_SEP_DEF));
        }
    }

    /**
     * A language change re-reads every title through refreshHeaders.
     */
    @Override
    public final void onAction(Language newLoc) {
        refreshHeaders();
    }
}
