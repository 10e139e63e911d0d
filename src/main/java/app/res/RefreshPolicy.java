package app.res;

import app.login.WorkspaceFragment;

/** How quotes are kept current: streamed (auto refresh) or fetched when the user asks (manual). */
public final class RefreshPolicy {

    /** Quotes are fetched only on the user's refresh (the app's auto refresh switch is off). */
    public boolean isManualRefresh() {
        return !WorkspaceFragment.sAutoRefresh;
    }
}
