/*
 * Holds one list row and renders its item code, with a call or put suffix, into the row's code
 * label. refresh builds the label text where it is called and posts a UiUpdateTask of kind 0
 * through UiUtil.runOnUi, which applies the text, underline, colour and background.
 */
package app.ui.click;

import android.support.v4.media.session.h_2;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;

import app.common.ObjectPair;
import app.data2.ColorTheme;
import app.lang.Language;
import app.model.ListItem;
import app.res.DrawableIds;
import app.res.ViewIds;
import app.text.UiUtil;
import app.ui.base.CellHolder;

import java.util.Locale;

public final class RowHolder extends CellHolder {
    /**
     * first is the background view and second the code label; either is null when the row layout
     * lacks that id.
     */
    public final ObjectPair holder;
    public ListItem data;

    public RowHolder(View view) {
        super(view);
        this.holder = new ObjectPair();
        this.data = null;
        this.holder.first = view.findViewById(ViewIds.viewBG);
        this.holder.second = (TextView) view.findViewById(ViewIds.lblRic);
        if (this.holder.first != null) {
            this.holder.first.setBackgroundResource(DrawableIds.bg_dummy);
            h_2.setCornerRadius(this.holder.first, UiUtil.dpToPx(5));
        }
    }

    @Override
    public final void onAction(Language lang) {}

    @Override
    public final void onState(ColorTheme stateId) {
        refresh();
    }

    public final void refresh() {
        // A missing item is drawn from a placeholder ListItem(null, -1), so the update task never
        // receives null. A null symbol prints as empty, so the placeholder shows only the blank
        // suffix.
        ListItem data = this.data != null ? this.data : new ListItem(null, -1);
        String symbol = UiUtil.formatCode(data.code, 4);
        // Call options get "c", put options "p", anything else a blank
        String postfix = " ";
        switch (IntEnums.ordinal(data.optionType)) {
            case 1:
                postfix = "c";
                break;
            case 2:
                postfix = "p";
                break;
        }

        String formatted = String.format(Locale.US, "%s%s", new Object[]{symbol == null ? "" : symbol, postfix});
        UiUtil.runOnUi(new UiUpdateTask(this, formatted, data, 0));
    }
}
