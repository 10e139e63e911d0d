package app.format;

import app.data2.ScreenId;
import app.login.WorkspaceFragment;

/**
 * Screen-state callbacks of the list screens (equity rankings and the like), under the names those
 * screens give them. WorkspaceFragment implements each one and calls it from its own hooks
 * (setLoading, onVisibilityChanged, onReload, onLayoutDone, onClose, dismissPopups...).
 */
public interface Formatter {
    /** The screen started or stopped waiting for data. */
    void onLoadingChanged(Boolean loading);

    /** The same notice as onLoadingChanged. */
    void onStatusChanged(Boolean status);

    /** The screen was shown (true) or hidden. */
    void onVisibleChanged(Boolean visible);

    /** The same notice as onVisibleChanged. */
    void onActiveChanged(Boolean active);

    /** Opens another screen (menu or tab). */
    void onSwitchTab(ScreenId screenId);

    /** The same request as onSwitchTab. */
    void onScreenRequested(ScreenId screenId);

    /** Asked to load the data again. */
    void reloadData();

    /** The screen's layout is done. */
    void onLoaded();

    /** A connection state changed. */
    void onConnectionChanged();

    /** The screen's content was let go (the screen closed). */
    void onContentCleared();

    /** The page shown changed. */
    void onPageChanged(int oldPage, int newPage);

    /** A screen this one holds changed. */
    void onChildFragmentChanged(WorkspaceFragment fragment);

    /** The screen's panel was shown. */
    void onPanelShown();

    /** The screen's panel was hidden. */
    void onPanelHidden();

    /** The screen's popups are to be dismissed. */
    void onDismissPopup();
}
