/*
 * Shows a forgot-password form with a login-id field and an SSID field, and sends a reset request
 * once both are filled. Input callbacks keep loginId and ssid in step with the fields.
 * onSubmitClicked marks each empty field red with EditTextStyleVariantTask; when both have text,
 * it shows the overlay and sends the request built by tokenBuilder. The editor action on the
 * login-id field moves focus to the SSID field, and on the SSID field it submits. onEventDone
 * hides the overlay when the matching result arrives and clears both values on success.
 */
package app.forgotpassword;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.f_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;

import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.data2.ScreenType;
import app.push.PushMessage;
import app.event.ResultEvent;
import app.lang.Language;
import app.login.WorkspaceFragment;
import app.order.OrderRecord;
import app.order.ui2.VisibilityUpdater;
import app.res.ClickActionListener;
import app.res.DrawableIds;
import app.res.LabelKey;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.stocksearch2.UiTask;
import app.text.UiUtil;
import app.ui6.DataSource;
import app.ui6.InputListener;

public class ForgotPasswordFragment extends WorkspaceFragment implements InputListener {
    public final PasswordFieldSet views = new PasswordFieldSet();
    public String loginId = null;
    public String ssid = null;
    public CustEditText focusedEditText = null;
    /**
     * Set to 0 in the static block at the end of the class.
     */
    public static final int DEFAULT_MODE;

    /** Builds the reset request from the login id and ssid. */
    public final ResetRequestBuilder tokenBuilder = new ResetRequestBuilder();

    public ForgotPasswordFragment() {
        mainType = ScreenType.ForgotPassword;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        int screenMode = appContext.settings.screenMode;
        View v = inflater.inflate(LayoutIds.forgotpassword_view_ctrl, container, false);
        TextView roundTextBox_lbl_TITLE = (TextView) v.findViewById(ViewIds.lbl_Title);
        TextView remarkLabel = (TextView) v.findViewById(ViewIds.lbl_Remark);
        // newPasswordField is bound to the SSID edit and oldPasswordField to the login-id edit.
        // onInputChanged and onInputCleared rely on this pairing to fill ssid and loginId.
        views.newPasswordField = (CustEditText) v.findViewById(ViewIds.edit_SSID);
        views.oldPasswordField = (CustEditText) v.findViewById(ViewIds.edit_LoginID);
        views.progressBar = (ProgressBar) v.findViewById(ViewIds.iconLoading);
        views.submitButton = (CustButton) v.findViewById(ViewIds.btn_OK);
        // The page's words, as the phone's forgot-password page has them; each field is named by its hint.
        roundTextBox_lbl_TITLE.setText(UiUtil.getString(LabelKey.TT_FORGOT_PW));
        remarkLabel.setText(UiUtil.getString(LabelKey.LBL_FORGOT_PW_REMARK));
        views.submitButton.setText(UiUtil.getString(LabelKey.BTN_CONFIRM));
        views.oldPasswordField.setPlaceHolder(UiUtil.getString(LabelKey.LBL_LOGIN_ID));
        views.newPasswordField.setPlaceHolder(UiUtil.getString(LabelKey.LBL_SSID));
        return v;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each listener is attached only when its view was found in the layout.
        if(views.submitButton != null) {
            views.submitButton.setOnClickListener(new ClickActionListener(24, this));
        }

        if(views.newPasswordField != null) {
            // Registering this fragment as the input listener is what keeps ssid and loginId
            // current. Without it, submit would see both as empty and mark both fields red.
            views.newPasswordField.inputListener = this;
        }

        if(views.oldPasswordField != null) {
            views.oldPasswordField.inputListener = this;
        }
    }

    public final void onSubmitClicked(View view) {
        // onEditorAction passes views.submitButton here, so a missing button turns that path into
        // a no-op as well.
        if(!(view instanceof CustButton)) {
            return;
        }

        // Null and empty both count as not entered. Both fields are restyled on every attempt, so
        // a field filled since the last try loses its red state.
        boolean ssidEntered = !f_2.isNullOrEmpty(this.ssid);
        int normalBg = DrawableIds.bg_edit_text_white_flatten;
        int errorBg = DrawableIds.bg_edit_text_white_flatten_red;
        int highlightBg = DrawableIds.bg_edit_text_white_flatten_highlight;
        UiUtil.runOnUi(new EditTextStyleVariantTask(this.views.newPasswordField, !ssidEntered, normalBg, errorBg, highlightBg, LabelKey.LBL_SSID), this.activity);

        boolean loginIdEntered = !f_2.isNullOrEmpty(this.loginId);
        UiUtil.runOnUi(new EditTextStyleVariantTask(this.views.oldPasswordField, !loginIdEntered, normalBg, errorBg, highlightBg, LabelKey.LBL_LOGIN_ID), this.activity);

        // The overlay and request follow only when both values are present; otherwise the red
        // marks are the only feedback.
        if(ssidEntered && loginIdEntered) {
            this.setOverlayVisible(true);
            boolean requested = true;

            // The third argument to build is null. An empty token sends nothing, so the overlay is
            // hidden again at once; otherwise it stays until onEventDone hides it.
            String token = tokenBuilder.build(this.loginId, this.ssid, null);
            if(!f_2.isNullOrEmpty(token)) {
                OrderRecord record = new OrderRecord();
                // The built token serves as both the request name and the record's code.
                record.code = token;
                record.quantity = 39;
                this.requestNamed(token, record);
            } else {
                requested = false;
            }

            if(!requested) {
                this.setOverlayVisible(false);
            }
        }
    }

