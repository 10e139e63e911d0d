/*
 * Acts as the app's main activity and shell: it turns screen requests into what is shown, which is
 * a reused panel, a screen built by the fragment factory, a stock search overlay, an outside link,
 * or a login screen when the needed trading session is not connected. navigate is the hub, and
 * menu taps, screen callbacks and login results all reach it through onMenuAction,
 * onScreenRequest, openScreen or openQuoteMeter. Three pieces of state are shared: screenHistory,
 * whose last entry is the current screen read by refreshMenu, onLoginCancelled and getScreenType;
 * fragmentStack, kept by showFragment and showPreviousFragment; and overlayFragment for the search
 * overlay. onCreate binds the views and builds the panels, onStart registers for language, theme
 * and connection events and opens the first screen, and onStop undoes those registrations.
 */
package com.taltelin.mobilecore.tcuicore;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.activity.b_2;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.emoji2.text.x_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.IntEnums;
import androidx.fragment.app.BackStackRecord;

import android.support.v4.media.f_2;

import binding.PageType;
import menu.TableSpec;
import callbacks.AppCoreBase;
import callbacks.FragmentShowRunnable;
import callbacks.MenuUpdateRunnable;
import app.data2.ActionType;
import app.data2.ColorTheme;
import app.data2.ConnectionState;
import app.data2.QuoteField;
import app.data2.ScreenId;
import app.data2.ScreenType;
import app.data2.ViewMode;
import datalink.ChangeObserver;
import app.ui6.DataListener;
import app.ui6.DataSource;
import app.dispatch.DispatchRunnable;
import app.equity3.DerivativesFragment;
import app.equity3.EquityFragment;
import app.equity3.MainFragment;
import app.equity3.StockOptsFragment;
import holder.ActivityHolder;
import app.lang.Language;
import workspace.BaseLoginFragment;
import app.login.FragmentListener;
import app.login.ViewEventListener;
import app.login.WorkspaceFragment;
import app.login2.LoginFragment;
import app.login2.LoginFragment2;
import app.data.NetworkChecker;
import app.order.OrderRecord;
import app.browser.BaseFragment;
import app.res.AnimRes;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.account.LoginInfo;
import app.alert.AlertHelper;
import server.ConfigSyncEvent;
import app.config.ServerConfig;
import app.settings2.AppConfig;
import app.settings2.TradeSessionState;
import app.ui4.ClickHandler;
import app.text.UiUtil;
import app.options.InfoViews;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicomponent.UCStatusView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Its own views and fragments get this object as their navigator or listener and call back into
 * it, so most of the callback methods below end in navigate or in the history and stack helpers.
 */
public class RootTCViewCtrl extends AppCoreBase implements TableSpec, FragmentListener, ViewEventListener, DataListener, PageType {

    // ── State fields ─────────────────────────────────────────────
    public static final int NO_FLAG = 0;
    /**
     * Filled in onCreate, and the field names do not match what they hold: selectView is the
     * drawer, searchButton the overlay frame, navContainer the main frame, titleLabel the menu
     * view, iconImage the status view, topMenuView the number pad and topView the slide menu. Each
     * stays null if its view is missing, so readers check for null first.
     */
    public final InfoViews viewRefs = new InfoViews(null);
    /** The same holder as viewRefs (the bottom bar's views among them). */
    public final InfoViews bottomViews = viewRefs;
    /**
     * Observers added through addListener, at most once each; every access locks the list itself.
     */
    public final ArrayList listeners = new ArrayList();
    /**
     * A stack of ScreenId values whose last entry is the current screen. navigate pushes onto it,
     * popScreen never removes the last entry, and screens without keepHistory clear it first.
     * Every access locks the list.
     */
    public final ArrayList screenHistory = new ArrayList();
    /**
     * Fragments in the order showFragment recorded them; the entry second from the top is what
     * showPreviousFragment returns to. It is not locked, and onDestroy empties it.
     */
    public final ArrayList fragmentStack = new ArrayList();
    /**
     * The stock search screen shown in the overlay frame, or null. navigate opens a new overlay
     * only while this is null, and closeOverlay sets it back to null.
     */
    public Fragment overlayFragment;
    /** The content view of the screen shown in the shell (a screen sets it when it creates its view). */
    public android.view.ViewGroup rootView;
    /**
     * The login panel navigate shows for screen ordinal 36; onServerConfigLoaded uses it to pick
     * the trade config status and the default and equity routes.
     */
    public LoginFragment2 loginFragment2F;
    /** The screen asked for while logged out, shown once its login went through (b_2 kind 5). */
    public ScreenId loginTarget = ScreenId.None;
    /**
     * Stored together with loginTarget in navigate; it is the record that came with the screen
     * asked for while logged out.
     */
    public OrderRecord loginTargetRecord;
    /**
     * The login panel for screen ordinal 37; its config result fills the derivatives routes in
     * onServerConfigLoaded.
     */
    public LoginFragment secondPanel;
    /**
     * The same class as secondPanel, but onCreate sets its stockOpts flag; it serves screen
     * ordinal 38 and fills the stock options routes.
     */
    public LoginFragment thirdPanel;
    /**
     * These four fixed panels are reused for fragmentType values 2 to 5 instead of being rebuilt
     * on each visit. Their types differ from their field names (equityPanel is a MainFragment, for
     * instance). Each is created once in onCreate with this activity as its navigator.
     */
    public MainFragment equityPanel;
    public EquityFragment derivativesPanel;
    public DerivativesFragment stockOptionsPanel;
    public StockOptsFragment stockSearchPanel;

    // ── Navigation ───────────────────────────────────────────────

