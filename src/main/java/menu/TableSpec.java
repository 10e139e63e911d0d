package menu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.account.LoginInfo;
import app.data2.ScreenId;
import app.login.FragmentListener;
import app.menu.MenuListener;
import app.order.OrderRecord;
import workspace.BaseLoginFragment;

/**
 * The phone shells' side of their menu bar, status bar, side menu and screen stack, as the bars,
 * panels and login screens call it. Each shell overrides what it handles; the defaults pass a
 * request on to the shell's other name for it.
 */
public interface TableSpec extends FragmentListener, MenuListener {
    /** Open a screen for a request record (bars and panels). */
    default void requestScreen(ScreenId screenId, OrderRecord record) {
        onScreenRequest(screenId, record);
    }

    default void onScreenRequest(ScreenId screenId, OrderRecord record) {
        onNavigate(screenId, record);
    }

    /** A menu item was picked. */
    @Override
    default void onMenuAction(ScreenId screenId) {
        requestScreen(screenId, null);
    }

    default void openQuoteMeter(OrderRecord record) {
        requestScreen(ScreenId.QuoteMeter, record);
    }

    default void onNavData(OrderRecord record) {
    }

    /** A login screen reports a finished login. */
    default void onLoginUpdate(BaseLoginFragment fragment, LoginInfo info) {
        onServerConfigLoaded(fragment, info);
    }

    default void onServerConfigLoaded(BaseLoginFragment fragment, LoginInfo info) {
    }

    default void onDataRefresh() {
        onRefresh();
    }

    default void onRefresh() {
    }

    default void onQuoteUpdate() {
    }

    default void onConnectionChanged(boolean connected) {
        onNetworkState(connected);
    }

    default void onNetworkState(boolean connected) {
    }

    default void onResumeUi() {
    }

    default void onSessionEnd() {
    }

    default void onReset() {
    }

    default void statusView(View view) {
    }

    default void onHiddenChanged(boolean hidden) {
    }

    default void onDetachView() {
    }

    default void setSideMenu(RelativeLayout sidePanel, boolean visible) {
    }

    /** Container of overlays (slide-in screens); null where the shell has none. */
    default ViewGroup getOverlayContainer() {
        return null;
    }

    /** Container of the main screen; null where the shell has none. */
    default ViewGroup getMainContainer() {
        return null;
    }

    /** Ordinal of the screen on top, or -1. */
    default int getScreenType() {
        return -1;
    }
}
