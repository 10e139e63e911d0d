/*
 * Screen for requesting a password reset with three inputs: login id, email and hkid. F1 inflates
 * one of two layouts, chosen by WorkspaceFragment.sUsePopup, and fills the shared ViewRefs. P1
 * then wires the click and text listeners, while onThemeChanged and onLanguageChanged restyle and
 * relabel those views; each view stays null, and is skipped, until F1 has run. Text edits call
 * updateFieldHints, which posts a HintStyleUpdater to the UI thread to restyle each field's hint.
 * A ResultEvent whose action ordinal is 38 hides the overlay, shows the server message and, on
 * success, posts a further UI action.
 */
package app.login2;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.f_2;
import android.support.v4.media.session.h_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.emoji2.text.x_2;
import androidx.fragment.app.IntEnums;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import app.login.WorkspaceFragment;

import app.alert.AlertHelper;
import app.ui4.ViewActionRunnable;

import app.res.ClickActionListener;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ThemeKey;
import app.res.ViewIds;

import app.quote3.ActionClickListener;

import app.ui.click.ViewClickListener;

import app.ui6.TextChangeWatcher;

import app.text.UiUtil;

import app.lang.Language;

import app.data2.ColorTheme;
import app.data2.ScreenType;

import app.push.PushMessage;
import app.event.ResultEvent;

public class ForgotPasswordFragment extends app.account.AccountFragment {
    /**
     * Assigned 0 in the static initializer at the end of the class; both text watchers read it.
     */
    public static final int DEFAULT_MODE;
    /**
     * Filled by F1 and read directly by HintStyleUpdater and the text watchers as well as by this
     * class.
     */
    public final ViewRefs views = new ViewRefs();
    /**
     * Stored values that updateFieldHints tests when error hints are requested; L1 resets all
     * three to null.
     */
    public String loginId = null;
    public String email = null;
    public String hkid = null;
    /**
     * The cell index, screen type and mode the reset request carries; left unset (-1, None, None)
     * they are filled from the screen's own by submitRequest.
     */
    public int status = -1;
    public ScreenType exchange = ScreenType.None;
    public app.data2.ViewMode orderType = app.data2.ViewMode.None;

    /**
     * Hands the accepted reset request (requestId is the id the account service gave it) to the
     * parent host; unset index, type and mode are taken from this screen.
     */
    public final void submitRequest(String requestId, app.order.OrderRecord record) {
        // Without a usable request id or record nothing is changed or forwarded; f_2.isNullOrEmpty
        // decides what counts as unusable.
        if (f_2.isNullOrEmpty(requestId) || record == null) return;
        // Any negative index counts as unset, not just -1; for example, a record with status -1 on
        // a screen whose currentIndex is 2 leaves with status 2.
        if (record.status < 0) record.status = this.currentIndex;
        if (record.exchange == ScreenType.None) record.exchange = this.mainType;
        if (record.orderType == app.data2.ViewMode.None) record.orderType = this.subType;
        // The request id always replaces whatever code the record held.
        record.code = requestId;
        // With no parent host the record is still filled in here but is passed to no one.
        if (this.parentHost != null) {
            this.parentHost.onOrderExpired(record);
        }
    }

    public ForgotPasswordFragment() {
        // Fixed at construction, so while mainType is left unchanged, submitRequest fills an unset
        // record type with ForgotPassword.
        this.mainType = ScreenType.ForgotPassword;
    }

    @Override
    public final void onLanguageChanged(Language language) {
        // updateTitle runs first; each label is then looked up again through UiUtil.getString so
        // that it follows the new language.
        updateTitle();
        ViewRefs viewRefs = this.views;
        TextView titleText = viewRefs.titleText;
        if (titleText != null) {
            titleText.setText(UiUtil.getString(StringIds.TT_FORGOT_PW));
        }
        TextView remarkText = viewRefs.remarkText;
        if (remarkText != null) {
            remarkText.setText(UiUtil.getString(StringIds.LBL_FORGOT_PW_REMARK));
        }
        TextView confirmButton = viewRefs.confirmButton;
        if (confirmButton != null) {
            confirmButton.setText(UiUtil.getString(StringIds.BTN_CONFIRM));
        }
        TextView loginIdLabel = viewRefs.loginIdLabel;
        if (loginIdLabel != null) {
            loginIdLabel.setText(UiUtil.getString(StringIds.LBL_USER_ID));
        }
        TextView emailLabel = viewRefs.emailLabel;
        if (emailLabel != null) {
            emailLabel.setText(UiUtil.getString(StringIds.LBL_EMAIL));
        }
        TextView ssidLabel = viewRefs.ssidLabel;
        if (ssidLabel != null) {
            ssidLabel.setText(UiUtil.getString(StringIds.LBL_HKID));
        }
    }

