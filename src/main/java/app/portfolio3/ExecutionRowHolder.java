/*
 * Holds the views of one execution list cell and keeps their captions and colors current. The
 * constructor looks up four text views by id into a RowLabels. onAction rewrites their captions
 * from string resources through refreshLabels, and onState paints the cell background and all four
 * labels with the shared value text color. Every label is null-checked, so a cell layout that
 * lacks one of the ids still binds.
 */
package app.portfolio3;

import android.view.View;
import android.widget.TextView;

import app.res.ColorIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.text.UiUtil;
import app.ui.base.ListCellHolder;
import app.data2.ColorTheme;

import app.lang.Language;

public final class ExecutionRowHolder extends ListCellHolder {
    /**
     * Built with mode 0, so the fields start null and are filled only by the constructor.
     */
    public final RowLabels labels = new RowLabels(0);

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
    }

    public final void refreshLabels() {
        if (labels.qtyLabel != null)
            labels.qtyLabel.setText(UiUtil.getString(StringIds.LBL_EXECQTY_QTY));
        if (labels.nameLabel != null)
            ((TextView) labels.nameLabel).setText(UiUtil.getString(StringIds.LBL_NAME));
        if (labels.priceLabel != null)
            ((TextView) labels.priceLabel).setText(UiUtil.getString(StringIds.LBL_PRICE_ORDERTYPE));
        if (labels.statusLabel != null)
            ((TextView) labels.statusLabel).setText(UiUtil.getString(StringIds.LBL_STATUS));
    }

    public ExecutionRowHolder(View cell) {
        super(cell);
        labels.nameLabel = (TextView) cell.findViewById(ViewIds.lbl_Name);
        labels.priceLabel = (TextView) cell.findViewById(ViewIds.lbl_Price);
        labels.qtyLabel = (TextView) cell.findViewById(ViewIds.lbl_Qty);
        labels.statusLabel = (TextView) cell.findViewById(ViewIds.lbl_Status);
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
        if (labels.qtyLabel != null)
            labels.qtyLabel.setTextColor(textColor);
        if (labels.statusLabel != null)
            ((TextView) labels.statusLabel).setTextColor(textColor);
        if (labels.nameLabel != null)
            ((TextView) labels.nameLabel).setTextColor(textColor);
        if (labels.priceLabel != null)
            ((TextView) labels.priceLabel).setTextColor(textColor);
    }
}
