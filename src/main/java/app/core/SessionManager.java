package app.core;

import app.data.NetworkManager;

/**
 * Ends the user's session: logs out of and closes the logged-in connections of the current
 * NetworkManager (set by the shell that made it); the quote stream stays.
 */
public final class SessionManager {
    public static volatile NetworkManager network;

    public SessionManager(NetworkManager network) {
        SessionManager.network = network;
    }

    /** Logs out of the logged-in streams (the quotes stay); nothing when no NetworkManager is set. */
    public static void logout() {
        NetworkManager n = network;
        if (n != null)
            n.closeLogins();
    }
}
