package app.ui6;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.res.AppContext;
import app.settings2.AlertStore;
import app.settings2.AppConfig;
import app.settings2.QuoteStore;
import app.settings2.TradeSessionState;
import app.login.ViewEventListener;
import app.login.WorkspaceFragment;

/**
 * The app's base fragment. It carries what every screen shares: the settings and state singletons
 * under the names the screens use, the app object, the mode flags the start-up sets, lifecycle
 * bookkeeping flags, and the extra lifecycle hooks (onAttach2, onCreate2, ...) that the real
 * callbacks pass on to.
 */
public class DialogListener extends workspace.PopupScreen implements ViewController {

    // ---- mode flags, set once at start-up by setPopupMode / setVietnamMode ---------------
    /** MX (popup) style screens; the same switch as WorkspaceFragment.sUsePopup. */
    public static boolean isPopupMode = false;
    public static boolean usePopup = false;
    public static boolean useMxLayout = false;
    public static boolean isMxStyle = false;
    public static boolean isFlagB = false;
    /** Workspace shell in its Vietnam market variant. */
    public static boolean isVietnamMode = false;
    /** Quantities are entered in lots. */
    public static boolean isLotMode = false;
    public static boolean isTablet = false;
    public static boolean ltbVisible = false;
    public static boolean useIcons = true;
    public static boolean cashInfoEnabled = true;
    public static boolean summaryEnabled = true;
    public static boolean isHelpEnabled = false;
    public static boolean notifyEnabled = false;
    public static boolean applyThemeColors = true;
    public static boolean syncOrderBookSupported = true;
    public static boolean showSecondaryViews = true;

    /** Sets every spelling of the MX/popup switch at once. */
    public static void setPopupMode(boolean popup) {
        isPopupMode = popup;
        usePopup = popup;
        useMxLayout = popup;
        isMxStyle = popup;
        isFlagB = popup;
        app.ui.binding.BaseAdView.useMxLayout = popup;
        app.login.LoginFragment.delegateNavigation = popup;
    }

    // ---- shared state under the names the screens use -------------------------------------
    public final AppConfig appConfig = AppConfig.getInstance();
    public final AppConfig appSettings = appConfig;
    public final AppConfig settings = appConfig;
    public final AppConfig config = appConfig;
    public final TradeSessionState preferences = TradeSessionState.getInstance();
    public final TradeSessionState tradeSession = preferences;
    public final TradeSessionState appData = preferences;
    public final TradeSessionState appState = preferences;
    public final TradeSessionState session = preferences;
    public final TradeSessionState sessionState = preferences;
    public final TradeSessionState userSettings = preferences;
    public final QuoteStore quoteStore = QuoteStore.getInstance();
    public final QuoteStore quoteCache = quoteStore;
    public final QuoteStore quoteFactory = quoteStore;
    public final QuoteStore quoteRepository = quoteStore;
    public final QuoteStore quoteParser = quoteStore;
    public final QuoteStore symbolUtils = quoteStore;
    /** The watchlists (the user's own list is the one the tickets mark symbols against). */
    public final app.manager.WatchlistManager symbolWatchers = app.manager.WatchlistManager.getInstance();
    public final app.manager.WatchlistManager symbolLists = symbolWatchers;
    public final app.manager.WatchlistManager symbolListHolder = symbolWatchers;
    public final AlertStore alertStore = AlertStore.getInstance();
    public final AlertStore orderStore = alertStore;
    public final AlertStore orderFactory = alertStore;
    public final AlertStore orderParser = alertStore;

    /** The application object; set when the fragment is attached. */
    public AppContext appGlobals = AppContext.INSTANCE;
    public AppContext globals = AppContext.INSTANCE;
    public AppContext services = AppContext.INSTANCE;
    public AppContext delegate = AppContext.INSTANCE;
    public AppContext mainApp = AppContext.INSTANCE;
    public AppContext mainController = AppContext.INSTANCE;
    public AppContext core = AppContext.INSTANCE;
    public AppContext appCore = AppContext.INSTANCE;
    public AppContext controller = AppContext.INSTANCE;
    /** The app's event bus (a screen's own until the fragment is attached to the app). */
    public AppContext.EventBus eventHub = AppContext.INSTANCE != null
            ? AppContext.INSTANCE.eventBus : new AppContext.EventBus();

