package app.quote.view3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import app.callbacks.MultiClickListener;
import app.login.WorkspaceFragment;
import app.model2.FuturesInfo;
import app.settings2.AppConfig;
import app.settings2.TradeSessionState;
import app.ui6.AnchoredDialog;

/**
 * A futures page chosen from a dropdown: a label shows the chosen contract, tapping it opens a
 * popup (SelectorView) of the contracts the session knows, and choosing one requests its quote.
 * The list under the label shows the same contracts with the chosen one selected.
 */
public class DropdownPage extends WorkspaceFragment {
    /** The contracts offered, from the session's futures settings. */
    public final ArrayList<FuturesInfo> futuresItems = new ArrayList<FuturesInfo>();
    public FuturesInfo selectedItem = null;
    /** The symbol whose quote is shown, and the one asked for and not yet shown. */
    public String currentSymbol = "";
    public String requestedSymbol = "";
    public final PopupSlots popupSlots = new PopupSlots(1);
    public final PopupSlots views = popupSlots;
    public ListView listView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        LinearLayout root = new LinearLayout(this.activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView label = new TextView(this.activity);
        label.setOnClickListener(new MultiClickListener(17, this));
        root.addView(label);
        ListView list = new ListView(this.activity);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setOnItemClickListener((parent, view, position, id) -> choose(position));
        root.addView(list);
        this.views.label = label;
        this.listView = list;

        SelectorView selector = new SelectorView(this.activity);
        selector.screen = this;
        AnchoredDialog dialog = new AnchoredDialog(this.activity);
        dialog.anchorView = label;
        dialog.anchorPosition = 2;
        dialog.setContentView(selector);
        this.views.selector = selector;
        this.views.popup = dialog;
        this.views.dialogOwner = dialog;
        loadItems();
        return root;
    }

    /** Takes the contracts from the session; the first one is chosen when none is yet. */
    public final void loadItems() {
        TradeSessionState session = TradeSessionState.getInstance();
        this.futuresItems.clear();
        synchronized (session.futuresCfgs) {
            for (Object o : session.futuresCfgs) {
                if (o instanceof FuturesInfo) {
                    this.futuresItems.add((FuturesInfo) o);
                }
            }
        }
        if (this.views.selector != null) {
            this.views.selector.setItems(this.futuresItems);
        }
        if ((this.selectedItem == null || !this.futuresItems.contains(this.selectedItem)) && this.futuresItems.size() > 0) {
            this.selectedItem = this.futuresItems.get(0);
            requestSymbol(this.selectedItem.symbol, 2);
        }
        updateSelection();
    }

    /** The row of a list tap becomes the chosen contract, as a popup choice does. */
    public final void choose(int position) {
        if (position < 0 || position >= this.futuresItems.size()) {
            return;
        }
        this.selectedItem = this.futuresItems.get(position);
        String symbol = this.selectedItem.symbol;
        if (symbol != null && symbol.length() > 0 && !symbol.equals(this.currentSymbol) && !symbol.equals(this.requestedSymbol)) {
            this.requestedSymbol = symbol;
            clearQuote(true);
            requestSymbol(symbol, 2);
        }
        updateSelection();
    }

    /** Position of the chosen contract in futuresItems; -1 with none. */
    public final int getSelectedIndex() {
        return this.selectedItem == null ? -1 : this.futuresItems.indexOf(this.selectedItem);
    }

    /** Asks the host for the quote of symbol; it is shown once it arrives (currentSymbol). */
    public final void requestSymbol(String symbol, int type) {
        if (symbol == null || symbol.length() == 0) {
            return;
        }
        this.requestedSymbol = symbol;
        requestItemWithType(symbol, type);
    }

    /** Forgets the shown quote; with redraw the label drops the old contract's text at once. */
    public final void clearQuote(boolean redraw) {
        this.currentSymbol = "";
        if (redraw && this.views.label != null) {
            this.views.label.setText("");
        }
    }

    /** Shows the chosen contract's name in the label and selects its row in the lists. */
    public final void updateSelection() {
        String name = "";
        if (this.selectedItem != null) {
            String text = this.selectedItem.names.get(AppConfig.getInstance().language);
            name = text != null && text.length() > 0 ? text : this.selectedItem.symbol;
        }
        if (this.views.label != null) {
            this.views.label.setText(name);
        }
        if (this.views.selector != null) {
            this.views.selector.setSelectedItem(this.selectedItem);
        }
        if (this.listView != null && this.activity != null) {
            ArrayList<String> names = new ArrayList<String>();
            for (FuturesInfo fi : this.futuresItems) {
                String text = fi.names.get(AppConfig.getInstance().language);
                names.add(text != null && text.length() > 0 ? text : fi.symbol);
            }
            this.listView.setAdapter(new ArrayAdapter<String>(this.activity, android.R.layout.simple_list_item_single_choice, names));
            int index = getSelectedIndex();
            if (index >= 0) {
                this.listView.setItemChecked(index, true);
                this.listView.setSelection(index);
            }
        }
    }
}
