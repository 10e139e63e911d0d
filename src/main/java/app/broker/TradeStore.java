package app.broker;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.data2.QuoteField;

/**
 * The list of brokers the app can log in to (from the broker list config), one for the whole
 * app. Changes are reported as BrokerList (the list) and ModifyDate (its date).
 */
public class TradeStore extends app.ui6.DataSource {

    private static TradeStore instance;

    public final ArrayList<BrokerInfo> brokers = new ArrayList<>();
    public Date lastModified;
    public Date updateTime;

    public static synchronized TradeStore getInstance() {
        if (instance == null) instance = new TradeStore();
        return instance;
    }

    /** The broker with this id; create adds a new one when there is none. */
    public BrokerInfo findBroker(String id, boolean create) {
        if (id == null || id.isEmpty()) return null;
        synchronized (brokers) {
            for (BrokerInfo b : brokers) {
                if (id.equals(b.brokerId)) return b;
            }
            if (!create) return null;
            BrokerInfo b = new BrokerInfo(id);
            brokers.add(b);
            return b;
        }
    }

    /** The broker numbered id (a queue's broker number, sign ignored); null for 0 or an unknown one. */
    public IBrokerInfo getBrokerInfo(int id) {
        if (id == 0 || id == Integer.MIN_VALUE) return null;
        return findBroker(String.valueOf(Math.abs(id)), false);
    }

    /** Forgets the brokers so the list is fetched again; reports BrokerList. */
    public void reload() {
        synchronized (brokers) {
            brokers.clear();
        }
        lastModified = null;
        updateTime = null;
        notifyChanged(QuoteField.BrokerList);
    }

    public BrokerInfo lookup(String id, boolean create) {
        return findBroker(id, create);
    }

    /** Replaces the brokers and reports BrokerList. */
    public void setBrokers(List<BrokerInfo> list) {
        synchronized (brokers) {
            brokers.clear();
            if (list != null) brokers.addAll(list);
        }
        notifyChanged(QuoteField.BrokerList);
    }

    public void setLastModified(Date date) {
        lastModified = date;
        updateTime = date;
        notifyChanged(QuoteField.ModifyDate);
    }
}