    @Override
    public final void L1() {
        super.L1();
        // With all three values dropped, a later updateFieldHints(true) would flag every field
        // until they are set again.
        loginId = null;
        email = null;
        hkid = null;
        UiUtil.runOnUiThread(new x_2(18, this));
    }

    @Override
    public final void D1(Context context) {
        super.D1(context);
    }

    @Override
    public final void E1(Bundle bundle) {
        super.E1(bundle);
    }

    @Override
    public final void H1() {
        super.H1();
    }

    @Override
    public final void K1() {
        super.K1();
    }

    @Override
    public final void N1() {
        super.N1();
    }

    @Override
    public final void O1() {
        super.O1();
    }

    @Override
    public final void G1() {
        this.E = true;
    }

    @Override
    public final void I1() {
        this.E = true;
    }

    @Override
    public final void onThemeChanged(ColorTheme colorTheme) {
        super.onThemeChanged(colorTheme);
        // The root is set by F1; before that it is null and the background step is skipped.
        ViewGroup viewGroup = this.viewHolder.rootView;
        if (viewGroup != null) {
            viewGroup.setBackgroundColor(UiUtil.getColor(ThemeKey.BGCOLOR_APPLICATION));
        }
        ViewRefs viewRefs = this.views;
        ImageView titleTopImage = viewRefs.titleTopImage;
        if (titleTopImage != null) {
            titleTopImage.setImageResource(UiUtil.getImageRes(ThemeKey.IMG_BG_TITLE_TOP));
        }
        TextView titleText = viewRefs.titleText;
        if (titleText != null) {
            titleText.setTextColor(UiUtil.getColor(ThemeKey.FGCOLOR_TEXT_VAL));
        }
        ImageView separatorImage = viewRefs.separatorImage;
        if (separatorImage != null) {
            separatorImage.setImageResource(UiUtil.getImageRes(ThemeKey.IMG_BG_SEP_HEAD));
        }
        View separator = viewRefs.separator;
        if (separator != null) {
            separator.setBackgroundColor(UiUtil.getColor(ThemeKey.BDCOLOR_SEP_DEF));
        }
        RelativeLayout titleLayout = viewRefs.titleLayout;
        if (titleLayout != null) {
            // The popup layout takes a flat theme color, the other layout a themed drawable.
            if (WorkspaceFragment.sUsePopup) {
                titleLayout.setBackgroundColor(UiUtil.getColor(ThemeKey.BGCOLOR_VIEW_TOP));
            } else {
                titleLayout.setBackgroundResource(UiUtil.getImageRes(ThemeKey.IMG_BG_TITLE));
            }
        }
        // One border width and color, read once, are reused for all three field boxes.
        int borderColor = UiUtil.getColor(ThemeKey.BDCOLOR_EDIT_DEF);
        int borderWidth = UiUtil.dpToPx(2);
        h_2.setBorder(viewRefs.loginIdLayout, borderWidth, borderColor);
        h_2.setBorder(viewRefs.emailLayout, borderWidth, borderColor);
        h_2.setBorder(viewRefs.ssidLayout, borderWidth, borderColor);
        // All three labels share one color read once from the theme.
        int labelColor = UiUtil.getColor(ThemeKey.FGCOLOR_EDIT_TITLE);
        TextView loginIdLabel = viewRefs.loginIdLabel;
        if (loginIdLabel != null) {
            loginIdLabel.setTextColor(labelColor);
        }
        TextView emailLabel = viewRefs.emailLabel;
        if (emailLabel != null) {
            emailLabel.setTextColor(labelColor);
        }
        TextView ssidLabel = viewRefs.ssidLabel;
        if (ssidLabel != null) {
            ssidLabel.setTextColor(labelColor);
        }
        ImageView loginIdIcon = viewRefs.loginIdIcon;
        if (loginIdIcon != null) {
            loginIdIcon.setImageResource(UiUtil.getImageRes(ThemeKey.IMG_IC_PERSON));
        }
        ImageView emailIcon = viewRefs.emailIcon;
        if (emailIcon != null) {
            emailIcon.setImageResource(UiUtil.getImageRes(ThemeKey.IMG_IC_EMAIL));
        }
        ImageView ssidIcon = viewRefs.ssidIcon;
        if (ssidIcon != null) {
            ssidIcon.setImageResource(UiUtil.getImageRes(ThemeKey.IMG_IC_HKID));
        }
        // Input text colors and the confirm button's rounded, state-colored background are set
        // only for the popup layout; otherwise they are left as they were.
        if (WorkspaceFragment.sUsePopup) {
            int inputColor = UiUtil.getColor(ThemeKey.FGCOLOR_TEXT_DEF);
            UiUtil.getColor(ThemeKey.FGCOLOR_TEXT_VAL_SUB);
            TextView loginIdInput = viewRefs.loginIdInput;
            if (loginIdInput != null) {
                loginIdInput.setTextColor(inputColor);
            }
            TextView emailInput = viewRefs.emailInput;
            if (emailInput != null) {
                emailInput.setTextColor(inputColor);
            }
            TextView ssidInput = viewRefs.ssidInput;
            if (ssidInput != null) {
                ssidInput.setTextColor(inputColor);
            }
            float cornerRadius = UiUtil.dpToPx(100);
            Button button = viewRefs.confirmButton;
            if (button != null) {
                button.setTextColor(UiUtil.getColor(ThemeKey.FGCOLOR_BTN_DEF));
                h_2.setCornerRadius(viewRefs.confirmButton, cornerRadius);
                h_2.setStateBackgroundColor(viewRefs.confirmButton, UiUtil.getColor(ThemeKey.BGCOLOR_BTN_LOGIN), 1);
                h_2.setStateBackgroundColor(viewRefs.confirmButton, UiUtil.getColor(ThemeKey.BGCOLOR_PANEL_H), 2);
            }
        }
        // Hints are rebuilt with error marks off, so their normal color follows the new theme;
        // this also clears any red required marks.
        updateFieldHints(false);
    }

