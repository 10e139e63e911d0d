/*
 * Shows a cash-trading workspace that switches between a list of brokers, hosted in a child
 * BrokerListFragment, and a WebView page for the broker chosen from it. webVisible and
 * selectedBroker hold that state: onBrokerSelected and loadWebUrl move to the web page,
 * resetWebState returns to the list, and showActiveContainer posts the tasks for the matching
 * container. While the page is active it listens to the shared TradeStore for its sections,
 * returning to the list when the chosen broker is no longer found and updating the last-update
 * text. TradeSessionState events toggle a busy overlay, and bottom-bar layout is handed to
 * PanelLayoutUpdater.
 */
package app.trading.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.f_2;
import android.support.v4.media.g_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.biometric.k_2;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.j_2;

import app.actionbar.DeferredRunnable;
import app.actionbar.SwitchRunnable;
import app.broker.BrokerInfo;
import ui.brokerlist.BrokerListFragment;
import ui.brokerlist.BrokerSelectionListener;
import app.callbacks.MultiClickListener;
import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import app.ui6.ClickDispatcher;
import app.ui6.DataSource;
import app.data2.ColorTheme;
import app.data2.ConnectionState;
import app.data2.DeviceType;
import app.data2.QuoteField;
import app.data2.ScreenType;
import app.lang.Language;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.settings2.TradeSessionState;
import app.broker.TradeStore;
import app.text.FormatType;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.velnebex.OrderViews;
import app.ui4.ViewActionRunnable;
import app.login.WorkspaceFragment;
import java.util.ArrayList;
import java.util.Locale;

public class CashTradingFragment extends WorkspaceFragment implements BrokerSelectionListener {
    public static final int DEFAULT_MODE = 0;
    /**
     * Fields registered with the store in onPageActivated; the constructor fills it with
     * ModifyDate and BrokerList only.
     */
    public final ArrayList sections;
    /**
     * Shared store instance; this fragment is registered on it only between onPageActivated and
     * onPageDeactivated.
     */
    public final TradeStore dataModel = TradeStore.getInstance();
    /**
     * View references filled by F1 and read from here by every other method.
     */
    public final OrderViews views = new OrderViews(0);
    /**
     * Created on the first P1 call and reused afterwards, so later calls put the same instance
     * back into the container.
     */
    public BrokerListFragment brokerListFragment = null;
    /**
     * loadWebUrl loads nothing while this is null, though it still switches to the web container.
     */
    public WebView webView = null;
    /**
     * True means the web container is the one shown; loadWebUrl sets it and resetWebState clears
     * it.
     */
    public boolean webVisible = false;
    public BrokerInfo selectedBroker = null;

    @Override
    public final void onThemeChanged(ColorTheme theme) {
        super.onThemeChanged(theme);
        OrderViews views = this.views;
        setViewTextColorRes(views.brokerCaption, ColorIds.FGCOLOR_TEXT_WS_TITLE);
        setViewTextColorRes(views.modifiedTimeCaption, ColorIds.FGCOLOR_TEXT_CAP);
        setViewTextColorRes(views.modifiedTimeValue, ColorIds.FGCOLOR_TEXT_VAL);
        setViewTextColorRes(views.snapModifiedTimeValue, ColorIds.FGCOLOR_TEXT_VAL);
        setViewBackgroundColorRes(views.bottomContainer, ColorIds.BGCOLOR_VIEW_TITLE);
        setViewBackgroundColorRes(views.snapBottomContainer, ColorIds.BGCOLOR_VIEW_TITLE);
        setViewBackgroundRes(views.backButton, ColorIds.DRAW_BTN_UDRLY);
    }

    /**
     * The last-update text is rebuilt here because its caption comes from a localised string.
     */
    @Override
    public final void onLanguageChanged(Language language) {
        updateTitle();
        OrderViews views = this.views;
        setTextFromResource(views.brokerCaption, StringIds.LBL_BROKER);
        setTextFromResource((TextView) views.backButton, StringIds.BTN_BACK);
        updateLastUpdateText();
    }

