package app.session;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import app.data2.QuoteField;
import app.model.PortfolioItem;
import app.ui6.DataSource;

/**
 * The session's store of auto-portfolio data: each client's portfolio summary, the fetched
 * portfolio items per client and when they were last queried. Listeners hear AutoPortfolios when
 * items change and LastQueryCaldaLio when a query is made.
 */
public class DataStore extends DataSource {
    /** Portfolio summary per client id. */
    public final HashMap<String, Object> portfolios = new HashMap<>();
    /** When the items were last queried (null before the first query). */
    public Date lastQueryTime = null;
    private final HashMap<String, ArrayList<PortfolioItem>> items = new HashMap<>();

    /** A copy of the items fetched for clientId (empty when none). */
    public final ArrayList<PortfolioItem> getCaldaLioItems(String clientId) {
        synchronized (this.items) {
            ArrayList<PortfolioItem> list = this.items.get(clientId == null ? "" : clientId);
            return list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
    }

    /** Replaces the items of clientId and tells the AutoPortfolios listeners. */
    public final void setCaldaLioItems(String clientId, ArrayList<PortfolioItem> list) {
        synchronized (this.items) {
            this.items.put(clientId == null ? "" : clientId, list == null ? new ArrayList<>() : new ArrayList<>(list));
        }
        notifyChanged(QuoteField.AutoPortfolios);
    }

    /** Records that a query was sent now and tells the LastQueryCaldaLio listeners. */
    public final void markQueried() {
        this.lastQueryTime = new Date();
        notifyChanged(QuoteField.LastQueryCaldaLio);
    }

    private static final DataStore INSTANCE = new DataStore();

    /** The one instance the screens share. */
    public static DataStore getInstance() {
        return INSTANCE;
    }
}