    @Override
    public final void setOverlayVisible(boolean visible) {
        // The visibility change is posted through UiUtil.runOnUi with this fragment's activity
        // instead of being applied directly.
        UiUtil.runOnUi(new VisibilityUpdater(this, visible, 10), this.activity);
    }

    @Override
    public final void onInputChanged(CustEditText text, String value) {
        // Fields are matched by identity, and edits from any other CustEditText are ignored.
        if(text == this.views.oldPasswordField) {
            this.loginId = value;
            return;
        }

        if(text == this.views.newPasswordField) {
            this.ssid = value;
        }
    }

    @Override
    public final void onInputCleared(CustEditText text) {
        if(text == this.views.oldPasswordField) {
            // A cleared field is stored as "" rather than null; submit treats both as empty.
            this.loginId = "";
            return;
        }

        if(text == this.views.newPasswordField) {
            this.ssid = "";
        }
    }

    @Override
    public final void onEditTextFocus(CustEditText text) {
        WorkspaceFragment.setFocusedEditText(text);
        // Both fields are reset to the non-error style before the focused one is highlighted, so
        // focusing any field removes the red marks left by a failed submit.
        UiUtil.runOnUi(new EditTextStyleVariantTask(this.views.oldPasswordField, false, DrawableIds.bg_edit_text_white_flatten, DrawableIds.bg_edit_text_white_flatten_red, DrawableIds.bg_edit_text_white_flatten_highlight, LabelKey.LBL_LOGIN_ID), this.activity);
        UiUtil.runOnUi(new EditTextStyleVariantTask(this.views.newPasswordField, false, DrawableIds.bg_edit_text_white_flatten, DrawableIds.bg_edit_text_white_flatten_red, DrawableIds.bg_edit_text_white_flatten_highlight, LabelKey.LBL_SSID), this.activity);
        // A null text still resets the styles and sets the focused edit text, but leaves
        // focusedEditText unchanged.
        if(text != null) {
            this.focusedEditText = text;
            this.focusedEditText.setHighlight(true);
            this.focusedEditText.startEdit();
        }
    }

    @Override
    public final void onEditorAction(CustEditText text) {
        if(text == null) {
            return;
        }

        // This reduces to text being the SSID field: the keyboard is hidden only there, because
        // submission follows.
        if(text != this.views.oldPasswordField && text == this.views.newPasswordField) {
            this.hideKeyboardFor(text, false);
        }

        text.setHighlight(false);
        text.endEdit();
        // The login-id field hands focus on to the SSID field, and the SSID field submits the
        // form.
        if(text == this.views.oldPasswordField) {
            this.onEditTextFocus(this.views.newPasswordField);
            return;
        }

        if(text == this.views.newPasswordField) {
            this.onSubmitClicked(this.views.submitButton);
        }
    }

    @Override
    public final void onFocusCleared(CustEditText text) {
        if(text != null) {
            // The keyboard is hidden and the focus forgotten only when the cleared field is the
            // one being tracked. The highlight and edit mode end either way.
            if(this.focusedEditText == text) {
                this.hideKeyboardFor(text, false);
                this.focusedEditText = null;
            }

            text.setHighlight(false);
            text.endEdit();
        }
    }

    @Override
    public final void onAttach2(Context context) {
        super.onAttach2(context);
    }

    @Override
    public final void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
    }

    @Override
    public final void onLanguageChanged(ColorTheme theme) {
        super.onLanguageChanged(theme);
    }

    @Override
    public final void onSettingsChanged(Language language) {
        // A settings change only refreshes the title.
        this.updateTitle();
    }

    @Override
    public final void onDestroy() {
        mCalled = true;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        mCalled = true;
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onDisabled() {
        disabled = true;
    }

    @Override
    public final void onBack(boolean value) {
        super.onBack(value);
    }

    @Override
    public final void resetFlags() {
        // Both values become "" so the next submit marks both fields as missing until they are
        // typed again.
        this.ssid = "";
        this.loginId = "";
        UiUtil.runOnUi(new UiTask(this, 2), this.activity);
    }

    @Override
    public final void onEventDone(PushMessage message) {
        ResultEvent event = null;
        if((message instanceof ResultEvent)) {
            event = ((ResultEvent)message);
        }

        // Only a ResultEvent whose requestType has ordinal 38 is handled. The overlay is hidden on
        // success and on failure, but the values are cleared only on success, so a failed attempt
        // keeps the input for a retry.
        if(event != null && IntEnums.ordinal(event.requestType) == 38) {
            if(event.success) {
                this.resetFlags();
            }

            this.setOverlayVisible(false);
        }
    }

    @Override
    public final void onDataChanged(DataSource source, QuoteField field) {
        super.onDataChanged(source, field);
    }

    static {
        DEFAULT_MODE = 0;
    }
}
