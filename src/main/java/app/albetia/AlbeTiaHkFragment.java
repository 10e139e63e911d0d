/*
 * A login screen fragment that hosts two child fragments and keeps them in step with the current
 * broker stored in the session preferences: a login form in frame_Left and a broker list in
 * frame_Right. When a broker is picked in the list, updateBroker stores its id and a parsed
 * connection mode in the session. It then either switches to the login side (screen mode 3) or
 * hands the broker to the login child. Credentials from the child pass through onLoginInfoSet and
 * onFlowStatusChanged into loginWithCredentialsFull, and loginInfo holds them between the first
 * attempt and the one-time code step. After registerEvents, changes in the trade store and session
 * reach onStateChanged, which refreshes the last-update label, the trading status row and the
 * broker choice.
 */
package app.albetia;

import app.broker.BrokerInfo;
import app.account.LoginInfo;

import app.forgotpassword.OtpFragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustImageButton;

import app.actionbar.ActionClickHandler;
import app.actionbar.SwitchRunnable;

import app.ui4.ClickDispatcher;
import listeners.ClickHandler;

import app.ui6.DataSource;
import events.EventClickDispatcher;

import app.order.OrderRecord;

import app.data2.QuoteField;
import app.data2.ActionType;
import app.data2.ScreenId;
import app.data2.ColorTheme;

import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.res.StringIds;
import app.res.ClickActionListener;

import app.callbacks.RoutedClickListener;
import app.callbacks.MultiClickListener;

import app.ui.UiUpdateTask;

import app.settings2.TradeSessionState;

import app.login.LoginFragment;
import app.login.FragmentListener;

import app.stocksearch2.StatusUpdateTask;

import app.text.UiUtil;
import app.text.FormatType;
import app.text.ValueFormatter;

import ui.brokerlist.BrokerSelectionListener;
import ui.brokerlist.BrokerListFragment;

import app.broker.TradeStore;

import tasks.AddViewTask;

import app.lang.Language;

import config.TradeConfig;

import android.support.v4.media.f_2;
import android.support.v4.media.g_2;

import app.util.ByteUtils;

/**
 * Serves as the listener for both children: onCreate points each child's listener field here, so
 * broker selection and login callbacks from them arrive at the methods of this class.
 */
public class AlbeTiaHkFragment extends LoginFragment implements BrokerSelectionListener, FragmentListener
{
    /**
     * Holds every view reference found in createView. Other methods read views from here and check
     * each one for null, because findViewById returns null for an id that the inflated layout does
     * not contain.
     */
    public final AlbeTiaViews ui = new AlbeTiaViews();
    /** The same holder as ui. */
    public final AlbeTiaViews views = ui;

    public static final int INITIAL_MODE = 0;

    /**
     * Created once in onCreate and kept for the life of this instance; onViewCreated places it
     * into frame_Right on each new view.
     */
    public BrokerListFragment rightFragment;
    /**
     * Receives the chosen broker through bindSession outside screen mode 3, and is asked to
     * refresh when the one-time code step ends without a code.
     */
    public LoginBaseFragment leftFragment;
    /**
     * Shared instance that supplies broker lookups, the broker list and updateTime; this fragment
     * registers with it for ModifyDate changes.
     */
    public final TradeStore tradeState = TradeStore.getInstance();

    // Fields
    public LoginInfo loginInfo;

    //====================================================================================================
    // Override Event Handlers
    //====================================================================================================

    @Override
    public final void onAttach(Context context)
    {
        super.onAttach(context);
        boolean isActivity = context instanceof Activity;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The null checks keep existing children if onCreate runs again on this instance, so
        // listener and list settings are applied only once per child.
        if (leftFragment == null)
        {
            //Create Child Fragments
            leftFragment = new LoginBaseFragment();
            // Points the child back at this fragment, so the child's FragmentListener callbacks
            // land in the overrides below.
            leftFragment.listener = this;
        }

        //Screen mode 3 uses the compact layout
        boolean splitMode = (appConfig.screenMode == 3);
        if (rightFragment == null)
        {
            //Create
            rightFragment = new BrokerListFragment();
            rightFragment.listener = this;
            // In screen mode 3 the list is built without a divider and with listMode 1; in any
            // other mode it gets a divider and listMode 2.
            rightFragment.hasDivider = !splitMode;
            rightFragment.listMode = !splitMode ? 2 : 1;
        }
    }

