/*
 * Fixed header row for the order list: the constructor binds four labels and a separator from the
 * row view, onLanguageChanged fills the labels with localized captions, and applyTheme colors the
 * separator.
 */
package tradehistory;

import android.view.View;

import app.data2.ColorTheme;
import app.lang.Language;
import app.options.CellViews;
import app.res.ColorIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.text.UiUtil;
import app.ui.base.ListCellHolder;

public final class OrderHeaderHolder extends ListCellHolder {
    public final CellViews views = new CellViews(null);

    public OrderHeaderHolder(View view) {
        super(view);

        this.views.nameLabel = view.findViewById(ViewIds.lbl_Name);
        this.views.priceLabel = view.findViewById(ViewIds.lbl_Price);
        // The time and status labels are held in the netChgLabel and pctChgLabel slots of
        // CellViews, so onLanguageChanged writes the input-time and status captions through those
        // slots.
        this.views.netChgLabel = view.findViewById(ViewIds.lbl_Time);
        this.views.pctChgLabel = view.findViewById(ViewIds.lbl_Status);
        this.views.background = view.findViewById(ViewIds.viewSep);
    }

    @Override
    public final void onLanguageChanged(Language lang) {
        CellViews v = this.views;

        if (v.nameLabel != null) {
            v.nameLabel.setText(UiUtil.getString(StringIds.LBL_NAME));
        }
        if (v.priceLabel != null) {
            v.priceLabel.setText(UiUtil.getString(StringIds.LBL_QTY_PRICE));
        }
        if (v.netChgLabel != null) {
            v.netChgLabel.setText(UiUtil.getString(StringIds.LBL_INPUT_TIME));
        }
        if (v.pctChgLabel != null) {
            v.pctChgLabel.setText(UiUtil.getString(StringIds.LBL_STATUS));
        }
    }

    @Override
    public final void applyTheme(ColorTheme theme) {
        // Any view lookup may return null, so each label and the separator is touched only when it
        // was found.
        if (this.views.background != null) {
            this.views.background.setBackgroundColor(UiUtil.getColor(ColorIds.BDCOLOR_SEP_DEF));
        }
    }

}
