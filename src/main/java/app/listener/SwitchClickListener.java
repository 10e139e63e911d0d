package app.listener;

import android.view.View;

import app.alert.AlertHelper;
import app.rightsub2.RightSubTicketFragment2;
import app.text.UiUtil;

/**
 * Click listener of the rights-subscription ticket's add-to-my-quote button (kind 7): adds the
 * shown symbol to the watched list unless it is already there or the list is full, then redraws
 * the buttons.
 */
public final class SwitchClickListener implements View.OnClickListener {
    public final RightSubTicketFragment2 fragment;
    public final int kind;

    public SwitchClickListener(RightSubTicketFragment2 fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.symbolList == null || fragment.indexInfo == null) {
            return;
        }
        String symbol = UiUtil.formatValue(fragment.indexInfo.symbol, app.data2.DataSource.None, 4);
        if (UiUtil.isEmptyText(symbol)) {
            return;
        }
        if (fragment.symbolList.containsSymbol(symbol)) {
            AlertHelper.alertDuplicate(symbol);
        } else if (fragment.symbolList.isFull()) {
            AlertHelper.alertLimitReached();
        } else {
            fragment.symbolList.add(symbol);
            fragment.updateButtons();
        }
    }
}
