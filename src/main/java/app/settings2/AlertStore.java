package app.settings2;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.account.AccountData;
import app.account.Holding;
import app.account.RightInfo;
import clientdata.ChartSettingViewHolder;
import app.model.OrderData;
import app.ui6.DataSource;

/**
 * The trade data the trade sessions deliver (orders, holdings, accounts, cash accounts, trades),
 * kept per key for the portfolio, ticket and order screens. The network layer stores records with
 * put and tells listeners through notifyChanged.
 */
public final class AlertStore extends DataSource {
    private static AlertStore instance = null;

    public static synchronized AlertStore getInstance() {
        if (instance == null) {
            instance = new AlertStore();
        }
        return instance;
    }

    /** kind ("order", "holding", "account", "trade", ...) -> key -> record. */
    private final LinkedHashMap<String, LinkedHashMap<String, Object>> tables = new LinkedHashMap<>();

    public final ArrayList cashAccounts = new ArrayList();
    public final ArrayList cashTransfers = new ArrayList();
    public final ArrayList orders = new ArrayList();

    /** Stores a record under its kind and key, replacing an older one. */
    public void put(String kind, String key, Object record) {
        synchronized (this.tables) {
            LinkedHashMap<String, Object> t = this.tables.get(kind);
            if (t == null) {
                t = new LinkedHashMap<>();
                this.tables.put(kind, t);
            }
            t.put(key, record);
        }
    }

    /** The record of a kind and key, or null. */
    public Object get(String kind, String key) {
        synchronized (this.tables) {
            LinkedHashMap<String, Object> t = this.tables.get(kind);
            return t == null ? null : t.get(key);
        }
    }

    /** The keys of one kind, in the order they were first stored. */
    public ArrayList<String> keys(String kind) {
        synchronized (this.tables) {
            LinkedHashMap<String, Object> t = this.tables.get(kind);
            return t == null ? new ArrayList<>() : new ArrayList<>(t.keySet());
        }
    }

    public void remove(String kind, String key) {
        synchronized (this.tables) {
            LinkedHashMap<String, Object> t = this.tables.get(kind);
            if (t != null) {
                t.remove(key);
            }
        }
    }

    // ---- typed views of the tables (orders by order id, holdings by account|code, accounts by
    // client id), under the names the screens use ------------------------------------------------
    public static final String ORDER = "order";
    public static final String HOLDING = "holding";
    public static final String ACCOUNT = "account";

    /** The order with an id; with create a new empty one is stored and returned. */
    public OrderData findOrder(String id, boolean create, boolean futures, Boolean stockOptions) {
        if (id == null) {
            return null;
        }
        synchronized (this.tables) {
            OrderData o = (OrderData) get(ORDER, id);
            if (o == null && create) {
                o = new OrderData(id);
                o.orderId = id;
                put(ORDER, id, o);
            }
            return o;
        }
    }

    public OrderData getOrder(String id, boolean create, boolean futures, boolean stockOptions) {
        return findOrder(id, create, futures, stockOptions);
    }

    public OrderData find(String id, boolean create, boolean futures, boolean stockOptions) {
        return findOrder(id, create, futures, stockOptions);
    }

    public OrderData create(String id, boolean create, boolean futures, boolean stockOptions) {
        return findOrder(id, create, futures, stockOptions);
    }

    /** Ids of the stored orders, oldest first. */
    public ArrayList<String> getOrderIds(boolean futures, boolean stockOptions) {
        return keys(ORDER);
    }

    public ArrayList<String> listOrderIds(boolean futures, boolean stockOptions) {
        return keys(ORDER);
    }

    public ArrayList<String> getKeys(boolean futures, boolean stockOptions) {
        return keys(ORDER);
    }

    private static String holdingKey(String account, String code) {
        return (account == null ? "" : account) + "|" + (code == null ? "" : code);
    }

    /** The holding of a stock in an account; with create a new empty one is stored. */
    public Holding findHolding(String account, String code, String market, boolean create) {
        String key = holdingKey(account, code);
        synchronized (this.tables) {
            Holding h = (Holding) get(HOLDING, key);
            if (h == null && create) {
                h = new Holding(account, code, market);
                put(HOLDING, key, h);
            }
            return h;
        }
    }

    public Holding createHolding(String account, String code, String market, boolean create) {
        return findHolding(account, code, market, create);
    }

    /** The account of a client id; with create a new one of the given type is stored. */
    public AccountData findAccount(int type, String clientId, boolean create) {
        if (clientId == null) {
            return null;
        }
        synchronized (this.tables) {
            AccountData a = (AccountData) get(ACCOUNT, clientId);
            if (a == null && create) {
                a = new AccountData(clientId, type);
                put(ACCOUNT, clientId, a);
            }
            return a;
        }
    }

    public AccountData createAccountData(int type, String clientId, boolean create) {
        return findAccount(type, clientId, create);
    }

    public AccountData getAccountData(int type, String clientId, boolean create) {
        return findAccount(type, clientId, create);
    }

    public AccountData findAccountData(int type, String clientId, boolean create) {
        return findAccount(type, clientId, create);
    }

    /** Client ids of the stored accounts. */
    public ArrayList<String> getAccountCodes(boolean futures, boolean stockOptions) {
        return keys(ACCOUNT);
    }

    // ---- client info screen: client records by client id, authorised persons by person key,
    // and the shared list of client-person links (one instance per equal link) ------------------
    public static final String CLIENT = "client";
    public static final String AUTH_PERSON = "authperson";
    public final ArrayList authPersonLinks = new ArrayList();

    /** The client info record of a client id; with create a new empty one is stored. */
    public RightInfo getClientInfo(String clientId, boolean create) {
        String key = clientId == null ? "" : clientId;
        synchronized (this.tables) {
            RightInfo r = (RightInfo) get(CLIENT, key);
            if (r == null && create) {
                r = new RightInfo(key);
                put(CLIENT, key, r);
            }
            return r;
        }
    }

    /** The authorised person of a key, stored empty on first use. */
    public ChartSettingViewHolder getAuthPersonInfo(String personKey) {
        String key = personKey == null ? "" : personKey;
        synchronized (this.tables) {
            ChartSettingViewHolder p = (ChartSettingViewHolder) get(AUTH_PERSON, key);
            if (p == null) {
                p = new ChartSettingViewHolder(key);
                put(AUTH_PERSON, key, p);
            }
            return p;
        }
    }

    /** Forgets all trade data (log out). */
    public void clear() {
        synchronized (this.tables) {
            this.tables.clear();
        }
        synchronized (this.cashAccounts) {
            this.cashAccounts.clear();
        }
        synchronized (this.cashTransfers) {
            this.cashTransfers.clear();
        }
        synchronized (this.orders) {
            this.orders.clear();
        }
        synchronized (this.authPersonLinks) {
            this.authPersonLinks.clear();
        }
    }
}