    // ---- lifecycle bookkeeping ------------------------------------------------------------
    /** Set by subclasses' lifecycle overrides (several spellings of the same flag). */
    public boolean called = false;
    public boolean calledSuper = false;
    public boolean superCalled = false;
    public boolean lifecycleCalled = false;
    /**
     * The shell (or parent screen) this screen reports to. WorkspaceFragment declares its own;
     * the login screens take their FragmentListener from it when they attach.
     */
    public ViewEventListener navigator = null;
    /** Navigation from this screen is allowed (see setNavigationEnabled). */
    public boolean navigationEnabled = true;
    /** While set, a screen's own taps do not turn navigation back on. */
    public boolean navLocked = false;
    /** Per-screen state flags the screens set and test (loading, ready, refresh pending...). */
    public boolean updating = false;
    public boolean ready = false;
    public boolean busy = false;
    public boolean suppressUpdates = false;
    public boolean disabled = false;
    public boolean refreshPending = false;
    public boolean needsRefresh = false;
    public boolean hasChildFragments = false;
    public boolean enabled = true;
    public boolean visible = false;
    public boolean viewReady = false;
    public boolean dataReady = false;
    public boolean initialized = false;
    public boolean isInitialized = false;
    public boolean loadingFlag = false;
    /** Set once the screen's views have been laid out (sizes are known). */
    public boolean layoutReady = false;
    /** Runs this screen's UI work on the main thread (two spellings). */
    public final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
    public final android.os.Handler uiHandler = handler;
    /** Value changes are shown with animation / flashing. */
    public boolean animate = true;
    public boolean flashEnabled = true;
    public boolean animateUpdates = true;
    public boolean updatesEnabled = true;
    public boolean updateEnabled = true;
    /** True between onResume and onPause. */
    public boolean resumedState = false;
    /** The context (activity) the screen is attached to; null until onAttach. */
    public Context hostContext = null;
    /** Coloured values flash against the previous value when they change. */
    public boolean colorReference = true;
    /** True while a newer screen covers this one (prepareRemoval .. uncover). */
    public boolean covered = false;

    public DialogListener() {
        super();
    }