    public CashTradingFragment() {
        this.mainType = ScreenType.CashTrading;
        ArrayList arrayList = new ArrayList();
        this.sections = arrayList;
        arrayList.clear();
        this.sections.add(QuoteField.ModifyDate);
        this.sections.add(QuoteField.BrokerList);
    }

    /**
     * Posts one task of kind 7 for the broker list container and another for the web container,
     * each through UiUtil.post with this fragment.
     */
    @Override
    public final void refreshViews() {
        OrderViews views = this.views;
        if (views != null) {
            FrameLayout brokerListContainer = views.brokerListContainer;
            UiUtil.post(new k_2(this, brokerListContainer, 7), this.activity);
            RelativeLayout webContainer = views.webContainer;
            UiUtil.post(new k_2(this, webContainer, 7), this.activity);
        }
    }

    @Override
    public final void D1(Context context) {
        super.D1(context);
    }

    @Override
    public final void E1(Bundle bundle) {
        super.E1(bundle);
    }

    /**
     * Inflates the layout without attaching it (null parent, attach false) and caches each child
     * in views. A view id missing from the layout leaves its reference null, which later code
     * checks for most views.
     */
    @Override
    public final View F1(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View inflate = layoutInflater.inflate(LayoutIds.cashtrading_view_ctrl, null, false);
        this.views.brokerCaption = (TextView) inflate.findViewById(ViewIds.lblCap_Broker);
        OrderViews views = this.views;
        views.mainContainer = inflate.findViewById(ViewIds.view_MainContainer);
        this.views.scrollView = (CustHorizontalScrollView) inflate.findViewById(ViewIds.scrollView_H);
        this.views.brokerListContainer = (FrameLayout) inflate.findViewById(ViewIds.view_brokerList);
        this.views.webContainer = (RelativeLayout) inflate.findViewById(ViewIds.view_Web);
        this.views.backButton = (Button) inflate.findViewById(ViewIds.btn_Back);
        this.views.refreshButton = (CustImageButton) inflate.findViewById(ViewIds.btn_Refresh);
        this.views.bottomContainer = (ViewGroup) inflate.findViewById(ViewIds.container_bottom);
        this.views.modifiedTimeCaption = (TextView) inflate.findViewById(ViewIds.lblCap_ModifiedTime);
        this.views.modifiedTimeValue = (TextView) inflate.findViewById(ViewIds.lblVal_ModifiedTime);
        this.views.snapBottomContainer = (ViewGroup) inflate.findViewById(ViewIds.container_bottom_snap);
        this.views.snapModifiedTimeValue = (TextView) inflate.findViewById(ViewIds.lblVal_ModifiedTime_snap);
        this.views.snapFooter = inflate.findViewById(ViewIds.footer_snap);
        return inflate;
    }

    @Override
    public final void G1() {
        E = true;
    }

    @Override
    public final void H1() {
        super.H1();
    }

    @Override
    public final void I1() {
        E = true;
    }

    @Override
    public final void K1() {
        super.K1();
    }

    /**
     * After the base step, the bottom-bar layout is recomputed from the current login state and
     * page type.
     */
    @Override
    public final void L1() {
        super.L1();
        updateLayoutMetrics();
    }

    @Override
    public final void N1() {
        super.N1();
    }

    @Override
    public final void O1() {
        super.O1();
    }

