package app.trade.order;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import app.data2.BSType;
import app.data2.DeviceType;
import app.data2.ItemValue;
import app.data2.OrderStatus;
import app.ledger.SelectionPanel;
import app.login.WorkspaceFragment;
import app.table.ChartView;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.trade.Registry;
import app.ui3.ViewHolder;
import app.ui6.AnchoredDialog;
import fix.message.FieldMap;
import fix.message.FieldTag;
import fix.message.FixGroup;
import fix.message.FixMessage;
import fix.message.GroupType;
import fix.message.ItemType;
import form.OrderFormViews;

/**
 * A trade form screen whose fields are picked from drop-down lists: a value list (ItemValue), an
 * order status filter, a buy/sell side, tabs, and a trading PIN. One anchored popup holds the
 * picker list; a pick is written back to the screen, which redraws the field and closes the popup.
 */
public class DialogScreen extends WorkspaceFragment {
    /** Column layout shared by the forms' tables. */
    public static final ChartView chartView = new ChartView();
    /** Registry the cash requirement lookups go through (set by the trade layer). */
    public static Registry REGISTRY = null;

    /** Text views of the form. */
    public static final class Views {
        public TextView valueField;
        public TextView statusField;
        public TextView sideField;
    }

    public final Views views = new Views();
    public final ViewHolder viewHolder = new ViewHolder(0);
    public final OrderFormViews formViews = new OrderFormViews();
    public DeviceType deviceType = DeviceType.Phone;
    /** Where the screen's UI tasks run. */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Object owner = null;

    /** The picker popup; dialog and popup are the same window. */
    public AnchoredDialog popup = null;
    public AnchoredDialog dialog = null;
    public SelectionPanel pickerList = null;
    public final ArrayList options = new ArrayList();
    public ItemValue selectedOption = ItemValue.None;
    public ItemValue selectedValue = ItemValue.None;
    public Object selectedType = null;
    public int selectedIndex = -1;
    public int selection = -1;
    public Object selectedItem = null;

    public OrderStatus symbolInfo = null;
    public BSType bsType = null;
    public String pinText = "";
    public int tabIndex = 0;
    public final ArrayList tabItems = new ArrayList();
    public String accountCode = null;
    public String marketCode = null;

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.owner = this.activity;
        if (this.activity != null && this.popup == null) {
            this.pickerList = new SelectionPanel(this.activity);
            this.pickerList.host = this;
            this.popup = new AnchoredDialog(this.activity);
            this.popup.setContentView(this.pickerList);
            this.dialog = this.popup;
        }
        refreshForm();
    }

    // ---- pickers ---------------------------------------------------------------------------

    /** Opens the value list under the clicked field, the current value selected. */
    public final void handleClick(View view) {
        handleClick(view, this.options.indexOf(this.selectedValue), this.selectedValue);
    }

    public final void handleClick(View view, int position, Object item) {
        this.selection = position;
        this.selectedItem = item;
        if (item instanceof ItemValue) {
            this.selectedOption = (ItemValue) item;
        } else if (position >= 0 && position < this.options.size()) {
            this.selectedOption = (ItemValue) this.options.get(position);
        }
        if (this.pickerList == null || this.popup == null) {
            return;
        }
        this.pickerList.setItems(this.options);
        this.pickerList.setSelectedItem(this.selectedOption);
        // The popup grows with the number of options.
        this.popup.anchorView = view;
        this.popup.setSize(350, this.options.size() * 35 + 12);
        this.popup.show();
    }

    public final void openDialog(View view, Object type, int index) {
        this.selectedType = type;
        this.selectedIndex = index;
        handleClick(view, index, null);
    }

    public final void onOptionClick(View view) {
        handleClick(view);
    }

    public final void onSettingClicked(View view) {
        handleClick(view);
    }

    public final void onButtonClick(View view) {
        handleClick(view);
    }

    /** Panel buttons open the value list anchored to the button. */
    public static void onPanelClicked(DialogScreen panel, View view) {
        if (panel != null) {
            panel.handleClick(view);
        }
    }

    /** A tab was tapped: the tab whose view it is becomes the current one. */
    public final void onTabClick(View view, int current, ArrayList tabs) {
        int index = tabs == null ? -1 : tabs.indexOf(view);
        if (index >= 0 && index != current) {
            this.tabIndex = index;
            refreshForm();
        }
    }

    // ---- form ------------------------------------------------------------------------------

    public final void setFieldText(TextView field, String text) {
        if (field != null) {
            UiUtil.post(() -> field.setText(text == null ? "" : text));
        }
    }

    /** The status filter changed. */
    public final void refreshDetail() {
        setFieldText(this.views.statusField,
                this.symbolInfo == null ? "" : ValueFormatter.formatStatus(this.symbolInfo, true));
    }

    /** The buy/sell side changed. */
    public final void onBsTypeChanged() {
        setFieldText(this.views.sideField, this.bsType == null ? "" : ValueFormatter.displayText(this.bsType));
    }

    public final void refreshForm() {
        setFieldText(this.views.valueField, ValueFormatter.displayText(this.selectedValue));
        refreshDetail();
        onBsTypeChanged();
    }

    /** Closes the popup and clears the PIN. */
    public final void close() {
        this.pinText = "";
        if (this.viewHolder.pinInput != null) {
            this.viewHolder.pinInput.setText("");
        }
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    /** Asks the trade server for the account's balance, which carries the cash requirement. */
    public final void loadCashRequirement(View view, String account, String market) {
        this.accountCode = account;
        this.marketCode = market;
        if (android.support.v4.media.f_2.isNullOrEmpty(account)) {
            return;
        }
        FieldMap fields = new FieldMap();
        fields.setString(FieldTag.CLIENT_ID, account);
        FixGroup group = new FixGroup(GroupType.DEFAULT);
        group.add(fields, false);
        FixMessage message = new FixMessage(ItemType.AccountBalance);
        message.addField(group);
        dispatchFeedRequest(message, null);
    }
}