    public final void closeOverlay() {
        // With no overlay open this returns at once, so a second call does nothing.
        if (this.overlayFragment == null) return;
        FragmentManager fragManager = getSupportFragmentManager();
        // The overlay is not removed: an empty Fragment replaces it, sliding out to the right, and
        // this step goes on the back stack just like the one that opened the overlay.
        BackStackRecord transaction = new BackStackRecord(fragManager);
        transaction.setCustomAnimations(AnimRes.slide_in_left, AnimRes.slide_out_right);
        transaction.addToBackStack(null);
        transaction.replace(ViewIds.frame_Overlay, new Fragment());
        transaction.commit();
        // Cleared so that the next stock search request in navigate opens a fresh overlay.
        this.overlayFragment = null;
    }

    /**
     * navigate first sorts the ordinal into a kind of target. It then either shows the target or,
     * when the needed session is not Connected, sends the user to the matching login screen.
     * ScreenId.None and the screen already on top are ignored.
     */
    public final void navigate(ScreenId screenId, OrderRecord record) {
        // For example, tapping the menu entry for the screen already shown returns here, so
        // history is not pushed again and no fragment is rebuilt.
        if (screenId == ScreenId.None || screenId == currentScreen()) return;
        // A blank record stands in for null so the cases below can write exchange, orderType and
        // tag into it. A record passed by the caller is changed in place.
        if (record == null) record = new OrderRecord(ScreenType.None);

        // The three connection flags are read once here; each case looks at only the flag of the
        // session its screen needs.
        TradeSessionState tradeSession = this.tradeSession;
        boolean equityConnected      = tradeSession.equityConnStatus == ConnectionState.Connected;
        boolean derivativesConnected = tradeSession.derivativesConnStatus == ConnectionState.Connected;
        boolean stockOptsConnected   = tradeSession.stockOptsConnStatus == ConnectionState.Connected;
        boolean handled          = false;  // already dealt with here, nothing more to show
        boolean keepHistory      = false;  // keep screen history and fragment stack
        boolean needsEquity      = false;
        boolean needsDerivatives = false;
        boolean needsOptions     = false;
        int fragmentType         = 1;      // 1 = fragment from the factory, 2..5 = fixed panels

        // Each case sets at most one needs flag, and only when that session is not Connected.
        // keepHistory keeps both the screen history and the fragment stack; leaving it false
        // clears them before the screen is shown. Ordinals that are not listed fall to default and
        // go to the factory with whatever exchange the record already carries.
        switch (screenId.ordinal()) {
            case 1:
                fragmentType = 2; break;
            case 3:
                // Example: ordinal 3 while the equity session is still Connecting sets
                // needsEquity. The portfolio is then not shown; ordinal 3 becomes loginTarget and
                // LoginEquity opens instead.
                needsEquity = !equityConnected; record.exchange = ScreenType.PortfolioEquity; break;
            case 4:
                needsEquity = !equityConnected; record.exchange = ScreenType.HistOrderbook;
                keepHistory = true; break;
            case 5:
                needsDerivatives = !derivativesConnected; record.exchange = ScreenType.PortfolioDerivatives; break;
            case 6:
                needsDerivatives = !derivativesConnected; record.exchange = ScreenType.HistOrderbook;
                record.orderType = ViewMode.Derivatives;
                keepHistory = true; break;
            case 7:
                needsOptions = !stockOptsConnected; record.exchange = ScreenType.PortfolioStockOptions;
                record.orderType = ViewMode.StockOpts; break;
            case 8: case 9:
                // Ordinals 8 and 9 both use the fixed panel of type 5 and need the stock options
                // session.
                needsOptions = !stockOptsConnected; fragmentType = 5; break;
            case 10:
                needsOptions = !stockOptsConnected; record.exchange = ScreenType.Ticket;
                record.orderType = ViewMode.StockOpts;
                keepHistory = true; break;
            case 11:
                record.exchange = ScreenType.AmendOrder; record.orderType = ViewMode.StockOpts;
                keepHistory = true; break;
            case 12:
                record.exchange = ScreenType.CancelOrder; record.orderType = ViewMode.StockOpts;
                keepHistory = true; break;
            case 13:
                needsOptions = !stockOptsConnected; record.exchange = ScreenType.HistOrderbook;
                record.orderType = ViewMode.StockOpts;
                keepHistory = true; break;
            case 14:
                record.exchange = ScreenType.News; record.orderType = ViewMode.Full;
                keepHistory = true; break;
            case 15:
                record.exchange = ScreenType.NewsStory;
                keepHistory = true; break;
            case 16: case 17: case 18: case 19: case 20: case 26:
                // Six ordinals share the panel of type 3; the panel learns which one it serves
                // through onEvent further down.
                fragmentType = 3; break;
            case 21: case 24: case 25:
                // These three use the panel of type 4 and need the derivatives session.
                needsDerivatives = !derivativesConnected; fragmentType = 4; break;
            case 27: case 28: case 29:
                record.exchange = ScreenType.Quote;
                keepHistory = true; break;
            case 30:
                record.exchange = ScreenType.QuoteMeter;
                keepHistory = true; break;
            case 31:
                needsDerivatives = !derivativesConnected; record.exchange = ScreenType.Options; break;
            case 32:
                needsOptions = !stockOptsConnected; record.exchange = ScreenType.StockOptions;
                record.orderType = ViewMode.StockOpts; break;
            case 33:
                needsEquity = !equityConnected; record.exchange = ScreenType.Ticket;
                record.orderType = ViewMode.Equity;
                keepHistory = true; break;
            case 34:
                needsDerivatives = !derivativesConnected; record.exchange = ScreenType.Ticket;
                record.orderType = ViewMode.Derivatives;
                keepHistory = true; break;
            case 35:
                record.exchange = ScreenType.StockSearch;
                keepHistory = true; break;
            case 36:
                // The login panels go on top of the current stack (instant is TRUE). History is
                // pushed only when showFragment accepted a non-null panel. handled skips all later
                // show logic.
                if (showFragment(loginFragment2F, Boolean.TRUE, Boolean.FALSE)) {
                    pushScreen(screenId);
                    refreshMenu();
                }
                handled = true;
                break;
            case 37:
                if (showFragment(secondPanel, Boolean.TRUE, Boolean.FALSE)) {
                    pushScreen(screenId);
                    refreshMenu();
                }
                handled = true;
                break;
            case 38:
                if (showFragment(thirdPanel, Boolean.TRUE, Boolean.FALSE)) {
                    pushScreen(screenId);
                    refreshMenu();
                }
                handled = true;
                break;
            case 40:
                record.exchange = ScreenType.UserProfile;
                keepHistory = true; break;
            case 41:
                // Ordinal 41 works out the open-account link, falling back to the second URL only
                // in the case described below.
                ServerConfig serverConfig = this.appCore.serverConfig;
                String openAccountUrl = serverConfig.openAccountUrl;
                // The fallback URL replaces the primary only when the primary matches f_2.isNullOrEmpty and
                // the server config flag is set. Any URL still matching is replaced by a single
                // space.
                if (f_2.isNullOrEmpty(openAccountUrl) && ServerConfig.instance.config.flag) {
                    openAccountUrl = serverConfig.fallbackOpenAccountUrl;
                }
                if (f_2.isNullOrEmpty(openAccountUrl)) openAccountUrl = " ";
                // In TS mode the link opens in an outside app and the shell does not change.
                // Otherwise the link goes in record.tag to an EService screen inside the app.
                if (this.tradeSession.connMode == ActionType.TS) {
                    openUrl(openAccountUrl);
                    handled = true;
                } else {
                    record.exchange = ScreenType.EService;
                    record.orderType = ViewMode.OpenAccount;
                    record.tag = openAccountUrl;
                    keepHistory = true;
                }
                break;
            case 42:
                needsEquity = !equityConnected; record.exchange = ScreenType.EService;
                record.orderType = ViewMode.IPO;
                keepHistory = true; break;
            case 43:
                needsEquity = !equityConnected; record.exchange = ScreenType.EService;
                keepHistory = true; break;
            case 44:
                // The server config's display name goes in record.tag and is handed to the FINI
                // EService screen.
                String profileTitle = this.appCore.serverConfig.getDisplayName();
                record.exchange = ScreenType.EService; record.orderType = ViewMode.FINI;
                record.tag = profileTitle;
                keepHistory = true; break;
            case 48:
                record.exchange = ScreenType.AmendOrder; record.orderType = ViewMode.Equity;
                keepHistory = true; break;
            case 49:
                record.exchange = ScreenType.AmendOrder; record.orderType = ViewMode.Derivatives;
                keepHistory = true; break;
            case 50:
                record.exchange = ScreenType.CancelOrder; record.orderType = ViewMode.Equity;
                keepHistory = true; break;
            case 51:
                record.exchange = ScreenType.CancelOrder; record.orderType = ViewMode.Derivatives;
                keepHistory = true; break;
            case 54:
                record.exchange = ScreenType.WebBrowser;
                keepHistory = true; break;
            case 55:
                // Ordinal 55 treats record.code as a link. Nothing is pushed or shown in the shell
                // either way.
                if (!f_2.isNullOrEmpty(record.code)) this.openUrl(record.code);
                handled = true;
                break;
            case 56:
                record.exchange = ScreenType.ChangePassword; record.orderType = ViewMode.ChangePW;
                keepHistory = true; break;
            case 57:
                record.exchange = ScreenType.ChangePassword; record.orderType = ViewMode.Derivatives;
                keepHistory = true; break;
            case 58:
                record.exchange = ScreenType.ChangePassword; record.orderType = ViewMode.StockOpts;
                keepHistory = true; break;
            case 60:
                record.exchange = ScreenType.GreyMktDetail;
                keepHistory = true; break;
            case 61:
                record.exchange = ScreenType.OrderDetails; record.orderType = ViewMode.Equity;
                keepHistory = true; break;

            default:
                break;
        }

        // The show path runs only when no case handled the request and no session is missing;
        // everything else goes to the login redirect below.
        if (!handled && !needsEquity && !needsDerivatives && !needsOptions) {
            // A screen without keepHistory starts a new history, so backing out of it later has
            // nowhere to return to.
            if (!keepHistory) {
                synchronized (this.screenHistory) {
                    if (this.screenHistory.size() > 0) {
                        this.screenHistory.clear();
                    }
                }
            }
            // A stock search is not pushed because it sits in the overlay above the current
            // screen. currentScreen, the menu and getScreenType therefore still describe the
            // screen beneath it.
            if (!screenId.equals(ScreenId.StockSearch)) {
                pushScreen(screenId);
            }
            // The pending stock survives only for a stock search request; any other screen drops
            // it.
            if (record.exchange != ScreenType.StockSearch) {
                this.tradeSession.setPendingStock(null);
            }
            // The fixed-panel path, for fragmentType 2 to 5.
            if (fragmentType != 1) {
                Boolean keepStack = keepHistory;
                BaseFragment panel = null;
                // IntEnums.ordinal turns fragmentType into a case number, and the four cases pick
                // the four panels built in onCreate.
                switch (IntEnums.ordinal(fragmentType)) {
                    case 1: panel = equityPanel; break;
                    case 2: panel = derivativesPanel; break;
                    case 3: panel = stockOptionsPanel; break;
                    case 4: panel = stockSearchPanel; break;
                }
                // The panel hears the requested screen before it is shown, which lets one instance
                // serve several ordinals, such as 16 to 20 and 26 for type 3.
                panel.onEvent(screenId);
                // keepStack mirrors keepHistory, so a screen that clears history also clears
                // fragmentStack.
                showFragment(panel, keepStack, Boolean.FALSE).booleanValue();
            } else {
                // The factory path, for fragmentType 1.
                Boolean clearStack = !keepHistory;
                // The factory builds the screen from record.exchange and record.orderType, and the
                // result is cast to WorkspaceFragment.
                WorkspaceFragment frag = (WorkspaceFragment) this.appCore.fragmentFactory.create(record.exchange, record.orderType, true);
                // Setting the navigator lets the new screen send its requests back through
                // onQuoteUpdate and the other callbacks.
                frag.navigator = this;
                Object tag = record.tag;
                // The tag arrives before the screen is shown, for example the open-account link
                // for ordinal 41 or the display name for 44.
                if (tag != null) frag.onDataChanged(tag);
                if (record.exchange.equals(ScreenType.StockSearch)) {
                    // The stock search slides in over the current screen
                    if (this.overlayFragment == null) {
                        // While an overlay is already open, a second stock search request shows
                        // nothing new. Otherwise the overlay frame is made visible and the search
                        // slides in from the right on the back stack.
                        int overlayId = ViewIds.frame_Overlay;
                        View overlayView = (FrameLayout) this.findViewById(overlayId);
                        if (overlayView != null) overlayView.setVisibility(View.VISIBLE);
                        this.overlayFragment = frag;
                        FragmentManager fragManager = getSupportFragmentManager();
                        BackStackRecord transaction = new BackStackRecord(fragManager);
                        transaction.setCustomAnimations(AnimRes.slide_in_right, AnimRes.slide_out_left);
                        transaction.addToBackStack(null);
                        transaction.replace(overlayId, this.overlayFragment);
                        transaction.commit();
                    }
                } else {
                    // !clearStack equals keepHistory, so the fragment stack is cleared exactly
                    // when the history was cleared above.
                    showFragment(frag, !clearStack, Boolean.FALSE).booleanValue();
                }
            }
            // The menu is rebuilt after each screen shown on this path, since its entries depend
            // on currentScreen.
            this.refreshMenu();
        } else {
            // Not connected yet: show the matching login screen instead
            ScreenId loginScreen;
            if (needsEquity) {
                // An equity redirect needs at least one of the two access checks to pass. When
                // both fail, an error is shown and nothing opens.
                if (!NetworkChecker.hasBasicAccess()) {
                    if (!NetworkChecker.hasEquityAccess()) {
                        AlertHelper.showError(UiUtil.getString(StringIds.MSG_NO_PERMISSION));
                        return;
                    }
                }
                loginScreen = ScreenId.LoginEquity;
            } else if (needsDerivatives) {
                loginScreen = ScreenId.LoginDerivatives;
            } else {
                // With no needs flag set and handled already true, there is nothing left to do.
                if (!needsOptions) return;
                loginScreen = ScreenId.LoginStockOpts;
            }
            // The target is stored first; the recursive call with a null record then goes through
            // the switch again as a login screen.
            this.loginTarget = screenId;
            this.loginTargetRecord = record;
            this.navigate(loginScreen, null);
        }
    }