    /**
     * Wires the views: smooth but non-automatic horizontal scrolling, a back handler of kind 14
     * and a refresh handler of kind 16. The broker list fragment is built only once, with this
     * fragment as its listener, autoSelect off and list mode 1. It then replaces whatever is in
     * the list container, in a transaction without animations that is added to the back stack.
     */
    @Override
    public final void P1(View view, Bundle bundle) {
        super.P1(view, bundle);
        OrderViews views = this.views;
        CustHorizontalScrollView custHorizontalScrollView = (CustHorizontalScrollView) views.scrollView;
        if (custHorizontalScrollView != null) {
            custHorizontalScrollView.setSmoothScrollingEnabled(true);
            ((CustHorizontalScrollView) this.views.scrollView).autoScroll = false;
        }
        View backButton = views.backButton;
        if (backButton != null) {
            backButton.setOnClickListener(new MultiClickListener(14, this));
        }
        CustImageButton custImageButton = (CustImageButton) views.refreshButton;
        if (custImageButton != null) {
            custImageButton.setOnClickListener(new ClickDispatcher(16, this));
        }
        if (this.brokerListFragment == null) {
            BrokerListFragment brokerListFragment = new BrokerListFragment();
            this.brokerListFragment = brokerListFragment;
            brokerListFragment.listener = this;
            brokerListFragment.autoSelect = false;
            brokerListFragment.listMode = 1;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        BackStackRecord transaction = new BackStackRecord(fragmentManager);
        transaction.setCustomAnimations(0, 0);
        transaction.addToBackStack(null);
        transaction.replace(ViewIds.view_brokerList, this.brokerListFragment);
        transaction.commit();
        // The same two tasks that resetWebState posts.
        UiUtil.post(new DeferredRunnable(11, this), this.activity);
        UiUtil.post(new ViewActionRunnable(18, this), this.activity);
    }

    /** True while the refresh button's reload runs; further taps wait for it. */
    public boolean refreshing = false;

    /** The refresh button: the page shown is loaded again (the broker's web page, or the list). */
    public final void refresh(boolean force) {
        this.refreshing = true;
        try {
            if (this.webVisible) {
                loadWebUrl(force);
            } else if (this.brokerListFragment != null) {
                this.brokerListFragment.reloadBrokers();
            }
            // Runs after either reload so the shown time follows the store's current lastModified.
            updateLastUpdateText();
        } finally {
            this.refreshing = false;
        }
    }

    /**
     * Always switches to the web container, but loads only when a web view and a broker exist, the
     * broker URL is valid, and the view has no original URL yet or forceReload is set. For
     * example, onPageActivated passes false and keeps an already loaded page, while
     * onBrokerSelected passes true so the new broker's page replaces it.
     */
    public final void loadWebUrl(boolean forceReload) {
        this.webVisible = true;
        WebView webView = this.webView;
        if (webView != null && this.selectedBroker != null && URLUtil.isValidUrl(this.selectedBroker.url) && (f_2.isNullOrEmpty(this.webView.getOriginalUrl()) || forceReload)) {
            this.webView.loadUrl(this.selectedBroker.url);
        }
        showActiveContainer();
    }

    @Override
    public final void onDataChanged(DataSource source, QuoteField field) {
        super.onDataChanged(source, field);
        // Fields are matched by their enum ordinals
        if (source instanceof TradeStore) {
            TradeStore store = (TradeStore) source;
            int ordinal = field.ordinal();
            if (ordinal == 163) {
                // Stays on the web page only while it is shown and the selected broker is still
                // found in the store; in every other case, including when the list is already
                // showing, the page is reset to the list.
                if (this.webVisible && this.selectedBroker != null && store.findBroker(this.selectedBroker.brokerId, false) != null) {
                    return;
                }
                resetWebState();
                return;
            } else if (ordinal != 480) {
                return;
            } else {
                updateLastUpdateText();
                return;
            }
        }
        if (source instanceof TradeSessionState) {
            TradeSessionState session = (TradeSessionState) source;
            if (field.ordinal() == 45) {
                // The overlay is shown while the fund status is Connecting or Send and hidden for
                // any other status.
                setOverlayVisible(session.cfgFundStatus == ConnectionState.Connecting || session.cfgFundStatus == ConnectionState.Send);
            }
        }
    }

    /**
     * Returns to the broker list: drops the chosen broker, shows the list container and posts the
     * same two tasks as P1.
     */
    public final void resetWebState() {
        this.webVisible = false;
        this.selectedBroker = null;
        showActiveContainer();
        UiUtil.post(new DeferredRunnable(11, this), this.activity);
        UiUtil.post(new ViewActionRunnable(18, this), this.activity);
    }

    /**
     * Picks the container from webVisible and posts a task for it through UiUtil.post, followed by
     * a switch task of kind 15.
     */
    public final void showActiveContainer() {
        ViewGroup viewGroup;
        if (this.webVisible) {
            viewGroup = this.views.webContainer;
        } else {
            viewGroup = this.views.brokerListContainer;
        }
        UiUtil.post(new j_2(this, viewGroup, 3), this.activity);
        UiUtil.post(new SwitchRunnable(15, this), this.activity);
    }

    /**
     * An empty lastModified shows as "-". The snap bar gets caption and value joined with no
     * separator, while the regular bar shows them in two labels; Locale.US keeps the joining
     * independent of the device locale.
     */
    public final void updateLastUpdateText() {
        String timeText;
        if (g_2.isNullOrEmpty(this.dataModel.lastModified)) {
            timeText = "-";
        } else {
            timeText = ValueFormatter.formatDate(FormatType.DateWithTimeNoSec, this.dataModel.lastModified);
        }
        String lastUpdate = UiUtil.getString(StringIds.LBL_LAST_UPDATE_DATE);
        OrderViews views = this.views;
        setTextAsyncSimple(views.modifiedTimeCaption, lastUpdate);
        setTextAsyncSimple(views.modifiedTimeValue, timeText);
        setTextAsyncSimple(views.snapModifiedTimeValue, String.format(Locale.US, "%s%s", lastUpdate, timeText));
    }

    /**
     * Being logged in on any page type except Drawer selects the snap layout: a 32 dp bottom
     * margin instead of 50, and PanelLayoutUpdater shows the snap bar and hides the regular one.
     * The footer height for the page type goes along for the snap footer.
     */
    public final void updateLayoutMetrics() {
        boolean showSnap;
        if (isLoggedIn() && this.pageType != DeviceType.Drawer) {
            showSnap = true;
        } else {
            showSnap = false;
        }
        int bottomMargin = UiUtil.dpToPx(showSnap ? 32 : 50);
        UiUtil.post(new PanelLayoutUpdater(this, UiUtil.getFooterHeight(this.pageType), showSnap, bottomMargin), this.activity);
    }

    /**
     * Marks the page active, recomputes the layout and registers with the store, then restores the
     * page: a web page already shown is kept without a forced reload, otherwise the list state is
     * reset. Navigation is enabled only when nothing is loading.
     */
    @Override
    public final void onPageActivated() {
        this.activated = true;
        updateLayoutMetrics();
        this.dataModel.addListener(this, this.sections);
        updateLastUpdateText();
        if (this.webVisible) {
            loadWebUrl(false);
        } else {
            resetWebState();
        }
        View refreshButton = this.views.refreshButton;
        if (!this.loading) {
            setNavigationEnabled(true);
        }
    }

    /**
     * Stops store events; with reset true the page also goes back to the broker list.
     */
    @Override
    public final void onPageDeactivated(boolean reset) {
        super.onPageDeactivated(reset);
        this.dataModel.removeListener(this);
        if (reset) {
            resetWebState();
        }
    }

    /**
     * A null broker is ignored; otherwise the page loads with force, so the chosen broker's page
     * replaces any page already shown.
     */
    @Override
    public final void onBrokerSelected(BrokerInfo brokerInfo) {
        if (brokerInfo == null) {
            return;
        }
        this.selectedBroker = brokerInfo;
        loadWebUrl(true);
    }

    /**
     * Both closing paths deactivate the host navigator.
     */
    @Override
    public final void onBrokerListClosed() {
        host.navigator.setActive(false);
    }

    @Override
    public final void onPageClosed() {
        host.navigator.setActive(false);
    }
}
