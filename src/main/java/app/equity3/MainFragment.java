/*
 * Builds the main screen as one scrollable composite control that holds, in this order, an ad
 * banner, a menu of screen shortcuts, and compact watchlist and news children. onCreateView binds
 * the views and creates the banner, menu and children when their fields are null. onViewCreated
 * wires the clicks, sizes each piece, adds it to the composite, queues the children with
 * addPending and refreshes the composite. Advertisement data is subscribed in onStart and
 * unsubscribed in onPause, and data events push the new data context into the banner. onResumeHook
 * re-enables news and, when NetworkChecker allows it, the watchlist.
 */
package app.equity3;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;

import app.browser.BaseFragment;
import app.callbacks.RoutedClickListener;
import app.data.NetworkChecker;
import app.data2.QuoteField;
import app.data2.ScreenId;
import app.data2.ScreenType;
import app.data2.ViewMode;
import app.login.ViewEventListener;
import app.login.WorkspaceFragment;
import app.order.OrderRecord;
import app.res.ClickActionListener;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.settings2.TradeSessionState;
import app.text.UiUtil;
import app.ui.binding.AdBannerView;
import binding.MainCallbacks;
import event.ViewCallbacks;
import app.ui4.ClickDispatcher;
import app.ui6.DataListener;
import app.ui6.DataSource;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;

public class MainFragment extends BaseFragment implements MainCallbacks, ViewCallbacks, ViewEventListener, DataListener {

    public static final int defaultIndex = 0;

    /**
     * Mode 0 leaves every field null until onCreateView assigns the found views.
     */
    public final MainViewHolder views = new MainViewHolder(0);

    public final ArrayList pendingItems = new ArrayList();

    public int tabIndex = 0;

    public WorkspaceFragment watchlistFragment;
    public WorkspaceFragment newsFragment;

    public UCMenuView menuView;

    /**
     * onPause cancels and clears it, so a timer never outlives a pause.
     */
    public Timer refreshTimer;

    /**
     * Created in onCreateView with this fragment as its data source; onDestroyView clears both the
     * source and the field, so the next view gets a new banner.
     */
    public AdBannerView adView;

    /** Takes the screen's content when share is tapped (RoutedClickListener 2); made in onAttach. */
    public app.res.UCContainerView appContext = null;

    public MainFragment() {
        hasChildFragments = true;
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void onQuoteUpdated(ScreenType screenType, ViewMode viewMode, String symbol) {
    }

    @Override
    public final void onHidden() {
    }

    @Override
    public final void onDismissed() {
    }

    @Override
    public final void onVisibilityChanged(boolean isVisible) {
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Registers for Advertisements data, which onPause drops again; the banner gets the
        // current data context at once rather than waiting for an event.
        settings.subscribe(this, QuoteField.Advertisements);
        if (adView != null) {
            adView.setDataContext(settings.dataContext);
        }

    }

    @Override
    public final void onLayoutReady() {
        ((CompositeCtrl)views.compositeCtrl).layoutViews();
        // The menu is told about the change after the composite has laid out its views.
        if (menuView != null) {
            menuView.onLayoutChanged();
        }
    }

    @Override
    public final void onMenuAction(ScreenId screen) {
        // Menu choices and app events both go to dispatchToViewCtrl; menu choices carry no order
        // record.
        dispatchToViewCtrl(screen, null);
    }

    @Override
    public final void onRefreshRequested(Boolean forceUpdate) {
        // forceUpdate is ignored; every refresh request re-runs onResumeHook.
        this.onResumeHook();
    }

    @Override
    public final void onItemAttached(WorkspaceFragment item) {
    }

    @Override
    public final void onPause() {
        super.onPause();

        // The timer is cancelled before it is nulled so that no scheduled task keeps running after
        // the pause.
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
            this.refreshTimer = null;
        }

        settings.unsubscribe(this, QuoteField.Advertisements);
    }

