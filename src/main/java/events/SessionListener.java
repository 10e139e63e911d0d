package events;

import app.login.WorkspaceFragment;

/**
 * Told by the workspace session what happens to it: started, refreshed, lost the network, reset,
 * layout changes, a screen attached, the cell grid scrolled.
 */
public interface SessionListener {
    void onSessionStarted();

    void onRefresh();

    void onNetworkLost();

    void onResetRequested();

    void clearAll();

    void onLayoutChanged();

    void onViewReady();

    void onFragmentAttached(WorkspaceFragment fragment);

    void onScrolled(int row, int column);
}