    @Override
    public final View F1(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View view;
        if (WorkspaceFragment.sUsePopup) {
            // With attachToRoot false the container only supplies layout parameters, and the view
            // is returned unattached.
            view = layoutInflater.inflate(LayoutIds.mx_forgot_pwd_view_ctrl, viewGroup, false);
        } else {
            view = layoutInflater.inflate(LayoutIds.forgot_pwd_view_ctrl, viewGroup, false);
        }
        // Kept for the click listener in P1 and the background in onThemeChanged.
        this.viewHolder.rootView = (ViewGroup) view;
        CustImageButton backButton = (CustImageButton) view.findViewById(ViewIds.btn_Back);
        // findViewById returns null for an id absent from the chosen layout, which is why every
        // later use of these fields is null-checked.
        ViewRefs viewRefs = this.views;
        viewRefs.backButton = backButton;
        viewRefs.titleText = (TextView) view.findViewById(ViewIds.lbl_Title);
        viewRefs.titleTopImage = (ImageView) view.findViewById(ViewIds.imgTitleTop);
        viewRefs.titleLayout = (RelativeLayout) view.findViewById(ViewIds.viewTitle);
        viewRefs.separator = view.findViewById(ViewIds.viewSep);
        viewRefs.separatorImage = (ImageView) view.findViewById(ViewIds.imgView_imgSep);
        viewRefs.remarkText = (TextView) view.findViewById(ViewIds.lbl_Remark);
        viewRefs.loginIdInput = (EditText) view.findViewById(ViewIds.edit_LoginID);
        viewRefs.emailInput = (EditText) view.findViewById(ViewIds.edit_Email);
        viewRefs.ssidInput = (EditText) view.findViewById(ViewIds.edit_SSID);
        viewRefs.confirmButton = (Button) view.findViewById(ViewIds.btn_Confirm);
        ImageView iconView = (ImageView) view.findViewById(ViewIds.imgIcon);
        viewRefs.loginIdIcon = (ImageView) view.findViewById(ViewIds.imgLoginID);
        viewRefs.emailIcon = (ImageView) view.findViewById(ViewIds.imgEmail);
        viewRefs.ssidIcon = (ImageView) view.findViewById(ViewIds.imgSSID);
        viewRefs.loginIdLayout = (RelativeLayout) view.findViewById(ViewIds.viewLoginID);
        viewRefs.emailLayout = (RelativeLayout) view.findViewById(ViewIds.viewEmail);
        viewRefs.ssidLayout = (RelativeLayout) view.findViewById(ViewIds.viewSSID);
        viewRefs.loginIdLabel = (TextView) view.findViewById(ViewIds.lblLoginID);
        viewRefs.emailLabel = (TextView) view.findViewById(ViewIds.lblEmail);
        viewRefs.ssidLabel = (TextView) view.findViewById(ViewIds.lblSSID);
        return view;
    }

