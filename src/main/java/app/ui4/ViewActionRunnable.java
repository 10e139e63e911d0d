/*
 * Packs many small UI actions into one Runnable: an instance stores an integer kind and an untyped
 * target, and run() switches on kind to pick one of 21 numbered branches or a default one, casting
 * target to the type that branch expects. Because the cast happens only at run time, the kind and
 * target passed to the constructor must match. Most branches null-check a chain of view or
 * fragment fields and then call one method or set one property. A few write back into their target
 * (refreshLayout, webView, alertState), so running the same instance again finds different state
 * and may do nothing.
 */
package app.ui4;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.biometric.BiometricFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.PanelViewRefs;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.customctrl.CustSwipeRefreshLayout;
import com.taltelin.mobilecore.customctrl.FragmentViewPager;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;
import com.taltelin.mobilecore.uicomponent.StockPadView;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartMthView;
import com.taltelin.mobilecore.uicomponent.wsview.UCQuoteMeterView;

import java.lang.ref.WeakReference;

import app.login2.ForgotPasswordFragment;
import app.ui.binding.AdBannerView;
import app.home.EditViewHolder;
import app.stocksearch2.ResultListAdapter;
import app.stocksearch2.UiTask;
import app.data2.ConnectionState;
import app.equity3.DerivativesFragment;
import app.equity3.StockOptsFragment;
import app.fragment.FragmentTransactions;
import app.table.BaseListAdapter;
import app.albetia.LoginBaseFragment;
import app.quote.view.QuoteMeterViews;
import app.cancelorder.AmendOrderFragment;
import app.ui.pager.ViewPagerHolder;
import app.dralatra.DralaTraView;
import app.res.StringIds;
import app.res.ViewIds;
import options.StockPadLayout;
import app.quote.list.LayoutSizeListener;
import app.quote.list.OrderTicketFragment;
import app.rightsub2.RightSubFragment;
import app.trading.view.CashTradingFragment;

/** Runs one of several deferred UI actions, chosen by {@code kind}, on {@code target}. */
public final class ViewActionRunnable implements Runnable {
    /**
     * Selects the action run() performs and fixes the type target must have: 1 Toolbar, 2
     * WeakReference to BiometricFragment, 3 Fragment, and so on through 21. Any other value falls to the default
     * branch, which casts target to OrderTicketFragment. A target of the wrong type throws
     * ClassCastException when run() executes.
     */
    public final int kind;
    /**
     * Typed as Object so one class can carry the receiver of every branch; for kind 2 it holds a
     * WeakReference wrapping the fragment, not the fragment itself.
     */
    public final Object target;

    /**
     * Fixes kind at 2 and wraps host in a WeakReference, which is the shape case 2 unwraps, so
     * this runnable does not keep the fragment reachable.
     */
    public ViewActionRunnable(BiometricFragment host) {
        this.kind = 2;
        this.target = new WeakReference<>(host);
    }