    // ── Lifecycle and events ─────────────────────────────────────

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public final void onCreate(Bundle bundle) {
        // The saved look is the activity's theme before its content is inflated.
        setTheme(UiUtil.themeStyle(UiUtil.currentTheme()));
        super.onCreate(bundle);
        // The shell is locked to portrait, so onConfigurationChanged does not see turns between
        // portrait and landscape caused by the sensor.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(LayoutIds.root_base_activity);
        // Every later lookup of these views goes through viewRefs, which is why the lookups happen
        // right after setContentView.
        DrawerLayout drawer = (DrawerLayout) findViewById(ViewIds.rootDrawer);
        InfoViews views = this.viewRefs;
        views.selectView = drawer;
        views.searchButton = (FrameLayout) findViewById(ViewIds.frame_Overlay);
        views.navContainer = (FrameLayout) findViewById(ViewIds.frame_Main);
        views.titleLabel = (UCMenuView) findViewById(ViewIds.choiceView);
        views.iconImage = (UCStatusView) findViewById(ViewIds.statusView);
        views.topMenuView = (TCUCNumPadView) findViewById(ViewIds.numPadView);
        views.topView = (ViewGroup) findViewById(ViewIds.viewSlideMenu);
        // Each panel is built only while its field is null, so one instance per activity serves
        // every later visit.
        if (equityPanel == null) {
            (equityPanel = new MainFragment()).navigator = this;
        }
        if (derivativesPanel == null) {
            (derivativesPanel = new EquityFragment()).navigator = this;
        }
        if (stockOptionsPanel == null) {
            (stockOptionsPanel = new DerivativesFragment()).navigator = this;
        }
        if (stockSearchPanel == null) {
            (stockSearchPanel = new StockOptsFragment()).navigator = this;
        }
        // The menu starts with four fixed entries and nothing selected; refreshMenu later replaces
        // them according to the current screen.
        if ((UCMenuView) views.titleLabel != null) {
            ArrayList menuItems = new ArrayList();
            menuItems.add(ScreenId.Main);
            menuItems.add(ScreenId.EquityInfo);
            menuItems.add(ScreenId.EquityTrade);
            menuItems.add(ScreenId.DerivativesTrade);
            ((UCMenuView) views.titleLabel).setMenuItems(menuItems, ScreenId.None);
            ((UCMenuView) views.titleLabel).listener = this;
        }
        // The status view and the menu both report taps to this activity as their listener.
        UCStatusView statusView = (UCStatusView) views.iconImage;
        if (statusView != null) {
            statusView.listener = this;
        }
        if (loginFragment2F == null) {
            (loginFragment2F = new LoginFragment2()).navigator = this;
        }
        if (secondPanel == null) {
            (secondPanel = new LoginFragment()).navigator = this;
        }
        // thirdPanel is the only login panel flagged for stock options, and onServerConfigLoaded
        // uses that to tell it apart.
        if (thirdPanel == null) {
            LoginFragment panel = new LoginFragment();
            thirdPanel = panel;
            panel.stockOpts = Boolean.TRUE;
            panel.navigator = this;
        }
        // The number pad starts hidden; onBackPressed closes it only while it is VISIBLE.
        View numPad = (TCUCNumPadView) views.topMenuView;
        if (numPad != null) {
            // INVISIBLE: the number pad keeps its layout space but stays hidden until
            // something shows it.
            numPad.setVisibility(View.INVISIBLE);
        }
        // ActivityHolder.current points at this activity from here until onDestroy clears it.
        ActivityHolder.current = new ActivityHolder(this);
        DrawerLayout drawerLayout = (DrawerLayout) views.selectView;
        if (drawerLayout != null) {
            // setSideMenu unlocks the drawer only while a side panel
            // is shown.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            ((DrawerLayout) views.selectView).c(false);
            // Clicks on the slide menu go to a ClickHandler of kind 2 bound to this activity.
            View slideMenu = views.topView;
            if (slideMenu != null) {
                slideMenu.setOnClickListener(new ClickHandler(2, this));
            }
        }
    }

