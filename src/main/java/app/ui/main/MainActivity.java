/*
 * Hosts the phone shell: one container (ViewIds.navCtrl) holding a stack of screen fragments, plus
 * a menu, a status bar and a number pad. navigate turns a ScreenId into a fragment, either built
 * by createFragment or taken from the three cached login fragments. When the account connection a
 * screen needs is not Connected, navigate opens a login screen instead and remembers the wanted
 * screen in loginTarget. showScreen commits the fragment transactions and mirrors the stack in
 * pendingTypes, whose last entry is what currentType reports and what the menu is built around. At
 * most one popup fragment is tracked, and it is closed before any other screen is shown. Language,
 * theme, orientation and session events arrive through onAppEvent after onStart, and onLoginUpdate
 * copies a finished login into the trade session.
 */
package app.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.f_2;
import android.support.v4.media.h_2;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.emoji2.text.PhoneShellViews;
import androidx.emoji2.text.w_2;
import androidx.emoji2.text.x_2;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import activity.BaseActivity2;

import app.account.LoginInfo;

import app.ui6.DialogListener;
import app.ui6.DataListener;
import app.ui6.DataSource;
import app.ui6.ViewUpdateTask;

import app.config.ServerConfig;

import app.ui4.RunnableDispatcher;

import app.lang.Language;

import app.login2.LoginFragment;
import app.login2.LoginFragment2;
import login.LoginOverlayFragment;
import app.login2.PostLoginTask;

import menu.TableSpec;

import app.data2.ColorTheme;
import app.data2.ConnectionState;
import app.data2.QuoteField;
import app.data2.ScreenId;
import app.data2.ScreenType;
import app.data2.ViewMode;

import app.options.InfoFragment;

import app.order.OrderRecord;

import report.ErrorReporter;

import app.res.AnimRes;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.res.ViewUpdateTask2;

import app.settings2.AppConfig;
import app.settings2.TradeSessionState;

import app.text.UiUtil;

import workspace.BaseLoginFragment;
import app.login.FragmentListener;
import app.login.ViewEventListener;
import app.login.WorkspaceFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicomponent.UCStatusView;

public final class MainActivity extends BaseActivity2 implements DataListener, TableSpec, FragmentListener, ViewEventListener {
    public static final int NO_TYPE = 0;
    /**
     * onCreate stores the root frame, menu view, status view and number pad in this holder; the
     * other methods cast them back out and skip any that are still null.
     */
    public final PhoneShellViews viewHolder;
    /**
     * Screen ids in the order their fragments were shown, so the last entry is the current screen.
     * Every access synchronizes on the list itself. showScreen appends, clearing first for a root
     * screen, and popPending drops the last entry, so once a screen has been shown the list is
     * never empty again.
     */
    public final ArrayList<ScreenId> pendingTypes;
    /**
     * The single popup on screen, or null. It is closed through an UpdateTask before any other
     * screen is shown, and it is cleared when a login stack is dismissed.
     */
    public Fragment popupFragment;
    /**
     * Like loginCtrl and loginDerivCtrl, created on the first onCreateView and reused for every
     * visit; onLoginUpdate tells the logins apart by comparing the reporting fragment with these
     * three fields.
     */
    public LoginFragment2 tradeCtrl;
    /** The screen asked for while logged out, shown once its login went through (x_2 kind 5). */
    public ScreenId loginTarget = ScreenId.None;
    /**
     * The caller's record for loginTarget, stored as passed, so it is null when navigate was
     * called without one.
     */
    public OrderRecord loginTargetRecord;
    public LoginFragment loginCtrl;
    /**
     * A second LoginFragment; onCreateView sets its stockOpts to TRUE, which is the only setting
     * here that differs from loginCtrl.
     */
    public LoginFragment loginDerivCtrl;

    /**
     * Only the fields are set up here; the login fragments are built later, in onCreateView, once
     * the activity inflates views.
     */
    public MainActivity() {
        this.viewHolder = new PhoneShellViews(0);
        this.pendingTypes = new ArrayList<ScreenId>();
        this.popupFragment = null;
        this.tradeCtrl = null;
        this.loginCtrl = null;
        this.loginDerivCtrl = null;
    }

