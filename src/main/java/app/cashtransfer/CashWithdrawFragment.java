package app.cashtransfer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import fix.message.FixMessage;

import app.login.WorkspaceFragment;
import app.order.OrderRequest;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.text.TradeUtil;
import app.text.UiUtil;

/**
 * Cash withdrawal form: the amount (and a remark) to take out of the account to its linked bank
 * account; the confirm button checks the amount and sends the withdrawal ("OCW") to the trade
 * stream.
 */
public class CashWithdrawFragment extends WorkspaceFragment {

    public static final int DEFAULT_MODE = 0;
    /** transMode of a withdrawal (TradeUtil.buildRequest sends it as "OCW"). */
    public static final int WITHDRAW_MODE = 2;

    public TextView accountLabel = null;
    public EditText amountInput = null;
    public EditText remarkInput = null;
    public TextView messageLabel = null;
    public View confirmButton = null;
    public double amount = Double.NaN;
    public String remark = "";

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(LayoutIds.cash_withdraw_view_ctrl, container, false);
        this.accountLabel = (TextView) root.findViewById(ViewIds.lblWithdrawAccount);
        this.amountInput = (EditText) root.findViewById(ViewIds.txtWithdrawAmount);
        this.remarkInput = (EditText) root.findViewById(ViewIds.txtWithdrawRemark);
        this.messageLabel = (TextView) root.findViewById(ViewIds.lblWithdrawMessage);
        this.confirmButton = root.findViewById(ViewIds.btnWithdrawConfirm);
        if (this.confirmButton instanceof TextView) {
            ((TextView) this.confirmButton).setText(UiUtil.getString(StringIds.BTN_CONFIRM));
        }
        if (this.confirmButton != null) {
            this.confirmButton.setOnClickListener(v -> onConfirmClicked());
        }
        if (android.support.v4.media.f_2.isNullOrEmpty(this.pendingKey)) {
            this.pendingKey = this.connectionState.currentClientId;
        }
        if (this.accountLabel != null) {
            this.accountLabel.setText(this.pendingKey != null ? this.pendingKey : "");
        }
        return root;
    }

    /** Reads the amount; a positive amount goes out as a withdrawal, else the form says why not. */
    public final void onConfirmClicked() {
        hideKeyboard(this.amountInput);
        double value = Double.NaN;
        String text = this.amountInput != null ? this.amountInput.getText().toString().trim() : "";
        try {
            value = Double.parseDouble(text.replace(",", ""));
        } catch (NumberFormatException e) {
            value = Double.NaN;
        }
        if (Double.isNaN(value) || value <= 0) {
            showMessage("Please enter an amount.");
            return;
        }
        this.amount = value;
        this.remark = this.remarkInput != null ? this.remarkInput.getText().toString() : "";
        if (!submitWithdrawal()) {
            showMessage("The withdrawal could not be sent.");
            return;
        }
        showMessage("");
        setLoading(true);
    }

    /** Sends the withdrawal of amount for the account; false when nothing could be sent. */
    public final boolean submitWithdrawal() {
        if (android.support.v4.media.f_2.isNullOrEmpty(this.pendingKey)) {
            return false;
        }
        FixMessage message = TradeUtil.buildRequest(this.pendingKey, WITHDRAW_MODE, 1);
        if (message == null) {
            return false;
        }
        OrderRequest request = new OrderRequest(this.pendingKey);
        request.amount = this.amount;
        request.remark = this.remark;
        dispatchFeedRequest(message, request);
        return true;
    }

    public final void showMessage(String text) {
        if (this.messageLabel != null) {
            this.messageLabel.setText(text);
        }
    }
}