    /**
     * Stores both values without checking them; a kind and target that do not match only fail with
     * ClassCastException once run() executes.
     */
    public ViewActionRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Each branch ends in return, so one call performs a single action and nothing runs after the
     * switch.
     */
    @Override
    public final void run() {
        // Only case 9 uses i, as the anchor id; it stays 0 when that branch finds no header
        // layout.
        int i = 0;
        Object obj = this.target;
        switch (kind) {
            case 1:
                // Reads the Toolbar's field b and then that view's field u; the menu is shown only
                // when both are non-null, otherwise the branch does nothing.
                ActionMenuView actionMenuView = ((Toolbar) obj).b;
                if (actionMenuView != null) {
                    MenuHost menuHost = actionMenuView.u;
                    if (menuHost != null) {
                        menuHost.showMenu();
                        return;
                    }
                    return;
                }
                return;
            case 2:
                // If the fragment has already been collected, get() returns null and the prompt is
                // skipped.
                WeakReference weakReference = (WeakReference) obj;
                BiometricFragment host = (BiometricFragment) weakReference.get();
                if (host != null) {
                    host.showPromptForAuthentication();
                    return;
                }
                return;
            case 3:
                ((Fragment) obj).callStartTransitionListener(false);
                return;
            case 4:
                ((StaggeredGridLayoutManager) obj).E0();
                return;
            // Sets the scroll state to 0 before reset(), in that order.
            case 5:
                ViewPagerHolder viewPagerHolder = (ViewPagerHolder) obj;
                viewPagerHolder.setScrollState(0);
                viewPagerHolder.reset();
                return;
            case 6:
                AdBannerView adBannerView = (AdBannerView) obj;
                // The indicator is resized even when the adapter is null, because only the notify
                // call is guarded.
                app.ui.pager.PagerAdapter pagerAdapter = adBannerView.pagerAdapter;
                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                }
                // The count comes from items.size(), and selection goes back to index 0; for
                // example 4 banners give an indicator of 4 items with the first one highlighted.
                PanelViewRefs indicatorHolder = adBannerView.pagerViews;
                ((CustPageIndicator) indicatorHolder.b).setItemCount(adBannerView.items.size());
                ((CustPageIndicator) indicatorHolder.b).setItemSelected(0);
                return;
            case 7:
                // Passes the chart's own currentBar back into updateLastBar.
                UCChartMiniView uCChartMiniView = (UCChartMiniView) obj;
                uCChartMiniView.updateLastBar(uCChartMiniView.currentBar);
                return;
            case 8:
                ((RootTCViewCtrl) obj).tradeSession.setConnectionState(ConnectionState.Disconnected);
                return;
            case 9:
                DerivativesFragment derivativesFragment = (DerivativesFragment) obj;
                boolean z = derivativesFragment.drawerOpen;
                EditViewHolder editViewHolder = derivativesFragment.views;
                // drawerOpen picks the anchor: true uses deleteLayout, false uses selectAllLayout.
                View view2 = z ? editViewHolder.deleteLayout : editViewHolder.selectAllLayout;
                // commitButton is cast to FragmentViewPager, so it must be that type or null; null
                // makes the branch a no-op.
                FragmentViewPager fragmentViewPager = (FragmentViewPager) editViewHolder.commitButton;
                if (fragmentViewPager != null) {
                    // The cast assumes the pager sits inside a RelativeLayout, otherwise it throws
                    // ClassCastException.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fragmentViewPager.getLayoutParams();
                    if (view2 != null) {
                        i = view2.getId();
                    }
                    // Place the pager below the currently shown header layout.
                    layoutParams.addRule(RelativeLayout.BELOW, i);
                    ((FragmentViewPager) editViewHolder.commitButton).setLayoutParams(layoutParams);
                    return;
                }
                return;
            case 10:
                StockOptsFragment stockOptsFragment = (StockOptsFragment) obj;
                stockOptsFragment.switchFragments(-1, stockOptsFragment.selectedIndex);
                return;
            case 11:
                ForgotPasswordFragment forgotPasswordFragment = (ForgotPasswordFragment) obj;
                CustImageButton custImageButton = forgotPasswordFragment.views.backButton;
                forgotPasswordFragment.goBack();
                return;
            case 12:
                AmendOrderFragment amendOrderFragment = (AmendOrderFragment) obj;
                amendOrderFragment.goBack();
                return;
            case 13:
                // Copies stockCode into the edit field only when both controls and stockEdit
                // exist; stockCode itself must be non-null for toString().
                StockPadView stockPadView = (StockPadView) obj;
                StockPadLayout stockPadLayout = stockPadView.controls;
                if (stockPadLayout != null) {
                    CustEditText custEditText = stockPadLayout.stockEdit;
                    if (custEditText != null) {
                        custEditText.setText(stockPadView.stockCode.toString());
                    }
                }
                return;
            case 14:
                ((ResultListAdapter) obj).refresh();
                return;
            case 15:
                ((UCChartMthView) obj).invalidate();
                return;
            case 16:
                UCQuoteMeterView uCQuoteMeterView = (UCQuoteMeterView) obj;
                // Five labels are refreshed from string ids; chargeMaxQuoteLabel reuses
                // LBL_MAX_QUOTE, so it shows the same text as maxQuoteLabel.
                UCQuoteMeterView.setTextValue(uCQuoteMeterView, uCQuoteMeterView.views.accumulatedUsageLabel, StringIds.LBL_ACCUMULATED_USAGE);
                QuoteMeterViews quoteMeterViews = uCQuoteMeterView.views;
                UCQuoteMeterView.setTextValue(uCQuoteMeterView, quoteMeterViews.freeLeftLabel, StringIds.LBL_FREE_LEFT);
                UCQuoteMeterView.setTextValue(uCQuoteMeterView, quoteMeterViews.maxQuoteLabel, StringIds.LBL_MAX_QUOTE);
                UCQuoteMeterView.setTextValue(uCQuoteMeterView, quoteMeterViews.chargeUsageLabel, StringIds.LBL_CHARGE_USAGE);
                UCQuoteMeterView.setTextValue(uCQuoteMeterView, quoteMeterViews.chargeMaxQuoteLabel, StringIds.LBL_MAX_QUOTE);
                return;
            case 17:
                BaseListAdapter baseListAdapter = (BaseListAdapter) obj;
                CustSwipeRefreshLayout custSwipeRefreshLayout = baseListAdapter.refreshLayout;
                if (custSwipeRefreshLayout != null) {
                    // Feed a synthetic ACTION_DOWN so the layout resets its touch tracking.
                    long jUptimeMillis = SystemClock.uptimeMillis();
                    // Down time and event time are taken 100 ms apart at coordinate (0, 0) with no
                    // meta state.
                    custSwipeRefreshLayout.onInterceptTouchEvent(MotionEvent.obtain(jUptimeMillis, jUptimeMillis + 100, MotionEvent.ACTION_DOWN, 0.0f, 0.0f, 0));
                    // Clearing refreshLayout makes a second run of this branch find null and do
                    // nothing, so the reset happens once per assignment.
                    baseListAdapter.refreshLayout = null;
                    return;
                }
                return;
            case 18:
                CashTradingFragment cashTradingFragment = (CashTradingFragment) obj;
                // Returns early if a WebView already exists or there is no activity to build one
                // with, so repeated runs create at most one WebView.
                if (cashTradingFragment.webView != null || cashTradingFragment.activity == null) {
                    return;
                }
                cashTradingFragment.webView = new WebView(cashTradingFragment.activity);
                cashTradingFragment.webView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                cashTradingFragment.webView.setVisibility(View.VISIBLE);
                cashTradingFragment.webView.setWebViewClient(new WebViewClient());
                cashTradingFragment.webView.setWebChromeClient(new WebChromeClient());
                WebSettings settings = cashTradingFragment.webView.getSettings();
                // Zoom is turned off, JavaScript on, and the page is fitted to a wide viewport in
                // overview mode.
                settings.setSupportZoom(false);
                settings.setBuiltInZoomControls(false);
                settings.setJavaScriptEnabled(true);
                settings.setLoadWithOverviewMode(true);
                settings.setUseWideViewPort(true);
                ViewGroup viewGroup = cashTradingFragment.views.webContainer;
                // Without a container the new WebView stays in the fragment field but is never
                // attached, and the guard above keeps later runs from retrying.
                if (viewGroup == null) {
                    return;
                }
                WebView webView = cashTradingFragment.webView;
                if (webView == null) {
                    return;
                }
                viewGroup.addView(webView);
                return;
            case 19:
                // viewHolder10 must be non-null; only the overlay view inside it is checked.
                View view3 = ((DralaTraView) obj).viewHolder10.overlayView;
                if (view3 != null) {
                    view3.setVisibility(View.GONE);
                    return;
                }
                return;

            case 20:
                LoginBaseFragment loginBaseFragment = (LoginBaseFragment) obj;
                TextView textView = loginBaseFragment.views.firstMessageText;
                // Each message field is checked on its own, so a missing first field does not stop
                // the second from being cleared.
                if (textView != null) {
                    textView.setText("");
                }
                TextView textView2 = loginBaseFragment.views.secondMessageText;
                if (textView2 != null) {
                    textView2.setText("");
                    return;
                }
                return;
            case 21:
                RightSubFragment rightSubFragment = (RightSubFragment) obj;
                // The overlay is hidden with View.GONE.
                rightSubFragment.views.contentView.setBackgroundColor(Color.TRANSPARENT);
                rightSubFragment.views.overlayView.setVisibility(View.GONE);
                return;
            default:
                OrderTicketFragment fragment = (OrderTicketFragment) obj;
                // With no depthFragment nothing happens; otherwise it replaces the content of
                // frame_trade and is put on the back stack.
                if (fragment.depthFragment != null) {
                    // Show the depth fragment in the trade frame and watch its layout.
                    FragmentManager fragmentManager = fragment.getChildFragmentManager();
                    androidx.fragment.app.BackStackRecord transaction = FragmentTransactions.begin(fragmentManager, fragmentManager);
                    transaction.replace(ViewIds.frame_trade, fragment.depthFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                    // Posts UiTask with code 5 to the main looper 500 ms after the commit is
                    // queued.
                    new Handler(Looper.getMainLooper()).postDelayed(new UiTask(fragment, 5), 500L);
                    Fragment fragment2 = fragment.depthFragment;
                    if (fragment2 != null) {
                        View view = fragment2.getView();
                        if (view != null) {
                            ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
                            // A ViewTreeObserver that is no longer alive throws
                            // IllegalStateException when a listener is added, so only a live one
                            // is used.
                            if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
                                // The listener is created on first need and kept in alertState, so
                                // later runs add that same instance rather than a new one.
                                if (fragment.alertState == null) {
                                    fragment.alertState = new LayoutSizeListener(fragment, view);
                                }
                                viewTreeObserver.addOnGlobalLayoutListener(fragment.alertState);
                                return;
                            }
                        }
                    }
                    return;
                }
                return;
        }
    }
}
