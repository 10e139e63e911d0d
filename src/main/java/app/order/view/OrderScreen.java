package app.order.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.alert.AlertHelper;
import app.login.WorkspaceFragment;
import app.order.OrderBase;
import app.request.QuoteBatch;
import app.request.RequestType;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.settings2.TradeSessionState;
import app.text.FormatType;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.ui6.AnchoredDialog;
import app.ui6.RowListener;
import fix.message.FixMessage;
import v1.TransactionDetail;

/**
 * Pending transfers screen: the account's cash and stock transfers still being processed, filtered
 * by transaction code (a popup of the codes), each with a cancel button that asks first and then
 * sends the cancel (CancelClickListener).
 */
public class OrderScreen extends WorkspaceFragment implements RowListener {

    /** Code of the "all codes" filter entry. */
    public static final String ALL_CODES = "";

    public final TradeSessionState session = TradeSessionState.getInstance();
    /** Cancels go out as G2FF JSON requests when set, else as FIX messages on the trade stream. */
    public boolean useJsonApi = true;
    public String clientId = "";

    /** Every pending transaction of the account, and the ones the filter shows. */
    public final ArrayList<TransactionDetail> transactions = new ArrayList<TransactionDetail>();
    /** Transaction code of each transaction, by transId. */
    public final HashMap<String, String> codeOf = new HashMap<String, String>();
    /** The codes the filter offers (ALL_CODES first), and the one chosen. */
    public final ArrayList transCodes = new ArrayList();
    public String selectedTransCode = ALL_CODES;

    public TableBaseView orderTable = null;
    public TransactionAdapter adapter = null;
    public SelectorAdapter codeSelector = null;
    public AnchoredDialog codePopup = null;
    public TextView filterLabel = null;

    /** The list's columns: reference, type, amount, status and the cancel button. */
    public static final app.table.TableSpec COLUMNS = new app.table.TableSpec();
    static {
        COLUMNS.fieldCount = COLUMNS.columnCount = 5;
        COLUMNS.setColumnWidths(110, 110, 120, 110, 40);
        COLUMNS.setColumnHideConstraints(false, false, false, false, false);
        COLUMNS.setColumnFields(app.data2.QuoteField.RefNo, app.data2.QuoteField.TrType, app.data2.QuoteField.Amount,
                app.data2.QuoteField.Status, app.data2.QuoteField.BtnCancel);
        COLUMNS.setColumnAlignments(3, 3, 4, 3, 9);
        COLUMNS.setColumnLabels("", "", StringIds.LBL_AMOUNT, StringIds.LBL_STATUS, "");
        COLUMNS.setColumnMeasureTypes(3, 3, 5, 3, 1);
    }