    @Override
    public final void onVisibilityChanged(boolean impactDataChange)
    {
    }

    @Override
    public final void onDestroy()
    {
        mCalled = true;
    }

    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public final void onDetach()
    {
        mCalled = true;
    }

    @Override
    public final void onPause()
    {
        super.onPause();
    }

    @Override
    public final void onStart()
    {
        super.onStart();
    }

    @Override
    public final void onStop()
    {
        mCalled = true;
    }

    //----------------------------------------------------------------------------------------------------
    // Refresh
    //----------------------------------------------------------------------------------------------------

    @Override
    public final void onResume()
    {
        super.onResume();

        //Show Child Fragments

        TradeSessionState session = preferences;
        String currBrokerId = session.currBrokerId;
        // When no broker matches the stored id, lookup's result is null and no switch happens.
        BrokerInfo broker = tradeState.lookup(currBrokerId, false);
        if (broker != null)
        {
            // Only screen mode 3 switches to the login side here, and showLeftFragment itself also
            // returns early in other modes.
            if (appConfig.screenMode == 3)
            {
                showLeftFragment();
            }
        }

        //Trading Status
        int visibility = f_2.isNullOrEmpty(TradeConfig.tradeStatus) ? View.GONE : View.VISIBLE;
        // Hides the status row with GONE when TradeConfig.tradeStatus fails the f_2.isNullOrEmpty
        // check and shows it otherwise. onStateChanged repeats the same rule for session changes,
        // so both places must stay alike.
        UiUtil.post(new StatusUpdateTask(visibility, 2, this));
    }

    @Override
    public final void onUpdateText(Language language)
    {
        // Reapplies caption strings after a language change; btnBrokerList gets the same broker
        // caption as lblBroker.
        AlbeTiaViews views = ui;

        TextView lblBroker = views.lblBroker;
        if (lblBroker != null)
        {
            lblBroker.setText(StringIds.LBL_BROKER);
        }

        TextView rlCapTop = views.btnBrokerList;
        if (rlCapTop != null)
        {
            rlCapTop.setText(StringIds.LBL_BROKER);
        }

        CustButton btnDisclaimer = views.btnDisclaimer;
        if (btnDisclaimer != null)
        {
            btnDisclaimer.setText(StringIds.LBL_DISCLAIMER);
        }

        CustButton btnContact = views.btnContact;
        if (btnContact != null)
        {
            btnContact.setText(StringIds.LBL_CONTACT);
        }

        CustButton btnRegToken = views.btnRegToken;
        if (btnRegToken != null)
        {
            btnRegToken.setText(StringIds.LBL_REG_DEVICE);
        }

        // The last-update label is rebuilt as well, since its title also comes from a string
        // resource.
        updateLastUpdateLabel();
    }

    //----------------------------------------------------------------------------------------------------
    // fragment overrides - broker list
    //----------------------------------------------------------------------------------------------------

    @Override
    public final void onBrokerSelected(BrokerInfo newBroker)
    {
        // Null brokers and brokers whose id fails the f_2.isNullOrEmpty check are ignored. The listener is
        // told only after the broker has been applied.
        if ((newBroker != null) && (!f_2.isNullOrEmpty(newBroker.id)))
        {
            updateBroker(newBroker);

            if (listener != null)
            {
                // Runs after updateBroker, so by the time the listener is told, the new broker id
                // is already stored in the session.
                listener.onBrokerListChanged();
            }
        }

    }

    @Override
    public final void updateBroker(BrokerInfo info)
    {
        // A null broker leaves the session unchanged.
        if (info == null)
        {
            return;
        }
        TradeSessionState session = preferences;

        //Update Broker
        String brokerId = info.id;
        session.setCurrBrokerId(brokerId);
        // The broker id is also parsed as an ActionType, with ActionType.None given as the
        // fallback value, and the result becomes the session's connection mode.
        session.connMode = ByteUtils.parseEnum(ActionType.class, brokerId, ActionType.None);
        // In screen mode 3 the screen flips to the login side; otherwise the login child gets the
        // broker directly. That path relies on onCreate having already created leftFragment.
        if (appConfig.screenMode == 3)
        {
            showLeftFragment();
        }
        else
        {
            leftFragment.bindSession(info);
        }
    }

