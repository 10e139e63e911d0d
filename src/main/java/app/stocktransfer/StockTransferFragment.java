package app.stocktransfer;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.media.f_2;
import android.support.v4.media.g_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.data2.ColorTheme;
import app.data2.Market;
import app.data2.QuoteField;
import app.exchange.ExchangeInfo;
import app.lang.Language;
import app.login.WorkspaceFragment;
import app.push.PushMessage;
import app.event.ResultEvent;
import app.messages.TicketInfo;
import app.order.OrderBase;
import app.order.ui.ActionClickListener;
import app.account.Holding;
import app.quote.Quote;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.rightsub2.TicketRowHolder;
import app.settings2.TradeSessionState;
import app.text.TextUtil;
import app.text.UiUtil;
import app.ui.tasks.DispatchTask;
import app.ui6.InputListener;
import clientinfo.ClientInfoClickListener;
import fix.message.BodyType;
import fix.message.FieldMap;
import fix.message.FixGroup;
import fix.message.FixMessage;
import fix.message.GroupType;
import fix.message.ItemType;

import java.util.ArrayList;
import java.util.Date;

public class StockTransferFragment extends WorkspaceFragment implements InputListener {
    public static final int DEFAULT_MODE = 0;
    /**
     * Assigned from outside; while it is null, submitTransfer stops after the key check and
     * setHasTicket does not propagate the flag.
     */
    public StockTransferFragment2 detailFragment;
    public final TicketRowHolder controls;
    public TableBaseView tableView;
    public TicketListAdapter adapter;
    /**
     * List of sections, each a list of TicketField whose first entry the adapter shows as the
     * header row; rebuilt under its own lock by buildRows.
     */
    public final ArrayList sections;
    public TicketInfo ticket;
    /**
     * True while a ticket is held; when true, an empty secKey blocks submitTransfer.
     */
    public boolean hasTicket;
    /**
     * Text of the key input, kept current by onTextUpdated and reset to empty by
     * setHasTicket(false) and onEditCleared.
     */
    public String secKey;
    /**
     * The edit that last gained focus; onEditUnfocused hides the keyboard only for this one.
     */
    public CustEditText focusedEdit;