    /**
     * Only passes the change to the superclass.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public final void onRefresh() {}

    /**
     * appCore always hears the start first. The remaining setup runs only while
     * appConfig.initialized is false: it registers for language, theme and connection events,
     * opens ScreenId.Main, applies the current language and theme, and finally sets viewStarted.
     */
    @Override
    public final void onStart() {
        super.onStart();
        this.appCore.onActivityStarted(this);
        if (this.appConfig.initialized) {
        } else {
            this.appConfig.register(this, QuoteField.CurrLang);
            this.appConfig.register(this, QuoteField.CurrTheme);
            this.tradeSession.register(this, QuoteField.InfoConnStatus);
            // Opening Main clears history, since no case sets keepHistory for it, so each such
            // start begins with a fresh stack.
            this.navigate(ScreenId.Main, null);
            Language lang = this.appConfig.language;
            InfoViews v = this.viewRefs;
            UCStatusView icon = (UCStatusView) v.iconImage;
            if (icon != null) icon.updateLanguage(lang);
            TCUCNumPadView numPad = (TCUCNumPadView) v.topMenuView;
            if (numPad != null) numPad.updateLabels(lang);
            this.applyState(this.appConfig.colorTheme);
            this.tradeSession.viewStarted = true;
        }
    }

    /** The device turned: the screens hear its orientation (1 portrait, 2 landscape). */
    @Override
    public final void onConfigurationChanged(android.content.res.Configuration configuration) {
        super.onConfigurationChanged(configuration);
        this.appConfig.setOrientation(configuration.orientation);
    }

