package app.milavan;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustListView;

import java.util.ArrayList;

import app.account.Holding;
import app.cachekey.OptionalTripleKeyAlt;
import app.data2.DeviceType;
import app.data2.QuoteField;
import app.login.WorkspaceFragment;
import app.order.OrderBase;
import app.portfolio3.PositionRowHolder2;
import app.quote.DetailViewHolder;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.settings2.AlertStore;
import app.settings2.QuoteStore;
import app.text.FixFactory;
import app.text.UiUtil;
import app.ui6.DataSource;
import fix.message.FixMessage;

/**
 * Holdings screen: a list of the account's holdings with a side panel that slides open, a bottom
 * bar (account choice, refresh) and a popup picker of the accounts (items) to show. The list asks
 * the account's portfolio and shows a position row (name, code, quantities, price, value) for
 * each holding the store files for it.
 */
public class HoldingFragment extends WorkspaceFragment {

    /** What the screen shows now; mode 3 is the compact holdings list, whose bottom bar hides while loading. */
    public static final class DisplayState {
        public int mode = 0;
    }

    /** The side panel whose width PanelWidthUpdater animates. */
    public static final class PanelBinding {
        public ViewGroup panel;
    }

    /** List of the choices shown in the picker dialog; a tap picks one for the owner. */
    public static final class ItemPicker extends ListView {
        public final HoldingFragment owner;