    /**
     * A Popup request shows the Fragment carried in the record's tag on top of the stack, closing
     * any other popup first. Asking for the popup already shown, giving no record, or giving a tag
     * that is not a Fragment does nothing. Every other id goes through navigate.
     */
    @Override
    public final void onShowScreen(final ScreenId screenId, final OrderRecord orderRecord) {
        if (screenId == ScreenId.Popup) {
            if (orderRecord != null) {
                final Object tag = orderRecord.tag;
                if (tag instanceof Fragment) {
                    final Fragment popupFragment = (Fragment) tag;
                    if (popupFragment != null) {
                        final Fragment popupFragment2 = this.popupFragment;
                        if (popupFragment2 != popupFragment) {
                            if (popupFragment2 != null) {
                                UiUtil.runOnUi(new UpdateTask(this, popupFragment2, true));
                                this.popupFragment = null;
                            }
                            this.showScreen(ScreenId.Popup, popupFragment, false);
                            // Assigned only after showScreen returns, because showScreen closes
                            // whatever popupFragment holds; set any earlier, the new popup would
                            // be closed at once.
                            this.popupFragment = popupFragment;
                        }
                    }
                }
            }
        } else {
            this.navigate(screenId, orderRecord);
        }
    }

    /**
     * Removes the login and login-overlay fragments, and the popup, from the top of the fragment
     * list down to the first other fragment, all in one transaction. That first other fragment is
     * then refreshed through ViewUpdateTask. If every fragment is a login, nothing is refreshed.
     */
    @Override
    public final void dismissLoginScreens() {
        final FragmentManager fragmentManager = this.getSupportFragmentManager();
        final BackStackRecord backStackRecord = new BackStackRecord(fragmentManager);
        final List list = fragmentManager.getFragments();
        int i = list.size() - 1;
        boolean removed = false;
        Fragment fragment;
        // pop login screens from the top until a regular screen is found
        while (true) {
            if (i < 0) {
                fragment = null;
                break;
            }
            fragment = (Fragment) list.get(i);
            // A login's popup (its second step) goes with it.
            if (fragment == this.popupFragment) {
                this.popupFragment = null;
            } else if (!(fragment instanceof BaseLoginFragment) && !(fragment instanceof LoginOverlayFragment)) {
                break;
            }
            UiUtil.runOnUi(new FragmentRemoveTask(this, fragment, false));
            // One pendingTypes entry is dropped per removed fragment, which keeps currentType in
            // step with what stays on screen.
            this.popPending();
            // Custom animations apply to the operations added after them, so they are set once,
            // before the first remove; they slide the opposite way to the push animation in
            // showScreen.
            if (!removed) {
                backStackRecord.setCustomAnimations(AnimRes.slide_in_left, AnimRes.slide_out_right);
            }
            backStackRecord.remove(fragment);
            i--;
            removed = true;
        }
        // Committing only when something was removed avoids an empty transaction. For fragments
        // [quote screen, login, login overlay], two removals are committed and the quote screen is
        // refreshed.
        if (removed) {
            backStackRecord.commit();
        }
        if (fragment != null) {
            UiUtil.runOnUi(new ViewUpdateTask(fragment, true, 1));
        }
    }

    /**
     * Drops the last screen id, but only while more than one is left: [Main, Quote] becomes
     * [Main], while [Main] stays as it is, so currentType never falls back to None through this
     * method.
     */
    public final void popPending() {
        synchronized (this.pendingTypes) {
            if (this.pendingTypes.size() > 1) {
                final ArrayList<ScreenId> list = this.pendingTypes;
                if (list != null && list.size() != 0) {
                    list.remove(list.size() - 1);
                }
            }
        }
    }