    /**
     * Only tells appCore; both branches of the check are empty.
     */
    @Override
    public final void onResume() {
        super.onResume();
        this.appCore.onActivityResumed(this);
        if (this.appConfig.initialized) {
        } else {
        }
    }

    /**
     * Same as onResume: only appCore hears the pause.
     */
    @Override
    public final void onPause() {
        super.onPause();
        this.appCore.onActivityPaused(this);
        if (this.appConfig.initialized) {
        } else {
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onRestart() {
        super.onRestart();
    }

    /**
     * Under the same initialized check as onStart, removes the three registrations onStart made,
     * then posts a ConfigSyncEvent to the UI thread.
     */
    @Override
    public final void onStop() {
        super.onStop();
        this.appCore.onActivityStopped(this);
        if (this.appConfig.initialized) {
        } else {
            this.appConfig.unregister(this, QuoteField.CurrLang);
            this.appConfig.unregister(this, QuoteField.CurrTheme);
            this.tradeSession.unregister(this, QuoteField.InfoConnStatus);
            AppConfig cfg = AlertHelper.appConfig;
            UiUtil.runOnUi(new ConfigSyncEvent());
        }
    }

    /**
     * The global holder is cleared and the fragment stack emptied before super runs; appCore hears
     * the destroy last.
     */
    @Override
    public final void onDestroy() {
        ActivityHolder.current = null;
        this.fragmentStack.clear();
        super.onDestroy();
        this.appCore.onActivityDestroyed(this);
    }

    /**
     * Fields are matched by ordinal. For AppConfig, 4 refreshes the language labels on the status
     * view and number pad, and 5 applies the chosen look and then the colors through applyState.
     * For TradeSessionState, only ordinal 29 reacts, by posting a DispatchRunnable of kind 11. Any
     * other combination is ignored.
     */
    @Override
    public final void onDataEvent(DataSource source, QuoteField field) {
        if (source instanceof AppConfig) {
            AppConfig config = (AppConfig) source;
            switch (field.ordinal()) {
                case 4:
                    Language lang = config.language;
                    InfoViews v = this.viewRefs;
                    UCStatusView icon = (UCStatusView) v.iconImage;
                    if (icon != null) icon.updateLanguage(lang);
                    TCUCNumPadView numPad = (TCUCNumPadView) v.topMenuView;
                    if (numPad != null) numPad.updateLabels(lang);
                    break;
                case 5:
                    // The picked look is the activity's own: views inflated from now on take it.
                    UiUtil.applyLook(this, config.colorTheme);
                    this.applyState(config.colorTheme);
                    break;
            }
        } else if (source instanceof TradeSessionState && field.ordinal() == 29) {
            UiUtil.runOnUi(new DispatchRunnable(11, this));
        }
    }

    /**
     * The drawer check runs first and, when it applies, ends the back press. Otherwise a visible
     * number pad is closed. super.onBackPressed is never called here, so this method does not
     * finish the activity.
     */
    @Override
    public final void onBackPressed() {
        InfoViews views = this.viewRefs;
        DrawerLayout drawer = (DrawerLayout) views.selectView;
        if (drawer != null) {
            View drawerView = drawer.d(3);
            boolean handled = drawerView != null ? DrawerLayout.j(drawerView) : false;
            if (handled) {
                ((DrawerLayout) views.selectView).c(false);
                return;
            }
        }
        View numPad = (TCUCNumPadView) views.topMenuView;
        // Only a visible number pad is closed.
        if (numPad != null && numPad.getVisibility() == View.VISIBLE) {
            ((TCUCNumPadView) views.topMenuView).onCloseClicked();
        }
    }

    @Override
    public final void onInfoMessage() {}

    @Override
    public final void onNotify(ScreenType type, ViewMode mode, String title) {}

    /**
     * Taps on the status view are posted to the UI thread as an x_2 of kind 11 bound to this
     * activity.
     */
    @Override
    public void statusView(View view) {
        UiUtil.runOnUi(new x_2(11, this));
    }

    // ── Helpers ──────────────────────────────────────────────────

    @Override
    public final void addListener(ChangeObserver observer) {
        // Checking and adding under the same lock keeps an observer from being added twice, even
        // by two threads at once.
        synchronized (this.listeners) {
            if (!this.listeners.contains(observer)) {
                this.listeners.add(observer);
            }
        }
    }

    @Override
    public final void removeListener(ChangeObserver observer) {
        // Removing an observer that was never added does nothing.
        synchronized (this.listeners) {
            if (this.listeners.contains(observer)) {
                this.listeners.remove(observer);
            }
        }
    }

    /**
     * No duplicate check: navigate rejects only a screen equal to the top, so the same screen can
     * appear twice further down.
     */
    public final void pushScreen(ScreenId screenId) {
        synchronized (this.screenHistory) {
            this.screenHistory.add(screenId);
        }
    }

    /**
     * The theme goes to the three custom views, each skipped when missing, and the main frame
     * takes the application background color.
     */
    public final void applyState(ColorTheme theme) {
        InfoViews v = this.viewRefs;
        UCStatusView icon = (UCStatusView) v.iconImage;
        if (icon != null) icon.applyTheme(theme);
        UCMenuView menu = (UCMenuView) v.titleLabel;
        if (menu != null) menu.applyTheme(theme);
        TCUCNumPadView numPad = (TCUCNumPadView) v.topMenuView;
        if (numPad != null) numPad.applyTheme(theme);
        View container = v.navContainer;
        if (container != null) container.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_APPLICATION));
    }

