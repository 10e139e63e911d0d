package app.session;

import app.data2.ActionType;
import app.ui6.DataSource;

/**
 * The trade session as the CaldaLio screen reads it: the broker's back office kind, the client in
 * use (the trade session's, followed as it changes) and the auto query interval (seconds, 0 = off).
 * Listeners hear of changes.
 */
public class SessionState extends DataSource implements app.ui6.DataListener {
    public ActionType broker;
    public String currentClientId = "";
    public int queryInterval;

    private SessionState() {
        this.currentClientId = app.settings2.TradeSessionState.getInstance().currentClientId;
        app.settings2.TradeSessionState.getInstance().addListener(this, app.data2.QuoteField.CurrClientID);
    }

    /** The trade session's client changed: it is the client in use here too. */
    @Override
    public void onDataChanged(DataSource source, app.data2.QuoteField field) {
        String id = app.settings2.TradeSessionState.getInstance().currentClientId;
        if (field == app.data2.QuoteField.CurrClientID && !java.util.Objects.equals(id, this.currentClientId)) {
            this.currentClientId = id;
            notifyChanged(app.data2.QuoteField.CurrClientID);
        }
    }

    private static final SessionState INSTANCE = new SessionState();

    /** The one instance the screens share. */
    public static SessionState getInstance() {
        return INSTANCE;
    }
}
