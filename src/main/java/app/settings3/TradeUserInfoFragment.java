/*
 * Builds the page's rows in code, keeping the row views in fields so onClick can tell a tapped row
 * by reference. Values are written by refreshValues, which runs on every resume and again whenever
 * the session state reports a CurrClientID change through the registration made in subscribe.
 * Caption texts come from onSettingsBound and colors from onSettingLoaded, both written onto the
 * views made in onCreateView.
 */
package app.settings3;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.lang.Language;
import app.login.BaseFragment;
import app.login.MenuItem2;
import app.res.ColorIds;
import app.res.StringIds;
import app.settings2.TradeSessionState;
import app.text.UiUtil;
import app.ui6.DataSource;

/**
 * Settings page of the signed-in trade user: the user id, the current account (tapping it opens
 * the account choice, MenuItem2.Setting) and the PIN row (tapping it opens the PIN period page,
 * MenuItem2.Preference) and the change-password row (MenuItem2.ChangePW). The account follows the
 * session's current client id.
 */
public class TradeUserInfoFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The user and account value texts are right-aligned in onCreateView; the PIN and
     * change-password rows have a caption only.
     */
    public TextView userIdCaption, userIdValue;
    public TextView accountCaption, accountValue;
    public TextView pinCaption, changePwCaption;
    /**
     * The user row is not kept and gets no click listener, so tapping it does nothing.
     */
    public View accountRow, pinRow, changePwRow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // The root gets four rows in the order user, account, PIN, change password, each followed
        // by its own separator.
        LinearLayout root = new LinearLayout(this.activity);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout userRow = newRow(root);
        this.userIdCaption = newText(userRow, 1f);
        this.userIdValue = newText(userRow, 1f);
        this.userIdValue.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        LinearLayout accRow = newRow(root);
        this.accountCaption = newText(accRow, 1f);
        this.accountValue = newText(accRow, 1f);
        this.accountValue.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // The whole row takes the tap, not just the value text.
        accRow.setOnClickListener(this);
        this.accountRow = accRow;
        LinearLayout pRow = newRow(root);
        this.pinCaption = newText(pRow, 1f);
        pRow.setOnClickListener(this);
        this.pinRow = pRow;
        LinearLayout cRow = newRow(root);
        this.changePwCaption = newText(cRow, 1f);
        cRow.setOnClickListener(this);
        this.changePwRow = cRow;
        return root;
    }

    /**
     * Each call adds two children to parent, the row and then a separator under it, so four rows
     * leave eight children in the root.
     */
    private LinearLayout newRow(LinearLayout parent) {
        LinearLayout row = new LinearLayout(this.activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int pad = this.settings.dp(8);
        row.setPadding(pad, pad, pad, pad);
        parent.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.settings.dp(45)));
        View separator = new View(this.activity);
        separator.setBackgroundColor(UiUtil.getColor(ColorIds.BDCOLOR_SETTING_SEPERATOR));
        // The separator height of 1 is given in pixels, not passed through settings.dp.
        parent.addView(separator, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return row;
    }

    private TextView newText(LinearLayout row, float weight) {
        TextView text = new TextView(this.activity);
        text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // Zero width with a weight lets the texts of a row share its width; two texts of weight 1
        // get half each.
        row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, weight));
        return text;
    }

    @Override
    public void onClick(View v) {
        // Without a menu listener taps are ignored; the listener decides which screen each
        // MenuItem2 opens.
        if (this.menuListener == null) {
            return;
        }
        // Views are matched by reference against the stored rows, so a view that is none of them
        // is ignored.
        if (v == this.accountRow) {
            this.menuListener.onMenuSelected(MenuItem2.Setting);
        } else if (v == this.pinRow) {
            this.menuListener.onMenuSelected(MenuItem2.Preference);
        } else if (v == this.changePwRow) {
            this.menuListener.onMenuSelected(MenuItem2.ChangePW);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here shows current values each time the page comes back, not only after a
        // CurrClientID notice.
        refreshValues();
    }

    /** Shows the user id and the current account. */
    public final void refreshValues() {
        TradeSessionState session = this.preferences;
        // A null user id or client id is shown as empty text, so an old value is not left on
        // screen.
        setTextOnView(this.userIdValue, session.userId != null ? session.userId : "");
        setTextOnView(this.accountValue, session.currentClientId != null ? session.currentClientId : "");
    }

    @Override
    public void subscribe() {
        // Unregisters first, so calling subscribe again starts from no CurrClientID registration
        // before adding one.
        this.unsubscribe();
        this.preferences.register(this, QuoteField.CurrClientID);
    }

    @Override
    public void unsubscribe() {
        this.preferences.unregister(this, QuoteField.CurrClientID);
    }

    @Override
    public void onDataChanged(DataSource source, QuoteField field) {
        super.onDataChanged(source, field);
        // Only a CurrClientID change from the session state refreshes; refreshValues rewrites the
        // user id too.
        if (source instanceof TradeSessionState && field == QuoteField.CurrClientID) {
            refreshValues();
        }
    }

    @Override
    public void onSettingsBound(Language language) {
        setTextFromResource(this.userIdCaption, StringIds.LBL_USER_ID);
        setTextFromResource(this.accountCaption, StringIds.LBL_ACCOUNT_ID);
        setTextFromResource(this.pinCaption, StringIds.LBL_PIN);
        setTextFromResource(this.changePwCaption, StringIds.TT_CHG_PW);
    }

    @Override
    public void onSettingLoaded(ColorTheme colorTheme) {
        // Captions share one color and the two value texts another.
        int captionColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_CAP);
        int valueColor = UiUtil.getColor(ColorIds.FGCOLOR_SETTING_CONTENT);
        setTextColorOnAny(this.userIdCaption, captionColor);
        setTextColorOnAny(this.accountCaption, captionColor);
        setTextColorOnAny(this.pinCaption, captionColor);
        setTextColorOnAny(this.changePwCaption, captionColor);
        setTextColorOnAny(this.userIdValue, valueColor);
        setTextColorOnAny(this.accountValue, valueColor);
    }
}