    public final void showRightFragment()
    {
        // Does nothing outside screen mode 3. The actual switch is done on the UI thread by
        // UiUpdateTask, and only while the fragment has an activity and the list child exists.
        if (appConfig.screenMode != 3)
        {
            return;
        }
        Activity activity = this.activity;
        if ((activity != null) && (rightFragment != null))
        {
            activity.runOnUiThread(new UiUpdateTask(13, this));
        }
    }
    public final void onFieldClick(View field, View clicked)
    {
        // A tap on a form field: the field (or the tapped view) takes the focus and the soft
        // keyboard comes up for it.
        View target = (field != null) ? field : clicked;
        // Example: onFieldClick(null, tapped) focuses tapped, while onFieldClick(null, null)
        // returns here with nothing to focus.
        if (target == null)
        {
            return;
        }
        target.requestFocus();
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                target.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, in which case the view keeps focus but no keyboard is
        // requested.
        if (imm != null)
        {
            imm.showSoftInput(target, 0);
        }
    }

    public final void showLeftFragment()
    {
        // Same guard as showRightFragment. It is reached from onResume and updateBroker, and from
        // onStateChanged through onBrokerSelected.
        if (appConfig.screenMode != 3)
        {
            return;
        }
        Activity activity = this.activity;
        if ((activity != null) && (leftFragment != null))
        {
            // The switch is done on the UI thread by SwitchRunnable, and only when both the
            // activity and the login child exist.
            activity.runOnUiThread(new SwitchRunnable(20, this));
        }
    }

    //----------------------------------------------------------------------------------------------------
    // Left Fragment Share
    //----------------------------------------------------------------------------------------------------

    @Override
    public final void onDataRefreshed(ScreenId screenId, OrderRecord data)
    {

    }

