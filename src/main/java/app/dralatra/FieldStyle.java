package app.dralatra;

import android.view.View;

import app.alert.AlertHelper;
import app.data2.DataSource;
import app.model.SymbolList;
import app.quote.Quote2;
import app.text.UiUtil;

/**
 * Clicks of the quote view's buttons. 0: add to my quote - the shown symbol goes into the
 * watchlist (checked in order: already listed, invalid, list full), which is then saved. 1: the
 * month chart button - the view switches to layout mode 2.
 */
public final class FieldStyle implements View.OnClickListener {

    public final DralaTraView owner;
    public final int mode;

    public FieldStyle(DralaTraView owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                SymbolList list = owner.symbolList;
                Quote2 quote = owner.quote;
                if (list == null || quote == null) {
                    return;
                }
                String symbol = UiUtil.formatSymbol(quote.code, DataSource.None, 2);
                if (list.contains(symbol)) {
                    AlertHelper.showAlreadyInList(symbol);
                } else if (!UiUtil.isValidSymbol(symbol)) {
                    AlertHelper.showInvalidSymbol(symbol);
                } else if (list.isFull()) {
                    AlertHelper.showListFull();
                } else {
                    list.add(symbol);
                    owner.saveWatchlist(list);
                    AlertHelper.showAddedToList(symbol);
                    owner.refreshSymbolList();
                }
                break;
            }
            default:
                owner.layoutMode = 2;
                owner.updateLayoutMode();
                break;
        }
    }
}