    @Override
    public final void P1(View view, Bundle bundle) {
        super.P1(view, bundle);
        this.viewHolder.rootView.setOnClickListener(new ClickActionListener(5, this));
        ViewRefs viewRefs = this.views;
        CustImageButton custImageButton = viewRefs.backButton;
        if (custImageButton != null) {
            custImageButton.setOnClickListener(new ActionClickListener(17, this));
        }
        Button button = viewRefs.confirmButton;
        if (button != null) {
            button.setOnClickListener(new ViewClickListener(12, this));
        }
        // Each input gets its own watcher; the email and hkid watchers re-run
        // updateFieldHints(false) on every change, which clears red marks as the user types.
        TextView loginIdInput = viewRefs.loginIdInput;
        if (loginIdInput != null) {
            loginIdInput.addTextChangedListener(new TextChangeWatcher(3, this));
        }
        TextView emailInput = viewRefs.emailInput;
        if (emailInput != null) {
            emailInput.addTextChangedListener(new ModeTextWatcher(this, 0));
        }
        TextView ssidInput = viewRefs.ssidInput;
        if (ssidInput != null) {
            ssidInput.addTextChangedListener(new ValidationTextWatcher(this));
        }
        // Only the popup layout rounds the field boxes, at 8 dp; onThemeChanged adds their
        // borders.
        if (WorkspaceFragment.sUsePopup) {
            float cornerRadius = UiUtil.dpToPx(8);
            h_2.setCornerRadius(viewRefs.loginIdLayout, cornerRadius);
            h_2.setCornerRadius(viewRefs.emailLayout, cornerRadius);
            h_2.setCornerRadius(viewRefs.ssidLayout, cornerRadius);
        }
    }

    @Override
    public final void onEventDone(PushMessage pushMessage) {
        // The cast assumes every message delivered here is a ResultEvent; any other type throws
        // ClassCastException.
        ResultEvent resultEvent = (ResultEvent) pushMessage;
        // Only the action whose ordinal is 38 is handled; all other results are ignored.
        if (IntEnums.ordinal(resultEvent.action) == 38) {
            setOverlayVisible(false);
            // The server's answer is shown either way.
            AlertHelper.showMessage(UiUtil.getString(StringIds.TT_FORGOT_PW), resultEvent.message);
            if (resultEvent.success) {
                // Only a successful result schedules the follow-up UI action.
                UiUtil.runOnUiThread(new ViewActionRunnable(11, this));
            }
        }
    }

    /**
     * Error flags, hint colors and hint strings are worked out on the calling thread; only the
     * HintStyleUpdater posted at the end touches the views, on the UI thread. With showErrorHints
     * false, no field is flagged.
     */
    public final void updateFieldHints(boolean showErrorHints) {
        int roundBackground = DrawableIds.bg_edit_round;
        int roundRedBackground = DrawableIds.bg_edit_round_red;
        int hintColor = UiUtil.getColor(ThemeKey.FGCOLOR_TEXT_VAL_SUB);
        boolean loginIdMissing;
        // A field is flagged only when error hints are requested and f_2.isNullOrEmpty accepts its stored
        // value.
        if (showErrorHints && f_2.isNullOrEmpty(this.loginId)) {
            loginIdMissing = true;
        } else {
            loginIdMissing = false;
        }
        boolean emailMissing;
        if (showErrorHints && f_2.isNullOrEmpty(this.email)) {
            emailMissing = true;
        } else {
            emailMissing = false;
        }
        boolean hkidMissing;
        if (showErrorHints && f_2.isNullOrEmpty(this.hkid)) {
            hkidMissing = true;
        } else {
            hkidMissing = false;
        }
        // Backgrounds are swapped only outside popup mode. For example, with showErrorHints true
        // and only loginId accepted by f_2.isNullOrEmpty, the login id hint reads LBL_REQUIRED in
        // red over the red round background, while the email hint keeps LBL_EMAIL in the normal
        // color.
        UiUtil.runOnUiThread(new HintStyleUpdater(this, loginIdMissing, hintColor, UiUtil.getString(loginIdMissing ? StringIds.LBL_REQUIRED : StringIds.LBL_LOGIN_ID), !WorkspaceFragment.sUsePopup, roundRedBackground, roundBackground, emailMissing, UiUtil.getString(emailMissing ? StringIds.LBL_REQUIRED : StringIds.LBL_EMAIL), hkidMissing, UiUtil.getString(hkidMissing ? StringIds.LBL_REQUIRED : StringIds.LBL_HKID)));
    }

    static {
        // Runs once when the class loads.
        DEFAULT_MODE = 0;
    }
}