    @Override
    public final void onResume() {
        super.onResume();
        ((ViewGroup) queue.rootView).post(new androidx.activity.b_2(7, this));
        // Records in the shared app settings that the main screen has resumed.
        appSettings.mainResumed = true;
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        // The composite is released and loses its listener so it can no longer call into this
        // fragment after the view is gone.
        if (views.compositeCtrl != null) {
            ((CompositeCtrl)views.compositeCtrl).release();
            ((CompositeCtrl)views.compositeCtrl).listener = null;
        }

        if (adView != null) {
            adView.dataSource = null;
            adView = null;
        }

        // Clearing the menu field makes onCreateView build a new menu for the next view.
        if (menuView != null) {
            menuView.listener = null;
            menuView = null;
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Created only on the first attach, so later attaches keep the same container.
        if (appContext == null) appContext = new ShareContainer(context);
    }

    @Override
    public final void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent) {

        View v = inflater.inflate(LayoutIds.main_comp_view_ctrl, parent, false);

        queue.rootView = (ViewGroup) v;

        views.compositeCtrl = (CompositeCtrl) v.findViewById(ViewIds.compCtrl);
        views.contentHolder = views.compositeCtrl;

        views.searchBarOverlay = (RelativeLayout) v.findViewById(ViewIds.view_SearchBar_overlay);

        views.accountButton = (CustImageButton) v.findViewById(ViewIds.btn_Account);

        views.shareButton = (Button) v.findViewById(ViewIds.btn_Share);

        views.searchLabel = (TextView) v.findViewById(ViewIds.lbl_Search);

        // Kept as a plain View; onViewCreated casts it to SwipeRefreshLayout when handing it to
        // the composite.
        views.refreshLayout = v.findViewById(ViewIds.dragToRefresh);

        views.appLogoView = (ImageView) v.findViewById(ViewIds.imgView_appTopLogo);

        views.titleImage = (ImageView) v.findViewById(ViewIds.imgTitleTop);

        views.infoProviderLabel = (TextView) v.findViewById(ViewIds.lbl_InfoProvidedBy);

        if (adView == null) {
            adView = new AdBannerView(this.activity);
            adView.dataSource = this;
        }

        if (menuView == null) {
            menuView = new UCMenuView(this.activity);
            menuView.listener = this;
        }

        // Both children are made in Compact mode through the delegate's factory and kept across
        // view rebuilds; unlike the equity screen's children, they are not flagged embedded.
        if (watchlistFragment == null) {
            ViewMode mode = ViewMode.Compact;
            watchlistFragment = (WorkspaceFragment) delegate.fragmentFactory.create(ScreenType.Watchlist, mode, true);
            watchlistFragment.navigator = this;
        }

        if (newsFragment == null) {
            ViewMode mode = ViewMode.Compact;
            newsFragment = (WorkspaceFragment) delegate.fragmentFactory.create(ScreenType.News, mode, true);
            newsFragment.navigator = this;
        }

        return v;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (views.searchBarOverlay != null) {
            views.searchBarOverlay.setOnClickListener(new ClickDispatcher(5, this));
        }

        if (views.accountButton != null) {
            views.accountButton.setOnClickListener(new ClickActionListener(3, this));
        }

        if (views.shareButton != null) {
            views.shareButton.setOnClickListener(new RoutedClickListener(2, this));
        }

        if (views.compositeCtrl != null) {
            ((CompositeCtrl)views.compositeCtrl).setFragmentManager(this.getChildFragmentManager());
            ((CompositeCtrl)views.compositeCtrl).setRefreshLayout((SwipeRefreshLayout) views.refreshLayout, true);
            ((CompositeCtrl)views.compositeCtrl).setScrollable(true);
            ((CompositeCtrl)views.compositeCtrl).listener = this;
        }

        if (adView != null) {
            ArrayList adPlaceholders = new ArrayList();
            adPlaceholders.clear();

            // Banner height follows screen width at a fixed ratio: a displayWidth of 1080 gives
            // 1080 / 2.484 = 434.78, cast down to 434 px.
            int height = (int)((double)appSettings.displayWidth / 2.484D);

            RelativeLayout.LayoutParams params = new  RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);

            adView.setLayoutParams(params);

            adView.dataSource = this;

            if (adView != null) {
                adView.setDataContext(settings.dataContext);
            }

            ((CompositeCtrl)views.compositeCtrl).addView2(adView);
        }

