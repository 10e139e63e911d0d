package app.session;

import app.data2.ActionType;
import app.ui6.DataSource;

/**
 * The trade session as the CaldaLio screen reads it: the broker's back office kind, the client in
 * use and the auto query interval (seconds, 0 = off). Listeners hear of changes.
 */
public class SessionState extends DataSource {
    public ActionType broker;
    public String currentClientId = "";
    public int queryInterval;

    private static final SessionState INSTANCE = new SessionState();

    /** The one instance the screens share. */
    public static SessionState getInstance() {
        return INSTANCE;
    }
}
