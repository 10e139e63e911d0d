package app.login;

import java.util.Date;

import app.data2.ScreenId;
import app.data2.ScreenType;
import app.data2.ViewMode;
import app.order.OrderRecord;

/**
 * What a screen tells the one that navigates for it (a shell or a parent screen): go to a
 * screen, go back, its state, the clock, info messages. The shells and parent screens handle
 * these under their own names, so each call passes on along those names (for example
 * onQuoteUpdate to navigate, onAppEvent and onItemSelected) and an implementer overrides the one
 * it uses.
 */
public interface ViewEventListener {
    default void onBecomeVisible() {
    }

    default void onSessionClosed() {
    }

    default void onVisibilityChanged(boolean isVisible) {
        onVisibilityChanged2(isVisible);
    }
    /** onVisibilityChanged under the names some screens give it. */
    default void onVisibilityChanged2(boolean isVisible) {
        onVisible(isVisible);
    }
    default void onVisible(boolean isVisible) {
        onVisibility(isVisible);
    }
    default void onVisibility(boolean isVisible) {
    }

    /** Go to a screen (WorkspaceFragment.navigateTo). */
    default void onQuoteUpdate(ScreenId screenId, OrderRecord record) {
        navigate(screenId, record);
    }

    default void navigate(ScreenId screenId, OrderRecord record) {
        onAppEvent(screenId, record);
    }

    default void onAppEvent(ScreenId screenId, OrderRecord record) {
        onItemSelected(screenId, record);
    }

    default void onItemSelected(ScreenId screenId, OrderRecord record) {
        onItemUpdate(screenId, record);
    }
    /** onItemSelected under the names some parent screens give it. */
    default void onItemUpdate(ScreenId screenId, OrderRecord record) {
        onEventResult(screenId, record);
    }
    default void onEventResult(ScreenId screenId, OrderRecord record) {
        onAction(screenId, record);
    }
    default void onAction(ScreenId screenId, OrderRecord record) {
    }

    /** The screen asks to be closed (WorkspaceFragment.navigateBack). */
    default void onLayoutSelected(WorkspaceFragment fragment) {
        onFragmentClosed(fragment);
    }

    default void onFragmentClosed(WorkspaceFragment fragment) {
        onDialogDismissed(fragment);
    }

    default void onDialogDismissed(WorkspaceFragment fragment) {
        onChildClosed(fragment);
    }

    /** A screen this one opened was closed. */
    default void onChildClosed(WorkspaceFragment fragment) {
        onChildDetached(fragment);
    }
    default void onChildDetached(WorkspaceFragment fragment) {
    }
    /** A screen this one holds was attached to it / shows a new page. */
    default void onItemAttached(WorkspaceFragment fragment) {
    }
    default void onPageUpdate(WorkspaceFragment page) {
    }

    /** A reply of a service (ticket, search...) this screen asked for. */
    default void onServiceReply(types.ServiceState state, order.ServiceReply reply) {
    }

    default void onLoginComplete() {
    }

    /** The screen's workspace-menu button was pressed: show the cell menu. */
    default void onWsMenuRequested() {
    }

    /** The screen's data time, to show as "last update". */
    default void onTimeTick(Date date, boolean instantUpdate) {
        onDateSelected(date, instantUpdate);
    }

    default void onDateSelected(Date date, boolean instantUpdate) {
        onDateChanged(date, instantUpdate);
    }

    default void onDateChanged(Date date, boolean instantUpdate) {
        onSettingLoadedTimeTick(date, instantUpdate);
    }

    default void onSettingLoadedTimeTick(Date date, boolean instantUpdate) {
    }

    default void onInfoMessage(ScreenType screenType, ViewMode viewMode, String message) {
        onQuoteUpdated(screenType, viewMode, message);
    }

    default void onQuoteUpdated(ScreenType screenType, ViewMode viewMode, String message) {
        onNotify(screenType, viewMode, message);
    }

    default void onNotify(ScreenType screenType, ViewMode viewMode, String message) {
        onRequest(screenType, viewMode, message);
    }

    default void onRequest(ScreenType screenType, ViewMode viewMode, String message) {
        onSelectionChanged(screenType, viewMode, message);
    }

    default void onSelectionChanged(ScreenType screenType, ViewMode viewMode, String message) {
        onPageChanged(screenType, viewMode, message);
    }
    /** onSelectionChanged under the names some screens give it. */
    default void onPageChanged(ScreenType screenType, ViewMode viewMode, String message) {
        onEventTriggered(screenType, viewMode, message);
    }
    default void onEventTriggered(ScreenType screenType, ViewMode viewMode, String message) {
        onNavigate(screenType, viewMode, message);
    }
    default void onNavigate(ScreenType screenType, ViewMode viewMode, String message) {
        onConfigChanged(screenType, viewMode, message);
    }
    default void onConfigChanged(ScreenType screenType, ViewMode viewMode, String message) {
    }

    default void onInfoMessage() {
    }

    /** The screen became busy (true) or free again. */
    default void onStateChanged(boolean busy) {
        onActiveChanged(busy);
    }

    /** A screen this one navigates for became active (true) or not. */
    default void setActive(boolean active) {
        onActiveChanged(active);
    }

    default void onActiveChanged(boolean active) {
        onBackState(active);
    }

    default void onBackState(boolean state) {
    }
}
