package app.cashtransfer;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;

import app.data2.ColorTheme;
import app.login.WorkspaceFragment;
import app.push.PushMessage;
import app.res.StringIds;
import app.text.UiUtil;

/**
 * The cash transfer's input panel: the amount field, the transfer details (from, to, amount,
 * remark) that can be shown or hidden, and confirm/cancel. Input is possible only while the
 * account may transfer (setAllowed); the first confirm shows the details, the second sends the
 * transfer (owner.submitTransfer); a successful reply clears it.
 */
public class VisibilityScreen extends WorkspaceFragment {
    /** The ordinal of the cash transfer step screen showing last (0 none). */
    public static int currScreen = 0;
    public CashTransferFragment owner = null;
    public final AccountViews views = new AccountViews();
    /** The amount as typed. */
    public String inputText = "";
    /** The details block is shown. */
    public boolean detailsVisible = false;
    /** The account may transfer. */
    public boolean allowed = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        android.content.Context c = inflater.getContext();
        RelativeLayout root = new RelativeLayout(c);
        LinearLayout body = new LinearLayout(c);
        body.setOrientation(LinearLayout.VERTICAL);
        root.addView(body, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        AccountViews v = this.views;
        v.root = root;
        v.amountLabel = label(c, body, StringIds.LBL_AMOUNT);
        v.amountInput = new CustEditText(c);
        v.amountInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        body.addView(v.amountInput, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The details come in three blocks (accounts, amount, remark) shown and hidden together.
        LinearLayout upper = block(c, body);
        LinearLayout middle = block(c, body);
        LinearLayout lower = block(c, body);
        v.upperView = upper;
        v.middleView = middle;
        v.lowerView = lower;
        v.fromLabel = label(c, upper, StringIds.LBL_FROM);
        v.fromValue = value(c, upper);
        v.toLabel = label(c, upper, StringIds.LBL_TO);
        v.toValue = value(c, upper);
        v.amountValue = value(c, middle);
        v.noteLabel = label(c, lower, StringIds.LBL_REMARK);
        v.noteValue = value(c, lower);
        LinearLayout buttons = new LinearLayout(c);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        body.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        v.cancelButton = new CustButton(c);
        v.cancelButton.setText(UiUtil.getString(StringIds.BTN_CANCEL));
        v.saveButton = new CustButton(c);
        v.saveButton.setText(UiUtil.getString(StringIds.BTN_CONFIRM));
        buttons.addView(v.cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(v.saveButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return root;
    }

    private static LinearLayout block(android.content.Context c, LinearLayout parent) {
        LinearLayout b = new LinearLayout(c);
        b.setOrientation(LinearLayout.VERTICAL);
        b.setVisibility(View.INVISIBLE);
        parent.addView(b, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return b;
    }

    private static TextView label(android.content.Context c, LinearLayout parent, int text) {
        TextView t = new TextView(c);
        t.setText(UiUtil.getString(text));
        parent.addView(t, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return t;
    }

    private static TextView value(android.content.Context c, LinearLayout parent) {
        TextView t = new TextView(c);
        parent.addView(t, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return t;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The amount label shows or hides the details.
        this.views.amountLabel.setOnClickListener(new app.ui4.ClickDispatcher(27, this));
        this.views.saveButton.setOnClickListener(x -> confirm());
        this.views.cancelButton.setOnClickListener(x -> reset());
        setAllowed(this.allowed);
    }

    /** A look picked after the panel was built: the buttons' grounds and the typed amount's colour as their default styles give them in it. */
    @Override
    public void onLanguageChanged(ColorTheme style) {
        super.onLanguageChanged(style);
        UiUtil.restyleKey(this.views.cancelButton, android.R.attr.buttonStyle, 0);
        UiUtil.restyleKey(this.views.saveButton, android.R.attr.buttonStyle, 0);
        android.content.res.TypedArray a = this.views.amountInput.getContext().obtainStyledAttributes(null, new int[] {android.R.attr.textColor}, android.R.attr.editTextStyle, 0);
        this.views.amountInput.editText.setTextColor(a.getColorStateList(0));
        a.recycle();
    }

    public final void setInputText(CustEditText field, String text) {
        this.inputText = text == null ? "" : text;
        if (field != null) {
            UiUtil.post(() -> field.setText(this.inputText));
        }
    }

    /** Input and confirm work only while the account may transfer. */
    public final void setAllowed(boolean allowed) {
        this.allowed = allowed;
        UiUtil.post(() -> {
            if (this.views.amountInput != null) {
                this.views.amountInput.setEnabled(allowed);
            }
            if (this.views.saveButton != null) {
                this.views.saveButton.setEnabled(allowed);
            }
        });
    }

    /** The transfer page's name for setAllowed. */
    public final void setEnabled(boolean enabled) {
        setAllowed(enabled);
    }

    /** Shows the details first; once they show, the owner sends the transfer of the amount. */
    public final void confirm() {
        if (!this.detailsVisible || this.owner == null) {
            showDetails();
            return;
        }
        try {
            this.owner.amount = Double.parseDouble(this.inputText.replace(",", "").trim());
        } catch (NumberFormatException e) {
            this.owner.amount = Double.NaN;
        }
        this.owner.setOverlayVisible(true);
        if (!this.owner.submitTransfer()) {
            this.owner.setOverlayVisible(false);
        }
    }

    /** The typed amount goes into the details (from the account to its bank), which are shown. */
    public final void showDetails() {
        if (this.views.amountInput != null) {
            this.inputText = this.views.amountInput.getText().toString();
        }
        if (this.views.amountValue != null) {
            this.views.amountValue.setText(this.inputText);
        }
        if (this.owner != null && this.views.fromValue != null) {
            this.views.fromValue.setText(this.owner.pendingKey);
        }
        if (this.owner != null && this.owner.cashAccount != null && this.views.toValue != null) {
            this.views.toValue.setText(this.owner.cashAccount.bankName + " " + this.owner.cashAccount.bankNo);
        }
        if (!this.detailsVisible) {
            toggleVisibility();
        }
    }

    public final void toggleVisibility() {
        this.detailsVisible = !this.detailsVisible;
        UiUtil.post(new app.res.ViewRefreshTask(26, this));
    }

    /** Clears the amount and hides the details. */
    public final void reset() {
        setInputText(this.views.amountInput, "");
        if (this.detailsVisible) {
            toggleVisibility();
        }
    }

    /** A reply that went through ends the transfer in progress. */
    @Override
    public void onEventDone(PushMessage event) {
        if (event != null) {
            reset();
        }
    }

    @Override
    public void onDisabled() {
        super.onDisabled();
        reset();
    }

    @Override
    public void onBack(boolean needUpdate) {
        super.onBack(needUpdate);
        reset();
    }
}
