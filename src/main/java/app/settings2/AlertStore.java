package app.settings2;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.account.AccountData;
import app.account.Holding;
import app.account.RightInfo;
import clientdata.ChartSettingViewHolder;
import app.model.OrderData;
import app.account.PositionData;
import app.data2.QuoteField;
import trading.TableSpec;
import trading.BankAccount;
import trading.CashTransfer;
import trading.CustodyInfo;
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
        // A futures or stock options position (the sessions' position list) is a holding too.
        synchronized (this.positions) {
            for (Object o : this.positions)
                if (samePosition((PositionData) o, account, code, market))
                    return (PositionData) o;
        }
        synchronized (this.tables) {
            Holding h = (Holding) get(HOLDING, key);
            if (h == null && create) {
                h = new Holding(account, code, market);
                put(HOLDING, key, h);
            }
            return h;
        }
    }

    /** The holding a portfolio key (account, symbol, market) names. */
    public Holding findHolding(app.cachekey.OptionalTripleKey key, boolean create) {
        return key == null ? null : findHolding(key.first, key.second, key.third, create);
    }

    public Holding findHolding(app.cachekey.OptionalTripleKeyAlt key, boolean create) {
        return key == null ? null : findHolding(key.first, key.second, key.third, create);
    }

    /** The holding (position) a derivatives key (account, symbol, market) names. */
    public Holding getPosition(app.cachekey.OptionalTripleKeyAlt key, boolean create) {
        return findHolding(key, create);
    }

    /** The holding a ticket position key (account, product) names. */
    public Holding getHolding(app.positions.PositionKey key, boolean create) {
        return key == null ? null : findHolding(key.accountNo, key.productCode, null, create);
    }

    /** The stored holdings of an account (all accounts for null). */
    private ArrayList<Holding> holdingsOf(String account) {
        ArrayList<Holding> list = new ArrayList<>();
        synchronized (this.tables) {
            for (String k : keys(HOLDING)) {
                Holding h = (Holding) get(HOLDING, k);
                if (h != null && (account == null || h.accountNo.equals(account)))
                    list.add(h);
            }
        }
        synchronized (this.positions) {
            for (Object o : this.positions)
                if (account == null || ((PositionData) o).accountNo.equals(account))
                    list.add((PositionData) o);
        }
        return list;
    }

    /** Keys (account, symbol, market) of the holdings of an account, for the equity portfolio. */
    public ArrayList getAlertKeys(String account) {
        ArrayList list = new ArrayList();
        for (Holding h : holdingsOf(account))
            list.add(new app.cachekey.OptionalTripleKey(h.accountNo, h.symbol, h.market));
        return list;
    }

    /** Keys (account, symbol, market) of the holdings of an account, for the derivatives portfolio. */
    public ArrayList listOrders(String account) {
        ArrayList list = new ArrayList();
        for (Holding h : holdingsOf(account))
            list.add(new app.cachekey.OptionalTripleKeyAlt(h.accountNo, h.symbol, h.market));
        return list;
    }

    /** The same keys for the position view of an account. */
    public ArrayList getPositions(String account) {
        return listOrders(account);
    }

    public ArrayList getFutureKeys(String account) {
        return listOrders(account);
    }

    /** Keys (account, product) of the holdings of an account, for the derivatives ticket. */
    public ArrayList<app.positions.PositionKey> getPositionKeys(String account) {
        ArrayList<app.positions.PositionKey> list = new ArrayList<>();
        for (Holding h : holdingsOf(account))
            list.add(new app.positions.PositionKey(h.accountNo, h.symbol));
        return list;
    }

    /** Keys (account, stock code) of the holdings of an account, for the MX portfolio. */
    public ArrayList<app.cachekey.TradeRecord> getTradeRecords(String account) {
        ArrayList<app.cachekey.TradeRecord> list = new ArrayList<>();
        for (Holding h : holdingsOf(account))
            list.add(new app.cachekey.TradeRecord(h.accountNo, h.symbol));
        return list;
    }

    /** The holding a portfolio trade key (account, stock code) names. */
    public Holding getHolding(app.cachekey.TradeRecord key, boolean create) {
        return key == null ? null : findHolding(key.accountNo, key.stockCode, null, create);
    }

    public static final String POSITION_DATA = "positiondata";

    /** The position record of a symbol in a client's account of a type (1..4); with create stored new. */
    public PositionData getPositionData(String clientId, String symbol, int type, boolean create) {
        String key = (clientId == null ? "" : clientId) + "|" + (symbol == null ? "" : symbol) + "|" + type;
        synchronized (this.tables) {
            PositionData p = (PositionData) get(POSITION_DATA, key);
            if (p == null && create) {
                // A currency summary; the futures and stock options replies fill its cash figures.
                p = new trading.CashBalance(clientId, symbol, type);
                put(POSITION_DATA, key, p);
            }
            return p;
        }
    }

    /** The summary of one currency of a client's account of a type (3 futures, 4 stock options). */
    public PositionData findPositionSummary(String key, String clientId, int type, boolean create) {
        AccountData a = findAccount(type, key, create);
        return a == null ? null : a.findPosition(clientId, create);
    }

    public static final String ENTITLEMENT = "entitlement";

    /** The rights entitlement of an account and entitlement id; with create a new one is stored. */
    public app.entitlement.Entitlement getEntitlement(String clientId, String entitlementId, boolean create) {
        String key = (clientId == null ? "" : clientId) + "|" + (entitlementId == null ? "" : entitlementId);
        app.entitlement.Entitlement e;
        synchronized (this.tables) {
            e = (app.entitlement.Entitlement) get(ENTITLEMENT, key);
            if (e != null || !create)
                return e;
            e = new app.entitlement.Entitlement(clientId, entitlementId);
            put(ENTITLEMENT, key, e);
        }
        notifyChanged(QuoteField.RightSubscription);
        return e;
    }

    /** The rights entitlements (subscriptions) of an account, in the order stored. */
    public ArrayList getRightSubscriptions(String clientId) {
        ArrayList list = new ArrayList();
        synchronized (this.tables) {
            for (String k : keys(ENTITLEMENT)) {
                app.entitlement.Entitlement e = (app.entitlement.Entitlement) get(ENTITLEMENT, k);
                if (e != null && (clientId == null || e.clientId.equals(clientId)))
                    list.add(e);
            }
        }
        return list;
    }

    /** The stock codes of an account's rights entitlements, each once. */
    public ArrayList getRightSubCodes(String clientId) {
        ArrayList codes = new ArrayList();
        for (Object o : getRightSubscriptions(clientId)) {
            app.entitlement.Entitlement e = (app.entitlement.Entitlement) o;
            String code = e.symbolCode.length() > 0 ? e.symbolCode : e.stockCode;
            if (code.length() > 0 && !codes.contains(code))
                codes.add(code);
        }
        return codes;
    }

    /**
     * The trade book row of an order and trade id (the trade the message handler filed in trades;
     * trades have no legs here); with create a new one is added.
     */
    public TableSpec getTrade(String orderId, String tradeId, String legId, boolean create) {
        synchronized (this.trades) {
            for (Object o : this.trades) {
                TableSpec t = (TableSpec) o;
                if (t.tradeId.equals(tradeId) && t.sysOrderId.equals(orderId))
                    return t;
            }
        }
        if (!create)
            return null;
        TableSpec t = findTrade("", tradeId, false, true);
        t.sysOrderId = orderId == null ? "" : orderId;
        return t;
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

    /** The account list (currencies and balances) of a client id of a type (1..4). */
    public AccountData getAccountList(int type, String clientId, boolean create) {
        return findAccount(type, clientId, create);
    }

    /** Client ids of the stored accounts. */
    public ArrayList<String> getAccountCodes(boolean futures, boolean stockOptions) {
        return keys(ACCOUNT);
    }

    // ---- client info screen: client records by client id, authorised persons by person key,
    // and the shared list of client-person links (one instance per equal link) ------------------
    public static final String AUTH_PERSON = "authperson";
    public final ArrayList authPersonLinks = new ArrayList();

    /**
     * The client info (rights, balances, contact) record of a client id, kept in RightInfoStore;
     * with create a new empty one is stored.
     */
    public RightInfo getClientInfo(String clientId, boolean create) {
        return app.rightsub2.RightInfoStore.find(clientId, create);
    }

    public RightInfo findRightInfo(String clientId, boolean create) {
        return getClientInfo(clientId, create);
    }

    /** The client record the order ticket shows (buying power, balances) of a client id. */
    public RightInfo getHolding(String clientId, boolean create) {
        return getClientInfo(clientId, create);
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

    // ---- futures and stock options (G2FF/G2SOF) data: trades, positions, banks, custody, cash
    // transfers, filed by the message handler ---------------------------------------------------
    public static final String BANKS = "banks";
    public static final String CUSTODY = "custody";
    /** Trades (TableSpec), the trade book of every account. */
    public final ArrayList trades = new ArrayList();
    /** Futures and stock options positions (PositionData) of every account. */
    public final ArrayList positions = new ArrayList();

    /** The trade of an account and trade id; with create a new one is added to trades. */
    public TableSpec findTrade(String accountNo, String tradeId, boolean flagged, boolean create) {
        TableSpec key = new TableSpec(accountNo, tradeId, flagged);
        synchronized (this.trades) {
            int pos = this.trades.indexOf(key);
            if (pos > -1)
                return (TableSpec) this.trades.get(pos);
            if (!create)
                return null;
            this.trades.add(key);
        }
        notifyChanged(QuoteField.TradeBooks);
        return key;
    }

    /** Whether an order with the key is stored. */
    public boolean hasOrder(String id, boolean futures, Boolean stockOptions) {
        return id != null && get(ORDER, id) != null;
    }

    /** Stores an order under its key and tells the order listeners. */
    public void putOrder(OrderData order, boolean futures, Boolean stockOptions) {
        if (order == null)
            return;
        String id = order.orderKey != null && order.orderKey.length() > 0 ? order.orderKey : order.orderId;
        put(ORDER, id, order);
        notifyOrders(futures, stockOptions);
    }

    /**
     * Files an order list. With replace, the stored orders of the accounts in the list are
     * dropped first, so orders the server no longer lists disappear.
     */
    public void replaceOrders(ArrayList<OrderData> list, boolean replace, boolean futures, Boolean stockOptions) {
        if (list == null)
            return;
        synchronized (this.tables) {
            if (replace) {
                ArrayList<String> accounts = new ArrayList<>();
                for (OrderData o : list)
                    if (!accounts.contains(o.accountNo))
                        accounts.add(o.accountNo);
                for (String id : keys(ORDER)) {
                    OrderData o = (OrderData) get(ORDER, id);
                    if (o != null && accounts.contains(o.accountNo))
                        remove(ORDER, id);
                }
            }
            for (OrderData o : list) {
                String id = o.orderKey != null && o.orderKey.length() > 0 ? o.orderKey : o.orderId;
                if (id != null && id.length() > 0)
                    put(ORDER, id, o);
            }
        }
        notifyOrders(futures, stockOptions);
    }

    private void notifyOrders(boolean futures, Boolean stockOptions) {
        notifyChanged(QuoteField.Orders);
        if (stockOptions != null && stockOptions.booleanValue())
            notifyChanged(QuoteField.StockOptionsOrders);
        else if (futures)
            notifyChanged(QuoteField.FuturesOrders);
    }

    private static boolean samePosition(PositionData p, String accountNo, String productId, String productType) {
        return p.accountNo.equals(accountNo == null ? "" : accountNo)
                && p.productId.equals(productId == null ? "" : productId)
                && (productType == null || p.market.equals(productType));
    }

    /** The position of a product in an account; with create a new one is added. */
    public PositionData getPosition(String accountNo, String productId, String productType, boolean create) {
        PositionData p = null;
        synchronized (this.positions) {
            for (Object o : this.positions)
                if (samePosition((PositionData) o, accountNo, productId, productType))
                    return (PositionData) o;
            if (create) {
                p = new PositionData(accountNo, productId, productType);
                this.positions.add(p);
            }
        }
        if (p != null) {
            notifyChanged(QuoteField.Position);
            notifyChanged(QuoteField.StockHoldings);
        }
        return p;
    }

    /**
     * Files the position list of an account: with replace the account's old positions go first;
     * a position already stored (same account, product and type) is replaced by the new one.
     */
    public void replacePositions(ArrayList<PositionData> list, String accountNo, boolean replace, boolean notify) {
        synchronized (this.positions) {
            if (replace) {
                for (int i = this.positions.size() - 1; i >= 0; i--) {
                    PositionData p = (PositionData) this.positions.get(i);
                    if (accountNo == null || p.accountNo.equals(accountNo))
                        this.positions.remove(i);
                }
            }
            if (list != null) {
                for (PositionData n : list) {
                    boolean found = false;
                    for (int i = 0; i < this.positions.size() && !found; i++) {
                        PositionData p = (PositionData) this.positions.get(i);
                        if (samePosition(p, n.accountNo, n.productId, n.market)) {
                            this.positions.set(i, n);
                            found = true;
                        }
                    }
                    if (!found)
                        this.positions.add(n);
                }
            }
        }
        if (notify) {
            notifyChanged(QuoteField.Position);
            notifyChanged(QuoteField.StockHoldings);
        }
    }

    /** The client info record of a futures or stock options account. */
    public RightInfo getRightInfo(String accountNo, boolean create) {
        return getClientInfo(accountNo, create);
    }

    /** The custody holder details of an account, stored empty on first use. */
    public CustodyInfo getCustody(String accountNo) {
        String key = accountNo == null ? "" : accountNo;
        synchronized (this.tables) {
            CustodyInfo c = (CustodyInfo) get(CUSTODY, key);
            if (c == null) {
                c = new CustodyInfo(key);
                put(CUSTODY, key, c);
            }
            return c;
        }
    }

    /** The bank accounts of a client account (empty when none is known). */
    public ArrayList<BankAccount> getBanks(String accountNo) {
        ArrayList<BankAccount> list = new ArrayList<>();
        synchronized (this.tables) {
            Object o = get(BANKS, accountNo == null ? "" : accountNo);
            if (o != null)
                list.addAll((ArrayList<BankAccount>) o);
        }
        return list;
    }

    /** Forgets the bank accounts of a client account. */
    public void clearBanks(String accountNo) {
        remove(BANKS, accountNo == null ? "" : accountNo);
        notifyChanged(QuoteField.BankAccounts);
    }

    /** Files bank accounts, each under its client account (the accounts named are replaced). */
    public void setBanks(ArrayList<BankAccount> banks) {
        if (banks == null)
            return;
        synchronized (this.tables) {
            LinkedHashMap<String, ArrayList<BankAccount>> byAccount = new LinkedHashMap<>();
            for (BankAccount b : banks) {
                ArrayList<BankAccount> l = byAccount.get(b.clientAccountNo);
                if (l == null) {
                    l = new ArrayList<>();
                    byAccount.put(b.clientAccountNo, l);
                }
                l.add(b);
            }
            for (String account : byAccount.keySet())
                put(BANKS, account, byAccount.get(account));
        }
        notifyChanged(QuoteField.BankAccounts);
    }

    /** Files a cash transfer: one with the same id is replaced in place, a new one goes first. */
    public void addCashTrans(CashTransfer transfer) {
        if (transfer == null)
            return;
        synchronized (this.cashTransfers) {
            int pos = this.cashTransfers.indexOf(transfer);
            if (pos > -1)
                this.cashTransfers.set(pos, transfer);
            else
                this.cashTransfers.add(0, transfer);
        }
        notifyChanged(QuoteField.TransList);
    }

    /** Replaces the pending cash transfers of an account (those whose fromAccNo is the account). */
    public void replaceCashPending(String accountNo, ArrayList<CashTransfer> transfers) {
        synchronized (this.cashTransfers) {
            for (int i = this.cashTransfers.size() - 1; i >= 0; i--) {
                CashTransfer t = (CashTransfer) this.cashTransfers.get(i);
                if (accountNo == null || accountNo.equals(t.fromAccNo))
                    this.cashTransfers.remove(i);
            }
            if (transfers != null)
                for (CashTransfer t : transfers) {
                    if (t.fromAccNo.length() == 0 && accountNo != null)
                        t.fromAccNo = accountNo;
                    this.cashTransfers.add(t);
                }
        }
        notifyChanged(QuoteField.TransList);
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
        synchronized (this.trades) {
            this.trades.clear();
        }
        synchronized (this.positions) {
            this.positions.clear();
        }
    }
}
