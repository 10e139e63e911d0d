package session;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the parts that keep login credentials (saved logins, token stores) that the session's
 * password or a user's device token changed, so that they save the new values.
 */
public final class Session {
    /** Hears of session changes; userId is null for a password refresh. */
    public interface Listener {
        void onSessionChanged(String userId);
    }

    public static final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    /** How many changes were announced. */
    public static volatile int version;

    private Session() {
    }

    public static void refresh() {
        version++;
        for (Listener l : listeners)
            l.onSessionChanged(null);
    }

    public static void updateToken(String userId) {
        version++;
        for (Listener l : listeners)
            l.onSessionChanged(userId);
    }
}
