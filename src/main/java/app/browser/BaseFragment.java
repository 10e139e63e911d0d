/*
 * Base screen class: the constructor takes the shared TradeSessionState and AppConfig singletons
 * and the AppContext delegate, and D1 later picks up the view controller and the activity. Both
 * navigateTo and openScreen go through dispatchToViewCtrl, so navigation works only once D1 has
 * found a RootTCViewCtrl. It keeps a list of pending child pages guarded by the list's own lock;
 * addPending and flushPending empty it and unregister any WorkspaceFragment in it from the
 * delegate's workspaceManager. P1 attaches a LayoutReadyListener, which calls onLayoutReady once
 * the view has a nonzero size.
 */
package app.browser;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.taltelin.mobilecore.AppCoreDelegate;
import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;

import app.login.WorkspaceFragment;
import app.order.OrderRecord;
import app.res.AppContext;
import app.settings2.AppConfig;
import app.settings2.TradeSessionState;
import app.ui6.DialogListener;
import app.data2.ScreenId;

import java.util.ArrayList;

public class BaseFragment
        extends DialogListener {

    // Members
    public       RootTCViewCtrl             viewCtrl;
    public final TradeSessionState          settings;
    public final AppConfig                  appSettings;
    public       AppCoreDelegate            delegate;
    public       Activity                   activity;
    /**
     * Pages queued by addPending; addPending and flushPending change it only while holding this
     * list's lock, and getPendingAt reads it by index.
     */
    public final ArrayList<Fragment> pendingCallbacks = new ArrayList<>();
    public       boolean                    paused = false;
    public final android.support.v4.media.session.RootViewsCallback      queue = new android.support.v4.media.session.RootViewsCallback(14, 0);

    // -------------------------------------------------------------------------------- MEMBER ACCESS
    public BaseFragment() {
        super();
        this.settings = TradeSessionState.getInstance();
        this.appSettings = AppConfig.getInstance();
        activity = null;
        // The delegate is read from AppContext once, at construction, so addPending and
        // flushPending use that delegate unless the public field is reassigned.
        delegate = AppContext.delegate;
    }

    /** Opens another screen through the shell; the same as dispatchToViewCtrl. */
    public void navigateTo(final ScreenId screenId, final OrderRecord orderRecord) {
        dispatchToViewCtrl(screenId, orderRecord);
    }

    /**
     * Does nothing while viewCtrl is null, for instance before D1 has run.
     */
    public final void dispatchToViewCtrl(final ScreenId screenId, final OrderRecord orderRecord) {
        if (this.viewCtrl != null) {
            this.viewCtrl.navigate(screenId, orderRecord);
        }
    }

    @Override
    public void D1(final Context context) {
        super.D1(context);
        // The TC shell hands each panel itself as navigator; it is the view controller too.
        if (this.navigator instanceof RootTCViewCtrl) this.viewCtrl = (RootTCViewCtrl) this.navigator;
        // Only an Activity context is kept; AppConfig's display metrics are copied into that
        // activity's resources, so resources resolved through it use the configured metrics.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
            this.activity.getResources().getDisplayMetrics().setTo(AppConfig.getInstance().displayMetrics);
        }
    }

    @Override
    public void E1(android.os.Bundle bundle) {
        super.E1(bundle);
    }

    @Override
    public View F1(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return null;
    }

    /**
     * G1 through O1 here only set E; none of them calls the superclass.
     */
    @Override
    public void G1() {
        E = true;
    }

    @Override
    public void H1() {
        E = true;
    }

    @Override
    public void I1() {
        E = true;
    }

    @Override
    public void K1() {
        E = true;
    }

    @Override
    public void L1() {
        E = true;
    }

    @Override
    public void N1() {
        E = true;
    }

    @Override
    public void O1() {
        E = true;
    }

    @Override
    public void P1(View view, Bundle bundle) {
        // The listener removes itself after the first layout pass with nonzero width and height,
        // so onLayoutReady runs once for each view registered here.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this, view));
    }

    /**
     * Holding the list lock: when clear is true and the list is nonempty, every WorkspaceFragment
     * in it is removed from delegate.workspaceManager and the list is emptied; then a non-null
     * fragment is appended. clear is unboxed, so it must not be null. Example: with [A, B] queued,
     * addPending(C, true) leaves [C] and addPending(C, false) leaves [A, B, C].
     */
    public final void addPending(final Fragment fragment, final Boolean clear) {
        synchronized (this.pendingCallbacks) {
            if (clear && this.pendingCallbacks.size() > 0) {
                for (Fragment frag : this.pendingCallbacks) {
                    if (frag instanceof WorkspaceFragment) {
                        delegate.workspaceManager.remove((WorkspaceFragment) frag);
                    }
                }
                this.pendingCallbacks.clear();
            }
            if (fragment != null) {
                this.pendingCallbacks.add(fragment);
            }
        }
    }

    /**
     * Returns the entry at n, cast to WorkspaceFragment; an n of -1, or any index at or past the
     * list size, yields null.
     */
    public final WorkspaceFragment getPendingAt(Integer n) {
        if (n != -1 && n < this.pendingCallbacks.size()) {
            return (WorkspaceFragment) this.pendingCallbacks.get(n);
        }
        return null;
    }

    /** Opens another screen through the shell (navigateTo under the name some screens use). */
    public void openScreen(final ScreenId screenId, final OrderRecord orderRecord) {
        dispatchToViewCtrl(screenId, orderRecord);
    }

    /** getPendingAt under the names the tab screens use: the page (tab) screen at index n. */
    public final WorkspaceFragment getTabFragment(int n) {
        return getPendingAt(n);
    }

    public final WorkspaceFragment getItemAt(int n) {
        return getPendingAt(n);
    }

    /** The fragment manager of this screen's child pages. */
    public final androidx.fragment.app.FragmentManager getChildManager() {
        return this.getChildFragmentManager();
    }

    /**
     * Empty hooks for subclasses; LayoutReadyListener calls onLayoutReady.
     */
    public void onResumeHook() {
        /*
         * no-op stub
         */
    }

    public void onLayoutReady() {
        /*
         * no-op stub
         * */
    }

    public void onEvent(final Object o) {
        /*
         * no-op stub
         * */
    }

    /**
     * Same effect as addPending(null, true): under the list lock it unregisters each
     * WorkspaceFragment and empties the list.
     */
    public final void flushPending() {
        synchronized (this.pendingCallbacks) {
            if (this.pendingCallbacks.size() > 0) {
                for (Fragment frag : this.pendingCallbacks) {
                    if (frag instanceof WorkspaceFragment) {
                        delegate.workspaceManager.remove((WorkspaceFragment) frag);
                    }
                }
                this.pendingCallbacks.clear();
            }
        }
    }
}