        if (menuView != null) {
            // A fixed 100 dp height, converted to pixels by UiUtil.dpToPx.
            RelativeLayout.LayoutParams params = new  RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT ,  UiUtil.dpToPx(100));

            menuView.setLayoutParams(params);

            menuView.highlightSelection = false;
            menuView.listener = this;

            // Menu order is OpenAccount, then IPO only when NetworkChecker enables it, then News
            // and EService; ScreenId.None is the second argument to setMenuItems.
            ArrayList menuIds = new ArrayList();
            menuIds.add(ScreenId.OpenAccount);

            if (NetworkChecker.isIpoEnabled()) {
                menuIds.add(ScreenId.IPO);
            }

            menuIds.add(ScreenId.News);
            menuIds.add(ScreenId.EService);

            menuView.setMenuItems(menuIds, ScreenId.None);

            ((CompositeCtrl)views.compositeCtrl).addView2(menuView);
        }

        // The watchlist gets a 335 dp placeholder and news a 200 dp one, each with
        // Integer.MAX_VALUE as the third argument.
        if (watchlistFragment != null) {
            ((CompositeCtrl)views.compositeCtrl).addFragmentPlaceholder(this.watchlistFragment, UiUtil.dpToPx(335), Integer.MAX_VALUE);
            this.addPending(watchlistFragment, false);
        }
        if (newsFragment != null) {
            // onRetry(false) runs before news is placed; news is then added as a scroll listener,
            // so it receives the composite's scroll events. onNewsToggled later passes its flag to
            // the same call.
            newsFragment.onRetry(false);
            ((CompositeCtrl)views.compositeCtrl).addFragmentPlaceholder(this.newsFragment, UiUtil.dpToPx(200), Integer.MAX_VALUE);
            ((CompositeCtrl)views.compositeCtrl).addScrollListener(newsFragment);
            this.addPending(newsFragment, false);
        }

        // Refreshed once, after all views and placeholders have been added.
        if (views.compositeCtrl != null) {
            ((CompositeCtrl)views.compositeCtrl).refreshViews();
        }

    }

    @Override
    public final void onResumeHook() {
        if (this.newsFragment != null) {
            this.newsFragment.onEnabled();
        }

        // News is re-enabled whenever it exists, while the watchlist is re-enabled only when
        // NetworkChecker reports it enabled.
        if (NetworkChecker.isWatchlistEnabled()) {
            this.watchlistFragment.onEnabled();
        }

    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
        if (watchlistFragment != null) {
            watchlistFragment = null;
        }
        if (newsFragment != null) {
            newsFragment = null;
        }
    }

    @Override
    public final void onDateSelected(Date date, boolean checkboxState) {
    }

    @Override
    public final void onAppEvent(ScreenId screenId, OrderRecord record) {
        dispatchToViewCtrl(screenId, record);
    }

    @Override
    public final void onDataEvent(DataSource target, QuoteField field) {
        // Only a TradeSessionState source with field ordinal 176 refreshes the banner's data
        // context; that case then falls into default, which just exits.
        if(target instanceof TradeSessionState) {
            switch(field.ordinal()) {
                case 176:
                    if(adView != null) {
                        adView.setDataContext(settings.dataContext);
                    }
                default:
                    break;
            }
        }

    }

    @Override
    public final void onNewsToggled(Boolean visible) {
        if (newsFragment != null) {
            newsFragment.onRetry(visible);
        }

    }
}