    // ---- lifecycle: the real callbacks hand on to the app-level hooks ----------------------
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.hostContext = context;
        AppContext app = AppContext.INSTANCE;
        if (app == null && context != null
                && context.getApplicationContext() instanceof AppContext) {
            app = (AppContext) context.getApplicationContext();
        }
        if (app != null) {
            this.appGlobals = app;
            this.globals = app;
            this.services = app;
            this.delegate = app;
            this.mainApp = app;
            this.mainController = app;
            this.core = app;
            this.appCore = app;
            this.controller = app;
            this.eventHub = app.eventBus;
            // Requests of a screen without a parent screen go to the app's request router.
            if (this instanceof WorkspaceFragment
                    && ((WorkspaceFragment) this).parentHost == null) {
                ((WorkspaceFragment) this).parentHost = app.requests;
            }
        }
        onAttach2(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreate2(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // While started a screen hears the replies to its requests and the pushed events.
        if (this instanceof WorkspaceFragment) {
            this.eventHub.register(this);
        }
        onStart2();
        onStarted();
        onStart11();
        onStart8();
        onStart3();
        onStart5();
        onStart13();
        markStarted();
        if (!this.startedOnce) {
            this.startedOnce = true;
            onFirstStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onResume3();
        this.resumedState = true;
        onResumed();
        onResume2();
        if (this.resumedOnce) {
            onReactivated();
        }
        this.resumedOnce = true;
        onActivate();
    }

    @Override
    public void onPause() {
        this.resumedState = false;
        onPauseCall();
        onPaused();
        onPause6();
        onPause9();
        onDeactivate(false);
        super.onPause();
    }

    @Override
    public void onStop() {
        this.eventHub.unregister(this);
        onStop2();
        onStop8();
        onStop6();
        onStopped();
        markStopped();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        onDestroyView8();
        onViewDestroyed();
        onDestroyView6();
        onDestroyView2();
        super.onDestroyView();
    }

    /** True once onDestroy ran; late replies then leave the screen alone. */
    public boolean isDestroyed = false;
    /** The screen is going away (destroyed); screens stop starting requests. */
    public boolean isFinished = false;
    public boolean destroyed = false;
    /** Lifecycle marks the screens set themselves: activated (shown), suspended, released. */
    public boolean activated = false;
    public boolean suspended = false;
    public boolean released = false;
    /** The screen is the active one of its group (the one taking updates). */
    public boolean active = false;

    @Override
    public void onDestroy() {
        this.isDestroyed = true;
        this.isFinished = true;
        this.destroyed = true;
        onDestroyed();
        super.onDestroy();
    }

    /** onActivityCreated (X0) hands on to the screens' bundle-less hook. */
    @Override
    public void X0() {
        super.X0();
        onActivityCreated();
    }

    /** App-level hook run once the view is created and the activity is there. */
    public void onActivityCreated() {
    }

    /** App-level hook run at the end of onAttach. */
    public void onAttach2(Context context) {
    }

    /** App-level hook run at the end of onCreate. */
    public void onCreate2(Bundle savedInstanceState) {
    }

    /** App-level hook run at the end of onStart. */
    public void onStart2() {
    }

    /** The same hooks under other numbered names some screens use. */
    public void onStart11() {
    }

    public void onStart8() {
    }

    public void onResume3() {
    }

    public void onDestroyView6() {
    }

    /** More numbered names of the start, resume, pause, view-destroy and detach hooks. */
    public void onStart3() {
    }

    public void onStart5() {
    }

    public void onStart13() {
    }

    public void onStop8() {
    }

    public void onResume2() {
    }

    public void onPause6() {
    }

    public void onPause9() {
    }

    public void onStop6() {
    }

    public void onDestroyView2() {
    }

    public void onDetach2() {
    }

    /** App-level hook run at the start of onStop. */
    public void onStop2() {
    }

    /** App-level hook run at the start of onPause. */
    public void onPauseCall() {
    }

    /** App-level hook run at the start of onDestroyView. */
    public void onDestroyView8() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewReady(view, savedInstanceState);
        setupListeners(view, savedInstanceState);
        bindViews(view, savedInstanceState);
        setupViews(view, savedInstanceState);
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                    int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    onViewSizeChanged();
                    onLayoutChanged();
                }
            }
        });
    }

    /** onViewCreated under the name some screens give it (finding and wiring the views). */
    public void bindViews(View view, Bundle savedInstanceState) {
    }

    /** bindViews under the name the profile screen gives it. */
    public void setupViews(View view, Bundle savedInstanceState) {
    }

    /** The screen's view changed size (after the first layout too). */
    public void onViewSizeChanged() {
    }

    public void onLayoutChanged() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        onSave();
        onSaveState();
    }

    /** onSaveInstanceState under the names some screens give it. */
    public void onSave() {
    }

    public void onSaveState() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (hidden) {
            onViewHidden();
            onHide();
            onHidden();
        } else {
            onViewShown();
            onVisible();
        }
    }

    /** The screen is hidden (onHiddenChanged). */
    public boolean hidden = false;

    /** The screen was shown (again) or hidden, under the names the screens give it. */
    public void onViewShown() {
    }

    public void onViewHidden() {
    }

    public void onVisible() {
    }

    public void onHide() {
    }

    public void onHidden() {
    }

    /** The screen's page was started (its own mark, set by the screens). */
    public boolean pageStarted = false;
    /** Set after the first onStart / onResume. */
    public boolean startedOnce = false;
    public boolean resumedOnce = false;

    /** The first onStart of the screen. */
    public void onFirstStart() {
    }

    /** onStart / onStop under the names some screens give them. */
    public void markStarted() {
    }

    public void markStopped() {
    }

    /** The screen became the active one (each onResume); onReactivated on each resume after the first. */
    public void onActivate() {
    }

    public void onReactivated() {
    }

    /** The screen stopped being the active one (onPause: transient false). */
    public void onDeactivate(boolean isTransient) {
        onDeactivated();
        onBecomeHidden();
    }

    /** The screen was hidden (onDeactivate under the name some screens use). */
    public void onBecomeHidden() {
    }

    /** The screen stopped being the active one (onDeactivate under the name some screens use). */
    public void onDeactivated() {
    }

    /** Lets the user navigate away from this screen again. */
    public void enableNavigation() {
        setNavigationEnabled(true);
    }

    /** The screen was closed as a dialog (dismiss). */
    public void onDismissed() {
    }

    /** Puts the screen back in its first state; the screens' own part is onViewReset / resetView. */
    public void onReset() {
        onViewReset();
        resetView();
    }

    public void onViewReset() {
    }

    public void resetView() {
    }

    /** The user touched the screen / the screen has been idle (the shells tell these). */
    public void onUserInteraction() {
    }

    public void onIdle() {
    }

    /** onViewCreated under the name some screens give it (wiring the view's listeners). */
    public void setupListeners(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onDetached();
        onDetach2();
    }

    // ---- screen hooks under the names the detail screens give them -------------------------
    /** Run at the end of onStart. */
    public void onStarted() {
    }

    /** Run at the end of onResume. */
    public void onResumed() {
    }

    /** Run when the screen pauses, before the base onPause. */
    public void onPaused() {
    }

    /** Run when the screen stops, before the base onStop. */
    public void onStopped() {
    }

    /** Run when the view goes, before the base onDestroyView. */
    public void onViewDestroyed() {
    }

    /** Run when the screen is destroyed. */
    public void onDestroyed() {
    }

    /** Run at the end of onDetach. */
    public void onDetached() {
    }

    /** Run at the end of onViewCreated, once the screen's view is made. */
    public void onViewReady(View view, Bundle savedInstanceState) {
    }

    // ---- removal, used by the MX shell when another screen is pushed over this one ---------
    /** First step when a newer screen covers this one: this screen stops taking input. */
    public void prepareRemoval() {
        this.covered = true;
        View root = this.getView();
        if (root != null) {
            View focus = root.findFocus();
            if (focus != null) {
                focus.clearFocus();
            }
        }
    }

    /** Second step: the soft keyboard this screen opened is closed. */
    public void completeRemoval() {
        View root = this.getView();
        if (root == null || root.getContext() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) root.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(root.getWindowToken(), 0);
        }
    }

    // ---- small shared helpers -------------------------------------------------------------
    /** Closes this screen: takes it out of the fragment manager that shows it (nothing if not shown). */
    public void dismiss() {
        if (!isAdded()) {
            return;
        }
        androidx.fragment.app.BackStackRecord record = new androidx.fragment.app.BackStackRecord(getFragmentManager());
        record.remove(this);
        record.commitAllowingStateLoss();
        onDismissed();
    }

    public void setNavigationEnabled(boolean enabled) {
        this.navigationEnabled = enabled;
    }

    /** True while the screen is resumed and not covered by another one. */
    public boolean isActive() {
        return this.resumedState && !this.covered;
    }

    public void setTextColor(TextView view, int color) {
        if (view != null && color != Integer.MIN_VALUE) {
            view.setTextColor(color);
        }
    }

    public void setLabelText(TextView view, String text) {
        if (view != null) {
            view.setText(text == null ? "" : text);
        }
    }
}