    public OrderScreen() {
        this.transCodes.add(ALL_CODES);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(LayoutIds.pending_trans_view_ctrl, container, false);
        this.viewHolder.optionsContainer = root.findViewById(ViewIds.view_PendTranOptions);
        this.filterLabel = (TextView) root.findViewById(ViewIds.lblPendTranFilter);
        View refresh = root.findViewById(ViewIds.btnPendTranRefresh);
        if (refresh instanceof TextView) {
            ((TextView) refresh).setText("\u21bb");
        }
        if (refresh != null) {
            refresh.setOnClickListener(new OwnerClickListener(this, 1));
        }
        if (this.filterLabel != null) {
            this.filterLabel.setOnClickListener(new OwnerClickListener(this, 0));
        }
        FrameLayout tableHost = (FrameLayout) root.findViewById(ViewIds.view_PendTranTable);
        this.orderTable = new TableBaseView(root.getContext());
        this.orderTable.listener = this;
        this.adapter = new TransactionAdapter(this.activity, this.orderTable.listView, 0);
        this.adapter.setSpec(COLUMNS);
        this.orderTable.setAdapter(this.adapter);
        if (tableHost != null) {
            tableHost.addView(this.orderTable, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        this.codeSelector = new SelectorAdapter(this.activity);
        this.codeSelector.owner = this;
        this.codePopup = new AnchoredDialog(this.activity);
        this.codePopup.setAnchor(this.filterLabel, this.codeSelector);
        this.codePopup.setContentView(this.codeSelector);
        updateFilterLabel();
        return root;
    }

    @Override
    public void onStarted() {
        super.onStarted();
        if (android.support.v4.media.f_2.isNullOrEmpty(this.clientId)) {
            this.clientId = this.session.currentClientId;
        }
        onReload();
    }

    /**
     * Asks the server for the account's pending transactions (G2FF CashPendTran, or the trade
     * stream's CashTransferQuery without the JSON API).
     */
    @Override
    public void onReload() {
        if (android.support.v4.media.f_2.isNullOrEmpty(this.clientId)) {
            this.clientId = this.session.currentClientId;
        }
        if (android.support.v4.media.f_2.isNullOrEmpty(this.clientId)) {
            setLoading(false);
            return;
        }
        if (!this.useJsonApi) {
            this.loading = true;
            sendFixMessage(app.text.TradeMessages.build("CashTransferQuery", fix.message.Formatter.CLIENT_ID,
                    this.clientId), new OrderBase(this.clientId));
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("accNo", android.support.v4.media.g_2.accountNumber(this.clientId));
        } catch (org.json.JSONException e) {
            return;
        }
        QuoteBatch request = new QuoteBatch(RequestType.CashPendTran);
        request.payload = data;
        this.loading = true;
        if (this.orderTable != null) {
            this.orderTable.setInteractionEnabled(false);
        }
        sendRequest(request, new OrderBase(this.clientId));
    }

    /**
     * The server's answer to CashPendTran or CancelPendTran: the list is read again from
     * "cashPendTran", or after a cancel the list is asked for again.
     */
    public final void onReply(QuoteBatch reply) {
        showProgress(false);
        this.loading = false;
        if (reply == null) {
            return;
        }
        if (reply.type == RequestType.CancelPendTran) {
            refreshData(true);
            return;
        }
        JSONObject body = reply.body != null ? reply.body : reply.payload;
        JSONArray list = body != null ? body.optJSONArray("cashPendTran") : null;
        synchronized (this.transactions) {
            this.transactions.clear();
            this.codeOf.clear();
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject o = list.optJSONObject(i);
                if (o == null) {
                    continue;
                }
                TransactionDetail t = new TransactionDetail(this.clientId, o.optString("transID"));
                t.amount = o.optDouble("amount", Double.NaN);
                t.currency = o.optString("currency", "");
                t.remark = o.optString("remark", "");
                t.transType = o.optString("transType", "");
                // Pending entries are still being processed (status 2), so they can be cancelled.
                t.status = 2;
                this.transactions.add(t);
                this.codeOf.put(t.transId, o.optString("transType", ""));
            }
        }
        rebuildTransCodes();
        updateFilterLabel();
        reloadTransactions();
    }

    /** The filter's codes: All, then each listed transfer's type once; a chosen code no longer listed falls back to All. */
    private void rebuildTransCodes() {
        synchronized (this.transCodes) {
            this.transCodes.clear();
            this.transCodes.add(ALL_CODES);
            for (String code : this.codeOf.values()) {
                if (!android.support.v4.media.f_2.isNullOrEmpty(code) && !this.transCodes.contains(code)) {
                    this.transCodes.add(code);
                }
            }
        }
        if (!this.transCodes.contains(this.selectedTransCode)) {
            this.selectedTransCode = ALL_CODES;
        }
    }

    /**
     * A trade stream reply of this account: after a cancel the list is asked for again; the
     * transfer query's pending cash transfers (filed in the store) are listed.
     */
    @Override
    public void onEventDone(app.push.PushMessage event) {
        if (!(event instanceof app.event.ResultEvent) || !this.clientId.equals(((app.event.ResultEvent) event).key)) {
            return;
        }
        fix.message.ItemType type = ((app.event.ResultEvent) event).notifyType;
        if (type == fix.message.ItemType.PendingTransCancel) {
            showProgress(false);
            if (!((app.event.ResultEvent) event).success) {
                AlertHelper.show(null, null, ((app.event.ResultEvent) event).message, true);
            }
            onReload();
        } else if (type == fix.message.ItemType.CashTransferQuery) {
            this.loading = false;
            synchronized (this.transactions) {
                this.transactions.clear();
                this.codeOf.clear();
                synchronized (this.quoteData.cashTransfers) {
                    for (Object o : this.quoteData.cashTransfers) {
                        trading.CashTransfer c = (trading.CashTransfer) o;
                        if (!this.clientId.equals(c.fromAccNo) || c.status != 2) {
                            continue;
                        }
                        TransactionDetail t = new TransactionDetail(this.clientId, c.transactionId);
                        t.amount = c.amount;
                        t.transType = c.transType;
                        t.status = 2;
                        this.transactions.add(t);
                        this.codeOf.put(t.transId, c.transType);
                    }
                }
            }
            rebuildTransCodes();
            updateFilterLabel();
            reloadTransactions();
        }
    }

    /** Shows the transactions of the chosen code (all of them for ALL_CODES). */
    public final void reloadTransactions() {
        if (this.adapter == null) {
            return;
        }
        synchronized (this.adapter.items) {
            this.adapter.items.clear();
            synchronized (this.transactions) {
                for (TransactionDetail t : this.transactions) {
                    String code = this.codeOf.get(t.transId);
                    if (android.support.v4.media.f_2.isNullOrEmpty(this.selectedTransCode)
                            || this.selectedTransCode.equals(code)) {
                        this.adapter.items.add(t);
                    }
                }
            }
        }
        this.adapter.notifyDataSetChanged();
        if (this.orderTable != null) {
            this.orderTable.setInteractionEnabled(!this.loading);
        }
    }

    public final void updateFilterLabel() {
        if (this.filterLabel == null) {
            return;
        }
        String s = this.selectedTransCode;
        this.filterLabel.setText(android.support.v4.media.f_2.isNullOrEmpty(s)
                ? UiUtil.getString(StringIds.LBL_ALL)
                : ValueFormatter.formatCode(FormatType.TranCode, s));
    }

    /** A row's cancel button: asks before the cancel goes out. */
    @Override
    public void onCellClick(View view, int section, int row) {
        TransactionDetail t = null;
        if (this.adapter != null) {
            synchronized (this.adapter.items) {
                if (row >= 0 && row < this.adapter.items.size()) {
                    t = (TransactionDetail) this.adapter.items.get(row);
                }
            }
        }
        if (t == null || !t.isCancellable()) {
            return;
        }
        AlertHelper.showConfirm(null, "Cancel transaction " + t.transId + "?", new CancelClickListener(this, t));
    }

    /** A G2FF JSON request for this screen's account. */
    public final void sendRequest(QuoteBatch request, OrderBase base) {
        dispatchRequest(request, base);
    }

    /** A FIX message for the trade stream. */
    public final void sendFixMessage(FixMessage message, OrderBase base) {
        dispatchFeedRequest(message, base);
    }
}