    public final void openUrl(String url) {
        // Empty links are ignored; a link no installed app can handle is caught below and dropped
        // without notice.
        if (f_2.isNullOrEmpty(url)) return;
        Intent browser = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        if (uri != null) {
            browser.setData(uri);
            try {
                this.startActivity(browser);
            } catch (ActivityNotFoundException e) {
                // No installed app can open this link; nothing is shown.
            }
        }
    }

    /**
     * Needs at least two entries. It shows the second from the top with pop TRUE, which removes
     * the top entry. Example: [A, B, C] shows B and leaves [A, B]; with one entry nothing happens.
     */
    public final void showPreviousFragment() {
        Fragment fragment = null;
        int size = this.fragmentStack.size();
        if (size > 1) {
            fragment = (Fragment) this.fragmentStack.get(size - 2);
        }
        if (fragment != null) {
            this.showFragment(fragment, Boolean.FALSE, Boolean.TRUE);
        }
    }

    /**
     * Builds the menu entries from the current screen's ordinal and the three access checks.
     * Ordinals that are not listed give an empty list, which is sent with isEmpty TRUE.
     */
    public final void refreshMenu() {
        UCMenuView menu = (UCMenuView) this.viewRefs.titleLabel;
        if (menu == null) return;
        menu.getVisibility();
        Boolean hasEquity = NetworkChecker.hasEquityAccess();
        Boolean hasDerivatives = NetworkChecker.hasDerivativesAccess();
        Boolean hasOptions = NetworkChecker.hasOptionsAccess();
        ArrayList menuItems = new ArrayList();
        switch (this.currentScreen().ordinal()) {
            case 1:
            case 16:
            case 17:
                menuItems.add(ScreenId.Main);
                menuItems.add(ScreenId.EquityInfo);
                // Without equity access the third entry is News instead of equity trading.
                if (hasEquity.booleanValue()) menuItems.add(ScreenId.EquityTrade);
                else menuItems.add(ScreenId.News);
                if (hasDerivatives.booleanValue()) menuItems.add(ScreenId.DerivativesTrade);
                if (hasOptions.booleanValue()) menuItems.add(ScreenId.StockOptionsTrade);
                break;
            case 3:
                menuItems.add(ScreenId.Main);
                menuItems.add(ScreenId.EquityInfo);
                menuItems.add(ScreenId.EquityTrade);
                break;
            case 5:
            case 21:
            case 24:
            case 31:
                menuItems.add(ScreenId.Main);
                menuItems.add(ScreenId.DerivativesInfo);
                menuItems.add(ScreenId.DerivativesTrade);
                menuItems.add(ScreenId.Options);
                break;
            case 7:
            case 8:
            case 9:
            case 32:
                menuItems.add(ScreenId.Main);
                menuItems.add(ScreenId.StockOptionsInfo);
                menuItems.add(ScreenId.StockOptionsTrade);
                menuItems.add(ScreenId.StockOptions);
                break;
            default:
                break;
        }
        // The menu entry to highlight for the current screen
        ScreenId current = this.currentScreen();
        ScreenId selected;
        // Detail screens highlight their section entry. Example: ordinal 18 highlights EquityInfo,
        // and ordinal 25 highlights DerivativesInfo.
        switch (current.ordinal()) {
            case 17:
            case 18:
            case 19:
            case 20:
            case 26:
                selected = ScreenId.EquityInfo;
                break;
            case 24:
            case 25:
                selected = ScreenId.DerivativesInfo;
                break;
            default:
                selected = current;
                break;
        }
        Boolean isEmpty = menuItems.size() != 0 ? false : true;
        // The menu itself is updated on the UI thread, because refreshMenu can run from callbacks.
        UiUtil.runOnUi(new MenuUpdateRunnable(this, isEmpty, menuItems, selected));
    }