    /**
     * Maps a screen id to a fragment and shows it. Each case either builds a fragment, optionally
     * marking it as a root screen by clearing push, or picks the login screen for that account
     * kind when the screen needs a connection that is not Connected. Ids with no case leave both
     * results unset, so nothing happens.
     */
    public final void navigate(final ScreenId screenId, final OrderRecord orderRecord) {
        if (screenId == ScreenId.Popup) {
            // A screen shown as a popup (showOverlay) travels in the record's tag.
            this.onNavigate(screenId, orderRecord);
            return;
        }
        final ScreenId none = ScreenId.None;
        // A request for the screen already on top is ignored, so tapping the current menu item
        // does not stack a second copy.
        if (screenId == none || screenId == this.currentType()) {
            return;
        }
        OrderRecord record;
        if (orderRecord != null) {
            record = orderRecord;
        } else {
            // An empty record lets the cases read tag and orderType without null checks; the
            // caller's own value is what goes into loginTargetRecord.
            record = new OrderRecord();
        }
        final TradeSessionState tradeSession = this.tradeSession;
        final ConnectionState connected = ConnectionState.Connected;
        // Each flag gates one account kind: cfgOrderStatus gates the equity cases, g2ffConnStatus
        // the derivatives cases, and g2sofConnStatus the stock-option cases.
        final boolean tradeConnected = tradeSession.cfgOrderStatus == connected;
        final boolean ffConnected = tradeSession.g2ffConnStatus == connected;
        final boolean sofConnected = tradeSession.g2sofConnStatus == connected;
        final ViewMode noMode = ViewMode.None;
        DialogListener fragment = null;
        // pushed screens go on top of the stack, the others replace it
        boolean push = true;
        // login screen opened instead when the needed connection is missing
        ScreenId loginScreen = none;
        switch (screenId.ordinal()) {
            case 1: {
                // Root screens (push false) are shown with asRoot true, which removes every
                // fragment above this one in the container (all of them for a fragment not yet
                // added) and resets pendingTypes to this single id.
                fragment = this.createFragment(ScreenType.CompL, noMode, null);
                push = false;
                break;
            }
            case 2: {
                fragment = this.createFragment(ScreenType.Chart, record.orderType, record.tag);
                break;
            }
            case 3: {
                if (tradeConnected) {
                    fragment = this.createFragment(ScreenType.Portfolio, ViewMode.Equity, record.tag);
                } else {
                    loginScreen = ScreenId.LoginEquity;
                }
                break;
            }
            case 5: {
                if (ffConnected) {
                    fragment = this.createFragment(ScreenType.Portfolio, ViewMode.Derivatives, record.tag);
                } else {
                    loginScreen = ScreenId.LoginDerivatives;
                }
                break;
            }
            case 7: {
                if (sofConnected) {
                    fragment = this.createFragment(ScreenType.Portfolio, ViewMode.StockOpts, record.tag);
                } else {
                    loginScreen = ScreenId.LoginStockOpts;
                }
                break;
            }
            case 14: {
                fragment = this.createFragment(ScreenType.News, record.orderType, null);
                push = false;
                break;
            }
            case 15: {
                fragment = this.createFragment(ScreenType.NewsStory, record.orderType, record.tag);
                break;
            }
            case 16: {
                // Built directly rather than through createFragment, so its navigator is set here
                // and no tag is passed to it.
                final WorkspaceFragment infoFragment = new InfoFragment();
                infoFragment.navigator = this;
                fragment = infoFragment;
                push = false;
                break;
            }
            case 26: {
                fragment = this.createFragment(ScreenType.IndexList, record.orderType, record.tag);
                break;
            }
            case 27: {
                fragment = this.createFragment(ScreenType.Quote, record.orderType, record.tag);
                break;
            }
            case 60: {
                fragment = this.createFragment(ScreenType.GreyMktDetail, record.orderType, record.tag);
                break;
            }
            case 31: {
                if (ffConnected) {
                    fragment = this.createFragment(ScreenType.Options, noMode, record.tag);
                } else {
                    loginScreen = ScreenId.LoginDerivatives;
                }
                break;
            }
            case 33: {
                if (tradeConnected) {
                    fragment = this.createFragment(ScreenType.Ticket, ViewMode.Equity, record.tag);
                } else {
                    loginScreen = ScreenId.LoginEquity;
                }
                break;
            }
            case 34: {
                if (ffConnected) {
                    fragment = this.createFragment(ScreenType.Ticket, ViewMode.Derivatives, record.tag);
                } else {
                    loginScreen = ScreenId.LoginDerivatives;
                }
                break;
            }
            case 35: {
                fragment = this.createFragment(ScreenType.StockSearch, record.orderType, record.tag);
                break;
            }
            case 36: {
                // The cached trade login is reused with its session token and saved user id and
                // password cleared, and a PostLoginTask for it goes to UiUtil.runOnUi. If the
                // fragment is already in the container, showScreen pops back to it rather than
                // adding it again.
                final LoginFragment2 tradeCtrl = this.tradeCtrl;
                tradeCtrl.sessionToken = null;
                tradeCtrl.savedUserId = null;
                tradeCtrl.savedPassword = null;
                UiUtil.runOnUi(new PostLoginTask(tradeCtrl, 1));
                fragment = this.tradeCtrl;
                break;
            }
            case 37: {
                // The other two login fragments are reused the same way: their credentials are
                // cleared before they are shown again.
                this.loginCtrl.clearCredentials();
                fragment = this.loginCtrl;
                break;
            }
            case 38: {
                this.loginDerivCtrl.clearCredentials();
                fragment = this.loginDerivCtrl;
                break;
            }
            case 40: {
                fragment = this.createFragment(ScreenType.UserProfile, noMode, null);
                push = false;
                break;
            }
            case 41: {
                final ServerConfig serverConfig = this.appHolder.serverConfig;
                String data = serverConfig.openAccountData;
                // When f_2.isNullOrEmpty holds for the primary data and the alternate option is on, the
                // alternate data is used instead.
                if (f_2.isNullOrEmpty(data) && ServerConfig.current.options.useAltOpenAccount) {
                    data = serverConfig.altOpenAccountData;
                }
                // If f_2.isNullOrEmpty still holds, a single space is passed, so the tag is never null and
                // onDataChanged always runs.
                final Object tag = !f_2.isNullOrEmpty(data) ? data : " ";
                fragment = this.createFragment(ScreenType.EService, ViewMode.OpenAccount, tag);
                push = false;
                break;
            }
            case 42:
            case 43: {
                if (tradeConnected) {
                    // The two ids share this case: the EService id opens the record's own view
                    // mode, and the other id always opens the IPO mode.
                    final ViewMode viewMode = screenId == ScreenId.EService ? record.orderType : ViewMode.IPO;
                    fragment = this.createFragment(ScreenType.EService, viewMode, record.tag);
                    push = false;
                } else {
                    loginScreen = ScreenId.LoginEquity;
                }
                break;
            }
            case 44: {
                if (tradeConnected) {
                    // This screen's data comes from the server config, not from the record.
                    fragment = this.createFragment(ScreenType.EService, ViewMode.FINI, this.appHolder.serverConfig.getFiniData());
                } else {
                    loginScreen = ScreenId.LoginEquity;
                }
                break;
            }
            case 48: {
                if (tradeConnected) {
                    fragment = this.createFragment(ScreenType.AmendOrder, ViewMode.Equity, record.tag);
                } else {
                    loginScreen = ScreenId.LoginEquity;
                }
                break;
            }
            case 49: {
                if (ffConnected) {
                    fragment = this.createFragment(ScreenType.AmendOrder, ViewMode.Derivatives, record.tag);
                } else {
                    loginScreen = ScreenId.LoginDerivatives;
                }
                break;
            }
            case 50: {
                if (tradeConnected) {
                    fragment = this.createFragment(ScreenType.CancelOrder, ViewMode.Equity, record.tag);
                } else {
                    loginScreen = ScreenId.LoginEquity;
                }
                break;
            }
            case 51: {
                if (ffConnected) {
                    fragment = this.createFragment(ScreenType.CancelOrder, ViewMode.Derivatives, record.tag);
                } else {
                    loginScreen = ScreenId.LoginDerivatives;
                }
                break;
            }
            case 10: {
                if (sofConnected) {
                    fragment = this.createFragment(ScreenType.Ticket, ViewMode.StockOpts, record.tag);
                } else {
                    loginScreen = ScreenId.LoginStockOpts;
                }
                break;
            }
            case 54: {
                fragment = this.createFragment(ScreenType.WebBrowser, record.orderType, record.tag);
                break;
            }
            case 55: {
                // The URL travels in record.code and opens outside the app; nothing is pushed.
                if (!f_2.isNullOrEmpty(record.code)) {
                    this.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(record.code)));
                }
                return;
            }
            case 56: {
                // The change-password screens are opened without checking any connection state.
                fragment = this.createFragment(ScreenType.ChangePassword, ViewMode.Equity, record.tag);
                break;
            }
            case 57: {
                fragment = this.createFragment(ScreenType.ChangePassword, ViewMode.Derivatives, record.tag);
                break;
            }
            case 58: {
                fragment = this.createFragment(ScreenType.ChangePassword, ViewMode.StockOpts, record.tag);
                break;
            }
            case 61: {
                if (tradeConnected) {
                    fragment = this.createFragment(ScreenType.OrderDetails, ViewMode.Equity, record.tag);
                } else {
                    loginScreen = ScreenId.LoginEquity;
                }
                break;
            }
            case 62: {
                if (ffConnected) {
                    fragment = this.createFragment(ScreenType.OrderDetails, ViewMode.Derivatives, record.tag);
                } else {
                    loginScreen = ScreenId.LoginDerivatives;
                }
                break;
            }
            default: {
                break;
            }
        }
        // Worked case: an equity-gated id with cfgOrderStatus not Connected leaves fragment null
        // and loginScreen set to LoginEquity, so the else branch runs. With the connection up, the
        // fragment is shown, pushed unless its case cleared push.
        if (loginScreen == none) {
            if (fragment != null) {
                this.showScreen(screenId, fragment, !push);
            }
        } else {
            this.loginTarget = screenId;
            this.loginTargetRecord = orderRecord;
            // A home page of an account kind no one is logged in to (a summary with no client)
            // asks for the login itself: after it the home shows the account's page.
            if (record.tag instanceof app.account.PositionData && f_2.isNullOrEmpty(((app.account.PositionData) record.tag).clientId)) {
                this.loginTarget = none;
            }
            // The login screen is reached through navigate again, with no record; if that login
            // screen is already current, the call returns at once and only the remembered target
            // has changed.
            this.navigate(loginScreen, null);
        }
    }

    /**
     * Shows a fragment under a screen id. It closes any popup, then either pops the container down
     * to an existing fragment (or empties it for a root screen) or pushes the fragment with a
     * slide animation. The id is then recorded in pendingTypes and the menu is rebuilt. A None id
     * or a null fragment does nothing.
     */
    public final void showScreen(final ScreenId screenId, final Fragment fragment, final boolean asRoot) {
        if (screenId != ScreenId.None && fragment != null) {
            final FragmentManager fragmentManager = this.getSupportFragmentManager();
            final BackStackRecord backStackRecord = new BackStackRecord(fragmentManager);
            final List list = fragmentManager.getFragments();
            // Taken once, before any removal, and used both to decide whether to pop down to the
            // fragment and whether it still has to be added.
            final boolean contains = list.contains(fragment);
            final Fragment popupFragment = this.popupFragment;
            if (popupFragment != null && popupFragment != null) {
                UiUtil.runOnUi(new UpdateTask(this, popupFragment, true));
                this.popupFragment = null;
            }
            // For a root screen not yet in the list, the loop runs to the bottom: [Main, Quote,
            // Chart] has all three removed before the new one is added. For a fragment already in
            // the list, only the fragments above it go.
            if (asRoot || contains) {
                // remove every fragment above the target one
                int i = list.size() - 1;
                boolean removed = false;
                while (i >= 0) {
                    final Fragment top = (Fragment) list.get(i);
                    if (top == fragment) {
                        break;
                    }
                    UiUtil.runOnUi(new FragmentRemoveTask(this, top, false));
                    this.popPending();
                    backStackRecord.remove(top);
                    i--;
                    removed = true;
                }
                if (removed) {
                    backStackRecord.commit();
                }
            } else if (this.currentType() == ScreenId.StockSearch) {
                UiUtil.runOnUi(new UpdateTask(this, null, false));
            }
            if (!contains) {
                final BackStackRecord backStackRecord2 = new BackStackRecord(fragmentManager);
                if (!asRoot) {
                    // This branch only runs when nothing was removed above, so the last fragment
                    // in the list is the screen now shown. It gets a FragmentRemoveTask flagged
                    // true, and null is passed when the list is empty.
                    final List list2 = fragmentManager.getFragments();
                    final Fragment top = (Fragment) (list2 != null && list2.size() != 0 ? list2.get(list2.size() - 1) : null);
                    UiUtil.runOnUi(new FragmentRemoveTask(this, top, true));
                    backStackRecord2.setCustomAnimations(AnimRes.slide_in_right, AnimRes.slide_out_left);
                }
                // Every added screen gets its own back stack entry; the removals above go in plain
                // transactions without one.
                backStackRecord2.addToBackStack(null);
                backStackRecord2.add(ViewIds.navCtrl, fragment);
                backStackRecord2.commit();
            } else {
                // A fragment already in the container is refreshed instead of being added a second
                // time, which the fragment manager would reject.
                UiUtil.runOnUi(new ViewUpdateTask(fragment, true, 1));
            }
            synchronized (this.pendingTypes) {
                // A root screen replaces the whole id list, matching the container that was just
                // emptied.
                if (asRoot && this.pendingTypes.size() > 0) {
                    this.pendingTypes.clear();
                }
                this.pendingTypes.add(screenId);
            }
            // Rebuilt after every show so the menu is handed the new current screen.
            this.updateMenu();
        }
    }

    /**
     * Same handling as onShowScreen, except that the record is read without a null check, so a
     * Popup request here must carry a record.
     */
    @Override
    public final void onNavigate(final ScreenId screenId, final OrderRecord orderRecord) {
        if (screenId == ScreenId.Popup) {
            final Object tag = orderRecord.tag;
            if (tag instanceof Fragment) {
                final Fragment popupFragment = (Fragment) tag;
                if (popupFragment != null) {
                    final Fragment popupFragment2 = this.popupFragment;
                    if (popupFragment2 != popupFragment) {
                        if (popupFragment2 != null) {
                            UiUtil.runOnUi(new UpdateTask(this, popupFragment2, true));
                            this.popupFragment = null;
                        }
                        this.showScreen(ScreenId.Popup, popupFragment, false);
                        this.popupFragment = popupFragment;
                    }
                }
            }
        } else {
            this.navigate(screenId, orderRecord);
        }
    }

    /**
     * A close request while a popup is open closes the popup, not the fragment that asked;
     * otherwise the given fragment is closed through an UpdateTask.
     */
    @Override
    public final void onFragmentClosed(final WorkspaceFragment workspaceFragment) {
        final Fragment popupFragment = this.popupFragment;
        if (popupFragment != null) {
            if (popupFragment != null) {
                UiUtil.runOnUi(new UpdateTask(this, popupFragment, true));
                this.popupFragment = null;
            }
        } else {
            UiUtil.runOnUi(new UpdateTask(this, workspaceFragment, true));
        }
    }

    @Override
    public final void onFragmentDetached(final BaseLoginFragment loginFragment) {
        // Leaving a login drops the screen that navigate remembered for after that login.
        this.loginTarget = ScreenId.None;
        final Fragment popupFragment = this.popupFragment;
        if (popupFragment != null) {
            if (popupFragment != null) {
                UiUtil.runOnUi(new UpdateTask(this, popupFragment, true));
                this.popupFragment = null;
            }
        } else {
            UiUtil.runOnUi(new UpdateTask(this, loginFragment, true));
        }
    }

    /**
     * Hides the soft keyboard for a focused EditText and closes the number pad. super is not
     * called, so the back key does not pop the fragment back stack or finish the activity from
     * here.
     */
    @Override
    public final void onBackPressed() {
        final View currentFocus = this.getCurrentFocus();
        if (currentFocus instanceof EditText) {
            final EditText editText = (EditText) currentFocus;
            if (editText != null) {
                final Context context = editText.getContext();
                editText.clearFocus();
                ((InputMethodManager) context.getSystemService("input_method")).hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
        final TCUCNumPadView numPad = (TCUCNumPadView) this.viewHolder.d;
        if (numPad != null) {
            numPad.onCloseClicked();
        }
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        // The saved look is the activity's theme before its content is inflated.
        this.setTheme(UiUtil.themeStyle(UiUtil.currentTheme()));
        super.onCreate(bundle);
        // The views are looked up only after setContentView has inflated the layout; an id missing
        // from the layout leaves its holder slot null, and every later user checks for that.
        this.setContentView(LayoutIds.root_mx_view_ctrl);
        final FrameLayout rootView = (FrameLayout) this.findViewById(ViewIds.navCtrl);
        final PhoneShellViews viewHolder = this.viewHolder;
        viewHolder.a = rootView;
        viewHolder.b = (UCMenuView) this.findViewById(ViewIds.viewChoice);
        viewHolder.c = (UCStatusView) this.findViewById(ViewIds.viewStatus);
        viewHolder.d = (TCUCNumPadView) this.findViewById(ViewIds.numPadView);
        // ErrorReporter.handler is set through the class, so the reporter built for this activity
        // replaces any earlier one.
        ErrorReporter.handler = new ErrorReporter(this);
    }

    /**
     * Runs for every view the layout inflater creates, so each step is guarded and the login
     * fragments are built only once. The menu gets this activity as its page renderer only after
     * onCreate has stored the menu view, which happens after the setContentView inflation.
     */
    @Override
    public final View onCreateView(final View view, final String s, final Context context, final AttributeSet set) {
        final UCMenuView menuView = (UCMenuView) this.viewHolder.b;
        if (menuView != null) {
            menuView.pageRenderer = this;
        }
        if (this.tradeCtrl == null) {
            this.tradeCtrl = new LoginFragment2();
            this.tradeCtrl.navigator = this;
        }
        if (this.loginCtrl == null) {
            this.loginCtrl = new LoginFragment();
            this.loginCtrl.navigator = this;
        }
        if (this.loginDerivCtrl == null) {
            final LoginFragment loginFragment = new LoginFragment();
            this.loginDerivCtrl = loginFragment;
            loginFragment.stockOpts = Boolean.TRUE;
            loginFragment.navigator = this;
        }
        return super.onCreateView(view, s, context, set);
    }

    @Override
    public final void onPause() {
        // Config and session events stop while paused; onStart registers them again.
        super.onPause();
        this.appConfig.removeListener(this, QuoteField.CurrLang);
        this.appConfig.removeListener(this, QuoteField.CurrTheme);
        this.appConfig.removeListener(this, QuoteField.CurrOrientationUI);
        this.tradeSession.removeListener(this, QuoteField.G2FFConnStatus);
        this.tradeSession.removeListener(this, QuoteField.G2SOFConnStatus);
        this.tradeSession.removeListener(this, QuoteField.TradeReqStatus);
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.updateMenu();
        this.appConfig.addListener(this, QuoteField.CurrLang);
        this.appConfig.addListener(this, QuoteField.CurrTheme);
        this.appConfig.addListener(this, QuoteField.CurrOrientationUI);
        this.tradeSession.addListener(this, QuoteField.G2FFConnStatus);
        this.tradeSession.addListener(this, QuoteField.G2SOFConnStatus);
        this.tradeSession.addListener(this, QuoteField.TradeReqStatus);
        // Changes made while no listener was registered were never delivered, so the current
        // language and theme are applied directly here.
        this.updateStatus(this.appConfig.language);
        this.updateLayout(this.appConfig.colorTheme);
    }

    /**
     * Config events retitle the shell, restyle it, or set the visibility that VisibilityTask
     * handles. A session event whose connection state is End queues a ViewUpdateTask2. Other
     * fields and sources do nothing.
     */
    @Override
    public final void onAppEvent(final DataSource dataSource, final QuoteField quoteField) {
        if (dataSource instanceof AppConfig) {
            final AppConfig appConfig = (AppConfig) dataSource;
            switch (quoteField.ordinal()) {
                case 4: {
                    this.updateStatus(appConfig.language);
                    break;
                }
                case 5: {
                    // The picked look is the activity's own: views inflated from now on take it.
                    UiUtil.applyLook(this, appConfig.colorTheme);
                    this.updateLayout(appConfig.colorTheme);
                    break;
                }
                case 15: {
                    final int orientation = appConfig.orientation;
                    // Any orientation value other than 2 gives visible true; the value is read
                    // from the activity's own appConfig, not from the event's source.
                    final boolean visible = this.appConfig.orientation != 2;
                    UiUtil.runOnUi(new VisibilityTask(this, visible, 0));
                    break;
                }
            }
        } else if (dataSource instanceof TradeSessionState) {
            final TradeSessionState tradeSessionState = (TradeSessionState) dataSource;
            // Starting from None means an event for any other session field never matches End.
            ConnectionState connectionState = ConnectionState.None;
            switch (quoteField.ordinal()) {
                case 25: {
                    connectionState = tradeSessionState.cfgOrderStatus;
                    break;
                }
                case 27: {
                    connectionState = tradeSessionState.g2ffConnStatus;
                    break;
                }
                case 28: {
                    connectionState = tradeSessionState.g2sofConnStatus;
                    break;
                }
            }
            if (connectionState == ConnectionState.End) {
                UiUtil.runOnUi(new ViewUpdateTask2(2, this));
            }
        }
    }

    @Override
    public final void onLoginUpdate(final BaseLoginFragment loginFragment, final LoginInfo loginInfo) {
        final LoginFragment2 tradeCtrl = this.tradeCtrl;
        final ConnectionState connected = ConnectionState.Connected;
        final String userId = loginInfo.userId;
        if (loginFragment == tradeCtrl) {
            final TradeSessionState tradeSession = this.tradeSession;
            // Each login checks its own state field: albeTiaState for tradeCtrl, loginState for
            // loginCtrl, and stockOptsLoginState for loginDerivCtrl.
            if (tradeSession.albeTiaState == connected) {
                tradeSession.defaultRoute = userId;
                tradeSession.routeD = loginInfo.sessionId;
                tradeSession.routeC = loginInfo.token;
                UiUtil.runLater(new x_2(5, this));
            }
        } else if (loginFragment == this.loginCtrl) {
            final TradeSessionState tradeSession = this.tradeSession;
            if (tradeSession.loginState == connected) {
                tradeSession.routeE = userId;
                tradeSession.routeF = loginInfo.sessionId;
                tradeSession.routeG = loginInfo.token;
                UiUtil.runLater(new x_2(5, this));
            }
        } else if (loginFragment == this.loginDerivCtrl) {
            final TradeSessionState tradeSession = this.tradeSession;
            if (tradeSession.stockOptsLoginState == connected) {
                tradeSession.routeH = userId;
                tradeSession.routeI = loginInfo.sessionId;
                tradeSession.routeJ = loginInfo.token;
                UiUtil.runLater(new w_2(2, this));
            }
        }
    }

    /**
     * Null before onCreate has run, or when the layout has no number pad.
     */
    @Override
    public final TCUCNumPadView getNumPad() {
        return (TCUCNumPadView) this.viewHolder.d;
    }

    /**
     * No action is taken for this callback, nor for the other empty overrides below.
     */
    @Override
    public final void onNavData(final OrderRecord orderRecord) {
    }

    @Override
    public final void onDataRefresh() {
    }

    /**
     * Builds a screen through the app's fragment factory. A None type gives null; otherwise a
     * non-null result gets this activity as navigator and receives the tag through onDataChanged,
     * which is skipped for a null tag. That skip is why the open-account case passes a space
     * rather than nothing.
     */
    public final WorkspaceFragment createFragment(final ScreenType screenType, final ViewMode viewMode, final Object tag) {
        if (screenType != ScreenType.None) {
            final WorkspaceFragment workspaceFragment = (WorkspaceFragment) this.appHolder.fragments.create(screenType, viewMode, true);
            if (workspaceFragment != null) {
                workspaceFragment.navigator = this;
                if (tag != null) {
                    workspaceFragment.onDataChanged(tag);
                }
            }
            return workspaceFragment;
        }
        return null;
    }

    /**
     * Reads under the same lock as every other pendingTypes access; an empty list gives None.
     */
    public final ScreenId currentType() {
        ScreenId screenId = ScreenId.None;
        synchronized (this.pendingTypes) {
            if (this.pendingTypes.size() > 0) {
                screenId = (ScreenId) h_2.last(this.pendingTypes);
            }
            return screenId;
        }
    }

    /**
     * Passes the language to the status view, menu and number pad, skipping any that were not
     * found.
     */
    public final void updateStatus(final Language language) {
        final PhoneShellViews viewHolder = this.viewHolder;
        final UCStatusView statusView = (UCStatusView) viewHolder.c;
        if (statusView != null) {
            statusView.updateTitles(language);
        }
        final UCMenuView menuView = (UCMenuView) viewHolder.b;
        if (menuView != null) {
            menuView.updateTitles(language);
        }
        final TCUCNumPadView numPad = (TCUCNumPadView) viewHolder.d;
        if (numPad != null) {
            numPad.updateLabels(language);
        }
    }

    /**
     * The background comes from the colour id resolved by UiUtil, while the three shell views
     * receive the theme object itself; rootView is the base class's field.
     */
    public final void updateLayout(final ColorTheme colorTheme) {
        final View rootView = this.rootView;
        if (rootView != null) {
            rootView.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_ROOTVIEW));
        }
        final PhoneShellViews viewHolder = this.viewHolder;
        final UCStatusView statusView = (UCStatusView) viewHolder.c;
        if (statusView != null) {
            statusView.applyTheme(colorTheme);
        }
        final UCMenuView menuView = (UCMenuView) viewHolder.b;
        if (menuView != null) {
            menuView.applyTheme(colorTheme);
        }
        final TCUCNumPadView numPad = (TCUCNumPadView) viewHolder.d;
        if (numPad != null) {
            numPad.applyTheme(colorTheme);
        }
    }

    public final void updateMenu() {
        // The menu always holds these six ids in this order; pageSize is min(6, 6) = 6, so all six
        // fit on one page.
        final ArrayList list = new ArrayList();
        list.add(ScreenId.Main);
        list.add(ScreenId.EquityInfo);
        list.add(ScreenId.News);
        list.add(ScreenId.OpenAccount);
        list.add(ScreenId.EService);
        list.add(ScreenId.UserProfile);
        final PhoneShellViews viewHolder = this.viewHolder;
        final UCMenuView menuView = (UCMenuView) viewHolder.b;
        // Before onCreate has stored the menu view nothing is built; the next updateMenu call
        // after that fills the menu.
        if (menuView != null) {
            menuView.pageSize = Math.min(6, list.size());
            ((UCMenuView) viewHolder.b).setMenuItems(list, this.currentType());
        }
    }

    @Override
    public final void onQuoteUpdate() {
    }

    @Override
    public final void onConnectionChanged(final boolean b) {
    }

    /**
     * Passing no record makes navigate use an empty one.
     */
    @Override
    public final void navigateTo(final ScreenId screenId) {
        this.navigate(screenId, null);
    }

    @Override
    public final void onRefresh() {
    }

    @Override
    public final void onResumeUi() {
    }

    @Override
    public final void onDateChanged(final Date date, final boolean b) {
    }

    @Override
    public final void onNetworkState(final boolean b) {
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Once anything has been shown, pendingTypes is never emptied again, so this only acts
        // while no screen has been shown yet.
        if (this.currentType() == ScreenId.None) {
            this.navigate(ScreenId.Main, null);
        }
    }

    /**
     * Only forwards to super; the listeners were already dropped in onPause.
     */
    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onSessionEnd() {
    }

    @Override
    public final void onBackState(final boolean b) {
    }

    /**
     * No action is taken for screen requests.
     */
    @Override
    public final void onRequest(final ScreenType screenType, final ViewMode viewMode, final String s) {
    }

    @Override
    public final void onReset() {
    }
}