        public ItemPicker(Context context, HoldingFragment owner) {
            super(context);
            this.owner = owner;
            setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    HoldingFragment.ItemPicker.this.owner.onItemPicked(position);
                }
            });
        }

        /** Width and height in dp. */
        public final void setListSize(int width, int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(UiUtil.toPixels(width), UiUtil.toPixels(height));
            } else {
                lp.width = UiUtil.toPixels(width);
                lp.height = UiUtil.toPixels(height);
            }
            setLayoutParams(lp);
        }

        public final void setItems(ArrayList items) {
            ArrayList<String> texts = new ArrayList<String>();
            if (items != null) {
                for (Object item : items) {
                    texts.add(String.valueOf(item));
                }
            }
            setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_single_choice, texts));
        }

        public final void setSelectedItem(int index) {
            if (getAdapter() != null && index >= 0 && index < getAdapter().getCount()) {
                setItemChecked(index, true);
                setSelection(index);
            } else {
                clearChoices();
            }
        }
    }

    /** Popup holding the picker; its size is given in dp. */
    public static final class PickerDialog extends Dialog {
        public PickerDialog(Context context, View content) {
            super(context);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setCanceledOnTouchOutside(true);
            setContentView(content);
        }

        public final void setDialogSize(int width, int height) {
            Window window = getWindow();
            if (window != null) {
                window.setLayout(UiUtil.toPixels(width), UiUtil.toPixels(height));
            }
        }
    }

    public static final int DEFAULT_MODE = 0;

    public final DetailViewHolder views = new DetailViewHolder(0);
    /** The same holder under the name the list updaters use. */
    public final DetailViewHolder detailViews = views;
    public final PanelBinding binding = new PanelBinding();
    public final DisplayState displayState = new DisplayState();
    public DeviceType displayMode = DeviceType.None;

    /** The choices (account numbers) of the picker, and the one shown. */
    public final ArrayList items = new ArrayList();
    public int selectedItem = -1;
    public ItemPicker picker = null;
    public PickerDialog dialog = null;

    public CustListView listView = null;
    public TextView titleView = null;
    public TextView accountButton = null;
    /** The store's keys of the shown account's holdings, one list row each. */
    public final ArrayList holdings = new ArrayList();
    public final AlertStore store = AlertStore.getInstance();
    /** The list's own adapter (the list wraps it with its footer). */
    public final HoldingAdapter adapter = new HoldingAdapter();

    /** The list's rows: the portfolio's position row of each holding. */
    public final class HoldingAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return HoldingFragment.this.holdings.size();
        }

        @Override
        public Object getItem(int position) {
            return HoldingFragment.this.holdings.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PositionRowHolder2 row = convertView != null ? (PositionRowHolder2) convertView.getTag() : null;
            if (row == null) {
                row = new PositionRowHolder2(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.position_row, parent, false));
                row.cellView.setTag(row);
            }
            Holding holding = HoldingFragment.this.store.findHolding((OptionalTripleKeyAlt) getItem(position), true);
            row.bindPosition(holding);
            row.bindAccount(holding != null ? QuoteStore.getInstance().getQuote(UiUtil.format(holding.symbol, holding.precision, 2), true) : null);
            return row.cellView;
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(LayoutIds.holding_view_ctrl, container, false);
        this.titleView = (TextView) root.findViewById(ViewIds.lblHoldingTitle);
        this.titleView.setText(UiUtil.getString(StringIds.TT_STOCK_HOLDING));
        this.binding.panel = (ViewGroup) root.findViewById(ViewIds.view_HoldingPanel);
        this.views.toggleButton = root.findViewById(ViewIds.btn_HoldingToggle);
        this.views.bottomPanel = root.findViewById(ViewIds.view_HoldingBottom);
        this.views.brokerBidView = (RelativeLayout) root.findViewById(ViewIds.view_HoldingBrokerBid);
        this.listView = (CustListView) root.findViewById(ViewIds.list_Holding);
        this.accountButton = (TextView) root.findViewById(ViewIds.btn_HoldingAccount);
        View refresh = root.findViewById(ViewIds.btn_HoldingRefresh);

        // The spacer is the list's footer, so the last row can scroll clear of the bottom bar.
        View spacer = new View(root.getContext());
        spacer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        this.views.spacerView = spacer;
        if (this.listView != null) {
            this.listView.addFooterView(spacer, null, false);
            this.listView.setAdapter(this.adapter);
        }
        if (this.views.toggleButton != null) {
            // Tag: the side panel is open.
            this.views.toggleButton.setTag(Boolean.FALSE);
        }
        if (refresh != null) {
            setText((TextView) refresh, StringIds.BTN_REFRESH);
            refresh.setOnClickListener(v -> {
                // Ignored while a load runs, so taps do not start overlapping reloads.
                if (!this.loading) {
                    reload(true);
                }
            });
        }
        this.picker = new ItemPicker(root.getContext(), this);
        this.dialog = new PickerDialog(root.getContext(), this.picker);
        if (this.accountButton != null) {
            this.accountButton.setOnClickListener(v -> showPicker());
        }
        updateAccountLabel();
        return root;
    }

    /** Shown: the picker offers the login's accounts (the current one chosen), the list loads. */
    @Override
    public void onActivated() {
        super.onActivated();
        this.store.register(this, QuoteField.StockHoldings);
        // A new login (or a logout) shows its accounts as a new activation would.
        this.connectionState.register(this, QuoteField.CurrClientID);
        // Another login's accounts are replaced; a pick among the same ones stays.
        if (!this.items.equals(this.connectionState.clientGroups)) {
            setItems(this.connectionState.clientGroups);
            int current = this.items.indexOf(this.connectionState.currentClientId);
            this.selectedItem = current >= 0 ? current : this.selectedItem;
            updateAccountLabel();
        }
        showHoldings();
        reload(true);
    }

    /** Asks the shown account's portfolio (its balances and holdings). */
    @Override
    public void onReload() {
        Object account = getSelected();
        FixMessage request = account != null ? FixFactory.createBasic(account.toString(), this.langSettings.language) : null;
        if (request != null) {
            dispatchFeedRequest(request, new OrderBase(account.toString()));
        } else {
            setLoading(false);
        }
    }

    @Override
    public void onDataUpdated(DataSource source, QuoteField field) {
        super.onDataUpdated(source, field);
        if (source == this.store && field == QuoteField.StockHoldings) {
            UiUtil.post(new Runnable() {
                @Override
                public void run() {
                    setLoading(false);
                    showHoldings();
                }
            });
        } else if (source == this.connectionState && field == QuoteField.CurrClientID && this.started) {
            UiUtil.post(new Runnable() {
                @Override
                public void run() {
                    onActivated();
                }
            });
        }
    }

    /** The list shows the holdings the store has for the shown account. */
    public final void showHoldings() {
        Object account = getSelected();
        this.holdings.clear();
        if (account != null) {
            this.holdings.addAll(this.store.getPositions(account.toString()));
        }
        this.adapter.notifyDataSetChanged();
    }

    /** Opens the account picker when there is more than one account: 40 dp a row, 105 dp wide. */
    public final void showPicker() {
        if (this.picker == null || this.dialog == null || this.items.size() <= 1) {
            return;
        }
        int height = 5 + 8 + this.items.size() * 40;
        this.dialog.setDialogSize(105, height);
        this.picker.setListSize(105, height);
        this.picker.setItems(this.items);
        this.picker.setSelectedItem(this.selectedItem);
        this.dialog.show();
    }

    /** The choices the picker offers; the selection stays on the same item when it is still there. */
    public final void setItems(ArrayList choices) {
        Object current = (this.selectedItem >= 0 && this.selectedItem < this.items.size())
                ? this.items.get(this.selectedItem) : null;
        this.items.clear();
        if (choices != null) {
            this.items.addAll(choices);
        }
        int index = current != null ? this.items.indexOf(current) : -1;
        this.selectedItem = (index < 0 && this.items.size() > 0) ? 0 : index;
        updateAccountLabel();
    }

    /** A picker row was tapped: that item and the holdings filed for it are shown and the data loaded again. */
    public void onItemPicked(int index) {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        if (index < 0 || index >= this.items.size() || index == this.selectedItem) {
            return;
        }
        this.selectedItem = index;
        updateAccountLabel();
        showHoldings();
        reload(true);
    }

    /** The item now shown, or null. */
    public final Object getSelected() {
        return (this.selectedItem >= 0 && this.selectedItem < this.items.size())
                ? this.items.get(this.selectedItem) : null;
    }

    public final void updateAccountLabel() {
        if (this.accountButton != null) {
            Object item = getSelected();
            this.accountButton.setText(item != null ? String.valueOf(item) : "");
        }
    }
}