    /**
     * The last entry is never removed, so after backing out a screen is still current. Example:
     * [Main, Quote] becomes [Main], and [Main] stays as it is.
     */
    public final void popScreen() {
        synchronized (this.screenHistory) {
            if (this.screenHistory.size() > 1) {
                this.screenHistory.remove(this.screenHistory.size() - 1);
            }
        }
    }

    // With pop the top fragment is removed; otherwise the fragment is pushed,
    // after clearing the stack unless instant is set.
    public final Boolean showFragment(Fragment fragment, Boolean instant, Boolean pop) {
        // A null fragment returns FALSE and leaves the stack alone. With pop, the top stack entry
        // is removed, while the fragment passed in is the one shown. Without pop and with instant
        // FALSE, the stack is cleared before the push. The display change itself is posted to the
        // UI thread.
        Boolean result = Boolean.FALSE;
        if (fragment != null) {
            if (pop.booleanValue()) {
                this.fragmentStack.remove(this.fragmentStack.size() - 1);
            } else {
                if (!instant) {
                    this.fragmentStack.clear();
                }
                this.fragmentStack.add(fragment);
            }
            UiUtil.runOnUi(new FragmentShowRunnable(this, fragment, pop, instant));
            result = Boolean.TRUE;
        }
        return result;
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {}

    /**
     * Returns ScreenId.None while the history is empty, which navigate and the menu treat as no
     * current screen.
     */
    public final ScreenId currentScreen() {
        ScreenId top = ScreenId.None;
        synchronized (this.screenHistory) {
            if (this.screenHistory.size() > 0) {
                top = (ScreenId) this.screenHistory.get(this.screenHistory.size() - 1);
            }
            return top;
        }
    }

    // ── Listener callbacks ───────────────────────────────────────

    @Override
    public final void onReset() {}

    @Override
    public final void onHiddenChanged(boolean hidden) {}

    @Override
    public final void onDateSelected(Date date, boolean fromPicker) {}

    @Override
    public final void onDetachView() {}

    /**
     * Menu choices go straight to navigate with no record; unlike openScreen, an open overlay is
     * not closed first.
     */
    @Override
    public final void onMenuAction(ScreenId action) {
        this.navigate(action, null);
    }

    @Override
    public final void setSideMenu(RelativeLayout sidePanel, boolean visible) {
        // Without a drawer there is nothing to attach a side panel to.
        DrawerLayout v = (DrawerLayout) this.viewRefs.selectView;
        if (v == null) return;
        boolean wasVisible = DrawerLayout.j(this.viewRefs.topView);
        // The side panel replaces the drawer contents, and the drawer is unlocked, only when it
        // was not already shown. Hiding empties the container and locks it again.
        if (visible && sidePanel != null) {
            if (!wasVisible) {
                this.viewRefs.topView.removeAllViews();
                this.viewRefs.topView.addView(sidePanel);
                ((DrawerLayout) this.viewRefs.selectView).setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                ((DrawerLayout) this.viewRefs.selectView).l(this.viewRefs.topView);
            }
        } else if (wasVisible) {
            this.viewRefs.topView.removeAllViews();
            ((DrawerLayout) this.viewRefs.selectView).b(this.viewRefs.topView);
            ((DrawerLayout) this.viewRefs.selectView).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /**
     * A request coming from the stock search record, for any screen other than the search itself,
     * closes the overlay first. Example: picking a result closes the search and then opens the
     * picked screen over the screen beneath it.
     */
    @Override
    public final void onScreenRequest(ScreenId screenId, OrderRecord record) {
        if (!screenId.equals(ScreenId.StockSearch) && record != null && record.exchange.equals(ScreenType.StockSearch)) {
            this.closeOverlay();
        }
        this.navigate(screenId, record);
    }

    /** A screen asks for another (WorkspaceFragment.navigateTo): as onScreenRequest. */
    @Override
    public final void onQuoteUpdate(ScreenId screenId, OrderRecord record) {
        this.onScreenRequest(screenId, record);
    }

    /**
     * The dismissed screen loses its navigator. A stock search only closes its overlay, since it
     * was never pushed; any other screen drops the pending stock and steps back one fragment and
     * one history entry.
     */
    @Override
    public final void onDialogDismissed(WorkspaceFragment fragment) {
        Boolean isStockSearch = Boolean.FALSE;
        if (fragment instanceof WorkspaceFragment) {
            fragment.navigator = null;
            isStockSearch = fragment.mainType.equals(ScreenType.StockSearch);
        }
        if (isStockSearch.booleanValue()) {
            this.closeOverlay();
        } else {
            this.tradeSession.setPendingStock(null);
            this.showPreviousFragment();
            this.popScreen();
            this.refreshMenu();
        }
    }

    /**
     * Only a login screen on top, ordinals 36 to 38, makes cancelling step back; elsewhere it does
     * nothing.
     */
    @Override
    public final void onLoginCancelled() {
        switch (this.currentScreen().ordinal()) {
            case 36:
            case 37:
            case 38:
                this.showPreviousFragment();
                this.popScreen();
                this.refreshMenu();
                break;
            default:
                break;
        }
    }

    /**
     * The stored target is dropped first, so a closed login never opens the screen that asked for
     * it.
     */
    @Override
    public final void onLoginClosed(BaseLoginFragment fragment) {
        this.loginTarget = ScreenId.None;
        this.showPreviousFragment();
        this.popScreen();
        this.refreshMenu();
    }

    @Override
    public final void onSessionClosed() {}

    @Override
    public final void onBecomeVisible() {}

    @Override
    public final void onActiveChanged(boolean active) {}

    /**
     * Which panel reported decides the session status and routes to use. When that status is
     * Connected, the three routes are stored and a b_2 of kind 5 is posted for later. Otherwise an
     * End status is set back to Connecting and a warning is shown. Example: secondPanel reporting
     * while cfgG2ffStatus is End moves it to Connecting and shows the message.
     */
    @Override
    public final void onServerConfigLoaded(BaseLoginFragment fragment, LoginInfo info) {
        boolean hasFailure = false;
        ConnectionState downloadingState = ConnectionState.Connecting;
        ConnectionState failedState = ConnectionState.End;
        ConnectionState connectedState = ConnectionState.Connected;
        // info.route is the primary route, stored in the route field of whichever session the
        // panel belongs to.
        String primaryUrl = info.route;

        if (fragment != this.loginFragment2F) {
            if (fragment != this.secondPanel) {
                if (fragment == this.thirdPanel) {
                    TradeSessionState session = this.tradeSession;
                    if (session.cfgG2sofStatus != connectedState) {
                        if (session.cfgG2sofStatus == failedState) {
                            session.setCfgG2sofStatus(downloadingState);
                        }
                        hasFailure = true;
                    } else {
                        session.stockOptsRoute = primaryUrl;
                        session.stockOptsAltRoute = info.altRoute;
                        session.stockOptsBackupRoute = info.backupRoute;
                        UiUtil.runOnUiLater(new b_2(5, this));
                    }
                }
            } else {
                TradeSessionState session = this.tradeSession;
                if (session.cfgG2ffStatus != connectedState) {
                    if (session.cfgG2ffStatus == failedState) {
                        session.setCfgG2ffStatus(downloadingState);
                    }
                    hasFailure = true;
                } else {
                    session.derivativesRoute = primaryUrl;
                    session.derivativesAltRoute = info.altRoute;
                    session.derivativesBackupRoute = info.backupRoute;
                    UiUtil.runOnUiLater(new b_2(5, this));
                }
            }
        } else {
            TradeSessionState session = this.tradeSession;
            if (session.cfgTradeStatus != connectedState) {
                if (session.cfgTradeStatus == failedState) {
                    session.setCfgTradeStatus(downloadingState);
                }
                hasFailure = true;
            } else {
                session.defaultRoute = primaryUrl;
                session.equityAltRoute = info.altRoute;
                session.equityBackupRoute = info.backupRoute;
                UiUtil.runOnUiLater(new b_2(5, this));
            }
        }

        // Any failure shows one message made of two strings joined by a CRLF, with an empty title.
        if (hasFailure) {
            String warningTitle = "";
            AlertHelper.showMessage(
                warningTitle,
                String.format(Locale.US, "%s\r\n%s",
                    UiUtil.getString(StringIds.MSG_SERVER_CONFIG_MISSING),
                    UiUtil.getString(StringIds.LBL_DOWNLOADING_CONFIG))
            );
        }
    }

    /**
     * The number pad bound in onCreate, or null if the layout has none.
     */
    @Override
    public final TCUCNumPadView getNumPadView() {
        return (TCUCNumPadView) this.viewRefs.topMenuView;
    }

    /**
     * The overlay frame, stored in the searchButton field.
     */
    @Override
    public final ViewGroup getOverlayContainer() {
        return (FrameLayout) this.viewRefs.searchButton;
    }

    @Override
    public final void requestScreen(ScreenId screenId, OrderRecord record) {
        this.onScreenRequest(screenId, record);
    }

    /**
     * An open overlay is closed before the quote meter opens with the given record.
     */
    @Override
    public final void openQuoteMeter(OrderRecord record) {
        ScreenId screenId = ScreenId.QuoteMeter;
        if (this.overlayFragment != null) {
            this.closeOverlay();
        }
        this.navigate(screenId, record);
    }

    @Override
    public final void openScreen(ScreenId screenId) {
        // The same overlay handling as openQuoteMeter, but with no record.
        if (this.overlayFragment != null) {
            this.closeOverlay();
        }
        this.navigate(screenId, null);
    }

    /**
     * The main frame that ordinary screens are placed into.
     */
    @Override
    public final ViewGroup getMainContainer() {
        return this.viewRefs.navContainer;
    }

    /**
     * Maps the current screen's ordinal to a numeric screen type; any ordinal not listed gives 1.
     * Example: ordinal 33 gives 3, and ordinal 34 gives 4.
     */
    @Override
    public final int getScreenType() {
        int screenType;
        switch (this.currentScreen().ordinal()) {
            case 21:
            case 31:
                screenType = 8;
                break;
            case 2:
            case 14:
            case 15:
            case 16:
            case 27:
            case 60:
                screenType = 7;
                break;
            case 3:
            case 4:
            case 33:
            case 42:
            case 43:
            case 48:
            case 50:
            case 61:
                screenType = 3;
                break;
            case 5:
            case 6:
            case 34:
            case 49:
            case 51:
                screenType = 4;
                break;
            case 7:
            case 10:
            case 11:
            case 12:
            case 13:
                screenType = 5;
                break;
            case 8:
            case 32:
                screenType = 9;
                break;
            default:
                screenType = 1;
                break;
        }
        return screenType;
    }
}
