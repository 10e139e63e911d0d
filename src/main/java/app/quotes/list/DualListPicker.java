/*
 * Fills a two-column picker: the left column lists market type codes and the right column lists
 * the securities of the chosen type, as returned by TradeSessionState.getLotsByMarket. selectLeft
 * swaps the right list's contents and then redraws the picker, while selectRight only records the
 * chosen security. onSelectedView passes the chosen security to the QuoteSearchActivity held in
 * the dialog field. setSelectedItems primes both selections from a code without redrawing, so a
 * caller must set dialog and leftItems first.
 */
package app.quotes.list;

import android.app.Activity;
import android.support.v4.media.f_2;
import android.view.View;

import app.data2.DataSource;
import app.data2.MarketCode;
import app.model2.Security;
import app.settings2.TradeSessionState;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.ui2.SelectLayout;
import app.ui2.SelectMode;

import java.util.ArrayList;

public final class DualListPicker extends SelectLayout {

    public DualListPicker(Activity context) {
        super(context);
        // Double mode shows both columns together; getLeftWidthRatio gives each column half the
        // width.
        setMode(SelectMode.Double);
    }

    /**
     * Each entry is a Short type code that selectLeft passes straight to getLotsByMarket as the
     * key for the right list.
     */
    public final ArrayList leftItems = new ArrayList();

    /**
     * Holds Security objects, cleared and refilled each time a type is selected.
     */
    public final ArrayList rightItems = new ArrayList();

    @Override
    public int getLeftSize() {
        return leftItems.size();
    }

    @Override
    public int getRightSize() {
        return rightItems.size();
    }

    @Override
    public float getLeftWidthRatio() {
        return 0.5f;
    }

    @Override
    public boolean isLeftSelected(int i) {
        if (i >= 0 && i < leftItems.size()) {
            short type = ((Short) leftItems.get(i)).shortValue();
            // Compares the unboxed code, so any row holding the same value as selectedType is
            // highlighted.
            if (type == selectedType) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isRightSelected(int i) {
        final int size = rightItems.size();
        if (i >= 0 && i < size) {
            final Security item = (Security) rightItems.get(i);
            // Reference comparison: only the same Security instance counts as selected, not an
            // equal copy.
            if (item == selectedItem) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getLeftText(int i) {
        String text = "";
        if (i >= 0 && i < leftItems.size()) {
            Short type = (Short) leftItems.get(i);
            text = ValueFormatter.formatType("", type);
        }
        return text;
    }

    @Override
    public String getRightText(int i) {
        String txt = "";
        if (i >= 0 && i < rightItems.size()) {
            Security lot = (Security) rightItems.get(i);
            boolean delayed = false;
            // openPrice holds the lot's market code here, as setSelectedItems also uses it as the
            // type key.
            if (lot.openPrice == (short) MarketCode.NB_DELAY.code
                    || lot.openPrice == (short) MarketCode.SSEA_DELAY.code
                    || lot.openPrice == (short) MarketCode.SZNB_DELAY.code
                    || lot.openPrice == (short) MarketCode.SZSEA_DELAY.code) {
                delayed = true;
            }
            boolean useDelay = delayedEnabled;
            // The delay flag is passed only when delays are enabled and the lot is not already
            // from one of the four delay markets.
            txt = lot.formatValue(prefs.language, useDelay && !delayed);
        }
        return txt;
    }

    //-- Type selection. -------------------------

    @Override
    public void selectLeft(int i) {
        if (i >= 0 && i < leftItems.size()) {
            selectedType = ((Short) leftItems.get(i)).shortValue();
            // The index is read from the old list before clearing it, then reapplied to the
            // refilled list.
            final int rightIndex = rightItems.indexOf(selectedItem);
            rightItems.clear();
            ArrayList lots = database.getLotsByMarket(selectedType);
            if (lots != null && lots.size() > 0) {
                rightItems.addAll(lots);
            }
            // An index of -1 or past the new list's end leaves selectedItem unchanged.
            selectRight(rightIndex);
            reload();
        }
    }

    //-- Item selection. --------------------------
    @Override
    public void selectRight(int i) {
        if (i >= 0 && i < rightItems.size()) {
            selectedItem = (Security) rightItems.get(i);
        }
    }

    //-- Others. ----------------------------------
    public QuoteSearchActivity dialog = null;

    public final TradeSessionState database = TradeSessionState.getInstance();

    /**
     * Short.MIN_VALUE marks that no type has been chosen yet.
     */
    public short selectedType = Short.MIN_VALUE;

    public Security selectedItem = null;

    public boolean delayedEnabled = false;

    @Override
    public void refresh() {
        QuoteSearchActivity d = dialog;
        // Closes the search popup only when it exists and is showing.
        if (d != null && d.popupDialog != null && d.popupDialog.isShowing()) {
            d.popupDialog.dismiss();
        }
    }

    @Override
    public void onSelectedView(View view) {
        // With nothing selected, a tap only closes the popup.
        if (selectedItem == null) {
            refresh();
            return;
        }
        QuoteSearchActivity hd = dialog;
        if (hd == null) {
            return;
        }
        if (hd.popupDialog != null && hd.popupDialog.isShowing()) {
            hd.popupDialog.dismiss();
        }
        String sym = selectedItem.symbol;
        if (f_2.isNullOrEmpty(sym)) {
            return;
        }
        // The security is reloaded when the dialog is editing or its current symbol differs;
        // otherwise only the table is refreshed.
        if (hd.isEditing() || !UiUtil.isSameSymbol(hd.currentSymbol, sym)) {
            // The symbol is looked up under the key built from it, not under the raw symbol.
            String symbol = UiUtil.buildSymbolKey(sym, DataSource.None, 2);
            Security info = hd.sessionState.findLotInfo(symbol, false);
            hd.securityInfo = info;
            if (info != null) {
                hd.updateSecurity();
                if (hd.isEditing()) {
                    hd.setEditing(false);
                }
                hd.selectSymbol(sym);
            }
        }

        if (hd.tableView != null) {
            hd.tableView.refresh(false);
        }
    }

    public void setSelectedItems(String itemcode) {
        selectedItem = database.findLotInfo(itemcode, true);
        // The type comes from the found lot's market code, else the first left entry, else stays
        // Short.MIN_VALUE.
        short type = Short.MIN_VALUE;
        if (selectedItem != null) {
            type = selectedItem.openPrice;
        } else if (leftItems.size() > 0) {
            type = ((Short) leftItems.get(0)).shortValue();
        }
        selectedType = type;
        rightItems.clear();
        // No reload runs here, unlike selectLeft.
        ArrayList lots = database.getLotsByMarket(selectedType);
        if (lots != null && lots.size() > 0) {
            rightItems.addAll(lots);
        }
    }
}
