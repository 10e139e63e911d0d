/*
 * Keeps the bottom bar of the main screen: it inflates a normal or a compact layout, shows an
 * infobar panel in a child frame, wires the bar's buttons and colours the connection signal from
 * the trade session's connection states. In onStart it registers with AppConfig and
 * TradeSessionState, and both remove it again in onStop; onDataChanged sends their changes to
 * updateOrderButtons, which posts the signal update to the host activity. onResume starts a
 * ten-second PeriodicTask timer, and onPause cancels it. Handlers that reach the workspace
 * (mainPage) do nothing while it is null.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import java.util.Date;
import java.util.Timer;

import app.actionbar.ActionBarClickListener;
import app.mapping.CellLayoutCtrl;
import app.choice.InfobarFragment;
import app.data2.ColorTheme;
import app.data2.ConnectionState;
import app.data2.QuoteField;
import app.data2.ScreenId;
import app.data2.ScreenType;
import app.data2.ViewMode;
import app.fragment.FragmentTransactions;
import app.mapping.CellViewCtrl;
import app.order.OrderRecord;
import app.res.AppContext;
import app.res.LayoutIds;
import app.res.RootActivity;
import app.res.ViewIds;
import app.settings2.AppConfig;
import app.settings2.TradeSessionState;
import app.text.PeriodicTask;
import app.text.UiUtil;
import app.ui.util.UiTask;
import app.ui4.ClickDispatcher;
import app.ui4.ClickHandler;
import app.ui6.DataListener;
import app.ui6.DataSource;
import app.ui6.DialogListener;

public class BottomAreaFragment
        extends DialogListener
        implements DataListener, ViewEventListener {

    /**
     * Set in onAttach when the context is an Activity; updateOrderButtons posts its UI task
     * through it, and onDataChanged uses it to run theme work on the UI thread.
     */
    public Activity hostActivity;
    public final AppContext app;
    public final AppConfig appState;
    public final TradeSessionState tradeState;

    /**
     * Stays null until onResume creates a Timer, which happens only when a logo view was found.
     */
    public Timer refreshTimer;

    public InfobarFragment infobarPanel;

    public ViewGroup bottomArea;
    public ImageView logoView;
    public CustImageButton orderBookButton;
    public CustImageButton stockHoldButton;
    public CustImageButton layoutButton;
    public CustImageButton settingsButton;
    public ImageButton signalButton;

    public RootActivity mainPage;

    public BottomAreaFragment() {

        this.app = AppContext.instance;
        this.appState = AppConfig.getInstance();
        this.tradeState = TradeSessionState.getInstance();

        this.refreshTimer = null;

        // The field is still null while the constructor runs, so the panel is always created here,
        // before any view exists, and onViewCreated can place it.
        if (this.infobarPanel == null) {
            this.infobarPanel = (InfobarFragment)
                    this.app.panelFactory.createPanel(ScreenType.Infobar, ViewMode.None,
                            true);
            // Owner and navigator are set to this fragment, which implements ViewEventListener, so
            // the panel's calls come back to this fragment.
            this.infobarPanel.owner = this;
            this.infobarPanel.navigator = this;
        }
    }

    /**
     * Works out the state shown by the signal button: uiMode 3 needs every active session to agree
     * with the info session, and any other mode uses the info session alone.
     */
    public final void updateOrderButtons(QuoteField field, TradeSessionState tradeSession) {

        // A null session or QuoteField.None ends the call early, so no task is posted.
        if (tradeSession == null || field == QuoteField.None) {
            return;
        }

        // Only the connection status fields affect the signal button
        switch (field.ordinal()) {
            case 26:
            case 27:
            case 29:
            case 31:
                break;
            default:
                return;
        }

        // Example in uiMode 3: info Connected and trade Connecting makes this false, and the
        // button shows Connecting. If the trade data or forex checks are active, those sessions
        // must match the info session too.
        boolean areSessionsOK = true;

        if (this.appState.uiMode == 3) {
            if (tradeSession.infoConnStatus != tradeSession.tradeConnStatus) {
                areSessionsOK = false;
            } else if (this.app.networkChecker.isTradeDataActive()
                    && tradeSession.infoConnStatus != tradeSession.ccogInfoConnStatus) {
                areSessionsOK = false;
            } else if (this.app.networkChecker.forexActive
                    && tradeSession.infoConnStatus != tradeSession.g2ffConnStatus) {
                areSessionsOK = false;
            }
        }

        ConnectionState connectionState = areSessionsOK ? tradeSession.infoConnStatus :
                ConnectionState.Connecting;

        // The update goes through a UiTask of kind 2 that carries the signal button and the state,
        // and is posted to the host activity instead of changing the view here.
        UiTask updateTask = new UiTask(this, this.signalButton,
                connectionState, 2);

        UiUtil.postTask(updateTask, this.hostActivity);
    }

    @Override
    public void onTimeTick(Date date, boolean instantUpdate) {
        // The info bar's data time is the workspace's last-update time.
        if (this.mainPage != null) {
            this.mainPage.queryTime = date;
            this.mainPage.refreshQueryTime();
        }
    }

    /**
     * Change callback from both data sources that onStart registers with.
     */
    @Override
    public void onDataChanged(DataSource dataSource, QuoteField updaterSymbolCode) {

        if (dataSource instanceof AppConfig) {

            AppConfig config = (AppConfig) dataSource;
            // Only field ordinal 5 from AppConfig does anything. With no host activity the case
            // falls through to default, so nothing happens.
            switch (updaterSymbolCode.ordinal()) {
                case 5:
                    ColorTheme colorTheme = config.colorTheme;
                    if (this.hostActivity != null) {
                        // This is the app.ui4 UiUpdateTask, kind 9, not the app.login class of the
                        // same name. The signal button is then refreshed as if the info status had
                        // changed.
                        this.hostActivity.runOnUiThread(new app.ui4.UiUpdateTask(9, this));
                        this.updateOrderButtons(QuoteField.InfoConnStatus, this.tradeState);
                        break;
                    }
                default:
                    break;
            }
        } else if (dataSource instanceof TradeSessionState) {
            // Any field from the session is forwarded, and updateOrderButtons ignores the ones
            // that are not connection fields.
            this.updateOrderButtons(updaterSymbolCode, (TradeSessionState) dataSource);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
    }

    @Override
    public void onInfoMessage(ScreenType screenType,
                              ViewMode viewMode, String message) {

        // The message goes to page 0 of the current layout. A missing workspace, layout or page
        // drops it silently.
        if (this.mainPage != null) {
            CellLayoutCtrl cellLayout = this.mainPage.getCurrentLayout();
            if (cellLayout != null) {
                CellViewCtrl cellView = cellLayout.getPage(0);
                if (cellView != null) {
                    cellView.setCellSymbol(screenType, viewMode,
                            null, null, message, true);
                }
            }
        }
    }

    /**
     * The app's stored display metrics are copied into the activity's resources, so sizes resolve
     * the same way as elsewhere in the app; onStart does this again.
     */
    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);

        if (ctx instanceof Activity) {
            this.hostActivity = (Activity) ctx;
            Resources res = this.hostActivity.getResources();
            res.getDisplayMetrics().setTo(AppConfig.getInstance().displayMetrics);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View F1(LayoutInflater layoutInflater, ViewGroup container) {

        // compactMode picks between the two bottom-area layouts; the rest of the code assumes both
        // use the same view ids.
        int resourceId = this.appState.compactMode ?
                LayoutIds.bottom_area_compact_view_ctrl : LayoutIds.bottom_area_view_ctrl;
        View rootView = layoutInflater.inflate(resourceId, container, false);

        // Each view is kept only if it has the expected type, so any of these fields can stay
        // null. The logo below is cast directly.
        View bottomAreaView = rootView.findViewById(ViewIds.view_BottomArea);
        if (bottomAreaView instanceof ViewGroup) {
            this.bottomArea = (ViewGroup) bottomAreaView;
        }

        View orderBookView = rootView.findViewById(ViewIds.btn_orderBook);
        if (orderBookView instanceof CustImageButton) {
            this.orderBookButton = (CustImageButton) orderBookView;
        }
        View stockHoldView = rootView.findViewById(ViewIds.btn_stockHold);
        if (stockHoldView instanceof CustImageButton) {
            this.stockHoldButton = (CustImageButton) stockHoldView;
        }
        View layoutView = rootView.findViewById(ViewIds.btn_Layout);
        if (layoutView instanceof CustImageButton) {
            this.layoutButton = (CustImageButton) layoutView;
        }
        View settingsView = rootView.findViewById(ViewIds.btn_Settings);
        if (settingsView instanceof CustImageButton) {
            this.settingsButton = (CustImageButton) settingsView;
        }

        View signalView = rootView.findViewById(ViewIds.btn_Signal);
        if (signalView instanceof ImageButton) {
            this.signalButton = (ImageButton) signalView;
        }
        this.logoView = (ImageView) rootView.findViewById(ViewIds.imgView_CompanyLogo);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Uses the child fragment manager so the infobar belongs to this fragment's view. replace
        // drops whatever the frame held before.
        if (this.infobarPanel != null) {
            // Show infobar
            FragmentManager fragmentManager = this.getChildFragmentManager();
            androidx.fragment.app.BackStackRecord transaction = FragmentTransactions.beginTransaction(
                    fragmentManager, fragmentManager);
            transaction.replace(ViewIds.frame_infobar,
                    this.infobarPanel);
            transaction.commit();
        }

        // Each button gets a listener object with its own kind code and this fragment. The
        // listener is added only if the button was found.
        if (this.orderBookButton != null) {
            this.orderBookButton.setOnClickListener(new app.ui6.ClickDispatcher(15, this));
        }
        if (this.stockHoldButton != null) {
            this.stockHoldButton.setOnClickListener(new ActionBarClickListener(10, this));
        }
        if (this.layoutButton != null) {
            this.layoutButton.setOnClickListener(new ClickHandler(14, this));
        }
        if (this.settingsButton != null) {
            this.settingsButton.setOnClickListener(new ClickDispatcher(16, this));
        }
        if (this.signalButton != null) {
            // The connection signal opens the workspace's login.
            this.signalButton.setOnClickListener(v -> {
                if (this.mainPage != null) {
                    this.mainPage.showLogin();
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Resources res = this.requireContext().getResources();
        res.getDisplayMetrics().setTo(AppConfig.getInstance().displayMetrics);

        QuoteField field = QuoteField.CurrTheme;
        // Registrations are cleared before they are added, so each start begins with none from
        // this fragment. The theme field goes on AppConfig and the four connection fields go on
        // TradeSessionState.
        this.appState.removeListener(this, field);
        this.tradeState.removeListeners(this);

        this.appState.addListener(this, field);
        field = QuoteField.TradeConnStatus;
        this.tradeState.addListener(this, field);
        field = QuoteField.G2FFConnStatus;
        this.tradeState.addListener(this, field);
        field = QuoteField.InfoConnStatus;
        this.tradeState.addListener(this, field);
        field = QuoteField.CCOGInfoConnStatus;
        this.tradeState.addListener(this, field);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Visibility follows isScreenVisible, so a screen that is turned off hides its button
        // (GONE) instead of leaving an empty gap.
        this.orderBookButton.setVisibility(this.app.networkChecker.
                isScreenVisible(ScreenType.Orderbook, ViewMode.None) ? View.VISIBLE : View.GONE);
        this.stockHoldButton.setVisibility(this.app.networkChecker.
                isScreenVisible(ScreenType.StockHolding, ViewMode.None) ? View.VISIBLE : View.GONE);

        // Brings the signal up to date at once instead of waiting for the next connection change.
        this.updateOrderButtons(QuoteField.InfoConnStatus, this.tradeState);

        if (this.logoView != null) {
            this.logoView.setTag(1);

            // The task runs at once and then every 10000 ms. onResume creates a new Timer each
            // time because a cancelled Timer cannot schedule again.
            PeriodicTask refreshTask = new PeriodicTask(3,this);

            this.refreshTimer = new Timer();
            this.refreshTimer.scheduleAtFixedRate(refreshTask, 0L, 10000L);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling here stops ticks while the fragment is paused; the timer stays null if no
        // logo view was found.
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        QuoteField field = QuoteField.CurrTheme;
        // Mirrors onStart, so no callbacks arrive once the fragment has stopped.
        this.appState.removeListener(this, field);
        this.tradeState.removeListeners(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onBecomeVisible() {
    }

    @Override
    public void onQuoteUpdate(ScreenId dto, OrderRecord alert) {
    }

    @Override
    public void onLayoutSelected(WorkspaceFragment fragment) {
    }

    @Override
    public void onSessionClosed() {
    }

    @Override
    public void onLoginComplete() {
    }
}
