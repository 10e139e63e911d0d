package androidx.emoji2.text;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.Fragment;

import app.login.WorkspaceFragment;
import app.login2.ChangePasswordFragment;
import app.res.StringIds;
import app.text.UiUtil;
import app.ui.main.MainActivity;
import app.data2.ScreenId;
import app.ui6.TableScrollListener;
import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.mxuicomponent.UCMxWntView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;
import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;
import tradehistory.TradeHistoryFragment;

import java.util.ArrayList;

/**
 * Runs one of the app's posted UI steps, chosen by kind, on target (whose type the kind fixes; a
 * mismatch throws ClassCastException): rebuilding a select row's buttons, reloading tables,
 * starting the splash screen's fingerprint check, finishing a login, and laying screens out
 * again once values computed off the UI thread are in place.
 */
public final class x_2 implements Runnable {

    public final int kind;
    public final Object target;

    public x_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    static void redraw(View v) {
        if (v != null) {
            v.requestLayout();
            v.invalidate();
        }
    }

    static void redraw(Fragment f) {
        redraw(f.getView());
    }

    /**
     * After a login's post-login step: once the screen shown for it has started, the logged-in
     * account (routeL) becomes the current client, which that screen hears.
     */
    public static void currentClientLater() {
        UiUtil.post(new Runnable() {
            @Override
            public void run() {
                app.settings2.TradeSessionState s = app.settings2.TradeSessionState.getInstance();
                if (s.routeL != null && s.tradeConnStatus == app.data2.ConnectionState.Connected) {
                    s.setCurrentClientId(s.routeL);
                    app.settings2.AppConfig.getInstance().accountId = s.routeL; // the quote page's account
                }
            }
        });
    }

    /**
     * A portfolio mini view's items became its pages: one page per summary (or login placeholder),
     * in item order, in its pager and its page indicator's count.
     */
    static void showPages(com.taltelin.mobilecore.mxworkspace.portfolio.PortfolioMiniView m) {
        if (m.childViews == null) {
            m.childViews = new app.broker.BrokerListFetcher();
        }
        for (Object old : m.childViews.views) {
            ((app.ui.click.PortfolioMiniView2) old).setPosition(null);
        }
        m.childViews.views.clear();
        app.pager.PagerAdapter adapter = new app.pager.PagerAdapter();
        synchronized (m.items) {
            for (Object item : m.items) {
                app.ui.click.PortfolioMiniView2 page = new app.ui.click.PortfolioMiniView2(m.getContext());
                page.miniView = m;
                page.applyTheme(app.settings2.AppConfig.getInstance().colorTheme);
                page.setPosition((app.account.PositionData) item);
                m.childViews.views.add(page);
                adapter.pages.add(page);
            }
        }
        if (m.pagerState.viewPager instanceof androidx.viewpager2.widget.ViewPager2) {
            ((androidx.viewpager2.widget.ViewPager2) m.pagerState.viewPager).setAdapter(adapter);
        }
        if (m.pagerState.indicator instanceof com.taltelin.mobilecore.customctrl.CustPageIndicator) {
            ((com.taltelin.mobilecore.customctrl.CustPageIndicator) m.pagerState.indicator).setItemCount(adapter.pages.size());
        }
    }

    @Override
    public void run() {
        switch (kind) {
            case 2: {
                // The first visible group is the next one: its pinned header goes back to the top.
                TableScrollListener listener = (TableScrollListener) target;
                ((RelativeLayout) listener.table.views.e).setY(0f);
                return;
            }
            case 3:
                // The cell the pager moved to becomes the active one: it takes its symbol and
                // listeners (onDisabled), then loads (onEnabled).
                ((WorkspaceFragment) target).onDisabled();
                ((WorkspaceFragment) target).onEnabled();
                return;
            case 4: {
                Object view = ((UCMxWntView) target).ref.view;
                if (view instanceof UICollectionView) {
                    ((UICollectionView) view).reloadData();
                }
                return;
            }
            case 5: {
                // The equity login went through: its login screens leave the stack and the screen
                // asked for shows.
                MainActivity shell = (MainActivity) target;
                shell.dismissLoginScreens();
                ScreenId next = shell.loginTarget;
                shell.loginTarget = ScreenId.None;
                shell.navigate(next, shell.loginTargetRecord);
                currentClientLater();
                return;
            }
            case 7:
                if (target instanceof com.taltelin.mobilecore.mxworkspace.portfolio.PortfolioMiniView) {
                    showPages((com.taltelin.mobilecore.mxworkspace.portfolio.PortfolioMiniView) target);
                }
                // fall through: laid out and drawn again
            case 8:
            case 16:
            case 22:
                // The view's content changed: it is laid out and drawn again.
                redraw((View) target);
                return;
            case 10:
                rebuildButtons((UCTextSelectView) target);
                return;
            case 11: {
                RootTCViewCtrl root = (RootTCViewCtrl) target;
                root.applyState(root.appConfig.colorTheme);
                return;
            }
            case 12:
                showFingerprintPrompt((SplashBaseActivity) target);
                return;
            case 15:
            case 18:
            case 19:
            case 21:
            case 25:
            case 27:
            case 28:
                redraw((Fragment) target);
                return;
            case 17:
                // Idle again: the progress overlay goes away.
                ((ChangePasswordFragment) target).setOverlayVisible(false);
                return;
            case 23: {
                // The order ids are filtered and sorted: the table shows them.
                UITableView table = ((TradeHistoryFragment) target).views.viewTable;
                if (table != null) {
                    table.reloadData();
                }
                return;
            }
            default:
                return;
        }
    }

    /** One button per display item, each to the right of the one before, selected one disabled. */
    static void rebuildButtons(UCTextSelectView select) {
        ViewGroup row = (ViewGroup) select.viewCache.layout;
        if (row == null) {
            return;
        }
        row.removeAllViews();
        ArrayList<String> items;
        synchronized (select.displayItems) {
            items = new ArrayList<>(select.displayItems);
        }
        Button previous = null;
        for (int i = 0; i < items.size(); i++) {
            Button button = select.createButton(i, previous, items.get(i));
            row.addView(button);
            previous = button;
        }
        redraw(select);
    }

    /** Asks for the fingerprint before the splash screen goes on; without a prompt it goes on. */
    static void showFingerprintPrompt(SplashBaseActivity splash) {
        if (splash.biometricHelper == null) {
            splash.proceedAfterDelay(true);
            return;
        }
        BiometricPrompt.PromptInfo.Builder builder = new BiometricPrompt.PromptInfo.Builder();
        builder.title = UiUtil.getString(StringIds.LBL_BIOMETRIC);
        builder.subtitle = "";
        builder.negativeButtonText = UiUtil.getString(StringIds.BTN_CANCEL);
        splash.biometricHelper.authenticate(builder.build());
    }
}
