package app.callbacks;

import android.view.View;
import android.os.Bundle;

import java.util.ArrayList;

import app.login.WorkspaceFragment;
import app.res.AppContext;
import app.res.HostActivity;
import app.settings2.AppConfig;
import app.settings2.TradeSessionState;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

import datalink.ChangeObserver;
import navigation.ScreenNavigator;

/**
 * Base of the two phone shells (MX and TC) as the screens see them: the activity that places
 * overlays in its frame_Overlay, lends its number pad, hears which screen is resumed, and keeps
 * the observers of its menu state. It registers itself as the app's current host.
 */
public class LoginStockOpts extends HostActivity implements ScreenNavigator {
    public final AppConfig appConfig = AppConfig.getInstance();
    public final TradeSessionState tradeSession = TradeSessionState.getInstance();
    /** Screens resumed in this shell, oldest first. */
    public final ArrayList<WorkspaceFragment> resumedFragments = new ArrayList<>();
    /** Observers that are not ChangeObservers (login screens, panels). */
    public final ArrayList<Object> hostListeners = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        register();
    }

    @Override
    public void onResume() {
        super.onResume();
        register();
    }

    @Override
    public void onDestroy() {
        AppContext app = AppContext.INSTANCE;
        if (app != null && app.currentHost == this) {
            app.currentHost = null;
        }
        super.onDestroy();
    }

    private void register() {
        AppContext app = AppContext.INSTANCE;
        if (app != null) {
            app.currentHost = this;
        }
    }

    /** The screen on top of this shell, or null. */
    public WorkspaceFragment getResumedFragment() {
        synchronized (this.resumedFragments) {
            int n = this.resumedFragments.size();
            return n == 0 ? null : this.resumedFragments.get(n - 1);
        }
    }

    public void onFragmentResumed(WorkspaceFragment fragment) {
        synchronized (this.resumedFragments) {
            this.resumedFragments.remove(fragment);
            this.resumedFragments.add(fragment);
        }
    }

    public void onFragmentPaused(WorkspaceFragment fragment) {
        synchronized (this.resumedFragments) {
            this.resumedFragments.remove(fragment);
        }
    }

    public void addListener(ChangeObserver observer) {
        addListener((Object) observer);
    }

    public void removeListener(ChangeObserver observer) {
        removeListener((Object) observer);
    }

    public void addListener(Object observer) {
        synchronized (this.hostListeners) {
            if (observer != null && !this.hostListeners.contains(observer)) {
                this.hostListeners.add(observer);
            }
        }
    }

    public void removeListener(Object observer) {
        synchronized (this.hostListeners) {
            this.hostListeners.remove(observer);
        }
    }

    /**
     * A screen's selection (account, symbol) changed: the screen (null: the one on top) draws
     * itself again, so the shell shows the new selection.
     */
    public void select(WorkspaceFragment screen, boolean animated) {
        WorkspaceFragment target = screen != null ? screen : getResumedFragment();
        if (target != null) {
            target.refreshView();
        }
    }

    public void refresh(WorkspaceFragment screen, boolean animated) {
        select(screen, animated);
    }

    public void update(WorkspaceFragment screen, boolean animated) {
        select(screen, animated);
    }

    /** The shell's number pad; the shells override this (a shell without one gives null). */
    public TCUCNumPadView getNumPad() {
        return getNumPadView();
    }

    public TCUCNumPadView getNumPadView() {
        return null;
    }

    /**
     * A screen's stock row was picked (the row view carries its code as tag): the code becomes
     * the top screen's symbol and the screen draws the new selection.
     */
    public void selectStock(View stockView, boolean animated) {
        WorkspaceFragment screen = getResumedFragment();
        if (screen != null && stockView != null && stockView.getTag() instanceof String) {
            screen.symbolCode = (String) stockView.getTag();
        }
        select(screen, animated);
    }
}