    @Override
    public final void onSettingsChanged(Language language) {
        this.updateTitle();
        this.setTextFromResource(this.controls.okButton, StringIds.BTN_TRANSFER);
        TableBaseView v = this.tableView;
        if (v != null) {
            v.applyLanguage(language);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Rows are rebuilt on every start so their labels are re-read from string resources. The
        // ticket flag is then re-applied, and the adapter gets the held ticket if it holds a
        // different one.
        this.buildRows();
        this.setHasTicket(this.hasTicket);
        TicketListAdapter a = this.adapter;
        if (a != null) {
            TicketInfo t = this.ticket;
            if (a.ticket != t) {
                a.ticket = t;
                a.reloadData();
            }
        }
    }

    public final void setRequiredLabel(boolean required) {
        CustEditText edit = this.controls.input;
        int normalBackground = DrawableIds.bg_edit_text_white_flatten;
        int highlightBackground = DrawableIds.bg_edit_text_white_flatten_highlight;
        int errorBackground = DrawableIds.bg_edit_text_white_flatten_red;
        // Required shows the required-label text in opaque red; otherwise the label is empty and
        // gray. EditStateUpdater applies the state, backgrounds and label on the UI thread.
        String label = !required ? "" : UiUtil.getString(StringIds.LBL_REQUIRED);
        int labelColor = !required ? UiUtil.colorOf(ColorIds.FGCOLOR_TEXT_DEF_GRAY) : Color.parseColor("#FFFF0000");
        UiUtil.runOnUi(new EditStateUpdater(edit, required, normalBackground, errorBackground,
                highlightBackground, label, labelColor), this.activity);
    }

    public final void submitTransfer() {
        // Without a ticket nothing happens, not even the required hint.
        if (this.ticket == null) {
            return;
        }
        boolean sent = true;
        // An empty key while a ticket is held only flags the input as required; no request is
        // built.
        if (this.hasTicket && f_2.isNullOrEmpty(this.secKey)) {
            this.setRequiredLabel(true);
        } else {
            StockTransferFragment2 detail = this.detailFragment;
            if (detail != null) {
                TicketInfo t = this.ticket;
                String holdingId = t.location;
                long amount = t.quantity;
                String instrumentCode = t.symbol;
                String password = this.secKey;
                // Location and symbol must be present and quantity positive, and a key is needed
                // only when detail.hasPermission() is true. If any check fails, the method returns
                // silently and leaves the overlay untouched.
                if (!f_2.isNullOrEmpty(holdingId) && !f_2.isNullOrEmpty(instrumentCode) && amount > 0L
                        && (!detail.hasPermission() || !f_2.isNullOrEmpty(password))) {
                    // A ticket symbol with no matching quote also ends the submit silently.
                    Quote q = detail.findQuoteByCode(instrumentCode);
                    if (q != null) {
                        // The ticket values are stored in the detail fragment's fields and read
                        // back from there to build the request.
                        detail.mainAccount = holdingId;
                        detail.selectedStock = (app.account.ColorAware) q;
                        detail.lastTime = amount;
                        detail.lastError = password;
                        // The overlay is shown before the request is built and hidden again below
                        // whenever nothing was dispatched.
                        detail.setOverlayVisible(true);
                        // pendingKey must already be set on the detail fragment; without it the
                        // submit ends with sent false.
                        if (!f_2.isNullOrEmpty(detail.pendingKey) && detail.selectedStock != null
                                && (!detail.hasPermission() || !f_2.isNullOrEmpty(detail.lastError))) {
                            TradeSessionState session = detail.connectionState;
                            ExchangeInfo info = session.getExchangeInfo("SI_G2Trade");
                            // The business date comes from the SI_G2Trade exchange's trade date,
                            // or from todayInZone with the session's defaultLen when that exchange
                            // is not found.
                            Date date = info != null ? info.tradeDate : g_2.todayInZone(session.defaultLen);
                            String clientId = detail.pendingKey;
                            Market market = detail.settings.market;
                            Holding account = detail.account;
                            String stockCode = account.code;
                            String payee = detail.mainAccount;
                            long transferQty = detail.lastTime;
                            String settleLocation = detail.selectedStock.settleLocation;
                            int dateMode = session.defaultLen;
                            FixMessage request = null;
                            String todoKey;
                            if (detail.hasPermission()) {
                                todoKey = detail.lastError;
                            } else {
                                todoKey = null;
                            }
                            // request stays null if the client id, account code, market id, payee
                            // or settle location is empty, and that counts as not sent.
                            if (!f_2.isNullOrEmpty(clientId) && !f_2.isNullOrEmpty(stockCode)) {
                                String mktId = account.marketId;
                                if (!f_2.isNullOrEmpty(mktId) && !f_2.isNullOrEmpty(payee) && !f_2.isNullOrEmpty(settleLocation)) {
                                    String businessDate = TextUtil.businessDate(dateMode, date, false);
                                    FieldMap gen = new FieldMap();
                                    gen.setString(BodyType.COUNTRY, TextUtil.marketCountry(market));
                                    gen.setString(BodyType.CLIENT_ID, clientId);
                                    gen.setString(BodyType.STOCK_CODE, stockCode);
                                    gen.setString(BodyType.MARKET_ID, mktId);
                                    gen.setString(BodyType.SETTLE_LOCATION_ID, settleLocation);
                                    // The same settle location is sent as both the settle and the
                                    // transfer-to location.
                                    gen.setString(BodyType.TRAN_TO_LOCATION_ID, settleLocation);
                                    gen.setLong(BodyType.MV_TRANSFER_QTY, transferQty);
                                    gen.setString(BodyType.MV_PAYEE, payee);
                                    gen.setString(BodyType.BUSINESS_DATE, businessDate);
                                    if (todoKey != null) {
                                        gen.setString(BodyType.TODO_KEY, todoKey);
                                    }
                                    // The body fields go into one default FixGroup, the only field
                                    // added to the StockTransfer message.
                                    FixGroup core = new FixGroup(GroupType.DEFAULT);
                                    core.addFields(gen, false);
                                    request = new FixMessage(ItemType.StockTransfer);
                                    request.addField(core);
                                }
                            }
                            if (request != null) {
                                // Dispatched with an OrderBase built from pendingKey, and the
                                // overlay stays visible.
                                detail.dispatchFeedRequest(request, new OrderBase(detail.pendingKey));
                            } else {
                                sent = false;
                            }
                        } else {
                            sent = false;
                        }
                        if (!sent) {
                            detail.setOverlayVisible(false);
                        }
                    }
                }
            }
        }
    }

    public final void buildRows() {
        // Two sections: From (client id) heading To (payee), and Stock (symbol) heading Type
        // (location) and Qty. Under the adapter's header rule, section one has one child row and
        // section two has two, five entries in all.
        ArrayList v = new ArrayList();
        ArrayList stockRows = new ArrayList();
        String label = UiUtil.getString(StringIds.LBL_FROM);
        v.add(new TicketField(QuoteField.ClientID, label));
        label = UiUtil.getString(StringIds.LBL_TO);
        v.add(new TicketField(QuoteField.Payee, label));
        label = UiUtil.getString(StringIds.LBL_STOCK);
        stockRows.add(new TicketField(QuoteField.Symbol, label));
        label = UiUtil.getString(StringIds.LBL_TYPE);
        stockRows.add(new TicketField(QuoteField.LocationID, label));
        label = UiUtil.getString(StringIds.LBL_QTY);
        stockRows.add(new TicketField(QuoteField.Qty, label));
        // The section list is rebuilt under its lock and then handed to the adapter, which copies
        // it.
        synchronized (this.sections) {
            this.sections.clear();
            if (v.size() > 0) {
                this.sections.add(v);
            }

            if (stockRows.size() > 0) {
                this.sections.add(stockRows);
            }
        }

        TicketListAdapter a = this.adapter;
        if (a != null) {
            a.setSections(this.sections);
        }
    }

    public final void setHasTicket(boolean has) {
        this.hasTicket = has;
        WorkspaceFragment detail = this.detailFragment;
        if (detail != null) {
            // The flag is mirrored into the detail fragment's ticketActive.
            detail.ticketActive = has;
        }

        // Losing the ticket discards any entered key and empties the input.
        if (!has) {
            this.secKey = "";
            this.setTextAsyncSimple(this.controls.input, "");
        }

        UiUtil.runOnUi(new DispatchTask(this, 9), this.activity);
    }

    /** The ticket to confirm (null clears it): the table shows it and the key input follows it. */
    public final void setSelectedItem(TicketInfo item) {
        this.ticket = item;
        TicketListAdapter a = this.adapter;
        if (a != null && a.ticket != item) {
            a.ticket = item;
            a.reloadData();
        }
        this.setHasTicket(item != null);
    }

    @Override
    public final void markVisible() {
        // Both visibility callbacks only record that a lifecycle call happened.
        this.lifecycleCalled = true;
    }

    @Override
    public final void markHidden() {
        this.lifecycleCalled = true;
    }

    @Override
    public final void onDisabled() {
        // Disabling also clears the required hint.
        this.disabled = true;
        this.setRequiredLabel(false);
    }

    @Override
    public final void onBack(boolean back) {
        super.onBack(back);
    }

    @Override
    public final void onEventDone(PushMessage info) {
        if (!(info instanceof ResultEvent)) {
            return;
        }
        ResultEvent v = (ResultEvent) info;
        // Only a ResultEvent whose type has ordinal 20 and that is itself a TicketInfo replaces
        // the ticket; the rest of the handling matches onStart.
        if (v.type.ordinal() == 20 && v instanceof TicketInfo) {
            this.ticket = (TicketInfo) v;
            this.buildRows();
            // hasTicket is re-applied unchanged, so a ticket arriving here does not by itself set
            // it true.
            this.setHasTicket(this.hasTicket);
            TicketListAdapter a = this.adapter;
            if (a != null) {
                TicketInfo t = this.ticket;
                if (a.ticket != t) {
                    a.ticket = t;
                    a.reloadData();
                }
            }
        }
    }

    @Override
    public final void onEditDone(CustEditText edit) {
        if (edit == null) {
            return;
        }
        // Any edit finishing hides its keyboard and clears the hint, but only the key input
        // triggers a submit.
        this.hideKeyboardFor(edit, false);
        this.setRequiredLabel(false);
        if (edit == this.controls.input) {
            this.submitTransfer();
        }
    }

    @Override
    public final void onEditCleared(CustEditText edit) {
        if (edit == this.controls.input) {
            // Clearing the key input empties secKey and keeps the input active.
            this.secKey = "";
            edit.requestInput();
        }
    }

    @Override
    public final void onEditFocused(CustEditText edit) {
        // Focusing registers the edit as the workspace's focused edit and clears the required hint
        // before highlighting it.
        WorkspaceFragment.setFocusedEditText(edit);
        this.setRequiredLabel(false);
        if (edit != null) {
            this.focusedEdit = edit;
            edit.setHighlight(true);
            this.focusedEdit.requestInput();
        }
    }

    @Override
    public final void onEditUnfocused(CustEditText edit) {
        if (edit != null) {
            // The keyboard is hidden only if this edit is the one tracked in focusedEdit; the
            // highlight and input are released for any edit.
            if (this.focusedEdit == edit) {
                this.hideKeyboardFor(edit, false);
                this.focusedEdit = null;
            }

            edit.setHighlight(false);
            edit.releaseInput();
        }
    }

    @Override
    public final void onTextUpdated(CustEditText edit, String text) {
        if (edit == this.controls.input) {
            // Only the key input's text is kept.
            this.secKey = text;
        }
    }

    @Override
    public final void onThemeChanged(ColorTheme theme) {
        super.onThemeChanged(theme);
        int background = UiUtil.colorOf(ColorIds.BGCOLOR_BTN_DEF);
        int highlight = UiUtil.colorOf(ColorIds.BGCOLOR_BTN_DEF_HIGHLIGHT);
        int disabledBackground = UiUtil.colorOf(ColorIds.BGCOLOR_BTN_DEF_DISABLE);
        int textColor = UiUtil.colorOf(ColorIds.FGCOLOR_TEXT_DEF_WHITE);
        TicketRowHolder ctrl = this.controls;
        // The confirm button gets normal, highlight and disabled colors from the current
        // resources; the table applies the theme itself.
        CustButton okButton = ctrl.okButton;
        if (okButton != null) {
            okButton.setColors(background, highlight);
            ctrl.okButton.setDisabledColors(disabledBackground, textColor);
        }
        TableBaseView v = this.tableView;
        if (v != null) {
            v.applyTheme(theme);
        }
    }

    @Override
    public final void onCreate2(Bundle bundle) {
        super.onCreate2(bundle);
    }

    @Override
    public final void onAttach2(Context context) {
        super.onAttach2(context);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        // Only looks up views; listeners and the adapter are attached in onViewCreated.
        View v = inflater.inflate(LayoutIds.stocktransfer_confirm_view_ctrl, parent, false);
        CustButton okButton = (CustButton) v.findViewById(ViewIds.btn_Confirm);
        TicketRowHolder ctrl = this.controls;
        ctrl.okButton = okButton;
        ctrl.label = (TextView) v.findViewById(ViewIds.lblCap_SecKey);
        ctrl.cancelButton = (CustButton) v.findViewById(ViewIds.btn_Refresh);
        ctrl.input = (CustEditText) v.findViewById(ViewIds.edit_SecKey);
        ctrl.container = v.findViewById(ViewIds.view_sep6);
        this.tableView = (TableBaseView) v.findViewById(ViewIds.view_TableContent);
        return v;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        if (this.tableView != null) {
            // The adapter is created once and kept across view recreation, then bound to each new
            // table view.
            if (this.adapter == null) {
                this.adapter = new TicketListAdapter(this.activity, (CustListView) this.tableView.listHolder.listView);
            }

            this.tableView.setAdapter(this.adapter);
        }

        TicketRowHolder ctrl = this.controls;
        CustEditText input = ctrl.input;
        if (input != null) {
            // The fragment receives the key input's edit callbacks.
            input.listener = this;
        }
        View cancelButton = ctrl.cancelButton;
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new ActionClickListener(this, 6));
        }

        View okButton = ctrl.okButton;
        if (okButton != null) {
            okButton.setOnClickListener(new ClientInfoClickListener(this, 7));
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pausing clears the required hint.
        this.setRequiredLabel(false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    public StockTransferFragment() {
        this.detailFragment = null;
        // The controls holder is created with DEFAULT_MODE and filled in onCreateView.
        this.controls = new TicketRowHolder(DEFAULT_MODE);
        this.tableView = null;
        this.adapter = null;
        this.sections = new ArrayList();
        this.ticket = null;
        this.hasTicket = false;
        this.secKey = "";
        this.focusedEdit = null;
    }
}
