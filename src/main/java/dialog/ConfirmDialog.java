package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.data2.ColorTheme;
import app.lang.Language;
import app.res.ColorIds;
import app.res.StringIds;
import app.text.UiUtil;

/**
 * The account dialog of the profile screen (mx layout): the account kind as title, the client id,
 * and up to three buttons. prepare picks the kind (2 equity, 3 derivatives, 4 stock options), the
 * id and whether the secondary button (change of password) shows; each button closes the dialog
 * and then runs its action (primaryAction, secondaryAction, extraAction; a null action shows no
 * extra button).
 */
public class ConfirmDialog extends Dialog {
    public Runnable primaryAction = null;
    public Runnable secondaryAction = null;
    public Runnable extraAction = null;
    public int kind = 0;
    public String clientId = "";
    public boolean secondaryVisible = true;

    public final LinearLayout root;
    public final TextView titleView;
    public final TextView clientIdView;
    public final Button primaryButton;
    public final Button secondaryButton;
    public final Button extraButton;

    public ConfirmDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = UiUtil.dp(12);
        layout.setPadding(pad, pad, pad, pad);
        this.titleView = new TextView(activity);
        this.clientIdView = new TextView(activity);
        layout.addView(this.titleView);
        layout.addView(this.clientIdView);
        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        this.primaryButton = new Button(activity);
        this.secondaryButton = new Button(activity);
        this.extraButton = new Button(activity);
        buttons.addView(this.primaryButton);
        buttons.addView(this.extraButton);
        buttons.addView(this.secondaryButton);
        layout.addView(buttons);
        this.root = layout;
        setContentView(layout);
        this.primaryButton.setOnClickListener(v -> answer(this.primaryAction));
        this.secondaryButton.setOnClickListener(v -> answer(this.secondaryAction));
        this.extraButton.setOnClickListener(v -> answer(this.extraAction));
        applyLanguage(Language.English);
        applyTheme(ColorTheme.Black);
    }

    /** Sets the account kind, the client id and whether the secondary button is offered. */
    public void prepare(int kind, String clientId, boolean secondaryVisible) {
        this.kind = kind;
        this.clientId = clientId == null ? "" : clientId;
        this.secondaryVisible = secondaryVisible;
        refreshTexts();
    }

    private void answer(Runnable action) {
        dismiss();
        if (action != null) {
            action.run();
        }
    }

    @Override
    public void show() {
        this.secondaryButton.setVisibility(this.secondaryVisible ? View.VISIBLE : View.GONE);
        this.extraButton.setVisibility(this.extraAction != null ? View.VISIBLE : View.GONE);
        super.show();
    }

    /** Texts in the current language. */
    public void applyLanguage(Language language) {
        refreshTexts();
    }

    private void refreshTexts() {
        int title;
        switch (this.kind) {
            case 3:
                title = StringIds.LBL_ACCOUNT_DERIVATIVES;
                break;
            case 4:
                title = StringIds.LBL_ACCOUNT_STOCKOPTS;
                break;
            default:
                title = StringIds.LBL_ACCOUNT_EQUITY;
                break;
        }
        this.titleView.setText(UiUtil.getString(title));
        this.clientIdView.setText(this.clientId);
        // The profile gives each kind its primary action a logout, its secondary the account's
        // change of password.
        this.primaryButton.setText(UiUtil.getString(StringIds.LBL_LOGOUT));
        this.secondaryButton.setText(UiUtil.getString(StringIds.TT_CHG_PW));
    }

    /** Colours of the current theme. */
    public void applyTheme(ColorTheme theme) {
        this.root.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_APPLICATION));
        this.titleView.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_CAP));
        this.clientIdView.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL));
    }
}
