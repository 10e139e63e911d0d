/*
 * Settings page that shows the logged-in user's ID and service type and three on/off switches:
 * auto login, remember login ID and remember password. Each switch writes to flags on the shared
 * TradeSessionState. onCreateView binds every view into the PageType holder and registers this
 * fragment as click listener on the switches. onSettingsBound and onSettingLoaded apply the
 * caption texts, colors, switch drawable and separator colors. onResume calls refreshUserInfo, so
 * the values are reloaded each time the page comes back. The two remember switches are kept
 * consistent: a password can only be remembered together with the login ID.
 */
package app.settings3;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.data2.ColorTheme;
import app.lang.Language;
import app.login.BaseFragment;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.settings2.TradeSessionState;
import app.text.UiUtil;
import app.text.ValueFormatter;

public class UserInfoFragment extends BaseFragment implements View.OnClickListener {
    public final PageType views = new PageType();

    /**
     * Each switch flips from its current activated state: an activated switch turns off, an
     * inactive one turns on. Clicks on views that were never bound are ignored.
     */
    @Override
    public final void onClick(View v) {
        boolean autoLogin;
        boolean rememberPassword;
        boolean rememberId;
        int id = v.getId();
        int autoLoginId = ViewIds.img_AutoLogin;
        TradeSessionState tradeSessionState = this.preferences;
        PageType pageType = this.views;
        if (id == autoLoginId) {
            View view = pageType.autoLoginSwitch;
            if (view != null) {
                if (!view.isActivated()) {
                    autoLogin = true;
                } else {
                    autoLogin = false;
                }
                // Auto login sets both biometric flags to the same value. It does not activate the
                // switch here; refreshUserInfo is called instead.
                tradeSessionState.hasBiometricA = autoLogin;
                tradeSessionState.hasBiometricB = autoLogin;
                refreshUserInfo();
                return;
            }
            return;
        }
        if (id == ViewIds.img_RememberLoginID) {
            View view2 = pageType.rememberLoginIdSwitch;
            if (view2 != null) {
                if (!view2.isActivated()) {
                    rememberId = true;
                } else {
                    rememberId = false;
                }
                // The remember-ID switch is updated directly, because refreshUserInfo is not
                // called on this path.
                tradeSessionState.isClientSession = rememberId;
                pageType.rememberLoginIdSwitch.setActivated(rememberId);
                // Turning off remember ID also turns off remember password, in both the flag and
                // the switch. For example, with both switches on, one tap on the ID switch leaves
                // isClientSession false, hasBiometricA false and both switches inactive.
                if (!rememberId) {
                    tradeSessionState.hasBiometricA = false;
                    View view3 = pageType.rememberPasswordSwitch;
                    if (view3 != null) {
                        view3.setActivated(false);
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
        if (id == ViewIds.img_RememberPassword) {
            View view4 = pageType.rememberPasswordSwitch;
            if (view4 != null) {
                if (!view4.isActivated()) {
                    rememberPassword = true;
                } else {
                    rememberPassword = false;
                }
                tradeSessionState.hasBiometricA = rememberPassword;
                pageType.rememberPasswordSwitch.setActivated(rememberPassword);
                // The reverse rule: turning remember password on forces remember ID on. Turning it
                // off leaves the ID setting as it was.
                if (rememberPassword) {
                    tradeSessionState.isClientSession = true;
                    View view6 = pageType.rememberLoginIdSwitch;
                    if (view6 != null) {
                        view6.setActivated(true);
                    }
                }
            }
        }
    }

    /**
     * Writes the user ID from the session's serverPort field and a service type description built
     * from rangeMinA, then posts a further runnable through UiUtil.runOnUi with this fragment's
     * activity.
     */
    public final void refreshUserInfo() {
        TradeSessionState tradeSessionState = this.preferences;
        String str = tradeSessionState.serverPort;
        String serviceTypeMoreDesc = ValueFormatter.describeServiceType(tradeSessionState.rangeMinA);
        PageType pageType = this.views;
        setTextOnView(pageType.userIdValue, str);
        setTextOnView(pageType.serviceTypeValue, serviceTypeMoreDesc);
        UiUtil.runOnUi(new androidx.emoji2.text.x_2(28, this), this.activity);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        boolean isActivity = context instanceof Activity;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false. The returned root view is added by the framework, not by this
        // method.
        View inflate = inflater.inflate(LayoutIds.setting_userinfo_view_ctrl, container, false);
        View findViewById = inflate.findViewById(ViewIds.lblCap_UserID);
        PageType pageType = this.views;
        pageType.userIdCaption = (TextView) findViewById;
        pageType.serviceTypeCaption = (TextView) inflate.findViewById(ViewIds.lblCap_ServiceType);
        pageType.autoLoginCaption = (TextView) inflate.findViewById(ViewIds.lblCap_AutoLogin);
        pageType.rememberLoginIdCaption = (TextView) inflate.findViewById(ViewIds.lblCap_RememberLoginID);
        pageType.rememberPasswordCaption = (TextView) inflate.findViewById(ViewIds.lblCap_RememberPassword);
        pageType.brokerValue = (TextView) inflate.findViewById(ViewIds.lblVal_Broker);
        pageType.userIdValue = (TextView) inflate.findViewById(ViewIds.lblVal_UserID);
        pageType.serviceTypeValue = (TextView) inflate.findViewById(ViewIds.lblVal_ServiceType);
        pageType.autoLoginSwitch = (ImageView) inflate.findViewById(ViewIds.img_AutoLogin);
        pageType.rememberLoginIdSwitch = (ImageView) inflate.findViewById(ViewIds.img_RememberLoginID);
        pageType.rememberPasswordSwitch = (ImageView) inflate.findViewById(ViewIds.img_RememberPassword);
        pageType.brokerSeparator = inflate.findViewById(ViewIds.view_Broker_Sep);
        pageType.userIdSeparator = inflate.findViewById(ViewIds.view_UserID_Sep);
        pageType.serviceTypeSeparator = inflate.findViewById(ViewIds.view_ServiceType_Sep);
        pageType.autoLoginSeparator = inflate.findViewById(ViewIds.view_AutoLogin_Sep);
        pageType.rememberLoginIdSeparator = inflate.findViewById(ViewIds.view_RememberLoginID_Sep);
        pageType.rememberPasswordSeparator = inflate.findViewById(ViewIds.view_RememberPassword_Sep);
        // Listeners are attached only to switches found in the layout, matching the null checks in
        // onClick.
        View imgAutoLogin = pageType.autoLoginSwitch;
        if (imgAutoLogin != null) {
            imgAutoLogin.setOnClickListener(this);
        }
        View imgRememberId = pageType.rememberLoginIdSwitch;
        if (imgRememberId != null) {
            imgRememberId.setOnClickListener(this);
        }
        View imgRememberPwd = pageType.rememberPasswordSwitch;
        if (imgRememberPwd != null) {
            imgRememberPwd.setOnClickListener(this);
        }
        return inflate;
    }

    @Override
    public final void onDestroy() {
        calledSuper = true;
    }

    @Override
    public final void onDestroyView() {
        calledSuper = true;
    }

    @Override
    public final void onDetach() {
        calledSuper = true;
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        // super.onResume runs first, then the values are refreshed from the current session state.
        super.onResume();
        refreshUserInfo();
    }

    @Override
    public final void onStart() {
        calledSuper = true;
    }

    @Override
    public final void onStop() {
        calledSuper = true;
    }

    /**
     * Only the five captions get text here. The value labels are filled by refreshUserInfo.
     */
    @Override
    public final void onSettingsBound(Language language) {
        PageType pageType = this.views;
        setTextFromResource(pageType.userIdCaption, StringIds.LBL_USER_ID);
        setTextFromResource(pageType.serviceTypeCaption, StringIds.LBL_SERVICE_TYPE);
        setTextFromResource(pageType.autoLoginCaption, StringIds.LBL_AUTO_LOGIN);
        setTextFromResource(pageType.rememberLoginIdCaption, StringIds.LBL_REMEMBER_LOGIN_ID);
        setTextFromResource(pageType.rememberPasswordCaption, StringIds.LBL_REMEMBER_PASSWORD);
    }

    /**
     * Colors are looked up once per call and shared: one for captions, one for the value labels,
     * and one for all six separators. All three switches use the same on/off drawable.
     */
    @Override
    public final void onSettingLoaded(ColorTheme colorTheme) {
        int captionColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_CAP);
        PageType pageType = this.views;
        setTextColorOnAny(pageType.userIdCaption, captionColor);
        setTextColorOnAny(pageType.serviceTypeCaption, captionColor);
        setTextColorOnAny(pageType.autoLoginCaption, captionColor);
        setTextColorOnAny(pageType.rememberLoginIdCaption, captionColor);
        setTextColorOnAny(pageType.rememberPasswordCaption, captionColor);
        int contentColor = UiUtil.getColor(ColorIds.FGCOLOR_SETTING_CONTENT);
        setTextColorOnAny(pageType.brokerValue, contentColor);
        setTextColorOnAny(pageType.userIdValue, contentColor);
        setTextColorOnAny(pageType.serviceTypeValue, contentColor);
        int switchDrawable = ColorIds.DRAW_BTN_SWITCH_ON_OFF;
        setImageResourceFromTheme(pageType.autoLoginSwitch, switchDrawable);
        setImageResourceFromTheme(pageType.rememberLoginIdSwitch, switchDrawable);
        setImageResourceFromTheme(pageType.rememberPasswordSwitch, switchDrawable);
        int separatorColor = UiUtil.getColor(ColorIds.BDCOLOR_SETTING_SEPERATOR);
        setViewBackgroundFromTheme(pageType.brokerSeparator, separatorColor);
        setViewBackgroundFromTheme(pageType.userIdSeparator, separatorColor);
        setViewBackgroundFromTheme(pageType.serviceTypeSeparator, separatorColor);
        setViewBackgroundFromTheme(pageType.autoLoginSeparator, separatorColor);
        setViewBackgroundFromTheme(pageType.rememberLoginIdSeparator, separatorColor);
        setViewBackgroundFromTheme(pageType.rememberPasswordSeparator, separatorColor);
    }
}