    //====================================================================================================
    // Other Overrides
    //====================================================================================================

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container)
    {
        int screenMode = appConfig.screenMode;

        //Root View
        int resId = (screenMode == 3) ? LayoutIds.trade_login_hk_compact_root_view_ctrl : LayoutIds.trade_login_hk_root_view_ctrl;
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View viewRoot = inflater.inflate(resId, container, false);

        //Get Views
        final AlbeTiaViews views = ui;
        views.viewRoot = viewRoot.findViewById(ViewIds.view_root);
        views.frameLeft = viewRoot.findViewById(ViewIds.frame_Left);
        views.frameRight = viewRoot.findViewById(ViewIds.frame_Right);
        views.panelLeft = viewRoot.findViewById(ViewIds.panel_Left);
        // leftContainer and rightContainer are aliases of the two frames, not separate views.
        views.leftContainer = views.frameLeft;
        views.rightContainer = views.frameRight;

        views.containerTopLeft = (ViewGroup) viewRoot.findViewById(ViewIds.container_top_left);
        views.containerTopRight = (ViewGroup) viewRoot.findViewById(ViewIds.container_top_right);
        views.containerBottomLeft = (ViewGroup) viewRoot.findViewById(ViewIds.container_bottom_left);
        views.containerBottomRight = (ViewGroup) viewRoot.findViewById(ViewIds.container_bottom_right);
        views.containerBottom = (ViewGroup) viewRoot.findViewById(ViewIds.container_bottom);

        views.viewBottom = viewRoot.findViewById(ViewIds.viewBottom);
        views.viewSepToken = viewRoot.findViewById(ViewIds.view_sep_token);

        views.lblBroker = (TextView) viewRoot.findViewById(ViewIds.lblCap_Broker);
        views.lblModifiedTimeCap = (TextView) viewRoot.findViewById(ViewIds.lblCap_ModifiedTime);
        views.lblModifiedTimeVal = (TextView) viewRoot.findViewById(ViewIds.lblVal_ModifiedTime);

        views.btnDisclaimer = (CustButton) viewRoot.findViewById(ViewIds.btn_Disclaimer);
        views.btnContact = (CustButton) viewRoot.findViewById(ViewIds.btn_Contact);
        views.btnRegToken = (CustButton) viewRoot.findViewById(ViewIds.btn_RegToken);
        views.btnBrokerList = (TextView) viewRoot.findViewById(ViewIds.btn_BrokerList);
        views.btnBrokerListArrow = (CustImageButton) viewRoot.findViewById(ViewIds.btn_BrokerList_arrow);
        views.btnSettings = (CustImageButton) viewRoot.findViewById(ViewIds.btn_Settings);
        views.btnRefresh = (CustImageButton) viewRoot.findViewById(ViewIds.btn_Refresh);

        return viewRoot;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        AlbeTiaViews views = ui;
        //Adding Child Fragments


        if (views.frameRight != null)
        {
            // Children are added only when the layout has frame_Right.
            FragmentManager fm = getChildFragmentManager();
            // Both children go into one transaction on the child fragment manager, so they are
            // attached together. The transaction is also put on the child back stack.
            BackStackRecord ft = new BackStackRecord(fm);
            ft.addToBackStack(null);
            ft.replace(ViewIds.frame_Right, rightFragment);
            ft.replace(ViewIds.frame_Left, leftFragment);
            ft.commit();
        }
        // Outside screen mode 3 this returns at once, so only the compact layout runs the switch
        // here.
        showRightFragment();

        //Register Listener
        View btnDisclaimer = views.btnDisclaimer;
        if (btnDisclaimer != null)
        {
            // Each button gets a listener object built from a numeric code and this fragment.
            btnDisclaimer.setOnClickListener(new MultiClickListener(28, this));
        }
        View btnContact = views.btnContact;
        if (btnContact != null)
        {
            btnContact.setOnClickListener(new EventClickDispatcher(26, this));
        }
        View btnRegToken = views.btnRegToken;
        if (btnRegToken != null)
        {
            btnRegToken.setOnClickListener(new ActionClickHandler(20, this));
        }
        View btnSettings = views.btnSettings;
        if (btnSettings != null)
        {
            // btnSettings, btnBrokerList and btnBrokerListArrow all pass code 21, each through a
            // different listener class.
            btnSettings.setOnClickListener(new ClickHandler(21, this));
        }
        View btnBrokerList = views.btnBrokerList;
        if (btnBrokerList != null)
        {
            btnBrokerList.setOnClickListener(new ClickDispatcher(21, this));
        }
        View btnBrokerListArrow = views.btnBrokerListArrow;
        if (btnBrokerListArrow != null)
        {
            btnBrokerListArrow.setOnClickListener(new ClickActionListener(21, this));
        }
        View btnRefresh = views.btnRefresh;
        if (btnRefresh != null)
        {
            btnRefresh.setOnClickListener(new RoutedClickListener(24, this));
        }
    }

    @Override
    public final void applyTheme(ColorTheme theme)
    {
        AlbeTiaViews views = ui;
        int textColor;
        int backgroundColor;

        View viewRoot = views.viewRoot;
        if (viewRoot != null)
        {
            int color = UiUtil.getColor(ColorIds.BGCOLOR_VIEW_ROOT);
            viewRoot.setBackgroundColor(color);
        }


        View panelLeft = views.panelLeft;
        if (panelLeft != null)
        {
            // The left panel and all bottom areas share the BGCOLOR_QUOTE_STATUS background.
            int color = UiUtil.getColor(ColorIds.BGCOLOR_QUOTE_STATUS);
            panelLeft.setBackgroundColor(color);
        }


        View containerBottomLeft = views.containerBottomLeft;
        if (containerBottomLeft != null)
        {
            int color = UiUtil.getColor(ColorIds.BGCOLOR_QUOTE_STATUS);
            containerBottomLeft.setBackgroundColor(color);
        }

        View containerBottomRight = views.containerBottomRight;
        if (containerBottomRight != null)
        {
            int color = UiUtil.getColor(ColorIds.BGCOLOR_QUOTE_STATUS);
            containerBottomRight.setBackgroundColor(color);
        }

        View containerBottom = views.containerBottom;
        if (containerBottom != null)
        {
            int color = UiUtil.getColor(ColorIds.BGCOLOR_QUOTE_STATUS);
            containerBottom.setBackgroundColor(color);
        }

        View viewBottom = views.viewBottom;
        if (viewBottom != null)
        {
            int color = UiUtil.getColor(ColorIds.BGCOLOR_QUOTE_STATUS);
            viewBottom.setBackgroundColor(color);
        }



        TextView lblModifiedTimeCap = views.lblModifiedTimeCap;
        if (lblModifiedTimeCap != null)
        {
            // The caption colour depends on screen mode: default white text outside mode 3, the
            // caption colour inside it.
            boolean splitMode = (appConfig.screenMode == 3);
            textColor = UiUtil.getColor(!splitMode ? ColorIds.FGCOLOR_TEXT_DEF_WHITE : ColorIds.FGCOLOR_TEXT_CAP);
            lblModifiedTimeCap.setTextColor(textColor);
        }
        TextView lblModifiedTimeVal = views.lblModifiedTimeVal;
        if (lblModifiedTimeVal != null)
        {
            textColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);
            lblModifiedTimeVal.setTextColor(textColor);
        }

        CustButton btnDisclaimer = views.btnDisclaimer;
        if (btnDisclaimer != null)
        {
            backgroundColor = UiUtil.getColor(ColorIds.BGCOLOR_BTN_TEXTONLY_HIGHLIGHT);
            // State 0 of each of the three text-only buttons gets the highlight background colour.
            btnDisclaimer.setStateBackgroundColor(0, backgroundColor);
        }
        CustButton btnContact = views.btnContact;
        if (btnContact != null)
        {
            backgroundColor = UiUtil.getColor(ColorIds.BGCOLOR_BTN_TEXTONLY_HIGHLIGHT);
            btnContact.setStateBackgroundColor(0, backgroundColor);
        }
        CustButton btnRegToken = views.btnRegToken;
        if (btnRegToken != null)
        {
            backgroundColor = UiUtil.getColor(ColorIds.BGCOLOR_BTN_TEXTONLY_HIGHLIGHT);
            btnRegToken.setStateBackgroundColor(0, backgroundColor);
        }

        ImageView btnSettings = views.btnSettings;
        if (btnSettings != null)
        {
            int drawId = ColorIds.DRAW_INFOBAR_BTN_SETTING;
            // The settings icon is resolved from the theme-aware drawable id through
            // UiUtil.getDrawable before it is set.
            int drawable = UiUtil.getDrawable(drawId);
            btnSettings.setImageResource(drawable);
        }
    }

    @Override
    public final void registerEvents()
    {
        super.registerEvents();
        // Listens to the session's CfgTradeStatus and the trade store's ModifyDate.
        // unregisterEvents must remove exactly these pairs, or callbacks keep arriving.
        preferences.register(this, QuoteField.CfgTradeStatus);
        tradeState.register(this, QuoteField.ModifyDate);

    }

    @Override
    public final void unregisterEvents()
    {
        super.unregisterEvents();
        // Mirrors registerEvents one for one.
        preferences.unregister(this, QuoteField.CfgTradeStatus);
        tradeState.unregister(this, QuoteField.ModifyDate);
    }

    @Override
    public final void onStateChanged(DataSource source, QuoteField field)
    {
        super.onStateChanged(source, field);

        if (source instanceof TradeStore)
        {
            TradeStore tradeStore = (TradeStore) source;
            // Cases match raw QuoteField ordinals, so reordering that enum changes which fields
            // match here. Any other ordinal from the trade store returns before the broker check
            // below.
            switch(field.ordinal())
            {
                case 163:
                    break;
                // This case also rebuilds the last-update label before falling through to the
                // broker check.
                case 480:
                    updateLastUpdateLabel();
                    break;
                default:
                    return;
            }
            // The broker check runs only in screen mode 3. A stored id is looked up and replayed
            // through onBrokerSelected, which ignores a null lookup result.
            if (appConfig.screenMode == 3)
            {
                TradeSessionState session = preferences;
                String brokerId = session.currBrokerId;
                if (!f_2.isNullOrEmpty(brokerId))
                {
                    BrokerInfo info = tradeStore.lookup(brokerId, false);
                    onBrokerSelected(info);
                }
                else
                {
                    // With no stored id and at least one broker listed, the id is cleared, the
                    // connection mode reset to None, and the list side shown.
                    if (tradeStore.brokers.size() > 0)
                    {
                        String pin = null;
                        session.setCurrBrokerId(pin);
                        session.connMode = ActionType.None;
                        showRightFragment();
                    }
                }
            }
        }
        else if (source instanceof TradeSessionState)
        {
            TradeSessionState session = (TradeSessionState) source;
            switch(field.ordinal())
            {
                case 35:
                    // Same visibility rule as in onResume, applied again when the session reports
                    // this field.
                    int visibility = f_2.isNullOrEmpty(TradeConfig.tradeStatus) ? View.GONE : View.VISIBLE;
                    UiUtil.post(new StatusUpdateTask(visibility, 2, this));
                    break;
                default:
                    break;
            }
        }
    }
    @Override
    public final void onEnabledChanged(boolean enabled)
    {
    }

    //====================================================================================================
    // Incoming Events
    //====================================================================================================

    //----------------------------------------------------------------------------------------------------
    // loginbasefragment
    //----------------------------------------------------------------------------------------------------

    @Override
    public final void onFlowStatusChanged(OtpFragment source, String otpCode, Boolean registerDevice)
    {
        super.onFlowStatusChanged(source, otpCode, registerDevice);

        // A null code ends the one-time code step: the saved credentials are dropped and the login
        // form is reset through the child.
        if (otpCode == null)
        {
            loginInfo = null;
            leftFragment.refreshLeftFragment();
        }
        else
        {
            // A code that fails the f_2.isNullOrEmpty check is sent as a null auth code rather than as the raw
            // string.
            loginInfo.authCode = f_2.isNullOrEmpty(otpCode) ? null : otpCode;
            // The retry reuses the credentials kept by onLoginInfoSet, so loginInfo must already
            // be set when a non-null code arrives. registerDevice is passed on from the code
            // screen.
            loginWithCredentialsFull(loginInfo.userId,
                                     loginInfo.password,
                                     loginInfo.authCode,
                                     loginInfo.deviceId,
                                     loginInfo.deviceName,
                                     loginInfo.deviceType,
                                     registerDevice,
                                     loginInfo.brokerId);
        }
    }

    @Override
    public final void onChildAttached(LoginFragment child)
    {
    }

    @Override
    public final void onChildReady()
    {
    }

    @Override
    public final void onLoginInfoSet(LoginFragment child, LoginInfo info)
    {
        // Keeps the credentials so that a later code from onFlowStatusChanged can resend them with
        // the auth code filled in.
        loginInfo = info;
        // The first attempt always passes false for device registration; only the code step passes
        // a caller's choice through.
        loginWithCredentialsFull(loginInfo.userId,
                                 loginInfo.password,
                                 loginInfo.authCode,
                                 loginInfo.deviceId,
                                 loginInfo.deviceName,
                                 loginInfo.deviceType,
                                 false,
                                 loginInfo.brokerId);
    }

    //------------------------------------------------------------------------------------------------
    // broker list
    //------------------------------------------------------------------------------------------------

    @Override
    public final void onBrokerListChanged()
    {
    }

    @Override
    public final void onRefreshNeeded()
    {
    }

    //------------------------------------------------------------------------------------------------
    // brokerlist
    //------------------------------------------------------------------------------------------------

    @Override
    public final void onRefreshRequested()
    {
        final AlbeTiaViews views = this.ui;
        if (views == null)
        {
            return;
        }
        // Forwards the list's refresh request to this fragment's own listener, when one is set.
        FragmentListener listener = this.listener;
        if (listener != null)
        {
            listener.onRefreshNeeded();
        }
    }

    @Override
    public final void refreshLeftFragment()
    {
        // Passes the refresh on to the login child when it exists.
        LoginBaseFragment leftFragment = this.leftFragment;
        if (leftFragment != null)
        {
            leftFragment.refreshLeftFragment();
        }
    }

    //====================================================================================================
    // Internal Implementations
    //====================================================================================================
    public final void updateLastUpdateLabel()
    {
        TradeStore tradeStore = tradeState;
        // "-" stays as the placeholder unless updateTime passes the g_2.isNullOrEmpty check. Otherwise it is
        // formatted as date and time without seconds.
        String text = "-";

        // The placeholder "-" is kept when updateTime fails the g_2.isNullOrEmpty check.
        if (!g_2.isNullOrEmpty(tradeStore.updateTime))
        {
            text = ValueFormatter.format(FormatType.DateWithTimeNoSec, tradeStore.updateTime);
        }

        //Last Update Date
        String title = UiUtil.getString(StringIds.LBL_LAST_UPDATE_DATE);
        final AlbeTiaViews views = this.ui;
        if (views != null)
        {
            // The title and text go to AddViewTask on the UI thread. activity is used without a
            // null check here, so the fragment must be attached when this runs.
            activity.runOnUiThread(new AddViewTask(this, title, text, 2));
        }

    }
}
